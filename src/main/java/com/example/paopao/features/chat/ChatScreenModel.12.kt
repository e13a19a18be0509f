package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import com.example.paopao.api.TransferApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.redpacket.RedPacketClaimNotifyPayload
import com.example.paopao.features.redpacket.RedPacketClaimResult
import com.example.paopao.features.transfer.TransferClaimNotifyPayload
import com.example.paopao.features.transfer.TransferClaimStore
import com.example.paopao.features.transfer.TransferPayload
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageSendCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ChatScreenModel(
    private val conversationID: String,
) : ScreenModel {

    private val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())
    private val _selfNickname = MutableStateFlow("")

    companion object {
        /**
         * 从单聊 conversationID（si_{id1}_{id2}）解析对端用户ID：
         * 去掉 "si_" 前缀后按 "_" 拆分，取第一个不等于 selfID 的部分。
         * 拆分结果不足两段时返回空。
         */
        private fun parsePeerUserID(conversationID: String, selfID: String): String {
            // An ID without the prefix is split unchanged.
            val stripped = conversationID.removePrefix("si_")
            val parts = stripped.split("_")
            // For example, "si_100_200" with selfID "100" gives "200". If every part equals
            // selfID, or the ID has no underscore after the prefix, the result is "".
            if (parts.size < 2) return ""
            return parts.firstOrNull { it != selfID } ?: ""
        }
    }

    // ==================== 批量刷新转账状态 ====================

    /**
     * 批量刷新转账状态
     * 流程：收集未缓存的 transferId → 批量查询服务器 → 更新缓存 → 回填 UI
     */
    private suspend fun refreshTransferBatchStatus(rawMessages: List<OpenIMMessageInfo>) {
        // Any exception ends the refresh silently. Entries already written to the cache stay, and
        // the UI keeps its old statuses.
        try {
            // 1. 从原始消息中收集所有转账 transferId
            val transferMsgs = rawMessages.filter { msg ->
                when (msg.contentType) {
                    // Type 206 is accepted without a payload check. One that fails to decode is
                    // dropped by mapNotNull below.
                    206 -> true
                    110 -> {
                        val data = msg.customElem?.data
                        TransferPayload.isTransferPayload(data)
                    }
                    else -> false
                }
            }
            // Payloads that fail to decode and IDs that are zero or negative are dropped. distinct
            // keeps a transfer shown in several messages to a single query.
            val allTransferIds = transferMsgs.mapNotNull { msg ->
                val payload = TransferPayload.decode(msg.customElem?.data)
                payload?.transferId?.takeIf { it > 0 }
            }.distinct()

            // 2: 筛选无缓存或仍为 PENDING 的 ID
            val uncachedIds = allTransferIds.filter { id ->
                val record = TransferClaimStore.get(id)
                // A PENDING record counts as uncached, so it is asked for again on every refresh.
                // Only final statuses stop further queries.
                record == null || record.status == 0
            }

            if (AppConfig.App.debug) {
                println("🟢 [ChatSM] refreshTransferBatchStatus: 转账消息=${transferMsgs.size}, ID总数=${allTransferIds.size}, 未缓存=${uncachedIds.size}")
            }

            // The cache is applied even here, because entries written by earlier refreshes may not
            // be in the UI yet.
            if (uncachedIds.isEmpty()) {
                // 全部已有非 PENDING 缓存，直接从缓存回填 UI，跳过网络请求
                applyTransferCacheToMessages(allTransferIds)
                return
            }

            val statusMap = TransferApi.batchStatus(uncachedIds, false)

            // 3: 写入缓存
            for ((transferId, status) in statusMap) {
                // Status values other than 0, 1 and 2 write nothing. The ID then stays uncached
                // and is queried again next time.
                when (status) {
                    0 -> TransferClaimStore.markPending(transferId)  // PENDING
                    // Claimed status is stored without an amount, because the batch response
                    // carries none.
                    1 -> TransferClaimStore.markClaimed(transferId)  // CLAIMED（无金额）
                    2 -> TransferClaimStore.markExpired(transferId)
                }
            }
            // 服务端未返回的记录标记为PENDING
            for (id in uncachedIds.filter { it !in statusMap }) {
                // IDs the server left out are stored as PENDING, so the next refresh queries them
                // again.
                TransferClaimStore.markPending(id)
            }

            // 4. 回填 UI 状态
            applyTransferCacheToMessages(allTransferIds)

            if (AppConfig.App.debug) {
                println("🟢 [ChatSM] refreshTransferBatchStatus: 完成, 查询=${uncachedIds.size}个, 状态回填=${allTransferIds.size}个")
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] refreshTransferBatchStatus 异常: ${e.message}")
            }
        }
    }

    /**
     * 从 TransferClaimStore 缓存回填当前消息列表状态。
     * 只更新 transferInfo.status 从 PENDING→终态且缓存有终态值时的变更。
     */
    private fun applyTransferCacheToMessages(allIds: List<Long>) {
        // IDs missing from TransferClaimStore are left out. If none are cached, the list is not
        // touched.
        if (allIds.isEmpty()) return
        val statusMap = allIds.mapNotNull { id ->
            TransferClaimStore.get(id)?.let { id to it.status }
        }.toMap()
        if (statusMap.isEmpty()) return

        // update retries the lambda if another writer changed the list in between, so concurrent
        // changes are not lost.
        _messages.update { list ->
            list.map { ui ->
                val info = ui.transferInfo ?: return@map ui
                val newStatus = statusMap[info.transferId]
                // Only a PENDING (0) message moves to a non-PENDING cached status. A status that
                // is already final is never overwritten, and a cached PENDING never changes the
                // UI.
                if (newStatus != null && newStatus != info.status && info.status == 0 && newStatus != 0) {
                    ui.copy(transferInfo = info.copy(status = newStatus))
                } else ui
            }
        }
    }


    // ==================== 红包领取状态更新 ====================

    /**
     * 红包领取完成后，更新对应红包消息的领取状态，并广播领取通知。
     * - CLAIMED → 标记已领取并记录金额，广播 isFinished=false
     * - EXHAUSTED → 标记已抢完，广播 isFinished=true
     * - EXPIRED → 标记已过期，广播 isFinished=true
     * - REFUNDED → 标记已退还，广播 isFinished=true
     */
    fun updateRedPacketClaimStatus(redPacketId: Long, result: RedPacketClaimResult, amount: Long) {
        // The sender is looked up before the list update. If no message has this ID, the notice
        // carries an empty senderUserID.
        if (redPacketId <= 0) return
        if (AppConfig.App.debug) println("🟢 [ChatSM] updateRedPacketClaimStatus rpId=$redPacketId result=$result amount=$amount")

        // 从消息列表中找到对应红包的 senderUserID
        val senderUserID = _messages.value.find { it.redPacketInfo?.redPacketId == redPacketId }
            ?.redPacketInfo?.senderUserID ?: ""

        // 使用 update 防止并发条件重置
        _messages.update { msgs ->
            msgs.map { ui ->
                if (ui.redPacketInfo?.redPacketId == redPacketId) {
                    // Each branch sets exactly one flag and clears the other three.
                    // redPacketClaimedAmount changes only on CLAIMED and keeps its previous value
                    // otherwise.
                    when (result) {
                        RedPacketClaimResult.CLAIMED -> ui.copy(
                            redPacketClaimed = true,
                            redPacketExhausted = false,
                            redPacketExpired = false,
                            redPacketRefunded = false,
                            redPacketClaimedAmount = amount,
                        )
                        RedPacketClaimResult.EXHAUSTED -> ui.copy(
                            redPacketClaimed = false,
                            redPacketExhausted = true,
                            redPacketExpired = false,
                            redPacketRefunded = false,
                        )
                        RedPacketClaimResult.EXPIRED -> ui.copy(
                            redPacketClaimed = false,
                            redPacketExhausted = false,
                            redPacketExpired = true,
                            redPacketRefunded = false,
                        )
                        RedPacketClaimResult.REFUNDED -> ui.copy(
                            redPacketClaimed = false,
                            redPacketExhausted = false,
                            redPacketExpired = false,
                            redPacketRefunded = true,
                        )
                    }
                } else ui
            }
        }

        // 每种结果都会广播；领取成功时 isFinished=false，
        // EXHAUSTED/EXPIRED/REFUNDED 时 isFinished=true，通知所有人隐藏领取按钮
        val shouldBroadcast = result != RedPacketClaimResult.CLAIMED
        // The third argument is isFinished: false for CLAIMED, true for the three final results.
        broadcastRedPacketClaimNotify(redPacketId, senderUserID, shouldBroadcast)
    }

    /**
     * Callers must pass isFinished explicitly to mark the packet as finished, because it defaults
     * to false.
     */
    private fun broadcastRedPacketClaimNotify(redPacketId: Long, senderUserID: String = "", isFinished: Boolean = false) {
        if (redPacketId <= 0) return
        // Without a conversation ID no notice is sent. The local UI update has already happened.
        if (conversationID.isEmpty()) return

        val payload = RedPacketClaimNotifyPayload(
            redPacketId = redPacketId,
            senderUserID = senderUserID,
            receiverUserID = currentUserID,
            receiverNickname = _selfNickname.value,
            isFinished = isFinished,
            timestamp = System_currentTimeMillis(),
        )
        val json = RedPacketClaimNotifyPayload.encode(payload)
        // An empty encoding counts as a failure, and nothing is created or sent.
        if (json.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastRedPacketClaimNotify encode 空 rpId=$redPacketId")
            return
        }
        // Sending starts only when a non-empty clientMsgID comes back. Send success and failure
        // are only logged, with no retry.
        runCatching { OpenIMMessageManager.createCustomMessage(json, "", "") }
            .onSuccess { clientMsgID ->
                if (clientMsgID.isNotEmpty()) {
                    if (AppConfig.App.debug) println("🟢 [ChatSM] broadcastRedPacketClaimNotify ▶ rpId=$redPacketId recvID=$recvID groupID=$imGroupID clientMsgID=$clientMsgID")
                    OpenIMMessageManager.sendMessage(
                        clientMsgID,
                        recvID,
                        imGroupID,
                        "",
                        "",
                        object : OpenIMMessageSendCallback {
                            override fun onSuccess(message: String) {
                                if (AppConfig.App.debug) println("🟢 [ChatSM] broadcastRedPacketClaimNotify 成功 rpId=$redPacketId clientMsgID=$clientMsgID")
                            }

                            override fun onError(code: Int, error: String) {
                                if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastRedPacketClaimNotify 失败 rpId=$redPacketId code=$code error=$error")
                            }
                        },
                    )
                } else {
                    if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastRedPacketClaimNotify clientMsgID 为空 rpId=$redPacketId")
                }
            }
            .onFailure { e ->
                if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastRedPacketClaimNotify createCustomMessage 异常: ${e.message}")
            }
    }

    // ==================== 转账已领取广播 ====================

    /**
     * 广播"转账已领取"通知，流程同 broadcastRedPacketClaimNotify。
     */
    private fun broadcastTransferClaimNotify(transferId: Long) {
        // Same guards and send flow as the red-packet notice, but the payload has no sender or
        // nickname.
        if (transferId <= 0) return
        if (conversationID.isEmpty()) return

        val payload = TransferClaimNotifyPayload(
            transferId = transferId,
            receiverUserID = currentUserID,
            timestamp = System_currentTimeMillis(),
        )
        val json = TransferClaimNotifyPayload.encode(payload)
        if (json.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastTransferClaimNotify encode 空 tfId=$transferId")
            return
        }
        runCatching { OpenIMMessageManager.createCustomMessage(json, "", "") }
            .onSuccess { clientMsgID ->
                if (clientMsgID.isNotEmpty()) {
                    if (AppConfig.App.debug) println("🟢 [ChatSM] broadcastTransferClaimNotify ▶ tfId=$transferId recvID=$recvID groupID=$imGroupID clientMsgID=$clientMsgID")
                    OpenIMMessageManager.sendMessage(
                        clientMsgID,
                        recvID,
                        imGroupID,
                        "",
                        "",
                        object : OpenIMMessageSendCallback {
                            override fun onSuccess(message: String) {
                                if (AppConfig.App.debug) println("🟢 [ChatSM] broadcastTransferClaimNotify 成功 tfId=$transferId clientMsgID=$clientMsgID")
                            }

                            override fun onError(code: Int, error: String) {
                                if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastTransferClaimNotify 失败 tfId=$transferId code=$code error=$error")
                            }
                        },
                    )
                } else {
                    if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastTransferClaimNotify clientMsgID 为空 tfId=$transferId")
                }
            }
            .onFailure { e ->
                if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastTransferClaimNotify createCustomMessage 异常: ${e.message}")
            }
    }
}
