package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.currentTimeMillis
import kotlinx.coroutines.flow.MutableStateFlow

class ChatScreenModel(private val conversationID: String = "") : ScreenModel {

    /** 当前消息列表（按 sendTime 升序） */
    private val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())

    /**
     * 插入本地虚拟「防诈骗安全提示」消息。
     *
     * - 每天每个会话最多出现一次（以 SettingsManager 中的记录为准）
     * - 插入到第一条 sendTime 不早于提示的消息之前，否则追加到末尾
     */
    private fun insertAntiFraudTipIfNeeded() {
        if (conversationID.isBlank()) return
        // Whole days since the epoch, so the daily limit resets at UTC midnight rather than local
        // midnight.
        val dayIndex = currentTimeMillis() / 86_400_000L
        val antiFraudDateKey = "antifraud_tip_${dayIndex}_$conversationID"
        // 检查今天是否已经插入过（以 SettingsManager 为准防重复）
        if (SettingsManager.get(antiFraudDateKey, "").isNotBlank()) return
        // The marker is written before the tip is inserted, so any later call on the same day
        // returns early.
        SettingsManager.put(antiFraudDateKey, "1")

        val ts = currentTimeMillis()
        val antiFraudItem = MessageItemUI(
            "local_antifraud_tip_${dayIndex}_$conversationID",
            "",
            1000,
            false,
            "温馨提示：请注意防范网络诈骗，不要轻易向陌生人转账汇款，保护个人财产安全。",
            "",
            "",
            "",
            sendTime = ts,
            status = 2,
            isRead = true,
            isGroupChat = isGroupConversation(),
        )
        // CAS 循环，原子地更新消息列表
        while (true) {
            val current = _messages.value
            // 插入到第一条 sendTime 不早于提示的消息之前，否则追加末尾
            val insertBefore = current
                .indexOfFirst { it.sendTime >= antiFraudItem.sendTime }
            // On equal sendTime the tip goes before the existing message.
            val updated = if (insertBefore >= 0) {
                current.toMutableList().also { it.add(insertBefore, antiFraudItem) }
            } else {
                current + antiFraudItem
            }
            // If another writer changed the list since it was read, the comparison fails and the
            // loop retries on the fresh list.
            if (_messages.compareAndSet(current, updated)) break
        }

        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] " + "已插入防诈骗安全提示 conversationID=$conversationID")
        }
    }

    companion object {
        /**
         * 从 conversationID（去掉 "si_" 前缀后以 "_" 分隔）解析对方 userID。
         * 解析不出时返回空字符串。
         */
        private fun parsePeerUserID(conversationID: String, selfID: String): String {
            val parts = conversationID.removePrefix("si_").split("_")
            // For example, "si_a_b" with selfID "a" gives "b"; "si_a_a" gives "".
            return if (parts.size >= 2) parts.firstOrNull { it != selfID } ?: "" else ""
        }
    }
}
