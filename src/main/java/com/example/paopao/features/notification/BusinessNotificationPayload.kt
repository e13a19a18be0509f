/*
 * Turns the JSON detail string of a business push message into one flat
 * BusinessNotificationPayload, and formats withdrawal amounts for display. decode reads the outer
 * "key", parses the string-valued "data" field as a nested JSON object, and fills only the fields
 * that belong to that key. Every other field keeps its default. The sender ID and send time come
 * from the enclosing message arguments rather than from the JSON. Input that is blank or
 * malformed, or that lacks a key, gives null rather than an exception.
 */
package com.example.paopao.features.notification

import com.example.paopao.core.config.AppConfig
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * 业务推送详情的统一解析结果。
 *
 * key 常量：
 * - "follow_notification"
 * - "gift_notification"
 * - "transfer_notification"
 * - "red_packet_notification"
 * - "reward_notification"
 * - "withdraw_notification"
 * - "recharge_notification"
 * - "news_notification"
 */
data class BusinessNotificationPayload(
    val key: String = "",

    // ----- gift_notification (礼物卡片) -----
    val giftName: String = "",
    val giftIcon: String = "",
    val senderName: String = "",
    val senderUserID: String = "",
    val senderAvatar: String = "",
    val sendRecordID: Long = 0L,
    val giftPrice: Long = 0L,

    // ----- 共用 -----
    val sendTime: Long = 0L,  // 消息的 sendTime (毫秒)

    // ----- follow_notification -----
    val followerName: String = "",
    val followerAvatar: String = "",
    val followerUserID: String = "",

    // ----- news_notification (系统通知) -----
    val newsNotificationInfo: NewsNotificationPayload? = null,

    // ----- transfer_notification (转账) -----
    val transferId: Long = 0L,
    val transferAmount: Long = 0L,

    // ----- red_packet_notification (红包) -----
    val redPacketBatchId: Long = 0L,
    val redPacketTotalAmount: Long = 0L,
    val redPacketCount: Int = 0,
    val redPacketBlessing: String = "",

    // ----- reward_notification (打赏) -----
    val rewardId: Long = 0L,
    val rewardAmount: Long = 0L,

    // ----- recharge_notification -----
    val rechargeAmount: Double = 0.0,
    val rechargeCoins: Int = 0,

    // ----- withdraw_notification -----
    val withdrawKind: String = "",        // 后端原始 kind：withdraw_approved/withdraw_rejected
    val withdrawId: Long = 0L,
    val withdrawAmount: Long = 0L,        // 申请金额 (分)
    val withdrawNetAmount: Long = 0L,     // 实际到账 (分)
    val withdrawReason: String = "",      // 驳回原因

    // ----- 共用 -----
    val detailUrl: String = ""            // 通用详情页
) {
    /**
     * These flags are separate checks: isWithdrawApproved and isWithdrawRejected look only at
     * withdrawKind and do not check key, so callers normally test isWithdraw first.
     */
    val isWithdraw: Boolean get() = key == "withdraw_notification"
    val isWithdrawApproved: Boolean get() = withdrawKind == "withdraw_approved"
    val isWithdrawRejected: Boolean get() = withdrawKind == "withdraw_rejected"

    /** 分 → 元字符串（如 "¥125.80"），金额不为正时返回空串 */
    val displayAmountText: String
        get() {
            // Zero or negative cents give an empty string, so a missing amount shows nothing
            // rather than "¥0.00".
            if (withdrawAmount <= 0) return ""
            val yuan = withdrawAmount / 100.0
            val whole = yuan.toLong()
            // The fraction is rounded to the nearest cent by adding 0.5 before truncating, which
            // absorbs floating error. Example: 12580 cents gives yuan 125.8 and whole 125, then
            // about 80 plus 0.5 truncates to 80, so the result is "¥125.80". 12505 cents gives
            // frac 5, which is padded to "05".
            val frac = ((yuan - whole) * 100 + 0.5).toInt().coerceIn(0, 99)
            return "¥" + whole + "." + frac.toString().padStart(2, '0')
        }

    /** 实际到账分 → 元字符串 */
    val displayNetAmountText: String
        get() {
            // Same conversion as displayAmountText but applied to withdrawNetAmount. Example:
            // 12000 cents gives "¥120.00", and zero or negative gives "".
            if (withdrawNetAmount <= 0) return ""
            val yuan = withdrawNetAmount / 100.0
            val whole = yuan.toLong()
            val frac = ((yuan - whole) * 100 + 0.5).toInt().coerceIn(0, 99)
            return "¥" + whole + "." + frac.toString().padStart(2, '0')
        }

    companion object {
        /**
         * Shared parser for every decode call: ignoreUnknownKeys tolerates extra fields, and
         * isLenient accepts relaxed JSON syntax.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
        }

        /**
         * 解析业务通知的 JSON 字符串。
         * 兼容 `{key, data: "<string>"}` 外壳格式。
         *
         * @param detail 原始 JSON 字符串
         * @param senderUserID 消息发送者 ID
         * @param messageSendTime 消息的 sendTime (毫秒)
         */
        fun decode(detail: String?, senderUserID: String, messageSendTime: Long = 0L): BusinessNotificationPayload? {
            // Null, empty or whitespace-only input returns null without attempting to parse.
            if (detail.isNullOrBlank()) return null
            return try {
                // The root must be a JSON object. An array or a primitive makes jsonObject throw,
                // and the catch below turns that into null.
                val root = json.parseToJsonElement(detail).jsonObject
                val key = root["key"]?.jsonPrimitive?.content ?: ""
                // A missing or blank key means the message cannot be classified, so null is
                // returned rather than an empty payload.
                if (key.isBlank()) return null
                // 嵌套 data 字段（string-escaped JSON）
                val dataString = root["data"]?.jsonPrimitive?.content ?: ""
                val dataObj = if (dataString.isNotBlank()) {
                    // A bad nested string is swallowed here, so dataObj becomes null. The branch
                    // below still returns a payload with the key and default values, not null.
                    runCatching { json.parseToJsonElement(dataString).jsonObject }.getOrNull()
                } else null

                when (key) {
                    "news_notification" -> {
                        // News parsing is handed the raw data string and does not use dataObj.
                        val news = NewsNotificationPayload.decode(dataString)
                        BusinessNotificationPayload(
                            key = key,
                            sendTime = messageSendTime,
                            newsNotificationInfo = news,
                        )
                    }
                    "withdraw_notification" -> {
                        // Numeric fields are read as primitive text and converted with
                        // toLongOrNull. This accepts both JSON numbers and quoted digits, while
                        // anything non-integer becomes 0L.
                        val kind = dataObj?.get("kind")?.jsonPrimitive?.content ?: ""
                        val withdrawId = dataObj?.get("withdraw_id")?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                        val amount = dataObj?.get("amount")?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                        val netAmount = dataObj?.get("net_amount")?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                        // contentOrNull maps JSON null to "". The plain content used for kind and
                        // the other fields would yield the literal text "null".
                        val reason = dataObj?.get("reason")?.jsonPrimitive?.contentOrNull ?: ""
                        val detailUrl = dataObj?.get("detail_url")?.jsonPrimitive?.contentOrNull ?: ""
                        BusinessNotificationPayload(
                            key = key,
                            withdrawKind = kind,
                            withdrawId = withdrawId,
                            withdrawAmount = amount,
                            withdrawNetAmount = netAmount,
                            withdrawReason = reason,
                            detailUrl = detailUrl,
                            sendTime = messageSendTime,
                        )
                    }
                    "gift_notification" -> {
                        // Gift fields use camelCase names, while transfer, reward, red packet and
                        // withdraw data use snake_case.
                        val gift = dataObj?.get("gift")?.jsonPrimitive?.content ?: ""
                        val giftIcon = dataObj?.get("giftIcon")?.jsonPrimitive?.content ?: ""
                        val senderName = dataObj?.get("senderName")?.jsonPrimitive?.content ?: ""
                        val senderAvatar = dataObj?.get("senderAvatar")?.jsonPrimitive?.content ?: ""
                        val record = dataObj?.get("sendRecordID")?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                        // "price" wins. "giftPrice" is tried only when "price" is absent or not an
                        // integer, and 0L is used when neither parses.
                        val price = dataObj?.get("price")?.jsonPrimitive?.content?.toLongOrNull()
                            ?: dataObj?.get("giftPrice")?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                        BusinessNotificationPayload(
                            key = key,
                            giftName = gift,
                            giftIcon = giftIcon,
                            senderName = senderName,
                            senderUserID = senderUserID,
                            senderAvatar = senderAvatar,
                            sendRecordID = record,
                            giftPrice = price,
                            sendTime = messageSendTime,
                        )
                    }
                    "follow_notification" -> {
                        val name = dataObj?.get("followerName")?.jsonPrimitive?.content ?: ""
                        val avatar = dataObj?.get("followerAvatar")?.jsonPrimitive?.content ?: ""
                        val userID = dataObj?.get("followerUserID")?.jsonPrimitive?.content ?: ""
                        // The follow payload does not set senderUserID or senderAvatar. The
                        // follower identity lives only in the follower fields.
                        BusinessNotificationPayload(
                            key = key,
                            followerName = name,
                            followerAvatar = avatar,
                            followerUserID = userID,
                            sendTime = messageSendTime,
                        )
                    }
                    "reward_notification" -> {
                        val rid = dataObj?.get("reward_id")?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                        val senderName = dataObj?.get("sender_name")?.jsonPrimitive?.content ?: ""
                        val senderAvatar = dataObj?.get("sender_avatar")?.jsonPrimitive?.content ?: ""
                        val amount = dataObj?.get("amount")?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                        val detailUrl = dataObj?.get("detail_url")?.jsonPrimitive?.contentOrNull ?: ""
                        // Reward amount stays as the raw integer from the data, and no unit
                        // conversion is applied here.
                        BusinessNotificationPayload(
                            key = key,
                            rewardId = rid,
                            senderName = senderName,
                            senderAvatar = senderAvatar,
                            detailUrl = detailUrl,
                            senderUserID = senderUserID,
                            rewardAmount = amount,
                            sendTime = messageSendTime,
                        )
                    }
                    "transfer_notification" -> {
                        val tid = dataObj?.get("transfer_id")?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                        val senderName = dataObj?.get("sender_name")?.jsonPrimitive?.content ?: ""
                        val senderAvatar = dataObj?.get("sender_avatar")?.jsonPrimitive?.content ?: ""
                        val amount = dataObj?.get("amount")?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                        val detailUrl = dataObj?.get("detail_url")?.jsonPrimitive?.contentOrNull ?: ""
                        BusinessNotificationPayload(
                            key = key,
                            transferId = tid,
                            senderName = senderName,
                            senderAvatar = senderAvatar,
                            detailUrl = detailUrl,
                            senderUserID = senderUserID,
                            transferAmount = amount,
                            sendTime = messageSendTime,
                        )
                    }
                    "recharge_notification" -> {
                        // Recharge amount is parsed as a decimal Double, unlike the integer
                        // amounts in the other branches. Coins that are non-numeric or outside the
                        // Int range become 0.
                        val amount = dataObj?.get("amount")?.jsonPrimitive?.content?.toDoubleOrNull() ?: 0.0
                        val coins = dataObj?.get("coins")?.jsonPrimitive?.content?.toIntOrNull() ?: 0
                        val detailUrl = dataObj?.get("detail_url")?.jsonPrimitive?.contentOrNull ?: ""
                        BusinessNotificationPayload(
                            key = key,
                            detailUrl = detailUrl,
                            rechargeAmount = amount,
                            rechargeCoins = coins,
                            sendTime = messageSendTime,
                        )
                    }
                    "red_packet_notification" -> {
                        val batchId = dataObj?.get("batch_id")?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                        val senderName = dataObj?.get("sender_name")?.jsonPrimitive?.content ?: ""
                        val senderAvatar = dataObj?.get("sender_avatar")?.jsonPrimitive?.content ?: ""
                        val totalAmount = dataObj?.get("total_amount")?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                        // count uses toIntOrNull, so a value beyond the Int range or a non-integer
                        // falls back to 0.
                        val count = dataObj?.get("count")?.jsonPrimitive?.content?.toIntOrNull() ?: 0
                        // Blessing uses content, so a JSON null here becomes the string "null"
                        // rather than "".
                        val blessing = dataObj?.get("blessing")?.jsonPrimitive?.content ?: ""
                        val detailUrl = dataObj?.get("detail_url")?.jsonPrimitive?.contentOrNull ?: ""
                        BusinessNotificationPayload(
                            key = key,
                            detailUrl = detailUrl,
                            senderName = senderName,
                            senderUserID = senderUserID,
                            senderAvatar = senderAvatar,
                            redPacketBatchId = batchId,
                            redPacketTotalAmount = totalAmount,
                            redPacketCount = count,
                            redPacketBlessing = blessing,
                            sendTime = messageSendTime,
                        )
                    }
                    else -> BusinessNotificationPayload(key = key)
                }
            } catch (e: Exception) {
                // Any parse or type exception is logged only in debug builds, and then null is
                // returned to the caller.
                if (AppConfig.App.debug) println("🟡 [BizNotifPayload] decode 失败: ${e.message}")
                null
            }
        }
    }
}
