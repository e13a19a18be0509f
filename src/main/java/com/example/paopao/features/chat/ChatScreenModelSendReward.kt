/*
 * Sends a reward to a group for a placeholder message already in _messages. It pays through
 * WalletApi, puts the resulting payload on the placeholder, creates a custom IM message and
 * renames the placeholder to that message's id. It then sends the message and swaps in the saved
 * copy. Each failure shows a toast and removes the placeholder under whichever id it holds at that
 * moment.
 */
package com.example.paopao.features.chat

import com.example.paopao.api.WalletApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.features.reward.RewardPayload
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMMessageManager
import kotlinx.coroutines.flow.update

/** 发送打赏的核心逻辑：API 调用 → 构造 payload → 创建消息 → 发送 → 更新状态。 */
internal suspend fun ChatScreenModel.sendRewardBody(
    numericGroupId: Long,
    amountFen: Long,
    remark: String,
    description: String,
    localId: String,
) {
    // Filters by id, so an id that is not in the list leaves the list unchanged.
    fun removeLocalMessage(clientMsgId: String) {
        _messages.update { list -> list.filter { it.clientMsgID != clientMsgId } }
    }

    var placeholderId = localId
    try {
        val response = WalletApi.doReward(numericGroupId, amountFen, remark)
        if (response == null) {
            AppToast.show("打赏失败")
            removeLocalMessage(localId)
            return
        }

        val rewardPayload = RewardPayload(
            outTradeNo = response.outTradeNo,
            amount = response.amount.toLong(),
            remark = remark,
            groupID = peerGroupID,
            senderUserID = currentUserID,
            senderNickname = _selfNickname.value,
            senderFaceURL = _selfFaceUrl.value,
            receiverUserID = response.receiverId.toString(),
            receiverNickname = response.receiverNickname,
            ts = currentTimeMillis(),
        )
        val rewardJson = RewardPayload.encode(rewardPayload)
        // An empty result from encode is treated as failure, even though doReward has already
        // returned a response.
        if (rewardJson.isEmpty()) {
            AppToast.show("打赏发送失败")
            removeLocalMessage(localId)
            return
        }

        // Only the entry whose clientMsgID equals localId gets rewardPayload; all other entries
        // stay as they are.
        _messages.update { list ->
            list.map { m -> if (m.clientMsgID == localId) m.copy(rewardInfo = rewardPayload) else m }
        }

        val msg = OpenIMMessageManager.createCustomMessage(
            data = rewardJson,
            extension = buildSenderExtension(isGroupConversation, peerGroupID),
            description = description,
        )

        // msg becomes the entry's new clientMsgID below, so an empty value is treated as a failed
        // creation.
        if (msg.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendReward createCustomMessage 返回空")
            AppToast.show("打赏发送失败")
            removeLocalMessage(localId)
            return
        }

        // Rekeying happens before sending because replaceMessage and the failure path both look
        // the entry up by msg.
        _messages.update { list ->
            list.map { m -> if (m.clientMsgID == localId) m.copy(clientMsgID = msg) else m }
        }
        placeholderId = msg

        val saved = suspendSendMessage(msg, MessageSendScene.UNKNOWN, textPreview = description)
        if (saved != null) {
            if (AppConfig.App.debug) println("🟢 [ChatSM] sendReward 成功 serverMsgID=${saved.serverMsgID}")
            replaceMessage(msg, saved.toUI(currentUserID, isGroupConversation))
        } else {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendReward sendMessage 失败")
            AppToast.show("打赏发送失败")
            removeLocalMessage(msg)
        }
    } catch (e: Exception) {
        if (AppConfig.App.debug) println("🟡 [ChatSM] sendReward 异常: ${e.message}")
        AppToast.show("打赏发送失败")
        removeLocalMessage(placeholderId)
    }
}
