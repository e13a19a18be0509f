/*
 * Binds one message to a required news-notification click callback, giving a no-argument action
 * that passes that message on.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class NewsNotificationClickAction(
    private val onNewsNotificationClick: (MessageItemUI) -> Unit,
    private val msg: MessageItemUI
) : () -> Unit {
    override fun invoke() {
        onNewsNotificationClick(msg)
    }
}
