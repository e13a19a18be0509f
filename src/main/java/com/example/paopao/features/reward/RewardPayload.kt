/*
 * Converts reward message payloads to and from JSON text through one shared lenient Json instance.
 * Errors never escape: encode logs and returns an empty string, and decode logs and returns null,
 * so callers must check for these. isRewardPayload is only a substring check, not a parse.
 */
package com.example.paopao.features.reward

import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * 打赏消息 payload
 */
@Serializable
data class RewardPayload(
    val businessType: String = "REWARD_SEND",
    val outTradeNo: String = "",
    val amount: Long = 0,
    val remark: String = "",
    val groupID: String = "",
    val senderUserID: String = "",
    val senderNickname: String = "",
    val senderFaceURL: String = "",
    val receiverUserID: String = "",
    val receiverNickname: String = "",
    val ts: Long = 0
) {
    companion object {
        const val BUSINESS_TYPE = "REWARD_SEND"
        /**
         * ignoreUnknownKeys lets payloads with extra fields still decode, and encodeDefaults keeps
         * businessType in the output even when it is left at its default.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            encodeDefaults = true
        }

        fun encode(payload: RewardPayload): String = try {
            json.encodeToString(serializer(), payload)
        } catch (e: Exception) {
            AppLogger.w("RewardPayload", "encode 失败: ${e.message}")
            ""
        }

        fun decode(data: String?): RewardPayload? {
            // Null or blank input returns null without logging a warning.
            if (data.isNullOrBlank()) return null
            return try {
                json.decodeFromString(serializer(), data)
            } catch (e: Exception) {
                AppLogger.w("RewardPayload", "decode 失败: ${e.message}")
                null
            }
        }

        /** 判 data 字段里是否包含打赏关键字 */
        fun isRewardPayload(data: String?): Boolean =
            !data.isNullOrBlank() &&
                data.contains("\"businessType\"") &&
                data.contains("\"REWARD_SEND\"")
    }
}
