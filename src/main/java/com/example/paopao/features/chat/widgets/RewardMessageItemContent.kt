/*
 * Captures one message so it can fill a composable lambda slot; each invocation calls
 * RewardMessageItem with that captured message.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.runtime.Composable

import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.widgets.message_type.RewardMessageItem

class RewardMessageItemContent(
    private val msg: MessageItemUI
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        RewardMessageItem(msg)
    }
}
