package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.gift.GiftEffectPlayedSyncer
import com.example.paopao.features.gift.GiftMessagePayload
import com.example.paopao.features.gift.GiftResourceManager
import com.example.paopao.features.gift.effect.GiftEffectPlayer
import kotlinx.coroutines.launch

class ChatScreenModel : ScreenModel {

    /**
     * 播放礼物动画。
     */
    private fun playGiftEffectIfAny(payload: GiftMessagePayload) {
        // Only spaces and backticks are stripped from both ends, so a value made only of these
        // counts as missing and nothing plays.
        val animation = payload.giftAnimation.trim(' ', '`')
        if (animation.isEmpty()) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] " + "礼物消息无 animation，跳过播特效 giftId=${payload.giftId}")
            }
            return
        }
        val path = GiftResourceManager.getGiftResource(animation)
        if (AppConfig.App.debug) {
            println(
                "🟢 [ChatSM] " + "播放礼物特效 giftId=${payload.giftId} name=${payload.giftName} path=$path"
            )
        }
        GiftEffectPlayer.play(path)
        // Reporting runs after playback starts, so it never delays the effect.
        screenModelScope.launch {
            // 自己送的礼物以 0 作为送礼记录 ID 上报
            val isCurrentUser = currentUserID.isNotBlank() && currentUserID == payload.senderUserID
            val sendRecordId = if (isCurrentUser) 0L else payload.sendRecordId
            GiftEffectPlayedSyncer.markPlayed(payload.giftId, payload.giftAnimation, sendRecordId)
        }
    }

}
