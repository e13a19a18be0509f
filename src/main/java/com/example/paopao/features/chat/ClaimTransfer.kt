package com.example.paopao.features.chat

import com.example.paopao.api.TransferApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.transfer.TransferClaimStore
import com.example.paopao.features.transfer.TransferPayload
import kotlinx.coroutines.flow.update

/**
 * 领取转账。由 ChatScreenModel.claimTransfer 启动的协程体。
 *
 * 流程：调用 TransferApi.claim → 提示并写入 TransferClaimStore
 * → 内存标记已领取 → 广播领取通知。
 *
 * @param msg 消息 UI 模型
 * @param transferId 转账 ID
 * @param payload 转账内容
 * @param model 聊天页面的 ChatScreenModel
 */
internal suspend fun claimTransferRemote(msg: MessageItemUI, transferId: Long, payload: TransferPayload, model: ChatScreenModel) {
    // Any exception, including one from the store or the broadcast, is caught and only logged in
    // debug builds, so steps already done stay done.
    try {
        val success = TransferApi.claim(transferId, false)
        // A false result shows nothing and changes no state.
        if (success) {
            // The amount is in cents and divided as a Double, so 1250 shows as ¥12.5.
            AppToast.show("已领取 ¥${payload.amount / 100.0}")
            // 标记已领取
            TransferClaimStore.markClaimed(transferId, payload.amount)
            // 内存更新
            val claimed = payload.copy(status = 1)
            // Only the message with the same clientMsgID gets the payload with status 1.
            model._messages.update { list ->
                list.map { if (it.clientMsgID == msg.clientMsgID) it.copy(transferInfo = claimed) else it }
            }
            // 广播领取通知
            model.broadcastTransferClaimNotify(transferId)
        }
    } catch (e: Exception) {
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] claimTransfer 异常: ${e.message}")
        }
    }
}
