/*
 * Holds a serializable transfer-message record and converts it to and from JSON text through one
 * shared, tolerant Json instance. Encoding yields an empty string on failure and decoding yields
 * null, so callers must check both results; isTransferPayload is a cheap text test that can run
 * before decode.
 */
package com.example.paopao.features.transfer

import com.example.paopao.core.config.AppConfig
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * 转账消息 Payload（@Serializable + Json.encodeToString / decodeFromString）。
 *
 * 序列化载荷（businessType = TRANSFER_SEND），
 * 包含 transferId、amount、remark 等字段。
 */
@Serializable
data class TransferPayload(
    val businessType: String = BUSINESS_TYPE,
    val transferId: Long = 0,
    val amount: Long = 0,
    val remark: String = "",
    val type: Int = 1,
    val status: Int = 0,
    val senderUserID: String = "",
    val senderNickname: String = "",
    val senderFaceURL: String = "",
    val groupID: String = "",
    val isGroup: Boolean = false,
    val receiverUserID: String = "",
    val receiverNickname: String = "",
    val receiverFaceURL: String = "",
    val ts: Long = 0
) {
    companion object {
        const val BUSINESS_TYPE = "TRANSFER_SEND"

        /**
         * Unknown keys are skipped, a null for a field with a default becomes that default, and
         * encodeDefaults writes businessType even when left at its default value.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            encodeDefaults = true
        }

        /** 编码为 JSON 字符串，失败时返回空串 */
        fun encode(payload: TransferPayload): String {
            return try {
                json.encodeToString(serializer(), payload)
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [TransferPayload] encode 失败: ${e.message}")
                ""
            }
        }

        /** 从 JSON 字符串解码，空白或失败时返回 null */
        fun decode(data: String?): TransferPayload? {
            // Null, empty or whitespace-only input returns null before any parse is attempted.
            if (data.isNullOrBlank()) return null
            return try {
                json.decodeFromString(serializer(), data)
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [TransferPayload] decode 失败: ${e.message}")
                null
            }
        }

        /** 检查字符串是否为转账消息 */
        fun isTransferPayload(data: String?): Boolean {
            // Substring checks only: true when the quoted key businessType and the quoted
            // TRANSFER_SEND both appear anywhere, without parsing or pairing the key with its
            // value.
            return !data.isNullOrBlank() && data.contains("\"businessType\"") && data.contains("\"$BUSINESS_TYPE\"")
        }
    }
}
