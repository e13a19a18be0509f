/*
 * Defines the red packet message body, which is carried as a JSON string, and one shared Json
 * setup used by both encode and decode. Failures are logged rather than thrown: encode returns an
 * empty string and decode returns null. isRedPacketPayload checks the text without parsing it.
 */
package com.example.paopao.features.redpacket

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * 红包自定义消息内容载荷
 *
 * 序列化为 JSON 字符串。
 * 接收方通过 businessType 区分红包消息。
 */
@Serializable
data class RedPacketPayload(
    // --- 业务类型标识 ---
    val businessType: String = BUSINESS_TYPE,
    // --- 红包业务字段 ---
    val redPacketId: Long = 0,
    val totalAmount: Long = 0,
    val count: Int = 1,
    val blessing: String = "恭喜发财，大吉大利",
    val type: Int = 2,
    // --- 发送方额外信息 ---
    val senderUserID: String = "",
    val senderNickname: String = "",
    val senderFaceURL: String = "",
    // --- 消息归属（单聊/群聊）---
    val groupID: String = "",
    val isGroup: Boolean = false,
    // --- 接收方额外信息 ---
    val receiverUserID: String = "",
    val receiverNickname: String = "",
    val receiverFaceURL: String = "",
    // --- 时间戳 ---
    val ts: Long = 0
) {
    companion object {
        /** 业务类型标识值 */
        const val BUSINESS_TYPE = "RED_PACKET_SEND"

        // 忽略未知字段，宽松解析，非法值回退为默认值，编码时包含默认值。
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            // A null or invalid value for a field with a default takes that default, so "count":
            // null decodes as 1.
            coerceInputValues = true
            // Writes businessType even when left at its default, so receivers can find the marker.
            encodeDefaults = true
        }

        /** 序列化为 JSON 字符串（失败返回空字符串） */
        fun encode(payload: RedPacketPayload): String {
            return try {
                json.encodeToString(serializer(), payload)
            } catch (e: Exception) {
                AppLogger.w("RedPacketPayload", "encode 失败: ${e.message}")
                ""
            }
        }

        /** 解析 JSON 字符串为 RedPacketPayload（解析失败返回 null） */
        fun decode(data: String?): RedPacketPayload? {
            // Blank input returns null without attempting a parse or writing a log.
            if (data.isNullOrBlank()) return null
            return try {
                json.decodeFromString(serializer(), data)
            } catch (e: Exception) {
                // Only the first 200 characters of the raw text are logged, which keeps log
                // entries short.
                AppLogger.w("RedPacketPayload", "decode 失败: ${e.message}, raw=${data.take(200)}")
                null
            }
        }

        /** 快速判断字符串是否是红包 JSON payload（不做完整解析，只检查特征字段） */
        fun isRedPacketPayload(data: String?): Boolean {
            // The key and the value are matched separately, so true only means both substrings
            // appear somewhere in the text.
            return !data.isNullOrBlank() &&
                data.contains("\"businessType\"") &&
                data.contains("\"$BUSINESS_TYPE\"")
        }
    }
}
