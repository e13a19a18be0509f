/*
 * Turns a quote reply into JSON and back. The JSON holds the reply text, the quoted message's
 * client and server IDs, and a snapshot of that message's content and sender. Both directions
 * share one Json configuration held in the companion. isQuotePayload is a cheap string check that
 * callers can run before decode does the full parse. Both conversions catch failures, log a
 * warning and return null or an empty string.
 */
package com.example.paopao.features.chat.quote

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

// ════════════════════════════════════════════════════════════════
// 引用消息 Payload
// 包含: 原消息定位字段 + 原消息快照
// ════════════════════════════════════════════════════════════════

@Serializable
data class QuoteMessagePayload(
    val businessType: String = BUSINESS_TYPE,
    val text: String = "",                     // 回复文本
    // ═══ 原消息定位（双字段定位）═══
    val originClientMsgID: String = "",
    val originServerMsgID: String = "",
    // ═══ 原消息快照 ═══
    val originContentType: Int = 0,
    val originText: String = "",
    val originSnapshotUrl: String = "",
    val originSenderUserID: String = "",
    val originSenderNickname: String = "",
    val originSenderFaceURL: String = "",
    val ts: Long = 0L,                         // 引用时间戳
) {
    companion object {
        const val BUSINESS_TYPE = "QUOTE_MESSAGE"

        /**
         * ignoreUnknownKeys and coerceInputValues let extra fields, or nulls in non-null fields,
         * fall back to defaults. encodeDefaults always writes businessType, so isQuotePayload can
         * find it.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            encodeDefaults = true
        }

        /** 快速判断是否为引用消息 Payload（仅做字符串包含检测，不反序列化） */
        fun isQuotePayload(data: String?): Boolean {
            // Both tokens may appear anywhere in the text, not only as a key and its value, so a
            // true result does not promise that decode will succeed.
            return !data.isNullOrBlank() &&
                data.contains("\"businessType\"") &&
                data.contains("\"$BUSINESS_TYPE\"")
        }

        /** 反序列化，空白或解析失败时返回 null */
        fun decode(data: String?): QuoteMessagePayload? {
            if (data.isNullOrBlank()) return null
            return try {
                // businessType is not checked here, so a JSON object without it still decodes,
                // using BUSINESS_TYPE as the default.
                json.decodeFromString(serializer(), data)
            } catch (e: Exception) {
                // Only the first 200 characters of the raw input are logged.
                AppLogger.w("QuoteMsgPayload", "decode 失败: ${e.message}, raw=${data.take(200)}")
                null
            }
        }

        /** 序列化，失败时返回空字符串 */
        fun encode(payload: QuoteMessagePayload): String {
            // Callers receive an empty string on failure and must check for it.
            return try {
                json.encodeToString(serializer(), payload)
            } catch (e: Exception) {
                AppLogger.w("QuoteMsgPayload", "encode 失败: ${e.message}")
                ""
            }
        }
    }
}
