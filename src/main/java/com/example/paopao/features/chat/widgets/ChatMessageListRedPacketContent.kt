/*
 * Wraps one message as a composable content lambda that renders it through RedPacketMessageItem
 * whenever it is invoked.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.runtime.Composable

import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.widgets.message_type.RedPacketMessageItem

internal class ChatMessageListRedPacketContent(
    private val msg: MessageItemUI,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        RedPacketMessageItem(msg)
    }
}
