/*
 * Defines the JSON body carried by gift custom messages, with helpers to convert it to and from
 * text. Encoding and decoding share one Json configuration, so missing or null fields fall back to
 * their defaults, and defaults are always written out. encode returns an empty string on failure,
 * while decode returns null. isGiftPayload is a cheap text test that can run before decode.
 */
package com.example.paopao.features.gift

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * 礼物自定义消息体的统一 JSON 载荷。
 *
 * 设计要点：
 * - 全部字段都带默认值，字段缺失时反序列化也不会抛异常；
 * - `ignoreUnknownKeys = true`，多出的未知字段直接忽略。
 */
@Serializable
data class GiftMessagePayload(
    /** 业务标识，默认为 [BUSINESS_TYPE]。 */
    val businessType: String = BUSINESS_TYPE,

    // 礼物维度
    val giftId: Long = 0L,
    val giftName: String = "",
    val giftIcon: String = "",
    val giftAnimation: String = "",
    val count: Int = 1,

    // 发送方
    val senderUserID: String = "",
    val senderNickname: String = "",
    val senderFaceURL: String = "",

    // 接收方
    val receiverUserID: String = "",
    val receiverNickname: String = "",
    val receiverFaceURL: String = "",

    // 关联的送礼记录
    val sendRecordId: Long = 0L,

    // 时间戳
    val ts: Long = 0L

) {
    companion object {
        /** 业务标识常量。 */
        const val BUSINESS_TYPE: String = "GIFT_SEND"

        private val json: Json = Json {
            ignoreUnknownKeys = true   // 容忍新增字段
            isLenient = true           // 容忍轻微的格式问题
            coerceInputValues = true   // null 或未知枚举值时使用默认值
            encodeDefaults = true      // 默认值也写入 JSON
        }

        /** 序列化为 JSON 字符串。出错返回 ""。 */
        fun encode(payload: GiftMessagePayload): String {
            return try {
                json.encodeToString(serializer(), payload)
            } catch (e: Exception) {
                AppLogger.w("GiftMsgPayload", "encode 失败: ${e.message}")
                ""
            }
        }

        /** 反序列化；空串或解析失败返回 null（不抛异常）。 */
        fun decode(data: String?): GiftMessagePayload? {
            // Null, empty and whitespace-only input return null before any parsing is attempted.
            if (data.isNullOrBlank()) return null
            return try {
                json.decodeFromString(serializer(), data)
            } catch (e: Exception) {
                // Only the first 200 characters of the raw text are logged, which keeps log lines
                // bounded for large bodies.
                AppLogger.w(
                    "GiftMsgPayload",
                    "decode 失败: ${e.message}, raw=${data.take(200)}"
                )
                null
            }
        }

        /** 简单判断是否为礼物消息：只做字符串预筛，不做 JSON 解析。 */
        fun isGiftPayload(data: String?): Boolean {
            if (data.isNullOrBlank()) return false
            // Both quoted tokens only need to occur somewhere in the text, so
            // {"businessType":"X","giftName":"GIFT_SEND"} also returns true.
            return data.contains("\"businessType\"") && data.contains("\"$BUSINESS_TYPE\"")
        }
    }
}
