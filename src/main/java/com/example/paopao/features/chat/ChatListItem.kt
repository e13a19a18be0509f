package com.example.paopao.features.chat

// ================== 时间分组用的列表项模型 ==================
sealed interface ChatListItem {
    /**
     * The "m_" and "t_" prefixes keep message and header keys apart. Two headers with the same
     * timestamp would share a key.
     */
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
