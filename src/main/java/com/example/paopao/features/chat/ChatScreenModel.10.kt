package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.redpacket.RedPacketClaimNotifyPayload
import com.example.paopao.features.redpacket.RedPacketPayload
import com.example.paopao.openim.OpenIMMessageParser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// Members used here but declared elsewhere in the class:
//   private val conversationID: String
//   internal fun isGroupConversation(): Boolean
//   internal val currentUserID: String
//   private fun replayOfflineGiftsIfNeeded(list: List<OpenIMMessageInfo>)
//   private suspend fun refreshRedPacketBatchStatus(rawMessages: List<OpenIMMessageInfo>)
//   private suspend fun refreshTransferBatchStatus(rawMessages: List<OpenIMMessageInfo>)
//   private fun mergeRtcHistoryToUi(rtcMessages: List<OpenIMMessageInfo>): List<MessageItemUI>
//   private fun applyMuteStatusFromHistory(rawMessages: List<OpenIMMessageInfo>)
//   private suspend fun suspendGetHistory(startClientMsgID: String, count: Int): Pair<List<OpenIMMessageInfo>, Boolean>
//   private fun insertAntiFraudTipIfNeeded()
//   fun OpenIMMessageInfo.toUI(currentUserID: String, isGroup: Boolean): MessageItemUI (top level)
class ChatScreenModel : ScreenModel {

    private val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())

    private val _isLoading = MutableStateFlow(false)
    private val _hasMoreHistory = MutableStateFlow(true)

    companion object {
        /** 用于解析通知 detail 中的 JSON */
        private val jsonParser = Json { ignoreUnknownKeys = true }

        /** 从单聊会话 ID（si_A_B）中取出不是自己的那一方 ID，解析失败返回 `""` */
        private fun parsePeerUserID(conversationID: String, selfID: String): String {
            val parts = conversationID.removePrefix("si_").split("_")
            if (parts.size < 2) {
                return ""
            }
            // For "si_u1_u2" with self "u1" the parts are ["u1", "u2"] and "u2" is returned; if
            // every part equals self, the result is "".
            return parts.firstOrNull { it != selfID } ?: ""
        }
    }

    fun loadHistory(initial: Boolean) {
        // Only one load may run at a time, and paging back stops once the last page reported its
        // end; an initial load ignores that end flag.
        if (_isLoading.value || (!initial && !_hasMoreHistory.value)) {
            return
        }
        // Set before launching so a second call arriving before the coroutine starts is already
        // rejected.
        _isLoading.value = true
        // 非首屏时以当前最早一条消息为锚点向前翻页
        val startClientMsgID = if (initial) "" else _messages.value.firstOrNull()?.clientMsgID ?: ""
        screenModelScope.launch {
            try {
                val (rawMessages, isEnd) = suspendGetHistory(startClientMsgID, 30)
                // Used only for the debug log below.
                val redPacketCount = rawMessages.count { info ->
                    info.contentType == 205 ||
                        (info.contentType == 110 && RedPacketPayload.isRedPacketPayload(info.customElem?.data))
                }
                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] loadHistory initial=$initial 返回 ${rawMessages.size} 条, isEnd=$isEnd, 红包消息=$redPacketCount 条")
                }
                rawMessages.forEachIndexed { index, info ->
                    if (AppConfig.App.debug) {
                        val isNotification = info.contentType >= 1000
                        val text = OpenIMMessageParser.extractText(info, currentUserID)
                        val line = buildString {
                            append("  => 历史消息[$index]: ")
                            append("clientMsgID=${info.clientMsgID}, ")
                            append("serverMsgID=${info.serverMsgID}, ")
                            append("contentType=${info.contentType}, ")
                            append("sessionType=${info.sessionType}, ")
                            append("sendTime=${info.sendTime}, ")
                            append("isSelf=${info.sendID == currentUserID}, ")
                            append("sendID=${info.sendID}, ")
                            append("senderNickname=${info.senderNickname}, ")
                            append("status=${info.status}, ")
                            append("seq=${info.seq}, ")
                            append("text=$text")
                            if (isNotification && info.notificationElem != null) {
                                val detail = info.notificationElem.detail
                                if (detail.isNotBlank()) {
                                    append(" | rawDetail=$detail")
                                }
                            }
                            if (info.customElem != null && info.customElem.data.isNotBlank()) {
                                append(" | customData=${info.customElem.data}")
                            }
                            if (info.contentType == 106 && info.atTextElem != null) {
                                append(" | atTextElem=${info.atTextElem}")
                            }
                            if (info.content.isNotBlank()) {
                                append(" | rawContent=${info.content}")
                            }
                        }
                        println("🟢 [ChatSM] $line")
                    }
                }
                if (rawMessages.isNotEmpty()) {
                    // 过滤掉不该在聊天页展示的消息
                    val filtered = rawMessages.filter { info ->
                        when (info.contentType) {
                            // 红包领取通知只给发红包的人看
                            208 -> RedPacketClaimNotifyPayload.decode(info.customElem?.data)?.senderUserID == currentUserID
                            // These types are never shown.
                            211, 1101 -> false
                            // isPrivate=false 的通知不展示，解析失败时保留
                            1701 -> {
                                // With no detail, parsing fails and the message is kept.
                                val detail = info.notificationElem?.detail ?: ""
                                val isPrivate = runCatching {
                                    jsonParser.parseToJsonElement(detail).jsonObject["isPrivate"]
                                        ?.jsonPrimitive?.content?.toBooleanStrictOrNull()
                                }.getOrNull()
                                // Only an explicit false hides the message; a missing key, bad
                                // JSON or any value other than exactly "true" or "false" gives
                                // null and keeps it.
                                isPrivate != false
                            }
                            else -> true
                        }
                    }
                    // 通话记录类自定义消息单独合并
                    val (rtcMessages, normalMessages) = filtered.partition { info ->
                        if (info.contentType == 110) {
                            val data = info.customElem?.data ?: ""
                            // Custom payloads naming both "roomID" and "action" are routed to the
                            // call-record merge instead of the per-message mapping.
                            data.contains("\"roomID\"") && data.contains("\"action\"")
                        } else {
                            false
                        }
                    }
                    val normalUi = normalMessages.map { it.toUI(currentUserID, isGroupConversation()) }
                    val rtcUi = mergeRtcHistoryToUi(rtcMessages)
                    // A first-screen load replaces the list; older pages are merged with what is
                    // already shown.
                    _messages.update { current ->
                        val merged = if (initial) {
                            (normalUi + rtcUi).sortedBy { it.timestampMs }
                        } else {
                            (normalUi + rtcUi + current).sortedBy { it.timestampMs }
                        }
                        // After sorting, distinctBy keeps the first copy of each clientMsgID, so
                        // on a duplicate the earlier timestamp wins, and on equal timestamps the
                        // newly fetched copy beats the one already shown.
                        merged.distinctBy { it.clientMsgID }
                    }
                    if (initial) {
                        if (AppConfig.App.debug) {
                            println("🟢 [ChatSM] ▶▶▶ initial 首屏处理开始, filtered=${filtered.size}条")
                        }
                        // Gift replay gets the unfiltered page, while the other status refreshes
                        // only see the messages that survived filtering.
                        replayOfflineGiftsIfNeeded(rawMessages)
                        insertAntiFraudTipIfNeeded()
                        refreshRedPacketBatchStatus(filtered)
                        refreshTransferBatchStatus(filtered)
                        applyMuteStatusFromHistory(filtered)
                    }
                }
                // Reached only when fetching and processing succeed, so after an exception the
                // flag keeps its old value and paging can be retried. An empty page still records
                // the end flag.
                _hasMoreHistory.value = !isEnd
            } catch (e: Exception) {
                if (AppConfig.App.debug) {
                    println("🟡 [ChatSM] 加载历史失败: ${e.message}")
                }
            } finally {
                // Runs on failure too, so a failed load never leaves later loads blocked.
                _isLoading.value = false
            }
        }
    }

}
