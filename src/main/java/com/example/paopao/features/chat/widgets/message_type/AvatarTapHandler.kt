/*
 * Handles taps on a sender avatar. A tap passes the sender's ID, nickname and face URL to
 * onAvatarClick, and a long press opens the avatar menu by writing to state that the owning
 * composable reads.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.example.paopao.features.chat.MessageItemUI

/**
 * 头像点击 + 长按手势处理器
 */
internal class AvatarTapHandler(
        private val onAtMention: ((String, String, String) -> Unit)?,
        private val onTransferTo: ((String, String, String) -> Unit)?,
        private val hapticTrigger: () -> Unit,
        private val showAvatarMenu: MutableState<Boolean>,
        private val onAvatarClick: ((String, String, String) -> Unit)?,
        private val item: MessageItemUI,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
                onLongPress = {
                    if (onAtMention != null || onTransferTo != null) {
                        // A long press does nothing unless a mention or transfer callback is set;
                        // when one is set, it vibrates and then sets showAvatarMenu to true.
                        hapticTrigger()
                        showAvatarMenu.value = true
                    }
                },
                onTap = { onAvatarClick?.invoke(item.senderUserID, item.senderNickname, item.senderFaceUrl) }
        )
    }
}
