/*
 * Reads business notifications carried as JSON text in an OpenIM message's custom element and
 * turns them into badge counter updates. handle parses the outer object, reads its "key" string
 * and dispatches to a per-category handler. Each handler reads the "data" field as a string,
 * parses that string as a second JSON object, logs its fields and then calls
 * NotificationBadgeManager. Every parse step sits inside try/catch, so malformed input only
 * produces a warning log and never an exception for the caller. The shared json instance is the
 * only state, and no call order is required.
 */
package com.example.paopao.features.notification

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import com.example.paopao.openim.OpenIMMessageInfo
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * 通用业务通知处理器
 *
 * 职责：
 * - 解析消息 customElem 中的业务通知，根据 key 路由到对应分类处理
 * - 礼物通知：解析 data → 增加礼物角标
 * - 充值通知：直接解析 data → 增加礼物角标
 * - 好友通知：接入时预留
 * - 各分类独立处理类型转换和消息解析，互不影响
 */
object BusinessNotificationHandler {

    private const val TAG = "BusinessNotification"
    /**
     * One lenient parser shared by handle and every category handler, so each level of the nested
     * JSON is parsed with the same settings.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /**
     * 处理通用业务通知（自定义消息）
     */
    fun handle(info: OpenIMMessageInfo) {
        val customElem = info.customElem
        // A message without a custom element cannot hold a notification, so it is dropped before
        // any parsing.
        if (customElem == null) {
            AppLogger.w(TAG) { "业务通知 customElem 为空，忽略" }
            return
        }
        val data = customElem.data
        if (data.isBlank()) {
            AppLogger.w(TAG) { "业务通知 data 为空，忽略" }
            return
        }

        try {
            // jsonObject throws if the top level is an array or primitive, and the catch below
            // then logs it instead of dispatching.
            val root = json.parseToJsonElement(data).jsonObject
            // A missing key becomes the empty string, which matches no branch and is logged as
            // unknown.
            val key = root["key"]?.jsonPrimitive?.content ?: ""
            AppLogger.d(TAG) { "收到业务通知 key=$key sendID=${info.sendID}" }

            when (key) {
                "news_notification" -> handleNewsNotification(info, root)
                "gift_notification" -> handleGiftNotification(info, root)
                "recharge_notification" -> handleRechargeNotification(info, root)
                "friend_notification" -> handleFriendNotification(info, root)
                "red_packet_notification" -> handleRedPacketNotification(info, root)
                "transfer_notification" -> handleTransferNotification(info, root)
                "reward_notification" -> handleRewardNotification(info, root)
                "follow_notification" -> handleFollowNotification(info, root)
                else -> AppLogger.w(TAG) { "未知的业务通知 key=$key" }
            }
        } catch (e: Exception) {
            // This also catches failures thrown by the handlers outside their own try blocks, such
            // as a "data" value that is a nested object rather than a string.
            AppLogger.w(TAG) { "解析业务通知失败: ${e.message}" }
        }
    }

    /**
     * 处理礼物通知
     * data格式: {"gift": "...", "giftIcon": "...", "sendRecordID": "...", "senderName": "..."}
     */
    private fun handleGiftNotification(
        info: OpenIMMessageInfo,
        root: JsonObject
    ) {
        // "data" is expected to be JSON encoded inside a string. If it is an object, jsonPrimitive
        // throws, and only the catch in handle stops that exception.
        val dataStr = root["data"]?.jsonPrimitive?.content ?: ""
        if (dataStr.isBlank()) {
            AppLogger.w(TAG) { "礼物通知 data 字段为空" }
            return
        }

        try {
            // The local shadows the property, but the right-hand side still uses the object's
            // parser because a local is not in scope inside its own initializer.
            val json = json.parseToJsonElement(dataStr).jsonObject
            val gift = json["gift"]?.jsonPrimitive?.content ?: ""
            val giftIcon = json["giftIcon"]?.jsonPrimitive?.content
            // Reading content and then converting accepts both 42 and "42". Any non-integer value
            // falls back to 0.
            val sendRecordID = json["sendRecordID"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
            val senderName = json["senderName"]?.jsonPrimitive?.content ?: ""

            AppLogger.d(TAG) {
                "礼物通知: $senderName 送出 $gift (recordID=$sendRecordID)"
            }

            // The increment is the last statement in the try, so any parse failure above skips the
            // badge.
            NotificationBadgeManager.incrementGiftBadge()
        } catch (e: Exception) {
            AppLogger.w(TAG) { "解析礼物通知 data 失败: ${e.message}" }
        }
    }

    /**
     * 处理充值通知
     * data格式: {"amount": 9.90, "coins": 990, "detail_url": "..."}
     */
    private fun handleRechargeNotification(
        info: OpenIMMessageInfo,
        root: JsonObject
    ) {
        val dataStr = root["data"]?.jsonPrimitive?.content ?: ""
        if (dataStr.isBlank()) {
            AppLogger.w(TAG) { "充值通知 data 字段为空" }
            return
        }

        try {
            val json = json.parseToJsonElement(dataStr).jsonObject
            // Amount is parsed as a decimal in yuan, unlike the cent integers of the other
            // handlers. For example, 9.90 gives 9.9.
            val amount = json["amount"]?.jsonPrimitive?.content?.toDoubleOrNull() ?: 0.0
            val coins = json["coins"]?.jsonPrimitive?.content?.toIntOrNull() ?: 0
            val detailUrl = json["detail_url"]?.jsonPrimitive?.content ?: ""

            AppLogger.d(TAG) {
                "充值通知: ¥$amount +${coins}泡泡币 detailUrl=$detailUrl"
            }

            // Recharge shares the gift badge counter, not a counter of its own.
            NotificationBadgeManager.incrementGiftBadge()
        } catch (e: Exception) {
            AppLogger.w(TAG) { "解析充值通知 data 失败: ${e.message}" }
        }
    }

    /**
     * 处理好友通知（预留接口）
     */
    private fun handleFriendNotification(
        info: OpenIMMessageInfo,
        root: JsonObject
    ) {
        // The payload is ignored here, and no badge is changed for this key.
        AppLogger.d(TAG) { "收到好友通知" }
        // TODO: 接入好友通知逻辑
    }

    /**
     * 处理新闻通知
     */
    private fun handleNewsNotification(
        info: OpenIMMessageInfo,
        root: JsonObject
    ) {
        val dataStr = root["data"]?.jsonPrimitive?.content ?: ""
        if (dataStr.isBlank()) {
            AppLogger.w(TAG) { "新闻通知 data 字段为空" }
            return
        }

        try {
            // decode reports a payload it cannot read by returning null. That case gets its own
            // warning below.
            val notification = NewsNotificationPayload.decode(dataStr)
            if (notification != null) {
                val typeStr = if (notification.isSystemBroadcast) "系统广播" else "普通新闻"
                AppLogger.d(TAG) { "新闻通知[$typeStr]: ${notification.title} (subtitle=${notification.subtitle})" }

                // 仅系统广播增加角标
                if (notification.isSystemBroadcast) {
                    // Ordinary news is only logged, so the news badge counts system broadcasts
                    // alone.
                    NotificationBadgeManager.incrementNewsBadge()
                }
            } else {
                // The logged payload is cut to 200 characters to bound the log line.
                AppLogger.w(TAG) { "新闻通知 data 解析失败: ${dataStr.take(200)}" }
            }
        } catch (e: Exception) {
            AppLogger.w(TAG) { "解析新闻通知失败: ${e.message}" }
        }
    }

    /**
     * 处理转账通知
     * data格式: {"transfer_id": 123, "sender_name": "张三", "amount": 1000, "detail_url": "..."}
     */
    private fun handleTransferNotification(
        info: OpenIMMessageInfo,
        root: JsonObject
    ) {
        val dataStr = root["data"]?.jsonPrimitive?.content ?: ""
        if (dataStr.isBlank()) {
            AppLogger.w(TAG) { "转账通知 data 字段为空" }
            return
        }

        try {
            // this.json makes the shared parser explicit. It behaves the same as the unqualified
            // form in the other handlers.
            val json = this.json.parseToJsonElement(dataStr).jsonObject
            val transferId = json["transfer_id"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
            val senderName = json["sender_name"]?.jsonPrimitive?.content ?: ""
            // The amount arrives as whole cents. A fractional value such as 10.5 fails
            // toLongOrNull and becomes 0.
            val amountCents = json["amount"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
            val detailUrl = json["detail_url"]?.jsonPrimitive?.content ?: ""

            // Cents are converted to yuan for logging. For example, 1000 becomes 10.0.
            val amountYuan = amountCents / 100.0

            AppLogger.d(TAG) {
                "转账通知: $senderName 转账 ¥$amountYuan (transferId=$transferId) detailUrl=$detailUrl"
            }

            // Transfers share the gift badge counter.
            NotificationBadgeManager.incrementGiftBadge()
        } catch (e: Exception) {
            AppLogger.w(TAG) { "解析转账通知 data 失败: ${e.message}" }
        }
    }

    /**
     * 处理红包通知
     * data格式: {"batch_id": 999, "sender_name": "...", "total_amount": 1000, "count": 5, "blessing": "恭喜发财", "detail_url": "..."}
     */
    private fun handleRedPacketNotification(
        info: OpenIMMessageInfo,
        root: JsonObject
    ) {
        val dataStr = root["data"]?.jsonPrimitive?.content ?: ""
        if (dataStr.isBlank()) {
            AppLogger.w(TAG) { "红包通知 data 字段为空" }
            return
        }

        try {
            val json = json.parseToJsonElement(dataStr).jsonObject
            val batchId = json["batch_id"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
            val senderName = json["sender_name"]?.jsonPrimitive?.content ?: ""
            // total_amount is a cent integer. For example, 1000 with count 5 is logged as ¥10.0
            // x5.
            val totalAmountCents = json["total_amount"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
            val count = json["count"]?.jsonPrimitive?.content?.toIntOrNull() ?: 0
            val blessing = json["blessing"]?.jsonPrimitive?.content ?: ""
            val detailUrl = json["detail_url"]?.jsonPrimitive?.content ?: ""

            val amountYuan = totalAmountCents / 100.0

            AppLogger.d(TAG) {
                "红包通知: $senderName 发了一个红包 ¥$amountYuan x$count 祝福='$blessing' detailUrl=$detailUrl"
            }

            // Red packets share the gift badge counter.
            NotificationBadgeManager.incrementGiftBadge()
        } catch (e: Exception) {
            AppLogger.w(TAG) { "解析红包通知 data 失败: ${e.message}" }
        }
    }

    /**
     * 处理打赏通知
     * data格式: {"reward_id": 111, "sender_name": "张三", "amount": 5000, "detail_url": "..."}
     */
    private fun handleRewardNotification(
        info: OpenIMMessageInfo,
        root: JsonObject
    ) {
        val dataStr = root["data"]?.jsonPrimitive?.content ?: ""
        if (dataStr.isBlank()) {
            AppLogger.w(TAG) { "打赏通知 data 字段为空" }
            return
        }

        try {
            val json = json.parseToJsonElement(dataStr).jsonObject
            // An absent or non-numeric reward_id is logged as 0.
            val rewardId = json["reward_id"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
            val senderName = json["sender_name"]?.jsonPrimitive?.content ?: ""
            val amountCents = json["amount"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
            val detailUrl = json["detail_url"]?.jsonPrimitive?.content ?: ""

            // For example, a reward amount of 5000 cents is logged as ¥50.0.
            val amountYuan = amountCents / 100.0

            AppLogger.d(TAG) {
                "打赏通知: $senderName 打赏 ¥$amountYuan (rewardId=$rewardId) detailUrl=$detailUrl"
            }

            // Rewards share the gift badge counter.
            NotificationBadgeManager.incrementGiftBadge()
        } catch (e: Exception) {
            AppLogger.w(TAG) { "解析打赏通知 data 失败: ${e.message}" }
        }
    }

    /**
     * 处理关注通知
     * data格式: {"followerUserID": "xxx", "followerName": "张三", "followerAvatar": "..."}
     */
    private fun handleFollowNotification(
        info: OpenIMMessageInfo,
        root: JsonObject
    ) {
        // An absent or blank data field stops the handler before parsing, so no follower badge is
        // added.
        val dataStr = root["data"]?.jsonPrimitive?.content ?: ""
        if (dataStr.isBlank()) {
            AppLogger.w(TAG) { "关注通知 data 字段为空" }
            return
        }

        try {
            val json = json.parseToJsonElement(dataStr).jsonObject
            val followerName = json["followerName"]?.jsonPrimitive?.content ?: ""
            val followerAvatar = json["followerAvatar"]?.jsonPrimitive?.content
            val followerUserID = json["followerUserID"]?.jsonPrimitive?.content ?: ""

            // After this log line, follows update a separate follower counter instead of the gift
            // counter.
            AppLogger.d(TAG) {
                "关注通知: $followerName (userID=$followerUserID) 关注了你"
            }

            // 增加关注角标（单独统计）
            NotificationBadgeManager.incrementFollowerBadge()
        } catch (e: Exception) {
            // Only the nested data parse is caught here. A failure that occurs before the badge
            // call means no badge is added.
            AppLogger.w(TAG) { "解析关注通知 data 失败: ${e.message}" }
        }
    }
}
