/*
 * Renders one notification account row in a lazy list, with a divider flag and a remembered click
 * handler that opens the account's chat.
 */
package com.example.paopao.features.contacts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.Navigator
import com.example.paopao.api.model.NotificationAccountInfo
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun NotificationAccountItemContent(
    itemScope: LazyItemScope,
    index: Int,
    items: List<NotificationAccountInfo>,
    scope: CoroutineScope,
    navigator: Navigator,
    accountsDelegate: MutableState<List<NotificationAccountInfo>>
) {
    val account = items[index]
    // Compares against the last entry of the state's current list rather than items; an empty list
    // makes last() throw.
    val showDividerExceptLast = accountsDelegate.value.last().userID != account.userID
    val onClick = remember(scope, account, navigator) { NotificationAccountClick(scope, account, navigator) }
    NotificationAccountRow(account, showDividerExceptLast, onClick)
}
