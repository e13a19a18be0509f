/*
 * Draws the body of one chat message bubble, choosing a renderer from the message's content type.
 * The message and the jump callback are fixed when the object is built, and Content() reads them
 * on every composition.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.runtime.Composable

import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.widgets.message_type.ImageMessageItem
import com.example.paopao.features.chat.widgets.message_type.QuoteMessageItem
import com.example.paopao.features.chat.widgets.message_type.TextMessageItem
import com.example.paopao.features.chat.widgets.message_type.VideoMessageItem
import com.example.paopao.features.chat.widgets.message_type.VoiceMessageItem
import com.example.paopao.openim.OpenIMMessageType

/** 按 content_type 分支渲染文本、图片、视频、语音、引用等消息气泡主体。 */
internal class MessageItemContent(
    private val msg: MessageItemUI,
    private val jumpToOrigin: (String) -> Unit
) {
    /** 按 msg.contentType 分支渲染各类消息类型 */
    @Composable
    fun Content() {
        // With no else branch, a content type that matches none of these constants draws nothing.
        when (msg.contentType) {
            OpenIMMessageType.PICTURE -> ImageMessageItem(ui = msg)
            OpenIMMessageType.VOICE -> VoiceMessageItem(item = msg)
            OpenIMMessageType.VIDEO -> VideoMessageItem(item = msg)
            OpenIMMessageType.AT_TEXT, OpenIMMessageType.TEXT -> TextMessageItem(item = msg)
            // Only the quoted-message branch receives jumpToOrigin, so other message types never
            // call it.
            OpenIMMessageType.QUOTED_MESSAGE -> QuoteMessageItem(item = msg, onJumpToOrigin = jumpToOrigin)
        }
    }
}
