package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.model.GiftConfig
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.FileStorage
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.chat.quote.QuoteMessagePayload
import com.example.paopao.features.chat.widgets.picker.PhotoItem
import com.example.paopao.features.redpacket.RedPacketPayload
import com.example.paopao.features.transfer.TransferPayload

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatScreenModel(
    private val conversationID: String,
    private val peerUserID: String
) : ScreenModel {

    private val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())
    private val _selfFaceUrl = MutableStateFlow("")
    private val _selfNickname = MutableStateFlow("")

    private fun sendQuotedMessage(text: String, target: MessageItemUI) {
        val now = System_currentTimeMillis()
        val thumbUrl = if (target.contentType == 102) {
            // Snapshot URL is used, falling back to the source URL only when the snapshot is
            // blank; a null pictureInfo or null snapshotUrl gives "".
            target.pictureInfo?.snapshotUrl?.ifBlank { target.pictureInfo?.sourceUrl } ?: ""
        } else ""

        val payload = QuoteMessagePayload(
            text            = text,
            quoteClientMsgID= target.clientMsgID,
            quoteServerMsgID= target.serverMsgID,
            quoteContentType= target.contentType,
            quotePreview    = getMessagePreview(target),
            quoteThumbUrl   = thumbUrl,
            quoteSenderID   = if (target.isSelf) currentUserID else peerUserID,
            quoteSenderName = target.senderNickname,
            quoteSenderFaceURL = target.senderFaceUrl,
            timestamp       = now
        )
        // encode returns an empty string on failure; the return inside ifEmpty leaves
        // sendQuotedMessage, so nothing is shown or sent.
        val customData = QuoteMessagePayload.encode(payload).ifEmpty {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendQuotedMessage encode 失败"); return
        }

        // Only the first 30 characters of the text go into the local preview.
        val localPreview   = "[引用] ${text.take(30)}"
        screenModelScope.launch {
            sendQuotedMessageTask(customData, this@ChatScreenModel, localPreview, text, now, payload)
        }
    }

    fun sendImageMessages(items: List<PhotoItem>) {
        if (items.isEmpty()) return
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendImageMessages 忽略：conversationID 为空")
            return
        }
        screenModelScope.launch {
            sendImageMessagesTask(items, this@ChatScreenModel)
        }
    }

    fun sendImageFromLocalPath(localPath: String) {
        if (localPath.isEmpty()) return
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendImageFromLocalPath 忽略：conversationID 为空")
            return
        }
        screenModelScope.launch {
            sendImageFromLocalPathTask(localPath, this@ChatScreenModel)
        }
    }

    private fun buildTempImagePath(index: Int): String {
        val tmpDir = "${FileStorage.getCacheDir()}/im_image"
        // The index keeps names distinct for items picked in the same millisecond, as in
        // pick_<ms>_0.jpg and pick_<ms>_1.jpg.
        return "$tmpDir/pick_${System_currentTimeMillis()}_$index.jpg"
    }

    fun sendVideoMessages(items: List<PhotoItem>) {
        if (items.isEmpty()) return
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendVideoMessages 忽略：conversationID 为空")
            return
        }
        // A limit of zero or below turns the duration check off.
        val nonVipMaxSeconds = AppConfigApi.nonVipVideoMaxSeconds
        if (nonVipMaxSeconds > 0) {
            // 1000L keeps the product in Long; with a 15 s limit, 15000 ms passes and 15001 ms is
            // rejected.
            val maxDurationMs = nonVipMaxSeconds * 1000L
            val exceeded = items.filter { it.durationMs > maxDurationMs }
            // One over-long video rejects the whole batch, and none of the items are sent.
            if (exceeded.isNotEmpty()) {
                if (AppConfig.App.debug) println("🟡 [ChatSM] VIP 视频时长限制拦截: max=${nonVipMaxSeconds}s, 超限视频=${exceeded.map { "${it.durationMs}ms" }}")
                AppToast.show("非会员不允许发送超过${nonVipMaxSeconds}秒的视频，开通VIP无限制")
                return
            }
        }
        screenModelScope.launch {
            sendVideoMessagesTask(items, this@ChatScreenModel)
        }
    }

    fun sendVideoFromLocalPath(localPath: String, durationMs: Long, snapshotPath: String) {
        if (localPath.isEmpty()) return
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendVideoFromLocalPath 忽略：conversationID 为空")
            return
        }
        val nonVipMaxSeconds = AppConfigApi.nonVipVideoMaxSeconds
        // Same check as for picked videos, applied to one file; the limit is exclusive of nothing,
        // so exactly max seconds passes.
        if (nonVipMaxSeconds > 0 && durationMs > nonVipMaxSeconds * 1000L) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] VIP 视频时长限制拦截: max=${nonVipMaxSeconds}s, duration=${durationMs}ms")
            AppToast.show("非会员仅支持发送${nonVipMaxSeconds}秒以内的视频，开通VIP无限制")
            return
        }
        screenModelScope.launch {
            sendVideoFromLocalPathTask(localPath, durationMs, snapshotPath, this@ChatScreenModel)
        }
    }

    fun sendVoiceMessage(localPath: String, durationSec: Long) {
        if (localPath.isEmpty()) return
        // Zero or negative durations are dropped before anything is sent.
        if (durationSec <= 0) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendVoiceMessage 忽略：durationSec=$durationSec")
            return
        }
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendVoiceMessage 忽略：conversationID 为空")
            return
        }
        screenModelScope.launch {
            sendVoiceMessageTask(localPath, durationSec, this@ChatScreenModel)
        }
    }

    private fun updateUploadProgress(clientMsgID: String, progress: Long) {
        // The value is clamped to 0..100 after conversion, so 150 becomes 100 and -5 becomes 0.
        val safeProgress = progress.toInt().coerceIn(0, 100)
        _messages.update { list ->
            list.map { msg ->
                if (msg.clientMsgID != clientMsgID) msg
                else if (msg.uploadProgress == safeProgress) msg
                else msg.copy(uploadProgress = safeProgress)
            }
        }
    }

    fun sendGift(
        gift: GiftConfig,
        receiverUserID: String,
        receiverNickname: String,
        receiverFaceURL: String,
        payPwd: String? = null
    ) {
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendGift 忽略：conversationID 为空")
            return
        }
        if (gift.id == 0L) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendGift 忽略：gift.id=0 name=${gift.name}")
            return
        }
        // In a group, a receiver must be picked; this check runs before parsing so the log names
        // the real cause.
        if (isGroupConversation && receiverUserID.isBlank()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendGift 忽略：群聊未选择送礼对象")
            return
        }
        // The receiver ID must parse to a positive Long in every conversation type.
        val receiverUID = receiverUserID.toLongOrNull()
        if (receiverUID == null || receiverUID <= 0L) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendGift 忽略：receiverUserID 非法 $receiverUserID")
            return
        }
        val now = System_currentTimeMillis()
        val localPreview = "[礼物] ${gift.name}"
        screenModelScope.launch {
            sendGiftTask(now, gift, this@ChatScreenModel, receiverUserID, receiverNickname, receiverFaceURL, localPreview, receiverUID, payPwd)
        }
    }

    /**
     * Only the entry whose clientMsgID matches is set to sendStatus 3.
     */
    private fun markOptimisticFailed(localId: String) {
        _messages.update { list ->
            list.map { if (it.clientMsgID == localId) it.copy(sendStatus = 3) else it }
        }
    }

    fun sendRedPacket(
        type: Int,
        totalAmount: Long,
        count: Int,
        blessing: String = "恭喜发财，大吉大利",
        exclusiveReceiverId: Long? = null,
        payPwd: String? = null
    ) {
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendRedPacket 忽略：conversationID 为空")
            return
        }
        if (totalAmount <= 0) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendRedPacket 忽略：totalAmount=$totalAmount")
            return
        }
        // The same millisecond value serves as the client message ID and the payload timestamp.
        val clientMsgId = System_currentTimeMillis()
        val localPreview = "[红包] $blessing"
        // packId starts at 0 here.
        val payload = RedPacketPayload(
            packId = 0L,
            amount = totalAmount,
            count = count,
            message = blessing,
            type = type,
            senderId = currentUserID,
            senderName = _selfNickname.value,
            senderAvatar = _selfFaceUrl.value,
            groupId = if (isGroupConversation) groupID else "",
            isGroup = isGroupConversation,
            exclusiveTo = if (isGroupConversation) (exclusiveReceiverId?.toString() ?: "") else recvID,
            requestId = "",
            content = "",
            timestamp = clientMsgId
        )
        screenModelScope.launch {
            sendRedPacketTask(clientMsgId, totalAmount, localPreview, payload, this@ChatScreenModel, type, count, blessing, exclusiveReceiverId, payPwd)
        }
    }

    fun sendTransfer(amount: Long, remark: String = "", receiverId: Long? = null, receiverNickname: String = "", receiverFaceURL: String = "", payPwd: String? = null) {
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendTransfer 忽略：conversationID 为空")
            return
        }
        if (amount <= 0) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendTransfer 忽略：amount=$amount")
            return
        }
        val clientMsgId = System_currentTimeMillis()
        // A blank remark becomes "转账", used in both the preview and the payload.
        val transferRemark = remark.ifBlank { "转账" }
        val localPreview = "[转账] $transferRemark"
        // Groups take the receiver from the argument; one-to-one chats parse recvID and ignore the
        // argument.
        val actualReceiverId = if (isGroupConversation) receiverId
            else recvID.toLongOrNull()
        // A missing or non-positive receiver stops the transfer and shows a toast.
        if (actualReceiverId == null || actualReceiverId <= 0L) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendTransfer 非法接收方ID receiverId=$receiverId recvID=$recvID")
            AppToast.show("用户信息异常")
            return
        }
        // action and status differ between group and one-to-one transfers; transferId starts at 0.
        val payload = TransferPayload(
            transferId = 0L,
            amount = amount,
            remark = transferRemark,
            action = if (isGroupConversation) 2 else 1,
            status = if (isGroupConversation) 1 else 0,
            senderId = currentUserID,
            senderName = _selfNickname.value,
            senderAvatar = _selfFaceUrl.value,
            groupId = if (isGroupConversation) groupID else "",
            isGroup = isGroupConversation,
            receiverId = actualReceiverId.toString(),
            receiverName = receiverNickname,
            receiverAvatar = receiverFaceURL,
            timestamp = clientMsgId
        )
        screenModelScope.launch {
            sendTransferTask(clientMsgId, amount, localPreview, payload, this@ChatScreenModel, actualReceiverId, transferRemark, payPwd)
        }
    }

}
