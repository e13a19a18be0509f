package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.features.chat.contactcard.ContactCardPayload
import com.example.paopao.features.chat.location.LocationPayload
import com.example.paopao.features.gift.GiftEffectPlayedSyncer
import com.example.paopao.features.gift.GiftMessagePayload
import com.example.paopao.features.gift.GiftPlayedStore
import com.example.paopao.features.reward.RewardPayload
import com.example.paopao.features.transfer.TransferClaimStore
import com.example.paopao.features.transfer.TransferPayload
import com.example.paopao.openim.OpenIMMessageInfo
import kotlin.io.encoding.Base64
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatScreenModel(
    private val conversationID: String,
    private val peerGroupID: String,
    private val conversationType: Int,
) : ScreenModel {

    private val _selfNickname = MutableStateFlow("我")
    private val _selfFaceUrl = MutableStateFlow("")
    // 消息列表数据流
    private val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())

    /**
     * 群聊：群主是否开启了打赏设置。
     * true=开启（允许发打赏），false=关闭。
     * 默认 true。
     */
    private val _configReward = MutableStateFlow(true)

    // 对方是否已将自己拉黑。true 时阻止发送。
    private val _isBlockedByPeer = MutableStateFlow(false)

    // 群聊：当前用户是否已被踢出群聊
    private val _isKickedFromGroup = MutableStateFlow(false)

    fun sendReward(amountFen: Long, remark: String) {
        if (!isGroupConversation) {
            AppToast.show("仅群聊支持打赏")
            return
        }
        // The "sg_" prefix is stripped and the rest must parse as a Long. A non-numeric or empty
        // remainder gives null and the reward is refused.
        val groupId = peerGroupID.removePrefix("sg_").toLongOrNull()
        if (groupId == null) {
            AppToast.show("群ID无效")
            return
        }
        // This defaults to true, so rewards are allowed until a group setting turns them off.
        if (!_configReward.value) {
            AppToast.show("群主未开启打赏")
            return
        }

        val clientMsgID = "reward_${currentTimeMillis()}"
        // The amount is shown in yuan as a Double. For example, 1250 fen shows as "¥12.5" and 100
        // fen as "¥1.0".
        val previewText = "[$remark] ¥${amountFen / 100.0}"
        // 自己发的打赏直接展示，不需要等服务端
        val localMsg = MessageItemUI(
            clientMsgID = clientMsgID,
            content = "",
            contentType = 209, // 打赏消息
            isSelf = true,
            previewText = previewText,
            nickname = _selfNickname.value,
            faceURL = _selfFaceUrl.value,
            sendID = currentUserID,
            sendTime = currentTimeMillis(),
            sendStatus = 1,
            isRead = false,
            isGroup = true,
            rewardInfo = RewardPayload(
                amountFen = amountFen,
                remark = remark,
                groupID = peerGroupID,
                senderUserID = currentUserID,
                senderNickname = _selfNickname.value,
                senderFaceURL = _selfFaceUrl.value,
                createTime = currentTimeMillis()
            )
        )
        // The bubble is appended before the remote send starts, so it appears at once with
        // sendStatus 1.
        _messages.update { it + localMsg }
        screenModelScope.launch {
            sendRewardRemote(groupId, amountFen, remark, clientMsgID, previewText)
        }
    }

    /**
     * 用户主动领取转账。
     * 已领取（status == 1）或其他非 0 状态（视为已过期）不允许再领。
     */
    fun claimTransfer(msg: MessageItemUI) {
        val payload = msg.transferInfo ?: return
        val transferId = payload.transferId
        if (transferId <= 0) {
            AppToast.show("转账信息异常")
            return
        }
        // Only status 0 is claimable. Status 1 means claimed, and any other value is treated as
        // expired.
        if (payload.status != 0) {
            AppToast.show(if (payload.status == 1) "已领取" else "已过期")
            return
        }
        screenModelScope.launch {
            claimTransferRemote(transferId, payload, msg)
        }
    }

    fun updateTransferClaimed(msg: MessageItemUI) {
        val payload = msg.transferInfo ?: return
        val tid = payload.transferId
        // Only a valid, still-unclaimed payload is updated. A message already at status 1 returns
        // here, so repeat calls do nothing.
        if (tid <= 0 || payload.status != 0) return
        // The claim is recorded in the shared store before the list is updated and other clients
        // are notified.
        TransferClaimStore.markClaimed(tid, payload.amount)
        val updatedPayload = payload.copy(status = 1)
        // Entries are matched by clientMsgID. If no entry matches, the list is unchanged.
        _messages.update { list ->
            list.map { m ->
                if (m.clientMsgID == msg.clientMsgID) m.copy(transferInfo = updatedPayload) else m
            }
        }
        if (AppConfig.App.debug) println("🟢 [ChatSM] updateTransferClaimed clientMsgID=${msg.clientMsgID} transferId=$tid")
        broadcastTransferClaimNotify(tid)
    }

    fun sendContactCard(cardUserID: String, cardNickname: String, cardFaceURL: String) {
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendContactCard 忽略：conversationID 为空")
            return
        }
        if (cardUserID.isBlank()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendContactCard 忽略：cardUserID 为空")
            return
        }

        // The same timestamp becomes the payload createTime and is passed to the remote send.
        val sendTime = System_currentTimeMillis()
        // 消息栏显示用预览文字
        val previewText = "[名片] $cardNickname"

        val payload = ContactCardPayload(
            cardUserID = cardUserID,
            cardNickname = cardNickname,
            cardFaceURL = cardFaceURL,
            senderUserID = currentUserID,
            senderNickname = _selfNickname.value,
            senderFaceURL = _selfFaceUrl.value,
            createTime = sendTime
        )

        screenModelScope.launch {
            sendContactCardRemote(cardUserID, previewText, payload, sendTime, cardNickname)
        }
    }

    /**
     * Sets sendStatus 3 only on the entry whose clientMsgID equals localId.
     */
    private fun markContactCardFailed(localId: String) {
        _messages.update { list ->
            list.map { msg ->
                if (msg.clientMsgID == localId) msg.copy(sendStatus = 3) else msg
            }
        }
    }

    /**
     * 发送位置消息：先在本地插入发送中的气泡，再异步发送。
     * description 为空白时以“位置”作为地址。
     */
    fun sendLocation(
        lat: Double,
        lng: Double,
        description: String,
        staticMapBytes: ByteArray? = null,
    ) {
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] conversationID 为空，无法发送位置")
            return
        }
        if (_isBlockedByPeer.value) {
            AppToast.show("对方已拉黑，消息无法发送")
            return
        }
        // Both block checks run before anything is inserted, so a refused send leaves no bubble.
        if (_isKickedFromGroup.value) {
            AppToast.show("您已经不在群聊，无法发送消息")
            return
        }

        // A blank description falls back to "位置" for both the address and the preview.
        val addr = description.ifBlank { "位置" }
        val sendTime = System_currentTimeMillis()
        // A random 0..65535 suffix keeps IDs apart for sends in the same millisecond, e.g.
        // "local_loc_<ms>_513".
        val clientMsgID = "local_loc_${sendTime}_${(0..0xFFFF).random()}"
        // Null or empty bytes become an empty string. Otherwise they are encoded as standard
        // Base64.
        val staticMapBase64 = staticMapBytes
            ?.takeIf { it.isNotEmpty() }
            ?.let { Base64.encode(it) }
            .orEmpty()
        val payload = LocationPayload(
            latitude = lat,
            longitude = lng,
            address = addr,
            staticMapBase64 = staticMapBase64
        )

        // 本地先插入发送中的气泡
        val localMsg = MessageItemUI(
            clientMsgID = clientMsgID,
            content = "",
            contentType = 109, // 位置消息
            isSelf = true,
            previewText = "[位置] $addr",
            nickname = _selfNickname.value,
            faceURL = _selfFaceUrl.value,
            sendTime = sendTime,
            sendStatus = 1,
            isRead = false,
            isGroup = isGroupConversation,
            locationInfo = payload
        )
        _messages.update { it + localMsg }

        screenModelScope.launch {
            sendLocationRemote(staticMapBytes, sendTime, addr, lat, lng, clientMsgID, staticMapBase64)
        }
    }

    private fun isGiftParticipant(payload: GiftMessagePayload): Boolean {
        // In a one-to-one chat every gift counts. In a group, only the sender or receiver does,
        // and a blank self ID matches nobody.
        if (!isGroupConversation) return true
        val selfID = currentUserID
        if (selfID.isBlank()) return false
        return payload.senderUserID == selfID || payload.receiverUserID == selfID
    }

    private fun replayOfflineGiftsIfNeeded(history: List<OpenIMMessageInfo>) {
        if (conversationID.isBlank()) return
        val selfID = currentUserID
        // Only content type 201 is considered.
        val giftMessages = history.filter { it.contentType == 201 } // 礼物消息
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] [replayOfflineGifts] 历史中礼物消息 ${giftMessages.size} 条")
        }
        // Candidates need a clientMsgID and must be sent by someone else. A blank self ID excludes
        // everything. They must also be unplayed in both stores, decode to a payload, and involve
        // the current user.
        val candidates = giftMessages
            .asSequence()
            .filter { it.clientMsgID.isNotBlank() }
            .filter { selfID.isNotBlank() && it.sendID != selfID }
            .onEach { info ->
                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] [replayOfflineGifts] 别人送的候选 giftId=... sendID=${info.sendID} clientMsgID=${info.clientMsgID}")
                }
            }
            .filterNot { GiftPlayedStore.isPlayed(conversationID, it.clientMsgID) }
            .onEach { info ->
                if (AppConfig.App.debug) println("🟢 [ChatSM] [replayOfflineGifts] GiftPlayedStore 未播 clientMsgID=${info.clientMsgID}")
            }
            .mapNotNull { info ->
                val payload = GiftMessagePayload.decode(info.customElem?.data) ?: return@mapNotNull null
                if (!isGiftParticipant(payload)) return@mapNotNull null
                info to payload
            }
            .filterNot { (_, payload) ->
                GiftEffectPlayedSyncer.isPlayedLocally(payload.giftId, payload.sendRecordId, true)
            }
            .sortedBy { (info, _) -> info.sendTime }
            .toList()

        if (candidates.isEmpty()) {
            if (AppConfig.App.debug) println("🟢 [ChatSM] [replayOfflineGifts] 无待补播礼物（均已被过滤）")
            return
        }
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] [replayOfflineGifts] 补播 ${candidates.size} 条未播礼物 convType=$conversationType convID=$conversationID")
        }

        candidates.forEach { (info, payload) ->
            GiftPlayedStore.markPlayed(conversationID, info.clientMsgID)
            playGiftEffectIfAny(payload)
        }
    }

    companion object {
        private fun parsePeerUserID(conversationID: String, selfUserID: String): String {
            // The "si_" prefix is removed and the rest is split on "_". Fewer than two parts gives
            // "". Otherwise the first part that differs from self is returned, e.g. "si_a_b" with
            // self "b" gives "a".
            val parts = conversationID.removePrefix("si_").split("_")
            if (parts.size < 2) return ""
            return parts.firstOrNull { it != selfUserID } ?: ""
        }
    }
}
