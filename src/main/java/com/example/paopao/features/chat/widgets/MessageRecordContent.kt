/*
 * Renders one message as a record item and binds the optional click callback to that message as a
 * no-argument action.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.widgets.message_type.MessageRecordItem

class MessageRecordContent(
    private val msg: MessageItemUI,
    private val onMessageRecordClick: ((MessageItemUI) -> Unit)?
) {
    @Composable
    fun Content() {
        // remember keyed on handler and msg reuses one RecordClickAction across recompositions and
        // builds a new one only when either key changes.
        MessageRecordItem(
            item = msg,
            // the card is only clickable when a click callback was given
            onClick = onMessageRecordClick?.let { handler ->
                remember(handler, msg) { RecordClickAction(handler, msg) }
            }
        )
    }
}
