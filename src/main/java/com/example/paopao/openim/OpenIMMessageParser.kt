/*
 * Converts IM SDK message JSON into OpenIMMessageInfo objects and builds one-line preview strings
 * from them. The parse entry points (single message, plain list, paged history) decode with the
 * shared lenient Json instance. They then run each message through promoteCustomMessageType, which
 * rewrites contentType for merged-forward messages and for custom messages whose customElem.data
 * names a known businessType. extractText depends on that rewrite: it switches on the promoted
 * contentType, decodes business payloads for custom types, and sends notification types to
 * extractNotificationText, whose helpers read notificationElem.detail. extractTextFallback gives a
 * similar preview by regex over the raw string when decoding is not possible.
 */
package com.example.paopao.openim

import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.chat.contactcard.ContactCardPayload
import com.example.paopao.features.chat.quote.QuoteMessagePayload
import com.example.paopao.features.gift.GiftMessagePayload
import com.example.paopao.features.group.GroupConfigNoticeFormatter
import com.example.paopao.features.notification.GiftNotificationCardPayload
import com.example.paopao.features.notification.SystemBroadcastPayload
import com.example.paopao.features.redpacket.RedPacketClaimNotifyPayload
import com.example.paopao.features.redpacket.RedPacketPayload
import com.example.paopao.features.reward.RewardPayload
import com.example.paopao.features.transfer.TransferPayload
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * IM 消息解析器
 *
 * 将 SDK 返回的 JSON 字符串解析为 OpenIMMessageInfo 对象。
 */
object OpenIMMessageParser {

    /**
     * Shared by every decode in this object. ignoreUnknownKeys lets SDK fields the model lacks
     * pass through. isLenient accepts loosely quoted JSON. coerceInputValues replaces a null or
     * unknown value with the property default when the property is non-nullable and has a default.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    /** @提及正则 — 匹配 @后跟非空白字符 */
    private val AtMentionRegex = Regex("@\\S+")

    // ==================== 消息解析 ====================

    /**
     * 解析单条消息 JSON 字符串
     *
     * @param data SDK 返回的消息 JSON
     * @return 解析后的 OpenIMMessageInfo，或 null 表示解析失败
     */
    fun parseMessage(data: String?): OpenIMMessageInfo? {
        // Null or blank input returns null without attempting a decode, so nothing is logged for
        // empty input.
        if (data.isNullOrBlank()) return null
        return try {
            // Decoding happens before promotion, so promoteCustomMessageType always sees the SDK's
            // raw contentType.
            val raw = json.decodeFromString<OpenIMMessageInfo>(data)
            promoteCustomMessageType(raw)
        } catch (e: Exception) {
            // Any Exception, serialization errors included, is logged and reported as null. The
            // raw payload is cut to 200 characters to keep log lines bounded.
            AppLogger.w("MsgParser", "解析消息失败: ${e.message}, raw=${data.take(200)}")
            null
        }
    }

    /**
     * 解析消息列表 JSON 字符串
     *
     * @param data SDK 返回的消息列表 JSON 数组
     * @return 解析后的消息列表，失败时返回空列表
     */
    fun parseMessageList(data: String?): List<OpenIMMessageInfo> {
        // Blank input gives an empty list, the same result a decode failure gives.
        if (data.isNullOrBlank()) return emptyList()
        return try {
            // The whole array is decoded at once, so a single malformed element fails the entire
            // list and the catch returns empty. parseAdvancedMessageList instead skips bad entries
            // one at a time.
            json.decodeFromString<List<OpenIMMessageInfo>>(data)
                .map { promoteCustomMessageType(it) }
        } catch (e: Exception) {
            // The log keeps the first 200 characters of the input.
            AppLogger.w("MsgParser", "解析消息列表失败: ${e.message}, raw=${data.take(200)}")
            emptyList()
        }
    }

    /**
     * 合并转发消息 contentType=107 提升为 203；
     * 自定义消息 SDK 返回 contentType=110，需从 customElem.data JSON 中
     * 读取真实 businessType 并识别业务消息类型。
     */
    private fun promoteCustomMessageType(msg: OpenIMMessageInfo): OpenIMMessageInfo {
        // contentType=107 (合并转发) → 提升为 203
        if (msg.contentType == OpenIMMessageType.MERGER) {
            // copy keeps every other field and only changes the type, so extractText then takes
            // the MESSAGE_RECORD branch and reads the title from mergeElem.
            return msg.copy(contentType = OpenIMMessageType.MESSAGE_RECORD)
        }

        // contentType=110 (自定义消息) → 从 customElem.data 提取 businessType
        if (msg.contentType != OpenIMMessageType.CUSTOM) return msg

        // A message with no customElem, or with empty data, keeps its CUSTOM type and is later
        // previewed by the CUSTOM branch of extractText.
        val dataStr = msg.customElem?.data ?: ""
        if (dataStr.isEmpty()) return msg

        // Invalid JSON, a root that is not an object, or a businessType that is not a primitive
        // all throw inside runCatching. These cases, and a missing key, give null, and the message
        // is returned unchanged.
        val businessType = runCatching {
            val root = json.parseToJsonElement(dataStr).jsonObject
            root["businessType"]?.jsonPrimitive?.content
        }.getOrNull() ?: return msg

        // Maps the businessType string to an internal contentType, e.g. data
        // {"businessType":"GIFT_SEND",...} becomes GIFT_MESSAGE. Any string not listed returns the
        // message still typed CUSTOM.
        val type: Int = when (businessType) {
            "GROUP_CONFIG_CHANGED" -> OpenIMMessageType.GROUP_SETTINGS_NOTICE
            "CONTACT_CARD_SEND" -> OpenIMMessageType.CONTACT_CARD_MESSAGE
            "RED_PACKET_SEND" -> OpenIMMessageType.RED_PACKET_MESSAGE
            "RED_PACKET_CLAIMED" -> OpenIMMessageType.RED_PACKET_CLAIM_NOTIFY
            "TRANSFER_SEND" -> OpenIMMessageType.TRANSFER_MESSAGE
            "TRANSFER_CLAIMED" -> OpenIMMessageType.TRANSFER_CLAIM_NOTIFY
            "GIFT_SEND" -> OpenIMMessageType.GIFT_MESSAGE
            "GIFT_NOTIFICATION_CARD" -> OpenIMMessageType.GIFT_NOTIFICATION_CARD
            "REWARD_SEND" -> OpenIMMessageType.REWARD_MESSAGE
            "QUOTE_MESSAGE" -> OpenIMMessageType.QUOTED_MESSAGE
            else -> return msg
        }

        // Only contentType changes; customElem.data stays intact so the type-specific payload
        // decoders in extractText can read it.
        return msg.copy(contentType = type)
    }

    // ==================== 高级消息拉取 ====================

    /**
     * 解析 getAdvancedHistoryMessageList 返回的数据
     *
     * 结果为包含 messageList 与 isEnd 字段的对象，逐条解析消息，
     * 单条解析失败时跳过该条。
     *
     * @param data SDK 返回的 JSON 字符串
     * @return 解析后的消息列表和 isEnd 标志，失败时返回空列表 + isEnd=true
     */
    fun parseAdvancedMessageList(data: String?): Pair<List<OpenIMMessageInfo>, Boolean> {
        // Blank input reports isEnd = true, so a caller paging until isEnd stops instead of
        // requesting again.
        if (data.isNullOrBlank()) return emptyList<OpenIMMessageInfo>() to true
        return try {
            // A root that is not a JSON object makes jsonObject throw, which lands in the outer
            // catch and returns an empty list with isEnd = true.
            val root = json.parseToJsonElement(data).jsonObject
            val messageListEl = root["messageList"]
            // A missing messageList, or one that is not an array, yields no messages, but isEnd is
            // still read from the same root.
            val messages = if (messageListEl != null && messageListEl is JsonArray) {
                // Each element is decoded in its own try, so a malformed entry becomes null and is
                // dropped by mapNotNull while the rest of the page survives.
                messageListEl.mapNotNull { element ->
                    try {
                        // Each entry goes through the same promotion as parseMessage, so history
                        // items and live messages carry the same contentType rules.
                        val parsed = json.decodeFromJsonElement<OpenIMMessageInfo>(element)
                        val finalDto = promoteCustomMessageType(parsed)
                        // 调试：输出 1701 消息原始 JSON
                        if (finalDto.contentType == OpenIMMessageType.PRIVATE_CHAT) {
                            // Logs the raw element, up to 2000 characters, for messages whose
                            // promoted type is PRIVATE_CHAT.
                            AppLogger.d("MsgParser", "🔍 1701 原始JSON: ${element.toString().take(2000)}")
                        }
                        // 调试：输出历史位置消息原始 JSON
                        if (finalDto.contentType == OpenIMMessageType.LOCATION) {
                            // Logs up to 2000 characters of raw JSON together with the decoded
                            // content and locationElem for LOCATION messages.
                            AppLogger.d("MsgParser", "📍 历史位置消息 raw=${element.toString().take(2000)} | content='${finalDto.content}' | locationElem=${finalDto.locationElem}")
                        }
                        // Returning the promoted DTO keeps it in the list; only the catch path
                        // produces null.
                        finalDto
                    } catch (e: Exception) {
                        // Only the exception message is logged here, not the element itself.
                        AppLogger.w("MsgParser", "解析条目失败: ${e.message}")
                        null
                    }
                }
            } else {
                emptyList()
            }
            // isEnd must be the literal true or false (quoted or unquoted). A missing key or any
            // other value gives false, which tells the caller more pages may follow. This is the
            // opposite default from the failure paths.
            val isEnd = root["isEnd"]?.jsonPrimitive?.content?.toBooleanStrictOrNull() ?: false
            messages to isEnd
        } catch (e: Exception) {
            // Covers root-level failures only, because per-entry failures are handled inside the
            // map.
            AppLogger.w("MsgParser", "解析高级消息列表失败: ${e.message}, raw=${data.take(200)}")
            emptyList<OpenIMMessageInfo>() to true
        }
    }

    // ==================== 文本提取 ====================

    /**
     * JSON 解析失败时，用正则从原始 JSON 中提取 contentType 和文本内容。
     *
     * @param rawJson 原始 JSON 字符串
     * @return 提取到的预览文本
     */
    fun extractTextFallback(rawJson: String): String {
        // Blank input yields an empty preview and no regex work.
        if (rawJson.isBlank()) return ""
        // Takes the first "contentType": followed by digits anywhere in the string, so a nested
        // field that appears earlier would win. A quoted value does not match, gives null, and
        // falls through to the keyword checks.
        val contentType = runCatching {
            Regex(""""contentType"\s*:\s*(\d+)""")
                .find(rawJson)
                ?.groupValues?.get(1)
                ?.toIntOrNull()
        }.getOrNull()

        // Known SDK types map to fixed labels. Any other value, null included, goes to the keyword
        // search over the raw text.
        return when (contentType) {
            OpenIMMessageType.TEXT -> {
                // Captures everything up to the next double quote, e.g. "content":"hi" gives hi.
                // Escape sequences stay as written, and text with an escaped quote is cut at that
                // quote. An empty string value does not match [^"]+, so a later content key may be
                // used, otherwise "[文字]".
                Regex(""""content"\s*:\s*"([^"]+)"""")
                    .find(rawJson)
                    ?.groupValues?.get(1)
                    ?: "[文字]"
            }
            OpenIMMessageType.PICTURE -> "[图片]"
            OpenIMMessageType.VOICE -> "[语音]"
            OpenIMMessageType.VIDEO -> "[视频]"
            OpenIMMessageType.FILE -> "[文件]"
            OpenIMMessageType.AT_TEXT -> "[@消息]"
            OpenIMMessageType.MERGER -> "[聊天记录]"
            OpenIMMessageType.CARD -> "[名片]"
            OpenIMMessageType.LOCATION -> "[位置]"
            OpenIMMessageType.QUOTE -> "[引用消息]"
            OpenIMMessageType.FACE -> "[表情]"
            // These types yield an empty preview.
            OpenIMMessageType.MARKDOWN_TEXT, OpenIMMessageType.CUSTOM_MSG_NOT_TRIGGER_CONVERSATION, OpenIMMessageType.CUSTOM_MSG_ONLINE_ONLY -> ""
            else -> when {
                // 自定义业务消息：按 businessType 关键字匹配
                rawJson.contains(""""RED_PACKET_SEND"""") -> {
                    // Reads the first "type": number in the text. 3 becomes 手气红包, 1 becomes 专属红包,
                    // anything else, missing included, becomes 普通红包.
                    val packetType = Regex(""""type"\s*:\s*(\d+)""")
                        .find(rawJson)?.groupValues?.get(1)?.toIntOrNull()
                    val typeName = when (packetType) {
                        3 -> "手气红包"
                        1 -> "专属红包"
                        else -> "普通红包"
                    }
                    val senderName = Regex(""""senderName"\s*:\s*"([^"]+)"""")
                        .find(rawJson)?.groupValues?.get(1) ?: ""
                    // totalAmount is in cents. For example, 1050 becomes 10.5 and then " ¥10.50".
                    // With senderName A and type 3 the result is "A 发了一个[手气红包] ¥10.50". A zero or
                    // missing amount drops the amount suffix.
                    val amountCents = Regex(""""totalAmount"\s*:\s*(\d+)""")
                        .find(rawJson)?.groupValues?.get(1)?.toLongOrNull() ?: 0L
                    val amountStr = if (amountCents > 0) " ¥${formatAmountPreview(amountCents / 100.0)}" else ""
                    if (senderName.isNotBlank()) {
                        "$senderName 发了一个[$typeName]$amountStr"
                    } else {
                        "[$typeName]$amountStr"
                    }
                }
                // Claim notifications deliberately produce no preview text in this path.
                rawJson.contains(""""RED_PACKET_CLAIMED"""") -> {
                    // 领取通知返回空字符串
                    ""
                }
                // Same cents handling as the red packet branch, but reads senderNickname and
                // amount. With no sender the text is the generic "发了个转账" plus the amount.
                rawJson.contains(""""TRANSFER_SEND"""") -> {
                    val senderName = Regex(""""senderNickname"\s*:\s*"([^"]+)"""")
                        .find(rawJson)?.groupValues?.get(1) ?: ""
                    val receiverName = Regex(""""receiverNickname"\s*:\s*"([^"]+)"""")
                        .find(rawJson)?.groupValues?.get(1)
                    val amountCents = Regex(""""amount"\s*:\s*(\d+)""")
                        .find(rawJson)?.groupValues?.get(1)?.toLongOrNull() ?: 0L
                    val amountStr = if (amountCents > 0) " ¥${formatAmountPreview(amountCents / 100.0)}" else ""
                    if (senderName.isNotBlank()) {
                        "$senderName 向你发起一笔转账$amountStr"
                    } else {
                        "发了个转账$amountStr"
                    }
                }
                rawJson.contains(""""TRANSFER_CLAIMED"""") -> {
                    "转账已领取"
                }
                rawJson.contains(""""GIFT_SEND"""") -> {
                    // An empty or missing giftName gives just "[礼物]".
                    val giftName = Regex(""""giftName"\s*:\s*"([^"]+)"""")
                        .find(rawJson)?.groupValues?.get(1) ?: ""
                    if (giftName.isNotBlank()) "[礼物] $giftName" else "[礼物]"
                }
                rawJson.contains(""""REWARD_SEND"""") -> {
                    // Shows the sender with a fixed reward phrase. The amount is not read in this
                    // path.
                    val senderName = Regex(""""senderNickname"\s*:\s*"([^"]+)"""")
                        .find(rawJson)?.groupValues?.get(1) ?: ""
                    if (senderName.isNotBlank()) "$senderName 向群主打赏" else "[打赏]"
                }
                // Both keyword forms give the same label.
                rawJson.contains(""""CONTACT_CARD"""") ||
                    rawJson.contains(""""CONTACT_CARD_SEND"""") -> "[名片]"
                rawJson.contains(""""GROUP_CONFIG_CHANGED"""") -> "[群设置变更]"
                rawJson.contains(""""QUOTED_MESSAGE"""") -> "[消息]"
                rawJson.contains(""""GIFT_NOTIFICATION"""") -> "[消息]"
                // 通话记录：优先取 text 字段
                contentType == OpenIMMessageType.RTC_CALL_RECORD ||
                    rawJson.contains(""""rtcCallRecord"""") -> {
                    // For call records the first "text" value is used as the whole preview, and
                    // "语音通话" is the default when none is found.
                    val text = Regex(""""text"\s*:\s*"([^"]+)"""")
                        .find(rawJson)?.groupValues?.get(1) ?: ""
                    if (text.isNotBlank()) text else "语音通话"
                }
                // RTC 通话信令
                rawJson.contains(""""roomID"""") && rawJson.contains(""""action"""") -> {
                    // Only strings that carry both roomID and action are treated as call
                    // signalling. callType defaults to voice, so only an explicit "video" changes
                    // the label.
                    val callTypeStr = Regex(""""callType"\s*:\s*"([^"]+)"""")
                        .find(rawJson)?.groupValues?.get(1) ?: "voice"
                    val action = Regex(""""action"\s*:\s*"([^"]+)"""")
                        .find(rawJson)?.groupValues?.get(1) ?: ""
                    val typeLabel = if (callTypeStr == "video") "视频通话" else "语音通话"
                    // hangup and reject have their own wording. invite, accept and any other
                    // action show only the call type label.
                    when (action) {
                        "invite" -> typeLabel
                        "accept" -> typeLabel
                        "hangup" -> "通话已结束"
                        "reject" -> "已拒绝"
                        else -> typeLabel
                    }
                }
                // 系统通知（1002）：优先 notificationName，其次 text
                contentType == OpenIMMessageType.SYSTEM_BROADCAST -> {
                    // notificationName takes priority over text, and "[系统通知]" is used when both
                    // are missing or empty.
                    val notificationName = Regex(""""notificationName"\s*:\s*"([^"]+)"""")
                        .find(rawJson)?.groupValues?.get(1) ?: ""
                    if (notificationName.isNotBlank()) {
                        notificationName
                    } else {
                        val text = Regex(""""text"\s*:\s*"([^"]+)"""").find(rawJson)?.groupValues?.get(1) ?: ""
                        if (text.isNotBlank()) text else "[系统通知]"
                    }
                }

                // 通知消息：从 content 中提取 title 字段
                rawJson.contains(""""news_notification"""") -> {
                    // Uses the first "title" string anywhere in the payload.
                    val title = Regex(""""title"\s*:\s*"([^"]+)"""").find(rawJson)?.groupValues?.get(1) ?: ""
                    if (title.isNotBlank()) title else "[系统公告]"
                }
                // 通知消息：从 content 中提取 sender_name 字段
                rawJson.contains(""""transfer_notification"""") -> {
                    // amount is taken as integer cents and sender_name in snake_case. Both must be
                    // present for the detailed form, e.g. A and 500 give "[转账] A 向你转账 ¥5.00".
                    val amount = Regex(""""amount"\s*:\s*(\d+)""").find(rawJson)?.groupValues?.get(1)?.toLongOrNull()
                    val senderName = Regex(""""sender_name"\s*:\s*"([^"]+)"""").find(rawJson)?.groupValues?.get(1)
                    val name = senderName ?: ""
                    if (name.isNotBlank() && amount != null) {
                        "[转账] $name 向你转账 ¥${formatAmountPreview(amount / 100.0)}"
                    } else {
                        "[转账通知]"
                    }
                }
                rawJson.contains(""""red_packet_notification"""") -> {
                    // Shows the sender only. No amount is read for red packet notifications in
                    // this path.
                    val senderName = Regex(""""sender_name"\s*:\s*"([^"]+)"""").find(rawJson)?.groupValues?.get(1)
                    val name = senderName ?: ""
                    if (name.isNotBlank()) "[红包] $name 发了一个红包" else "[红包通知]"
                }
                rawJson.contains(""""reward_notification"""") -> {
                    // Falls back to "[打赏通知]" when sender_name is missing or empty.
                    val senderName = Regex(""""sender_name"\s*:\s*"([^"]+)"""").find(rawJson)?.groupValues?.get(1)
                    val senderName2 = senderName ?: ""
                    if (senderName2.isNotBlank()) "[打赏] $senderName2" else "[打赏通知]"
                }
                rawJson.contains(""""recharge_notification"""") -> {
                    // This amount may contain a decimal point and is shown exactly as written,
                    // with no division by 100. For example "amount":12.5 gives "[充值] ¥12.5". A
                    // quoted amount does not match.
                    val amount = Regex(""""amount"\s*:\s*([\d.]+)""").find(rawJson)?.groupValues?.get(1)
                    val amountStr = amount ?: ""
                    if (amountStr.isNotBlank()) "[充值] ¥$amountStr" else "[充值通知]"
                }
                // 通知类消息（contentType >= 1000）
                contentType != null && contentType >= OpenIMMessageType.NOTIFICATION_BEGIN -> "[通知消息]"
                // 其他消息
                else -> "[消息]"
            }
        }
    }

    /**
     * 从原始 JSON 中用正则提取 senderNickname，未找到时返回空字符串。
     */
    fun extractSenderNicknameFromRawJson(rawJson: String): String {
        // Returns the first senderNickname string in the text. An empty string value does not
        // match, so the result is "" or a later occurrence.
        return Regex(""""senderNickname"\s*:\s*"([^"]+)"""")
            .find(rawJson)
            ?.groupValues?.get(1)
            ?: ""
    }

    /**
     * 从消息对象中提取文本内容预览
     *
     * 根据消息类型返回对应的文本摘要：
     * - 文本消息：先 textElem.content，再顶层 content（为 JSON 时取其 content/text 字段）
     * - @文本消息：取 atTextElem.text，被@的是自己时替换为 @我
     * - 其他类型：返回默认描述文字
     *
     * @param info 解析后的消息对象
     * @param currentUserID 当前登录用户 ID
     * @return 消息预览文本
     */
    fun extractText(info: OpenIMMessageInfo, currentUserID: String = ""): String {
        // Preview text is chosen by the contentType set by promoteCustomMessageType. currentUserID
        // decides first- versus third-person wording in several branches, and when it is empty
        // those branches use the third-person form.
        return when (info.contentType) {
            // 文本消息：先取 textElem.content，再回退到顶层 content
            OpenIMMessageType.TEXT -> {
                // A non-empty textElem.content wins. Otherwise the trimmed top-level content is
                // used, and if it looks like a JSON object its content field, then its text field,
                // is taken. For example {"text":"hi"} gives hi. A parse failure or a missing field
                // yields "".
                info.textElem?.content?.takeIf { it.isNotEmpty() } ?: run {
                    if (info.content.isNotBlank()) {
                        val raw = info.content.trim()
                        if (raw.startsWith("{")) {
                            runCatching {
                                val root = json.parseToJsonElement(raw).jsonObject
                                root["content"]?.jsonPrimitive?.content
                                    ?: root["text"]?.jsonPrimitive?.content
                            }.getOrNull().orEmpty()
                        } else {
                            raw
                        }
                    } else ""
                }
            }

            // contentType=1000：提现类系统广播优先显示标题，否则按通知解析
            OpenIMMessageType.NOTIFICATION -> {
                // Only a decoded payload with isWithdraw set uses its title or subtitle. Every
                // other NOTIFICATION message, and a withdraw payload with both blank, goes through
                // extractNotificationText.
                val payload = SystemBroadcastPayload.decode(info.content)?.takeIf { it.isWithdraw }
                payload?.displayTitle?.takeIf { it.isNotBlank() }
                    ?: payload?.displaySubtitle?.takeIf { it.isNotBlank() }
                    ?: extractNotificationText(info, currentUserID)
            }

            // 系统广播：显示标题或副标题
            OpenIMMessageType.SYSTEM_BROADCAST -> {
                // Title first, then subtitle, with blank values skipped, and "[系统通知]" when neither
                // is usable.
                val payload = SystemBroadcastPayload.decode(info.content)
                payload?.displayTitle?.takeIf { it.isNotBlank() }
                    ?: payload?.displaySubtitle?.takeIf { it.isNotBlank() }
                    ?: "[系统通知]"
            }

            // @文本消息：从 atTextElem.text 提取，解析自己被@时用"@我"替换
            OpenIMMessageType.AT_TEXT -> {
                // If the @ info parses and has text, that text is shown, with the current user's
                // mentions rewritten to @我. Blank text or no parsed info falls back to
                // textElem.content, then to "[@消息]".
                parseAtTextInfo(info.atTextElem)?.let { atInfo ->
                    if (atInfo.text.isNotBlank()) {
                        // Requiring a non-blank currentUserID keeps an empty ID from matching an
                        // empty entry in atUserList.
                        if (currentUserID.isNotBlank() && currentUserID in atInfo.atUserList) {
                            resolveAtSelfText(atInfo.text, atInfo.atUserList, currentUserID)
                        } else atInfo.text
                    } else {
                        info.textElem?.content?.takeIf { it.isNotEmpty() } ?: "[@消息]"
                    }
                } ?: info.textElem?.content?.takeIf { it.isNotEmpty() }
                ?: "[@消息]"
            }

            // 非文本类型：返回对应描述
            OpenIMMessageType.PICTURE -> "[图片]"
            OpenIMMessageType.VOICE -> "[语音]"
            OpenIMMessageType.VIDEO -> "[视频]"
            OpenIMMessageType.FILE -> "[文件]"
            OpenIMMessageType.MERGER -> "[聊天记录]"
            OpenIMMessageType.CARD -> "[名片]"
            OpenIMMessageType.LOCATION -> "[位置]"
            // Only custom messages that promoteCustomMessageType left as CUSTOM reach this branch,
            // meaning the data was empty or its businessType was unrecognised or unreadable.
            OpenIMMessageType.CUSTOM -> {
                // 自定义消息：先检查是否为 RTC 通话信令
                val customData = info.customElem?.data ?: ""
                // Detects call signalling by the presence of both quoted keys before parsing
                // anything.
                if (customData.contains("\"roomID\"") && customData.contains("\"action\"")) {
                    // The data is parsed separately for each field. A failure in either parse
                    // falls back to voice or an empty action, which still yields the voice-call
                    // label.
                    val callTypeStr = runCatching {
                        json.parseToJsonElement(customData).jsonObject["callType"]?.jsonPrimitive?.content
                    }.getOrNull() ?: "voice"
                    val action = runCatching {
                        json.parseToJsonElement(customData).jsonObject["action"]?.jsonPrimitive?.content
                    }.getOrNull() ?: ""
                    val typeLabel = if (callTypeStr == "video") "视频通话" else "语音通话"
                    when (action) {
                        "invite" -> typeLabel
                        "accept" -> typeLabel
                        "hangup" -> "通话已结束"
                        "reject" -> "已拒绝"
                        else -> typeLabel
                    }
                } else {
                    // Uses the SDK description when it is present, otherwise a generic label.
                    info.customElem?.description?.takeIf { it.isNotBlank() } ?: "[自定义消息]"
                }
            }
            // Typing indicators produce no preview text.
            OpenIMMessageType.TYPING -> ""
            OpenIMMessageType.QUOTE -> "[引用消息]"
            OpenIMMessageType.FACE -> "[表情]"
            OpenIMMessageType.ADVANCED_TEXT, OpenIMMessageType.MARKDOWN_TEXT, OpenIMMessageType.CUSTOM_MSG_NOT_TRIGGER_CONVERSATION, OpenIMMessageType.CUSTOM_MSG_ONLINE_ONLY -> ""
            // Merged-forward messages from this object's parse methods arrive here after
            // promotion. A missing or unreadable title falls back to "[聊天记录]".
            OpenIMMessageType.MESSAGE_RECORD -> parseMergeTitle(info.mergeElem).ifBlank { "[聊天记录]" }
            OpenIMMessageType.GIFT_MESSAGE -> {
                // Each business branch decodes customElem.data with its own payload type. A
                // missing payload or field falls back to the bare bracketed label.
                val gift = GiftMessagePayload.decode(info.customElem?.data)
                val giftName = gift?.giftName ?: ""
                if (giftName.isNotBlank()) "[礼物] $giftName" else "[礼物]"
            }
            OpenIMMessageType.QUOTED_MESSAGE -> {
                val quote = QuoteMessagePayload.decode(info.customElem?.data)
                val quotedText = quote?.text ?: ""
                if (quotedText.isNotBlank()) quotedText else "[引用消息]"
            }
            OpenIMMessageType.GIFT_NOTIFICATION_CARD -> {
                val card = GiftNotificationCardPayload.decode(info.customElem?.data)
                val giftName = card?.giftName ?: ""
                if (giftName.isNotBlank()) "[礼物通知] $giftName" else "[礼物通知]"
            }
            OpenIMMessageType.CONTACT_CARD_MESSAGE -> {
                val card = ContactCardPayload.decode(info.customElem?.data)
                val nickname = card?.cardNickname ?: ""
                if (nickname.isNotBlank()) "[名片] $nickname" else "[名片]"
            }
            // The red packet kind uses the same mapping as the fallback path: 3 is 手气红包, 1 is
            // 专属红包, everything else is 普通红包.
            OpenIMMessageType.RED_PACKET_MESSAGE -> {
                val packet = RedPacketPayload.decode(info.customElem?.data)
                val typeName = when (packet?.type) {
                    3 -> "手气红包"
                    1 -> "专属红包"
                    else -> "普通红包"
                }
                val senderName = packet?.senderNickname ?: ""
                // totalAmount is in cents and is converted through formatAmountPreview only when
                // it is positive.
                val totalAmount = packet?.totalAmount ?: 0L
                val amountStr = if (totalAmount > 0) " ¥${formatAmountPreview(totalAmount / 100.0)}" else ""
                // The sender sees their own blessing, e.g. "[手气红包] 恭喜 ¥10.50". Other users see
                // "name 发了一个[手气红包] ¥10.50".
                if (info.sendID == currentUserID) {
                    val blessing = packet?.blessing ?: ""
                    if (blessing.isNotBlank()) "[$typeName] $blessing$amountStr" else "[$typeName]$amountStr"
                } else {
                    if (senderName.isNotBlank()) "$senderName 发了一个[$typeName]$amountStr" else "[$typeName]$amountStr"
                }
            }
            OpenIMMessageType.TRANSFER_MESSAGE -> {
                val transfer = TransferPayload.decode(info.customElem?.data)
                val senderName = transfer?.senderNickname ?: ""
                val receiverName = transfer?.receiverNickname ?: ""
                val amountCents = transfer?.amount ?: 0L
                val amountStr = if (amountCents > 0) " ¥${formatAmountPreview(amountCents / 100.0)}" else ""
                // The sender's view names the receiver, and the recipient's view names the sender.
                // Each side has a generic form when the name is blank.
                if (info.sendID == currentUserID) {
                    if (receiverName.isNotBlank()) "我向$receiverName 发起一笔转账$amountStr" else "我发起了转账$amountStr"
                } else {
                    if (senderName.isNotBlank()) "$senderName 向你发起一笔转账$amountStr" else "发了个转账$amountStr"
                }
            }
            OpenIMMessageType.RED_PACKET_CLAIM_NOTIFY -> {
                // 仅红包发送者收到时显示领取通知，其他情况返回空字符串
                val data = RedPacketClaimNotifyPayload.decode(info.customElem?.data)
                // The notice is shown only when the payload names a non-blank senderUserID equal
                // to the current user. Every other viewer gets "", which leaves the preview empty.
                if (data != null && !data.senderUserID.isNullOrBlank() && data.senderUserID == currentUserID) {
                    "🧧${data.claimerNickname.ifBlank { "有人" }}收了你的红包"
                } else ""
            }
            OpenIMMessageType.TRANSFER_CLAIM_NOTIFY -> "转账已领取"
            OpenIMMessageType.REWARD_MESSAGE -> {
                val reward = RewardPayload.decode(info.customElem?.data)
                // The amount in cents is divided by 100.0 and inserted as a Double without
                // formatAmountPreview. For example 150 shows as ¥1.5 and 100 as ¥1.0.
                val amountYuan = (reward?.amount ?: 0L) / 100.0
                val senderName = reward?.senderNickname ?: ""
                if (senderName.isNotBlank()) "$senderName 向群主打赏 ¥$amountYuan" else "[打赏]"
            }
            // Group setting changes are formatted by GroupConfigNoticeFormatter from the whole
            // message.
            OpenIMMessageType.GROUP_SETTINGS_NOTICE -> GroupConfigNoticeFormatter.resolveDisplayText(info)
            OpenIMMessageType.RTC_CALL_RECORD -> {
                // 优先取 textElem.content；为空白时回退到顶层 content，再回退到默认文案
                info.textElem?.content?.let { textFromElem ->
                    textFromElem.ifBlank { info.content.ifBlank { "语音通话" } }
                } ?: "语音通话"
            }

            // 默认：如果 contentType >= 1000 说明是通知类消息，解析通知详情
            else -> {
                // Values at or above NOTIFICATION_BEGIN that have no branch above are treated as
                // notifications. Lower unknown values show textElem.content, or "" when it is
                // absent.
                if (info.contentType >= OpenIMMessageType.NOTIFICATION_BEGIN) {
                    extractNotificationText(info, currentUserID)
                } else {
                    info.textElem?.content ?: ""
                }
            }
        }
    }

    /**
     * 解析通知类消息（ContentType >= 1000）的展示文本
     *
     * 对已知类型展示用户友好的文本，未知类型降级为 [系统消息]
     */
    private fun extractNotificationText(info: OpenIMMessageInfo, currentUserID: String = ""): String {
        // Named constants are matched before the numeric ranges below, so a known type always gets
        // its specific text. Other values are grouped by hundreds. For example an unlisted 1250
        // gives "[好友通知]", while values from 1600 to 1699 or from 1800 to 2099 match no range and
        // become "[系统消息]".
        return when (info.contentType) {
            // 通话通知系列
            OpenIMMessageType.SIGNALING_CALL_INVITE -> extractRtcCallPreview(info)
            OpenIMMessageType.SIGNALING_CALL_ACCEPT -> "[通话已接听]"
            OpenIMMessageType.SIGNALING_CALL_REJECT -> "[通话已拒绝]"
            OpenIMMessageType.SIGNALING_CALL_HANGUP -> "[通话已挂断]"

            // 好友关系通知系列
            OpenIMMessageType.FRIEND_APP_APPROVED -> {
                // The perspective depends on who sent the notification. When the sender is someone
                // else, their nickname is shown, or "对方" if it is blank.
                if (info.sendID != currentUserID) {
                    val senderName = info.senderNickname?.takeIf { it.isNotBlank() } ?: "对方"
                    "${senderName}已添加您为好友"
                } else {
                    "你已添加对方为好友"
                }
            }
            OpenIMMessageType.FRIEND_APP_REJECTED -> "[好友申请已拒绝]"
            OpenIMMessageType.FRIEND_APPLICATION -> "[好友申请]"
            OpenIMMessageType.FRIEND_ADDED -> "[已添加好友]"
            OpenIMMessageType.FRIEND_DELETED -> "[已删除好友]"
            OpenIMMessageType.FRIEND_REMARK_SET -> "[好友备注已修改]"
            OpenIMMessageType.BLACK_ADDED -> "[拉黑通知]"
            OpenIMMessageType.BLACK_DELETED -> "[移除黑名单]"
            OpenIMMessageType.FRIEND_INFO_UPDATED -> "[好友信息已更新]"
            OpenIMMessageType.FRIENDS_INFO_UPDATE -> "[好友信息批量更新]"

            // 会话与用户通知系列
            OpenIMMessageType.CONVERSATION_OPT_CHANGE -> "[会话设置变更]"
            OpenIMMessageType.USER_INFO_UPDATED -> "[个人信息已更新]"
            OpenIMMessageType.USER_STATUS_CHANGE -> "[用户状态变更]"
            OpenIMMessageType.USER_COMMAND_ADD -> "[用户指令新增]"
            OpenIMMessageType.USER_COMMAND_DELETE -> "[用户指令删除]"
            OpenIMMessageType.USER_COMMAND_UPDATE -> "[用户指令更新]"
            OpenIMMessageType.OA_NOTIFICATION -> "[OA通知]"

            // 群组通知系列
            OpenIMMessageType.GROUP_CREATED -> parseGroupCreatedText(info)
            OpenIMMessageType.GROUP_INFO_SET -> "[群资料已更新]"
            OpenIMMessageType.JOIN_GROUP_APPLICATION -> "[入群申请]"
            OpenIMMessageType.MEMBER_QUIT -> parseQuitNotificationText(info, currentUserID)
            OpenIMMessageType.GROUP_APP_ACCEPTED -> "[入群申请已通过]"
            OpenIMMessageType.GROUP_APP_REJECTED -> "[入群申请已拒绝]"
            OpenIMMessageType.GROUP_OWNER_TRANSFERRED -> parseOwnerTransferredNotificationText(info, currentUserID)
            OpenIMMessageType.MEMBER_KICKED -> parseKickedNotificationText(info, currentUserID)
            OpenIMMessageType.MEMBER_INVITED -> parseInvitedNotificationText(info)
            OpenIMMessageType.MEMBER_ENTER -> "[成员已加入群聊]"
            OpenIMMessageType.GROUP_DISMISSED -> "[群聊已解散]"
            OpenIMMessageType.GROUP_MEMBER_MUTED -> parseMutedNotificationText(info, currentUserID)
            OpenIMMessageType.GROUP_MEMBER_CANCEL_MUTED -> parseCancelMutedNotificationText(info, currentUserID)
            OpenIMMessageType.GROUP_MUTED -> "[群聊已被全员禁言]"
            OpenIMMessageType.GROUP_CANCEL_MUTED -> "[群聊已解除全员禁言]"
            OpenIMMessageType.GROUP_MEMBER_INFO_SET -> "[群成员信息已更新]"
            OpenIMMessageType.GROUP_MEMBER_SET_TO_ADMIN -> parseSetAdminNotificationText(info, currentUserID)
            OpenIMMessageType.GROUP_MEMBER_SET_TO_ORDINARY -> parseSetOrdinaryNotificationText(info, currentUserID)
            OpenIMMessageType.GROUP_ANNOUNCEMENT -> "[群公告]"
            OpenIMMessageType.GROUP_NAME_CHANGED -> parseGroupNameChangedText(info, currentUserID)

            // 会话私密状态变更：按 detail.isPrivate 区分
            OpenIMMessageType.PRIVATE_CHAT -> {
                // detail is JSON whose isPrivate must be the literal true or false. A missing
                // detail parses as "" and throws, so it lands on null.
                val detail = info.notificationElem?.detail
                val isPrivate = try {
                    json.parseToJsonElement(detail ?: "").jsonObject["isPrivate"]
                        ?.jsonPrimitive?.content?.toBooleanStrictOrNull()
                } catch (_: Exception) {
                    null
                }
                // Three-way result: true, false, or unknown when the flag is absent, malformed or
                // unparsable.
                when (isPrivate) {
                    true -> "[阅后即焚消息]"
                    false -> "[会话设置已变更]"
                    null -> "[会话状态变更]"
                }
            }
            OpenIMMessageType.CLEAR_CONVERSATION -> "[会话已清除]"

            // 系统广播：显示标题或副标题
            OpenIMMessageType.SYSTEM_BROADCAST -> {
                // Same title, then subtitle, then default order as the SYSTEM_BROADCAST branch in
                // extractText.
                val payload = SystemBroadcastPayload.decode(info.content)
                val title = payload?.displayTitle?.takeIf { it.isNotBlank() }
                    ?: payload?.displaySubtitle?.takeIf { it.isNotBlank() }
                title ?: "[系统通知]"
            }
            OpenIMMessageType.BUSINESS_NOTIFICATION -> parseBusinessNotificationPreview(info)

            OpenIMMessageType.REVOKE_NOTIFICATION -> "[消息已撤回]"
            OpenIMMessageType.DELETE_MSGS_NOTIFICATION -> "[消息已删除]"
            // Read receipts give an empty preview, so they add no visible text.
            OpenIMMessageType.GROUP_HAS_READ_RECEIPT -> ""
            OpenIMMessageType.HAS_READ_RECEIPT -> ""

            // 未知类型按区间归类
            in 1200 until 1300 -> "[好友通知]"
            in 1300 until 1400 -> "[系统通知]"
            in 1400 until 1500 -> "[OA通知]"
            in 1500 until 1600 -> "[群通知]"
            in 1700 until 1800 -> "[私密消息]"
            in 2100 until 2200 -> "[消息操作通知]"
            else -> "[系统消息]"
        }
    }

    // ==================== 通知消息详细解析 ====================

    /**
     * 从合并转发消息的 mergeElem 中读取 title，失败时返回空字符串
     */
    private fun parseMergeTitle(mergeElem: JsonElement?): String {
        // A mergeElem that is not an object, or a title that is not a primitive, throws and is
        // caught, returning "".
        if (mergeElem == null) return ""
        return try {
            mergeElem.jsonObject["title"]?.jsonPrimitive?.content ?: ""
        } catch (_: Exception) { "" }
    }

    /**
     * 从 RTC voice 消息提取通话状态预览文本
     */
    private fun extractRtcCallPreview(info: OpenIMMessageInfo): String {
        val content = info.content ?: ""
        // A blank content means the call type is unknown, so the voice label is the default.
        if (content.isBlank()) return "[语音通话]"

        // A cheap substring check avoids parsing JSON for content that cannot hold the field. Any
        // value other than video or voice, or a parse failure, still ends at the voice label.
        if (content.contains("callType")) {
            val callType = runCatching {
                json.parseToJsonElement(content).jsonObject["callType"]?.jsonPrimitive?.content
            }.getOrNull()
            if (callType == "video") return "[视频通话]"
            if (callType == "voice") return "[语音通话]"
        }

        return "[语音通话]"
    }

    /**
     * Lists nicknames from detail.memberList, dropping blank ones. Up to three are joined with 、.
     * More are cut to three plus a count, e.g. five members A to E give "A、B、C等5人 加入群聊".
     */
    private fun parseGroupCreatedText(info: OpenIMMessageInfo): String {
        val detail = info.notificationElem?.detail ?: ""
        if (detail.isBlank()) return "创建了群聊"
        return runCatching {
            // Invalid JSON, or a memberList element that is not an object, throws inside
            // runCatching, logs, and returns "创建了群聊".
            val obj = json.parseToJsonElement(detail).jsonObject
            val memberList = obj["memberList"]?.jsonArray
                ?.mapNotNull { el ->
                    el.jsonObject["nickname"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                }
                ?.filter { it.isNotEmpty() }
                ?: emptyList()
            if (memberList.isEmpty()) {
                "创建了群聊"
            } else {
                val shown = if (memberList.size <= 3) {
                    memberList.joinToString("、")
                } else {
                    memberList.take(3).joinToString("、") + "等${memberList.size}人"
                }
                "$shown 加入群聊"
            }
        }.onFailure {
            AppLogger.w("MsgParser", "解析群创建通知失败: ${it.message}")
        }.getOrDefault("创建了群聊")
    }

    private fun parseKickedNotificationText(info: OpenIMMessageInfo, currentUserID: String): String {
        val detail = info.notificationElem?.detail ?: ""
        // Both detail and the current user ID are required. Without an ID the code cannot tell
        // whether the viewer was removed, so it shows the generic text.
        if (detail.isBlank() || currentUserID.isBlank()) return "[成员已被移出群聊]"
        return runCatching {
            val obj = json.parseToJsonElement(detail).jsonObject
            // Accepts either the camelCase or the snake_case list key. This return exits the whole
            // function with the generic text, because runCatching is inline.
            val kickedList = obj["kickedUserList"]?.jsonArray ?: obj["kicked_user_list"]?.jsonArray ?: return "[成员已被移出群聊]"

            var self = false
            val names = mutableListOf<String>()
            for (el in kickedList) {
                val u = el.jsonObject
                // The user ID is likewise read from either key spelling, defaulting to "" when
                // both are absent.
                val uid = u["userID"]?.jsonPrimitive?.content ?: u["user_id"]?.jsonPrimitive?.content ?: ""
                if (uid == currentUserID) self = true
                val name = u["nickname"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                if (name != null) names.add(name)
            }

            when {
                // Being in the list takes priority over every name, so the viewer sees "你被移出群聊"
                // even when others were removed with them.
                self -> "你被移出群聊"
                names.isEmpty() -> "[成员已被移出群聊]"
                // For example, names A, B, C, D give "A、B、C等4人 被移出群聊". Entries without a nickname
                // are left out of both the names and the count.
                names.size <= 3 -> "${names.joinToString("、")} 被移出群聊"
                else -> "${names.take(3).joinToString("、")}等${names.size}人 被移出群聊"
            }
        }.onFailure {
            AppLogger.w("MsgParser", "解析被踢通知失败: ${it.message}")
        }.getOrDefault("[成员已被移出群聊]")
    }

    /**
     * 解析成员退群通知（contentType=1504）
     *
     * 显示"你退出群聊"（自己退群）或"xxx 退出群聊"。
     */
    private fun parseQuitNotificationText(info: OpenIMMessageInfo, currentUserID: String): String {
        val detail = info.notificationElem?.detail ?: ""
        // As with kicks, a blank current user ID gives only the generic text.
        if (detail.isBlank() || currentUserID.isBlank()) return "[成员已退群]"
        return runCatching {
            val obj = json.parseToJsonElement(detail).jsonObject
            // A detail without a quitUser object returns the generic text directly from the
            // function.
            val quitUser = obj["quitUser"]?.jsonObject ?: return "[成员已退群]"
            val uid = quitUser["userID"]?.jsonPrimitive?.content ?: ""
            val nick = quitUser["nickname"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }

            when {
                // A self-match is checked before the nickname. A user with neither match nor
                // nickname gives the generic label.
                uid == currentUserID -> "你退出群聊"
                !nick.isNullOrEmpty() -> "$nick 退出群聊"
                else -> "[成员已退群]"
            }
        }.onFailure {
            AppLogger.w("MsgParser", "解析退群通知失败: ${it.message}")
        }.getOrDefault("[成员已退群]")
    }

    /**
     * 解析入群邀请通知（contentType=1509）
     * 返回如："a 被邀请进入群聊" 或 "a、b 被邀请进入群聊"
     */
    private fun parseInvitedNotificationText(info: OpenIMMessageInfo): String {
        val detail = info.notificationElem?.detail ?: ""
        if (detail.isBlank()) return "[成员已被邀请入群]"
        return runCatching {
            val obj = json.parseToJsonElement(detail).jsonObject
            // Invitees without a nickname are dropped. The current user gets no special wording
            // here.
            val invitedUserList = obj["invitedUserList"]?.jsonArray
                ?.mapNotNull { el ->
                    el.jsonObject["nickname"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                }
                ?: emptyList()
            if (invitedUserList.isEmpty()) {
                "[成员已被邀请入群]"
            } else {
                val shown = if (invitedUserList.size <= 3) {
                    invitedUserList.joinToString("、")
                } else {
                    // More than three invitees are cut to three plus the total, e.g. "A、B、C等5人
                    // 被邀请进入群聊".
                    invitedUserList.take(3).joinToString("、") + "等${invitedUserList.size}人"
                }
                "$shown 被邀请进入群聊"
            }
        }.onFailure {
            AppLogger.w("MsgParser", "解析邀请通知失败: ${it.message}")
        }.getOrDefault("[成员已被邀请入群]")
    }

    /**
     * 解析禁言通知（contentType=1512）
     * 返回如："a已被管理员禁言1分钟" 或 "你已被管理员禁言1小时"
     */
    private fun parseMutedNotificationText(info: OpenIMMessageInfo, currentUserID: String): String {
        val detail = info.notificationElem?.detail ?: ""
        if (detail.isBlank()) return "[群成员已被禁言]"
        return runCatching {
            val obj = json.parseToJsonElement(detail).jsonObject
            // A missing mutedUser leaves uid and name empty. The who selection below then compares
            // "" with currentUserID before it reaches the generic 群成员.
            val mutedUser = obj["mutedUser"]?.jsonObject
            val uid = mutedUser?.get("userID")?.jsonPrimitive?.content ?: ""
            val name = mutedUser?.get("nickname")?.jsonPrimitive?.content?.takeIf { it.isNotBlank() } ?: ""
            // mutedSeconds may be a number or a numeric string. Anything else becomes 0, which
            // drops the duration suffix.
            val seconds = obj["mutedSeconds"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L

            val who = when {
                uid == currentUserID -> "你"
                name.isNotBlank() -> name
                else -> "群成员"
            }

            // For example 5400 seconds gives "1小时30分钟", producing "A已被管理员禁言1小时30分钟".
            val duration = formatMuteDuration(seconds)
            if (duration.isNotEmpty()) {
                "${who}已被管理员禁言${duration}"
            } else {
                "${who}已被管理员禁言"
            }
        }.onFailure {
            AppLogger.w("MsgParser", "解析禁言通知失败: ${it.message}")
        }.getOrDefault("[群成员已被禁言]")
    }

    /**
     * 解析解除禁言通知（contentType=1513）
     * 返回如："a已被管理员解除禁言" 或 "你已被管理员解除禁言"
     */
    private fun parseCancelMutedNotificationText(info: OpenIMMessageInfo, currentUserID: String): String {
        val detail = info.notificationElem?.detail ?: ""
        if (detail.isBlank()) return "[群成员已解除禁言]"
        return runCatching {
            val obj = json.parseToJsonElement(detail).jsonObject
            // Reads the same mutedUser object as the mute notice, but with no duration.
            val mutedUser = obj["mutedUser"]?.jsonObject
            val uid = mutedUser?.get("userID")?.jsonPrimitive?.content ?: ""
            val name = mutedUser?.get("nickname")?.jsonPrimitive?.content?.takeIf { it.isNotBlank() } ?: ""

            val who = when {
                uid == currentUserID -> "你"
                name.isNotBlank() -> name
                else -> "群成员"
            }
            "${who}已被管理员解除禁言"
        }.onFailure {
            AppLogger.w("MsgParser", "解析解除禁言通知失败: ${it.message}")
        }.getOrDefault("[群成员已解除禁言]")
    }

    /**
     * 解析设为管理员通知（contentType=1517）
     * 返回如："a被设为管理员" 或 "你被设为管理员"
     */
    private fun parseSetAdminNotificationText(info: OpenIMMessageInfo, currentUserID: String): String {
        val detail = info.notificationElem?.detail ?: ""
        if (detail.isBlank()) return "[群成员已被设为管理员]"
        return runCatching {
            val obj = json.parseToJsonElement(detail).jsonObject
            // Set-admin and set-ordinary notices both read changedUser and differ only in the
            // final wording.
            val changedUser = obj["changedUser"]?.jsonObject
            val uid = changedUser?.get("userID")?.jsonPrimitive?.content ?: ""
            val name = changedUser?.get("nickname")?.jsonPrimitive?.content?.takeIf { it.isNotBlank() } ?: ""

            val who = when {
                uid == currentUserID -> "你"
                name.isNotBlank() -> name
                else -> "群成员"
            }
            "${who}被设为管理员"
        }.onFailure {
            AppLogger.w("MsgParser", "解析设为管理员通知失败: ${it.message}")
        }.getOrDefault("[群成员已被设为管理员]")
    }

    /**
     * 解析取消管理员通知（contentType=1518）
     * 返回如："a的管理员被取消" 或 "你的管理员被取消"
     */
    private fun parseSetOrdinaryNotificationText(info: OpenIMMessageInfo, currentUserID: String): String {
        val detail = info.notificationElem?.detail ?: ""
        if (detail.isBlank()) return "[管理员已被取消]"
        return runCatching {
            val obj = json.parseToJsonElement(detail).jsonObject
            val changedUser = obj["changedUser"]?.jsonObject
            val uid = changedUser?.get("userID")?.jsonPrimitive?.content ?: ""
            val name = changedUser?.get("nickname")?.jsonPrimitive?.content?.takeIf { it.isNotBlank() } ?: ""

            val who = when {
                uid == currentUserID -> "你"
                name.isNotBlank() -> name
                else -> "群成员"
            }
            "${who}的管理员被取消"
        }.onFailure {
            AppLogger.w("MsgParser", "解析取消管理员通知失败: ${it.message}")
        }.getOrDefault("[管理员已被取消]")
    }

    /**
     * 解析群名称变更通知（contentType=1520）
     * 返回如："管理员更改群名称为 新群名" 或 "你更改群名称为 新群名"
     */
    private fun parseGroupNameChangedText(info: OpenIMMessageInfo, currentUserID: String): String {
        val detail = info.notificationElem?.detail ?: ""
        if (detail.isBlank()) return "[群名称已更新]"
        return runCatching {
            val obj = json.parseToJsonElement(detail).jsonObject
            val opUser = obj["opUser"]?.jsonObject
            val uid = opUser?.get("userID")?.jsonPrimitive?.content ?: ""
            val name = opUser?.get("nickname")?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }

            // The new group name is required, and when it is missing or blank the function returns
            // the generic text. The operator defaults to 管理员 when unnamed.
            val newName = obj["group"]?.jsonObject?.get("groupName")?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                ?: return "[群名称已更新]"

            val who = when {
                uid == currentUserID -> "你"
                !name.isNullOrEmpty() -> name
                else -> "管理员"
            }

            "${who}更改群名称为 $newName"
        }.onFailure {
            AppLogger.w("MsgParser", "解析群名称变更通知失败: ${it.message}")
        }.getOrDefault("[群名称已更新]")
    }

    /**
     * 解析群主转让通知（contentType=1507）
     * 返回如："a将群主转让给 b" 或 "你将群主转让给 b"
     */
    private fun parseOwnerTransferredNotificationText(info: OpenIMMessageInfo, currentUserID: String): String {
        val detail = info.notificationElem?.detail ?: ""
        if (detail.isBlank()) return "[群主已转让]"
        return runCatching {
            val obj = json.parseToJsonElement(detail).jsonObject
            val opUser = obj["opUser"]?.jsonObject
            val uid = opUser?.get("userID")?.jsonPrimitive?.content ?: ""
            val name = opUser?.get("nickname")?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }

            val newOwner = obj["newGroupOwner"]?.jsonObject
            // Without a non-blank new owner nickname the function returns the generic text. The
            // operator defaults to 群主 when unnamed.
            val newName = newOwner?.get("nickname")?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                ?: return "[群主已转让]"

            val who = when {
                uid == currentUserID -> "你"
                !name.isNullOrEmpty() -> name
                else -> "群主"
            }

            "${who}将群主转让给 $newName"
        }.onFailure {
            AppLogger.w("MsgParser", "解析群主转让通知失败: ${it.message}")
        }.getOrDefault("[群主已转让]")
    }

    /**
     * 格式化禁言时长
     * @param totalSeconds 总秒数
     * @return 如 "1分钟"、"1小时30分钟"、"5分钟20秒"（有小时时不显示秒）
     */
    private fun formatMuteDuration(totalSeconds: Long): String {
        // Zero or negative input returns "", so callers leave out the duration.
        if (totalSeconds <= 0) return ""
        // Splits into hours, leftover minutes and leftover seconds. Seconds are shown only when
        // there are no hours. For example 320 gives "5分钟20秒", 3605 gives "1小时", and 59 gives
        // "59秒".
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        val parts = mutableListOf<String>()
        if (hours > 0) parts.add("${hours}小时")
        if (minutes > 0) parts.add("${minutes}分钟")
        if (seconds > 0 && hours == 0L) parts.add("${seconds}秒")
        return parts.joinToString("")
    }

    /**
     * 解析业务通知消息预览（switch-by-key 模式）
     *
     * 根据 NotificationElem.detail（或 customElem.data）中的 key 字段区分不同通知类型，
     * 从 data 字段提取关键字段（如金额、昵称等）拼成预览文本。
     */
    private fun parseBusinessNotificationPreview(info: OpenIMMessageInfo): String {
        // notificationElem.detail is preferred and customElem.data is the fallback. When both are
        // blank the preview is "[业务通知]" with no parsing.
        val detail = info.notificationElem?.detail?.takeIf { it.isNotBlank() }
            ?: info.customElem?.data?.takeIf { it.isNotBlank() }
            ?: return "[业务通知]"

        return runCatching {
            val root = json.parseToJsonElement(detail).jsonObject
            // key selects the branch. data is expected to be a string holding JSON. A data value
            // that is an object or array makes jsonPrimitive throw, and the outer runCatching
            // turns that into "[业务通知]".
            val key = root["key"]?.jsonPrimitive?.content.orEmpty()
            val data = root["data"]?.jsonPrimitive?.content.orEmpty()
            // payload stays null when data is blank or not a JSON object. firstStringField then
            // returns "" for every key, so each branch falls to its bracketed default.
            val payload = if (data.isNotBlank()) {
                runCatching { json.parseToJsonElement(data).jsonObject }.getOrNull()
            } else {
                null
            }

            when (key) {
                // ---- 公告 ----
                "news_notification" -> {
                    val title = payload.firstStringField("title", "subject", "name")
                    val kind = payload.firstStringField("kind")
                    // System broadcasts show the bare title. Other announcements get a [公告]
                    // prefix.
                    if (kind == "system_broadcast" && title.isNotBlank()) {
                        title
                    } else if (title.isNotBlank()) {
                        "[公告] $title"
                    } else {
                        "[公告通知]"
                    }
                }

                // ---- 提现审核结果 ----
                "withdraw_notification" -> {
                    val kind = payload.firstStringField("kind")
                    val amountStr = payload.firstStringField("amount")
                    val netStr = payload.firstStringField("net_amount")
                    // Amounts are integer cents in strings. Approved withdrawals show net_amount
                    // and rejected ones show amount, e.g. net_amount "9800" gives "[提现] ¥98.00
                    // 已到账". A non-numeric value drops the amount form.
                    val amountYuan = amountStr.toLongOrNull()?.let { formatAmountPreview(it / 100.0) } ?: ""
                    val netYuan = netStr.toLongOrNull()?.let { formatAmountPreview(it / 100.0) } ?: ""
                    when {
                        kind == "withdraw_approved" && netYuan.isNotEmpty() -> "[提现] ¥$netYuan 已到账"
                        kind == "withdraw_approved" -> "[提现] 提现已到账"
                        kind == "withdraw_rejected" && amountYuan.isNotEmpty() -> "[提现] ¥$amountYuan 已驳回"
                        kind == "withdraw_rejected" -> "[提现] 提现申请已驳回"
                        else -> "[提现通知]"
                    }
                }

                // ---- 收到礼物 ----
                "gift_notification" -> {
                    // Field names are tried in order, so senderName wins over sender, and gift
                    // over giftName and name.
                    val senderName = payload.firstStringField("senderName", "sender")
                    val giftName = payload.firstStringField("gift", "giftName", "name")
                    when {
                        senderName.isNotEmpty() && giftName.isNotEmpty() -> "$senderName 送出了 $giftName"
                        giftName.isNotEmpty() -> "[礼物] $giftName"
                        else -> "[礼物通知]"
                    }
                }

                // ---- 被关注 ----
                "follow_notification" -> {
                    // The follower's name is the first non-blank of four candidate keys.
                    val followerName = payload.firstStringField("followerName", "senderName", "name", "nickname")
                    when {
                        followerName.isNotBlank() -> "$followerName 关注了你"
                        else -> "[关注通知]"
                    }
                }

                // ---- 收到打赏 ----
                "reward_notification" -> {
                    val senderName = payload.firstStringField("sender_name", "senderName", "sender", "from")
                    // The amount is in cents, e.g. 500 gives ¥5.00. A name together with an amount
                    // gives the full sentence, and either one alone gives a shorter form.
                    val amountStr = payload.firstStringField("amount").toLongOrNull()
                    val amountYuan = amountStr?.let { formatAmountPreview(it / 100.0) } ?: ""
                    when {
                        senderName.isNotEmpty() && amountYuan.isNotEmpty() -> "[打赏] $senderName 向你打赏 ¥$amountYuan"
                        senderName.isNotEmpty() -> "[打赏] $senderName"
                        amountYuan.isNotEmpty() -> "[打赏] ¥$amountYuan"
                        else -> "[打赏通知]"
                    }
                }
                // ---- 收到转账 ----
                "transfer_notification" -> {
                    val amountStr = payload.firstStringField("amount")
                    val senderName = payload.firstStringField("sender_name", "senderName", "sender", "from")
                    val amountYuan = amountStr.toLongOrNull()?.let { formatAmountPreview(it / 100.0) } ?: ""
                    // Unlike the reward branch, an amount without a sender is preferred over a
                    // sender without an amount.
                    when {
                        senderName.isNotEmpty() && amountYuan.isNotEmpty() -> "[转账] $senderName 向你转账 ¥$amountYuan"
                        amountYuan.isNotEmpty() -> "[转账] ¥$amountYuan"
                        senderName.isNotEmpty() -> "[转账] $senderName"
                        else -> "[转账通知]"
                    }
                }
                // ---- 好友事件 ----
                "friend_notification" -> {
                    val name = payload.firstStringField("senderName", "name", "nickname")
                    // The action text is appended verbatim after the name, using action, type or
                    // title in that order.
                    val action = payload.firstStringField("action", "type", "title")
                    when {
                        name.isNotEmpty() && action.isNotEmpty() -> "[好友] $name $action"
                        name.isNotEmpty() -> "[好友] $name"
                        else -> "[好友通知]"
                    }
                }
                // ---- 充值到账 ----
                "recharge_notification" -> {
                    val amountStr = payload.firstStringField("amount")
                    val balanceStr = payload.firstStringField("coins")
                    // amount and coins are shown as written, without cent conversion. For example
                    // amount 6 and coins 60 give "[充值] ¥6 +60泡泡币".
                    when {
                        amountStr.isNotEmpty() && balanceStr.isNotEmpty() -> "[充值] ¥$amountStr +${balanceStr}泡泡币"
                        amountStr.isNotEmpty() -> "[充值] ¥$amountStr"
                        balanceStr.isNotEmpty() -> "[充值] +${balanceStr}泡泡币"
                        else -> "[充值通知]"
                    }
                }
                // ---- 红包通知 ----
                "red_packet_notification" -> {
                    val senderName = payload.firstStringField("sender_name", "senderName", "sender", "from")
                    val amountStr = payload.firstStringField("total_amount")
                    val count = payload.firstStringField("count")
                    // total_amount is in cents. A sender name is required for any detailed text.
                    val amountYuan = amountStr.toLongOrNull()?.let { formatAmountPreview(it / 100.0) } ?: ""
                    when {
                        senderName.isNotEmpty() && amountYuan.isNotEmpty() -> "[红包] $senderName 发了一个红包 ¥$amountYuan"
                        senderName.isNotBlank() -> "[红包] $senderName 发了一个红包"
                        else -> "[红包通知]"
                    }
                }
                // ---- 默认：尝试提取 title / desc ----
                else -> {
                    // Unknown keys fall back to generic title and description fields. Both present
                    // are joined with " · ".
                    val title = payload.firstStringField("title", "subject", "name")
                    val desc = payload.firstStringField("desc", "description", "content", "message", "text")
                    when {
                        title.isNotBlank() && desc.isNotBlank() -> "$title · $desc"
                        title.isNotBlank() -> title
                        desc.isNotBlank() -> desc
                        else -> "[业务通知]"
                    }
                }
            }
        }.getOrDefault("[业务通知]")
    }

    /** 按顺序取第一个非空白的字段值，均不存在时返回空字符串 */
    private fun kotlinx.serialization.json.JsonObject?.firstStringField(vararg keys: String): String {
        // The receiver is nullable so callers can pass an unparsed payload directly. A null
        // receiver yields "".
        if (this == null) return ""
        // Returns the first key whose value is a non-blank primitive. A key holding an object or
        // array makes jsonPrimitive throw, which the caller's runCatching turns into its default.
        return keys.firstNotNullOfOrNull { key ->
            this[key]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
        }.orEmpty()
    }

    /** 格式化金额预览（元，保留两位小数） */
    private fun formatAmountPreview(yuanPart: Double): String {
        // Splits the value into whole yuan and a two-digit fraction.
        if (yuanPart == 0.0) return "0.00"
        val yuan = yuanPart.toLong()
        // The fraction is rounded to cents by adding 0.5 and truncating, then clamped to 0..99.
        // For example 19.99 gives yuan 19 and cents 99, so "19.99", and 10.5 gives "10.50". A
        // fraction that would round to 100 is kept at 99 rather than carried into the yuan.
        val cents = ((yuanPart - yuan) * 100 + 0.5).toInt().coerceIn(0, 99)
        return "${yuan}.${cents.toString().padStart(2, '0')}"
    }

    // ==================== 搜索全局消息结果解析 ====================

    /**
     * 解析搜索全局消息 JSON 字符串
     *
     * @param data SDK 返回的全局搜索结果 JSON
     * @return 解析后的 SearchGlobalMessagesResult，失败时返回空结果
     */
    fun parseSearchGlobalMessagesResult(data: String?): SearchGlobalMessagesResult {
        // Blank input, or any decode failure, gives a default-constructed result rather than null.
        if (data.isNullOrBlank()) return SearchGlobalMessagesResult()
        return try {
            json.decodeFromString<SearchGlobalMessagesResult>(data)
        } catch (e: Exception) {
            // This log keeps 300 characters of the input, more than the message parsers keep.
            AppLogger.w("MsgParser", "解析全局搜索结果失败: ${e.message}, raw=${data.take(300)}")
            SearchGlobalMessagesResult()
        }
    }

    // ==================== @文本处理 ====================

    /**
     * 当消息 @ 了自己时，将文本中对应的 @昵称 替换为 @我
     */
    private fun resolveAtSelfText(text: String, atUserList: List<String>, currentUserID: String): String {
        var result = text
        // The i-th @token in the text is paired with the i-th ID in atUserList by position.
        val atMentions = AtMentionRegex.findAll(text).toList()
        // Replacing from the last match backwards keeps the ranges of earlier matches valid even
        // though "@我" can differ in length from the nickname. For example "@Tom @Amy hi" with list
        // [u1, me] becomes "@Tom @我 hi".
        for (i in atMentions.indices.reversed()) {
            // Tokens beyond the length of atUserList are left unchanged.
            if (i < atUserList.size && atUserList[i] == currentUserID) {
                result = result.replaceRange(atMentions[i].range, "@我")
            }
        }
        return result
    }

    /**
     * 从 atTextElem 中提取 @的用户昵称列表
     *
     * 优先使用 atUsersInfo 中的 groupNickname，
     * 若为空则从 atTextInfo.text 中正则提取
     *
     * @param atTextElem SDK 返回的 atTextElem JSON 元素
     * @return @ 用户昵称列表（可能为空）
     */
    fun extractAtNicknames(atTextElem: JsonElement?): List<String> {
        val info = parseAtTextInfo(atTextElem) ?: return emptyList()
        // One entry per atUsersInfo item, in order. An empty list is returned as is, without
        // looking at the text.
        val nicknames = info.atUsersInfo.map { it.groupNickname }
        if (nicknames.isEmpty()) return nicknames

        // Only blank groupNickname entries are filled, each from the @token at the same index in
        // the text, or "" when the text has fewer tokens. For example ["", "Amy"] with text "@Tom
        // @Amy" gives ["Tom", "Amy"].
        return if (nicknames.any { it.isBlank() }) {
            val inTextNicknames = AtMentionRegex.findAll(info.text).map {
                it.value.removePrefix("@")
            }.toList()
            nicknames.mapIndexed { i, name ->
                name.ifBlank { inTextNicknames.getOrElse(i) { "" } }
            }
        } else nicknames
    }
}
