package com.example.paopao.features.chat

/** 将消息列表打成 [ChatListItem] 列表：首条消息及与上一个时间头相隔超过 gapMinutes 分钟时插入时间头 */
fun buildChatListItems(
    messages: List<MessageItemUI>,
    gapMinutes: Int = 5
): List<ChatListItem> {
    if (messages.isEmpty()) return emptyList()

    // Long multiplication avoids Int overflow; the default 5 gives 300,000 ms.
    val gapMs = gapMinutes * 60_000L
    val items = ArrayList<ChatListItem>(messages.size + 4)

    var lastShownTime = 0L

    messages.forEachIndexed { index, msg ->
        val shouldShow = (index == 0) || (msg.sendTime - lastShownTime > gapMs)
        if (shouldShow) {
            items.add(ChatListItem.TimeHeader(text = ChatTimeFormatter.format(msg.sendTime), timeMillis = msg.sendTime))
            lastShownTime = msg.sendTime
        }
        items.add(ChatListItem.Msg(msg))
    }

    // 稳态去重：用 HashSet 记录 key，保留首次出现的项，顺序不变
    val seen = HashSet<Any>()
    return items.filter { item ->
        val k = item.key
        seen.add(k)
    }
}
