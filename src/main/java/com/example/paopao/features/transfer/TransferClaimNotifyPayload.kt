/*
 * Defines the JSON message sent when a transfer is claimed, with encode and decode in the
 * companion sharing one configured Json instance. Neither throws: on failure each logs a warning
 * and returns an empty string or null.
 */
package com.example.paopao.features.transfer

import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * 转账领取通知 payload。
 *
 * 序列化格式：kotlinx.serialization JSON，经 [encode]/[decode] 双向流转，含 `businessType` 字段用于识别业务类型。
 */
@Serializable
data class TransferClaimNotifyPayload(
    /** 业务类型标记，默认为 "TRANSFER_CLAIMED" */
    val businessType: String = BUSINESS_TYPE,
    /** 转账单号 */
    val transferId: Long = 0L,
    /** 领取人用户 ID */
    val claimerUserID: String = "",
    /** 通知时间戳 */
    val ts: Long = 0L
) {
    companion object {
        const val BUSINESS_TYPE = "TRANSFER_CLAIMED"

        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            // With encodeDefaults, businessType is written even when left at its default, so
            // receivers can recognise the message.
            encodeDefaults = true
        }

        /** 序列化为 JSON 字符串，失败返回空串 */
        fun encode(payload: TransferClaimNotifyPayload): String {
            return try {
                json.encodeToString(payload)
            } catch (e: Exception) {
                AppLogger.w("TFClaimNotify", "encode 失败: ${e.message}")
                ""
            }
        }

        /** 从 JSON 字符串反序列化为 payload，失败返回 null */
        fun decode(data: String?): TransferClaimNotifyPayload? {
            if (data.isNullOrBlank()) return null
            return try {
                json.decodeFromString<TransferClaimNotifyPayload>(data)
            } catch (e: Exception) {
                // Only the first 200 characters of the raw input are logged, keeping oversized
                // payloads out of the log.
                AppLogger.w("TFClaimNotify", "decode 失败: ${e.message}, raw=${data.take(200)}")
                null
            }
        }
    }
}
