/*
 * Flattens messages into rows, adding a TimeHeader before the first message and after any gap over
 * gapMinutes; the m_ and t_ key prefixes keep the two kinds apart.
 */
package com.example.paopao.features.chat

// ================== 时间分组用的列表项模型 ==================
sealed interface ChatListItem {
    val key: String

    /** 消息项 */
    data class Msg(val item: MessageItemUI) : ChatListItem {
        override val key: String get() = "m_${item.clientMsgID}"
    }

    /** 时间分隔头 */
    data class TimeHeader(val label: String, val timestampMs: Long) : ChatListItem {
        override val key: String get() = "t_$timestampMs"
    }
}

/** 将消息列表打成 [ChatListItem] 列表：首条消息及与上一个时间头相隔超过 gapMinutes 分钟时插入时间头 */
fun buildChatListItems(
    messages: List<MessageItemUI>,
    gapMinutes: Int = 5
): List<ChatListItem> {
    if (messages.isEmpty()) return emptyList()

    val gapMs = gapMinutes * 60_000L
    val items = ArrayList<ChatListItem>(messages.size + 4)

    var lastShownTime = 0L

    messages.forEachIndexed { index, msg ->
        val shouldShow = (index == 0) || (msg.sendTime - lastShownTime > gapMs)
        if (shouldShow) {
            items.add(ChatListItem.TimeHeader(label = ChatTimeFormatter.format(msg.sendTime), timestampMs = msg.sendTime))
            lastShownTime = msg.sendTime
        }
        items.add(ChatListItem.Msg(msg))
    }

    // 稳态去重：用 HashSet 记录 key，保留首次出现的项，顺序不变
    val seen = HashSet<Any>()
    // Drops rows whose key was already seen, such as repeated clientMsgIDs.
    return items.filter { item ->
        val k = item.key
        seen.add(k)
    }
}
