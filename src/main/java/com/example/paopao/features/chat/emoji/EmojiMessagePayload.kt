/*
 * Defines the emoji message payload and converts it to and from JSON text through one shared Json
 * instance. Neither direction throws: encode returns an empty string and decode returns null on
 * failure, after logging a warning, so callers must check for those values.
 */
package com.example.paopao.features.chat.emoji

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * 自定义表情消息载荷
 *
 * 通过 JSON 序列化/反序列化编解码。
 */
@Serializable
data class EmojiMessagePayload(
    val businessType: String  = BUSINESS_TYPE,
    val emojiId: Long         = 0L,
    val emojiName: String     = "",
    val emojiUrl: String      = "",
    val packId: Long          = 0L,
    val ts: Long              = 0L
) {
    companion object {
        const val BUSINESS_TYPE = "EMOJI"

        /**
         * Unknown keys are skipped, and a null value for one of the non-null fields falls back to
         * that field's default. Because encodeDefaults is set, every field is written, including
         * businessType when it is left unchanged.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            encodeDefaults = true
        }

        fun encode(payload: EmojiMessagePayload): String {
            return try {
                json.encodeToString(payload)
            } catch (e: Exception) {
                AppLogger.w("EmojiMsgPayload", "encode 失败: ${e.message}")
                ""
            }
        }

        fun decode(data: String?): EmojiMessagePayload? {
            // Null, empty or whitespace-only input returns null without trying to parse.
            if (data.isNullOrBlank()) return null
            return try {
                json.decodeFromString<EmojiMessagePayload>(data)
            } catch (e: Exception) {
                AppLogger.w("EmojiMsgPayload", "decode 失败: ${e.message}")
                null
            }
        }
    }
}
