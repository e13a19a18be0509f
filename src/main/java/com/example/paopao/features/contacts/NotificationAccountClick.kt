/*
 * Click handler that launches openNotificationAccountChat in the given coroutine scope, so the
 * suspending conversation lookup and the navigation run without blocking the caller.
 */
package com.example.paopao.features.contacts

import cafe.adriel.voyager.navigator.Navigator
import com.example.paopao.api.model.NotificationAccountInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NotificationAccountClick(
    private val scope: CoroutineScope,
    private val account: NotificationAccountInfo,
    private val navigator: Navigator
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            openNotificationAccountChat(account, navigator)
        }
    }
}
