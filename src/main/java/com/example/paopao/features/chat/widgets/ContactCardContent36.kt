/*
 * Keeps one message and, when invoked from composable code, renders it with ContactCardMessageItem
 * and passes nothing else along.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.runtime.Composable
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.widgets.message_type.ContactCardMessageItem

internal class ContactCardContent36(
    private val msg: MessageItemUI,
) {
    @Composable
    operator fun invoke() {
        ContactCardMessageItem(msg)
    }
}
