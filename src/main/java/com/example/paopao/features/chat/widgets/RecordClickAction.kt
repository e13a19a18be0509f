/*
 * Binds one message to a required record-click callback, so each no-argument call passes that
 * message.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class RecordClickAction(
    private val onMessageRecordClick: (MessageItemUI) -> Unit,
    private val msg: MessageItemUI
) : () -> Unit {
    override fun invoke() {
        onMessageRecordClick(msg)
    }
}
