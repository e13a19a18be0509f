/*
 * A no-argument callback that only forwards to the screen model's permission request and carries
 * no state besides that model.
 */
package com.example.paopao.features.home.conversation.v2

import com.example.paopao.features.home.conversation.ConversationListScreenModel

/**
 * 请求通知权限。
 */
private class RequestNotificationPermissionAction(
    private val screenModel: ConversationListScreenModel
) : () -> Unit {
    override fun invoke() {
        screenModel.requestNotificationPermission()
    }
}
