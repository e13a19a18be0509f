/*
 * Converts a claim-notification record to and from JSON text through one shared Json instance.
 * Neither call throws: encode falls back to an empty string and decode to null, and the error is
 * printed only when debug is on.
 */
package com.example.paopao.features.redpacket

import com.example.paopao.core.config.AppConfig
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * 红包领取通知的 Payload
 */
@Serializable
data class RedPacketClaimNotifyPayload(
    val businessType: String = BUSINESS_TYPE,
    val redPacketId: Long = 0L,
    val senderUserID: String = "",
    val claimerUserID: String = "",
    val claimerNickname: String = "",
    val isFinished: Boolean = false,
    val ts: Long = 0L,
) {
    companion object {
        const val BUSINESS_TYPE = "RED_PACKET_CLAIMED"

        /**
         * Unknown keys are skipped, and nulls for non-null fields fall back to their defaults.
         * encodeDefaults makes businessType appear in the output even when left at its default.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            encodeDefaults = true
        }

        fun encode(payload: RedPacketClaimNotifyPayload): String {
            return try {
                json.encodeToString(serializer(), payload)
            } catch (e: Exception) {
                if (AppConfig.App.debug) {
                    println("🟡 [RPClaimNotify] encode 失败: ${e.message}")
                }
                ""
            }
        }

        fun decode(data: String?): RedPacketClaimNotifyPayload? {
            // Null, empty or whitespace-only input gives null without parsing.
            if (data.isNullOrBlank()) return null
            return try {
                json.decodeFromString(serializer(), data)
            } catch (e: Exception) {
                if (AppConfig.App.debug) {
                    // Only the first 200 characters of the raw text are logged.
                    println("🟡 [RPClaimNotify] decode 失败: ${e.message}, raw=${data.take(200)}")
                }
                null
            }
        }
    }
}
