/*
 * Wraps one message so its composable Content method draws it with TransferMessageItem; no click
 * callback is passed in this code.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.runtime.Composable

import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.widgets.message_type.TransferMessageItem

class TransferMessageContent(
    private val msg: MessageItemUI
) {
    @Composable
    fun Content() {
        TransferMessageItem(msg = msg)
    }
}
