/*
 * Defines a gift notification card payload and companion helpers that turn it into JSON text and
 * back. Encoding writes default values too, so businessType is present in the output. Decoding
 * tolerates unknown keys and lenient syntax. isGiftNotificationPayload is a cheap text pre-check
 * before decode. Failures are logged only in debug builds and return "" or null instead of
 * throwing.
 */
package com.example.paopao.features.notification

import com.example.paopao.core.config.AppConfig
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * 礼物通知卡片消息业务载荷
 *
 * 设计要点：
 * - 自带 businessType 字段，与其它自定义消息区分
 * - 支持 lenient 解析与字段缺省
 */
@Serializable
data class GiftNotificationCardPayload(
    val businessType: String = BUSINESS_TYPE,
    val giftId: Long = 0L,
    val giftName: String = "",
    val giftIcon: String = "",
    val count: Int = 1,
    val senderUserID: String = "",
    val senderNickname: String = "",
    val senderFaceURL: String = "",
    val receiverUserID: String = "",
    val receiverNickname: String = "",
    val receiverFaceURL: String = "",
    val sendRecordId: Long = 0L,
    val ts: Long = 0L,
    val price: Long = 0L
) {
    companion object {
        const val BUSINESS_TYPE = "GIFT_NOTIFICATION_CARD"

        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            // A null value for a non-nullable field falls back to its default; for example,
            // "count": null decodes as 1.
            coerceInputValues = true
            encodeDefaults = true
        }

        fun encode(payload: GiftNotificationCardPayload): String = try {
            json.encodeToString(serializer(), payload)
        } catch (e: Exception) {
            debugLog("encode 失败: ${e.message}")
            ""
        }

        fun decode(data: String?): GiftNotificationCardPayload? {
            if (data.isNullOrBlank()) return null
            return try {
                json.decodeFromString(serializer(), data)
            } catch (e: Exception) {
                // Only the first 200 characters of the raw input are logged.
                debugLog("decode 失败: ${e.message}, raw=${data.take(200)}")
                null
            }
        }

        /**
         * 快速判断一段 data 是否属于礼物通知卡片（避免每次都完整解析）
         */
        fun isGiftNotificationPayload(data: String?): Boolean {
            if (data.isNullOrBlank()) return false
            // Matches substrings only, not JSON structure, so callers still need decode to read
            // the fields.
            return data.contains("\"businessType\"") && data.contains("\"$BUSINESS_TYPE\"")
        }

        private fun debugLog(msg: String) {
            if (AppConfig.App.debug) println("🟡 [GiftNotifCardPayload] $msg")
        }
    }
}
