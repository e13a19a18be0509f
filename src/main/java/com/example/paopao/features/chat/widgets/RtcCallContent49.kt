/*
 * Renders a call message through RtcCallMessageItem and builds its click action from the optional
 * callback, so the item receives either a stable handler or null.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.widgets.message_type.RtcCallMessageItem

internal class RtcCallContent49(
    private val msg: MessageItemUI,
    private val onRtcCallClick: ((MessageItemUI) -> Unit)?,
) {
    @Composable
    operator fun invoke() {
        // The click handler is only remembered when a callback was supplied
        val rtcCallClick =
            if (onRtcCallClick != null) {
                // The remember is keyed on both the callback and the message, so the click object
                // is rebuilt only when one of them changes.
                remember(onRtcCallClick, msg) { RtcCallClick49(onRtcCallClick, msg) }
            } else {
                null
            }
        RtcCallMessageItem(msg, rtcCallClick)
    }
}
