/*
 * Holds a contact-card message body and converts it to and from JSON through one shared lenient
 * Json instance. Encoding failures return an empty string, while blank input or decoding failures
 * return null. Each failure is printed only when debug is on.
 */
package com.example.paopao.features.chat.contactcard

import com.example.paopao.core.config.AppConfig
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * 名片消息载荷
 */
@Serializable
data class ContactCardPayload(
    val businessType: String = BUSINESS_TYPE,
    /** 被分享的对象 userID */
    val cardUserID: String = "",
    val cardNickname: String = "",
    val cardFaceURL: String = "",
    /** 发送方 userID */
    val senderUserID: String = "",
    val senderNickname: String = "",
    val senderFaceURL: String = "",
    /** 时间戳 */
    val ts: Long = 0L,
) {
    companion object {
        const val BUSINESS_TYPE: kotlin.String = "CONTACT_CARD_SEND"

        /**
         * Unknown keys are skipped, and invalid values fall back to field defaults. Fields equal
         * to their defaults are still written, so encoded output always carries businessType.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            encodeDefaults = true
        }

        fun encode(payload: ContactCardPayload): String = try {
            json.encodeToString(serializer(), payload)
        } catch (e: Exception) {
            if (AppConfig.App.debug) {
                println("\uD83D\uDFE1 [ContactCardPayload] " + "encode 失败: ${e.message}")
            }
            ""
        }

        fun decode(data: String?): ContactCardPayload? {
            // Null, empty or whitespace-only input returns null before parsing.
            if (data.isNullOrBlank()) return null
            return try {
                json.decodeFromString(serializer(), data)
            } catch (e: Exception) {
                if (AppConfig.App.debug) {
                    // Logs only the first 200 characters of the raw input.
                    println("\uD83D\uDFE1 [ContactCardPayload] " + "decode 失败: ${e.message}, raw=${data.take(200)}")
                }
                null
            }
        }
    }
}
