/*
 * Fetches one transfer's status from the server and mirrors it into TransferClaimStore. It then
 * moves matching chat messages that are still at status 0 to the new status. Exceptions are only
 * logged, when debug is on.
 */
package com.example.paopao.features.chat

import com.example.paopao.api.TransferApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.transfer.TransferClaimStore
import kotlinx.coroutines.flow.update

class TransferClaimNotifyHandler(private val tfId: Long, private val model: ChatScreenModel) {
    suspend fun run() {
        try {
            val statusMap = TransferApi.batchStatus(listOf(tfId), false)
            // A map without tfId returns from run before the store or the messages are touched.
            val status = statusMap[tfId] ?: run {
                if (AppConfig.App.debug) println("🟡 [ChatSM] " + "handleTransferClaimNotify batchStatus 未返回该 tfId=$tfId")
                return
            }
            // 同步到 TransferClaimStore
            when (status) {
                // Status 1 marks the transfer claimed and 2 marks it expired. Any other value,
                // including 0, marks it pending.
                1 -> TransferClaimStore.markClaimed(tfId)
                2 -> TransferClaimStore.markExpired(tfId)
                else -> TransferClaimStore.markPending(tfId)
            }
            // 更新消息 status
            model._messages.update { cur ->
                cur.map { m ->
                    val ti = m.transferInfo
                    // Only messages still at 0 change, and only to a nonzero status. For example,
                    // with status 1 a message at 0 becomes 1, while one already at 2 stays at 2.
                    if (ti != null && ti.transferId == tfId && ti.status == 0 && status != 0) {
                        m.copy(transferInfo = ti.copy(status = status))
                    } else m
                }
            }
            if (AppConfig.App.debug) println("🟢 [ChatSM] " + "handleTransferClaimNotify 完成 tfId=$tfId 新状态=$status")
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] " + "handleTransferClaimNotify 异常 tfId=$tfId msg=${e.message}")
        }
    }
}
