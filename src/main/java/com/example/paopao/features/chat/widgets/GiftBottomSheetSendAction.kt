/*
 * Handles a tap on a gift's send button. A gift without an animation is still sent, and that case
 * is only logged in debug builds. In a group chat with no chosen recipient, it opens the member
 * picker and sends nothing. Otherwise, it passes the gift with the current target's id, name and
 * face URL to the send callback.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.runtime.MutableState
import com.example.paopao.api.model.GiftConfig
import com.example.paopao.core.config.AppConfig

internal class GiftBottomSheetSendAction(
    private val gift: GiftConfig,
    private val isGroup: Boolean,
    private val onSendGift: (GiftConfig, String, String, String) -> Unit,
    private val currentTargetUserId: MutableState<String>,
    private val showMemberPicker: MutableState<Boolean>,
    private val currentTargetName: MutableState<String>,
    private val currentTargetFaceUrl: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Spaces and backticks are stripped before the blank check, so a value made only of those
        // characters counts as no animation.
        if (gift.animation.trim(' ', '`').isBlank()) {
            if (AppConfig.App.debug) {
                println("🟡 [GiftBottomSheet] " + "礼物 ${gift.name} 无 animation 字段，仍提交发送（无特效）")
            }
        }
        if (isGroup && currentTargetUserId.value.isBlank()) {
            if (AppConfig.App.debug) {
                println("🟡 [GiftBottomSheet] 群聊未选择送礼对象，忽略")
            }
            showMemberPicker.value = true
            return
        }
        if (AppConfig.App.debug) {
            println("🟢 [GiftBottomSheet] " + "点击发送礼物 id=${gift.id} name=${gift.name} to=${currentTargetUserId.value}(${currentTargetName.value}) isGroup=$isGroup")
        }
        // In a one-to-one chat the target id is passed as it stands, even when blank.
        onSendGift(gift, currentTargetUserId.value, currentTargetName.value, currentTargetFaceUrl.value)
    }
}
