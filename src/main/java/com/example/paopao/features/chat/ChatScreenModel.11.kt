package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import com.example.paopao.api.RedPacketApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.redpacket.RedPacketClaimStore
import com.example.paopao.features.redpacket.RedPacketPayload
import com.example.paopao.openim.OpenIMMessageInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ChatScreenModel : ScreenModel {

    private val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())

    companion object {
        /** 从单聊会话ID（si_A_B）中取出对端用户ID，解析失败返回空串 */
        private fun parsePeerUserID(conversationID: String, selfID: String): String {
            val parts = conversationID.removePrefix("si_").split("_")
            if (parts.size < 2) return ""
            // For "si_A_B" with selfID "A" this yields "B". If both parts equal selfID, nothing
            // differs and "" is returned.
            return parts.firstOrNull { it != selfID } ?: ""
        }
    }

    /**
     * 批量查询消息列表中未缓存的红包状态，写入 RedPacketClaimStore 后回填到消息列表
     */
    private suspend fun refreshRedPacketBatchStatus(rawMessages: List<OpenIMMessageInfo>) {
        // 按会话类型（1=群聊 2=单聊）查询并写入本地状态缓存
        suspend fun queryAndApply(ids: List<Long>, chatType: Int, label: String) {
            if (ids.isEmpty()) return
            if (AppConfig.App.debug) println("🟢 [ChatSM] refreshRedPacketBatchStatus: 查询$label ${ids.size}个红包 chatType=$chatType")
            val statusMap = RedPacketApi.batchStatus(ids, chatType, false)
            for ((key, status) in statusMap) {
                // Keys that do not parse as Long are skipped. Status values outside 1–4 write
                // nothing, so the store keeps whatever it had.
                val packetId = key.toLongOrNull() ?: continue
                when (status) {
                    // statusMap carries only a status per id, so 0L is passed as the second
                    // argument.
                    1 -> RedPacketClaimStore.markClaimed(packetId, 0L)
                    2 -> RedPacketClaimStore.markExhausted(packetId)
                    3 -> RedPacketClaimStore.markExpired(packetId)
                    4 -> RedPacketClaimStore.markRefunded(packetId)
                }
            }
        }

        try {
            // Type 205 is kept without a payload check. Messages whose payload fails to decode are
            // still dropped in the id lists below.
            val redPacketMessages = rawMessages.filter { info ->
                info.contentType == 205 ||
                    (info.contentType == 110 && RedPacketPayload.isRedPacketPayload(info.customElem?.data))
            }
            val groupIds = redPacketMessages.mapNotNull { info ->
                val payload = RedPacketPayload.decode(info.customElem?.data)
                if (payload != null && payload.isGroup && payload.redPacketId > 0L) payload.redPacketId else null
            }.distinct()
            val privateIds = redPacketMessages.mapNotNull { info ->
                val payload = RedPacketPayload.decode(info.customElem?.data)
                if (payload != null && !payload.isGroup && payload.redPacketId > 0L) payload.redPacketId else null
            }.distinct()
            val allIds = (groupIds + privateIds).distinct()
            // Only ids with no cached record are sent to the server. A cached status is never
            // re-queried here.
            val uncachedGroupIds = groupIds.filter { RedPacketClaimStore.get(it) == null }
            val uncachedPrivateIds = privateIds.filter { RedPacketClaimStore.get(it) == null }
            if (AppConfig.App.debug) println(
                "🟢 [ChatSM] refreshRedPacketBatchStatus: 消息总数=${rawMessages.size}, 红包消息=${redPacketMessages.size}" +
                    ", 群聊ID=${groupIds.size}(未缓存=${uncachedGroupIds.size}), 单聊ID=${privateIds.size}(未缓存=${uncachedPrivateIds.size})"
            )

            // If the group query throws, the private query is skipped. Statuses already written
            // stay in the store, but the list below is not updated.
            queryAndApply(uncachedGroupIds, 1, "群聊红包")
            queryAndApply(uncachedPrivateIds, 2, "单聊红包")

            // No red-packet ids means nothing to backfill. Otherwise every list item with a cached
            // record is refreshed, not only the ids in allIds.
            if (allIds.isEmpty()) return

            // 按缓存中的领取状态回填消息列表
            _messages.update { list ->
                list.map { ui ->
                    val record = ui.redPacketInfo?.redPacketId
                        ?.takeIf { it > 0L }
                        ?.let { RedPacketClaimStore.get(it) }
                    if (record == null) {
                        ui
                    } else {
                        when (record.status) {
                            // Each branch clears the other three flags, so at most one status flag
                            // is true per message.
                            1 -> ui.copy(
                                isRedPacketClaimed = true,
                                isRedPacketExhausted = false,
                                isRedPacketExpired = false,
                                isRedPacketRefunded = false,
                                redPacketClaimedAmount = record.amount
                            )
                            2 -> ui.copy(
                                isRedPacketClaimed = false,
                                isRedPacketExhausted = true,
                                isRedPacketExpired = false,
                                isRedPacketRefunded = false
                            )
                            3 -> ui.copy(
                                isRedPacketClaimed = false,
                                isRedPacketExhausted = false,
                                isRedPacketExpired = true,
                                isRedPacketRefunded = false
                            )
                            4 -> ui.copy(
                                isRedPacketClaimed = false,
                                isRedPacketExhausted = false,
                                isRedPacketExpired = false,
                                isRedPacketRefunded = true
                            )
                            else -> ui
                        }
                    }
                }
            }
            if (AppConfig.App.debug) println(
                "🟢 [ChatSM] refreshRedPacketBatchStatus: 完成, 群聊查询=${uncachedGroupIds.size}个, 单聊查询=${uncachedPrivateIds.size}个, 状态回填=${allIds.size}个红包"
            )
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] refreshRedPacketBatchStatus 异常: ${e.message}")
        }
    }
}
