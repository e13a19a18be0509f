/*
 * A no-argument callback that only forwards to the screen model's banner dismissal and holds no
 * state beyond that model.
 */
package com.example.paopao.features.home.conversation.v2

import com.example.paopao.features.home.conversation.ConversationListScreenModel

/**
 * 通知权限横幅关闭。
 */
private class DismissNotificationBannerAction(
    private val screenModel: ConversationListScreenModel
) : () -> Unit {
    override fun invoke() {
        screenModel.dismissNotificationBanner()
    }
}
