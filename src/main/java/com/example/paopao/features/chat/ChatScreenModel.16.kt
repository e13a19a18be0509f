package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.features.gift.GiftEffectPlayedSyncer
import com.example.paopao.features.gift.GiftMessagePayload
import com.example.paopao.features.gift.GiftPlayedStore
import com.example.paopao.features.redpacket.RedPacketClaimNotifyPayload
import com.example.paopao.openim.OpenIMMessageParser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ChatScreenModel(
    private val conversationID: String,
    private val conversationType: Int = 1
) : ScreenModel {

    companion object {
        /**
         * Unknown keys in notification and revoke JSON are ignored instead of failing the parse.
         */
        private val jsonParser = Json { ignoreUnknownKeys = true }

        /**
         * 从会话 ID 中解析出对端用户 ID。
         */
        private fun parsePeerUserID(conversationID: String, selfID: String): String {
            // For example, "si_a_b" with self "a" gives "b". With fewer than two parts, or when
            // every part equals self, the result is "".
            val parts = conversationID.removePrefix("si_").split("_")
            if (parts.size < 2) return ""
            return parts.firstOrNull { it != selfID } ?: ""
        }
    }

    private val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())

    // ============ 用户信息（缓存在 ScreenModel） ============

    private val _isSystemAccount = MutableStateFlow(false)
    private val _allowReceiveMsg = MutableStateFlow(true)
    private val _displayFaceURL = MutableStateFlow("")
    private val _displayName = MutableStateFlow("")
    private val _isPeerVip = MutableStateFlow(false)
    private val _peerVipLevel = MutableStateFlow(0L)

    /**
     * 好友资料变更时刷新缓存的聊天对象信息（从 DB 读取）。
     *
     * 优先使用备注名作为 _displayName。
     */
    fun handleFriendProfileRefreshed(rawUserId: String) {
        // Only type 1 conversations apply, and only when the refreshed user is the peer.
        if (conversationType != 1) return
        val recvID = getRecvID()
        if (recvID.isEmpty()) return
        if (recvID != rawUserId) return

        runCatching {
            val currentServerUserId = AccountManager.getCurrentServerUserId()
            val friend = ChatDatabaseManager.getInstance().getAllFriends(currentServerUserId).firstOrNull { it.userId == recvID }
            if (friend != null) {
                // An empty portrait or name never clears a value that is already shown.
                if (friend.portrait.isNotEmpty() && friend.portrait != _displayFaceURL.value) {
                    _displayFaceURL.value = friend.portrait
                }
                // 优先使用备注名
                val nickname = if (friend.remark.isNotBlank()) friend.remark else friend.nickname
                if (nickname.isNotEmpty() && nickname != _displayName.value) {
                    _displayName.value = nickname
                }
                // The account is treated as a system account if the flag is set or the user ID
                // starts with "official".
                val isSystemAccount = friend.isSystem || friend.userId.startsWith("official")
                _isSystemAccount.value = isSystemAccount
                // 系统账号不受隐私开关影响
                _allowReceiveMsg.value = if (isSystemAccount) true else friend.allowReceiveMsg
                // VIP 信息：过期的 VIP 不计入
                _isPeerVip.value = friend.isVip && !friend.vipExpired
                _peerVipLevel.value = friend.vipLevel
            }
            // This keeps runCatching typed as Unit. Failures are only logged, and the cached
            // values stay as they were.
            Unit
        }.onFailure { e ->
            if (AppConfig.App.debug) println("🟡 [ChatScreenModel] handleFriendProfileRefreshed 失败: ${e.message}")
        }
    }

    /**
     * 处理新消息：过滤非本会话消息与各类信令/通知，其余合并进消息列表。
     */
    fun handleNewMessage(rawJson: String) {
        if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] observe NewMessage rawLen=${rawJson.length}")
        val info = OpenIMMessageParser.parseMessage(rawJson)
        if (info == null) {
            if (AppConfig.App.debug) System.out.println("🟡 [ChatSM] parseMessage 返回 null raw=${rawJson.take(200)}")
            return
        }
        // 会话过滤：只处理当前会话的消息
        if (!belongsToThisConversation(info)) {
            if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] 新消息不属于本会话，忽略 sessionType=${info.sessionType} sendID=${info.sendID} recvID=${info.recvID} groupID=${info.groupID} | self=${getCurrentUserID()} peer=${getRecvID()} convType=$conversationType")
            return
        }
        if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] 收到本会话新消息 clientMsgID=${info.clientMsgID} contentType=${info.contentType}")

        // 红包回执（208）：仅当红包发送方是自己时才继续显示
        if (info.contentType == 208) {
            handleRedPacketClaimNotify(info)
            val payload = RedPacketClaimNotifyPayload.decode(info.customElem?.data)
            // handleRedPacketClaimNotify has already run at this point. Only receipts for red
            // packets the current user sent go on into the message list.
            if (payload?.senderUserID != getCurrentUserID()) return
        }

        // 转账回执（211）：交给 handleTransferClaimNotify 处理
        if (info.contentType == 211) {
            // Transfer receipts never reach the message list.
            handleTransferClaimNotify(info)
            return
        }

        // isPrivate 过滤（1701）：isPrivate=false 的免打扰/拉黑通知不显示
        if (info.contentType == 1701) {
            val detail = info.notificationElem?.detail
            // Only an explicit "false" skips the notice. A missing or unparsable detail, or an
            // isPrivate that is not exactly "true" or "false", yields null and the notice is
            // shown.
            val isPrivate = kotlin.runCatching {
                jsonParser.parseToJsonElement(detail ?: "").jsonObject["isPrivate"]?.jsonPrimitive?.content?.toBooleanStrictOrNull()
            }.getOrNull()
            if (isPrivate == false) {
                if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] 跳过免打扰/拉黑通知 isPrivate=false")
                return
            }
        }

        // 群成员信息更新通知（1516）：跳过
        if (info.contentType == 1516) {
            if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] 跳过群成员信息更新通知 1516 cid=${info.clientMsgID}")
                    return
        }

        // RTC 信令（1101）：跳过
        if (info.contentType == 1101) {
            if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] 跳过 RTC 1101 信令消息 cid=${info.clientMsgID}")
            return
        }

        // RTC 信令（110）— 拦截含 roomID 与 action 的音视频信令
        if (info.contentType == 110 &&
            (info.customElem?.data ?: "").let { it.contains("\"roomID\"") && it.contains("\"action\"") }) {
            handleRtcCallMessage(info, info.customElem?.data ?: "")
            return
        }

        // 通用去重合并写入（ContentType 201/200 也会先落入消息列表）
        _messages.update { list ->
            val idx = list.indexOfFirst { m -> m.clientMsgID == info.clientMsgID }
            var newItem = info.toUI(getCurrentUserID(), isGroupConversation())

            // 视频消息状态保护：
            // 当消息已存在且本地持有有效的缩略图/视频本地路径时，防止新消息中的空路径覆盖。
            if (idx >= 0) {
                val existing = list[idx]
                val existingVideo = existing.videoInfo
                val newVideo = newItem.videoInfo
                if (existingVideo != null && newVideo != null &&
                    (existingVideo.snapshotLocalPath.isNotBlank() || existingVideo.videoLocalPath.isNotBlank())) {
                    newItem = newItem.copy(
                        videoInfo = newVideo.copy(
                            snapshotLocalPath = if (newVideo.snapshotLocalPath.isBlank()) existingVideo.snapshotLocalPath else newVideo.snapshotLocalPath,
                            videoLocalPath = if (newVideo.videoLocalPath.isBlank()) existingVideo.videoLocalPath else newVideo.videoLocalPath
                        )
                    )
                }
            }

            val newList = if (idx >= 0) {
                list.toMutableList().apply { set(idx, newItem) }
            } else {
                list + newItem
            }
            // 合并后按 clientMsgID 去重
            val seen = HashSet<String>()
            // The filter keeps the first item for each clientMsgID. The updated item sits at the
            // first match, so any later duplicates are dropped.
            newList.filter { seen.add(it.clientMsgID) }
        }

        // These group side effects run after the message is already in the list.
        if (isGroupConversation()) {
            when (info.contentType) {
                200 -> {
                    applyMuteStatusFromPayload(info)
                }
                1512, 1513, 1514, 1515 -> {
                    refreshFromLocalCache()
                }
            }
        }

        if (info.contentType == 201) {
            val payload = GiftMessagePayload.decode(info.customElem?.data)
            if (payload == null) {
                if (AppConfig.App.debug) {
                    println("🟡 [ChatSM] [handleNewMsg] payload解析失败 cid=${info.clientMsgID}")
                }
            } else if (!isGiftParticipant(payload)) {
                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] [handleNewMsg] 非参与方跳过 gid=${payload.giftId}")
                }
            } else if (GiftPlayedStore.isPlayed(conversationID, info.clientMsgID)) {
                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] [handleNewMsg] PlayedStore已播 cid=${info.clientMsgID}")
                }
            } else if (!GiftEffectPlayedSyncer.isPlayedLocally(
                    payload.giftId,
                    payload.sendRecordId
                )
            ) {
                // The message is marked as played before the effect starts, so a redelivered
                // clientMsgID does not replay it. When the syncer reports the gift as already
                // played locally, nothing is marked here.
                GiftPlayedStore.markPlayed(conversationID, info.clientMsgID)
                playGiftEffectIfAny(payload)
            }
        }

        // 对方发来的消息：标记已读
        if (info.sendID != getCurrentUserID()) markAllAsRead()
    }

    /**
     * 处理撤回事件：将对应消息改为 contentType 118 的撤回提示文本。
     */
    fun handleMessageRevoked(rawJson: String) {
        // A blank event, an unparsable one or one without a clientMsgID changes nothing.
        if (rawJson.isBlank()) {
            if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] 撤回事件 rawJson 为空，忽略")
            return
        }

        val (clientMsgID, revokerID) = try {
            val obj = jsonParser.parseToJsonElement(rawJson).jsonObject
            val cid = obj["clientMsgID"]?.jsonPrimitive?.content ?: ""
            val rid = obj["revokerID"]?.jsonPrimitive?.content ?: ""
            Pair(cid, rid)
        } catch (e: Exception) {
            if (AppConfig.App.debug) System.out.println("🟡 [ChatSM] 撤回事件解析失败: ${e.message}, raw=${rawJson.take(200)}")
            return
        }

        if (clientMsgID.isEmpty()) {
            if (AppConfig.App.debug) System.out.println("🟡 [ChatSM] 撤回事件缺少 clientMsgID，忽略 raw=${rawJson.take(200)}")
            return
        }

        if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] 收到撤回事件 clientMsgID=$clientMsgID revokerID=$revokerID")

        // 将原消息变为撤回提示文本
        _messages.update { list ->
            list.map { item ->
                if (item.clientMsgID == clientMsgID) {
                    // An empty revokerID is shown as a revoke by the other side.
                    val isSelf = revokerID.isNotEmpty() && revokerID == getCurrentUserID()
                    item.copy(
                        content = if (isSelf) "你撤回了一条消息" else "对方撤回了一条消息",
                        contentType = 118
                    )
                } else item
            }
        }
    }

    fun handleMessageDeleted(rawJson: String) {
        // Every item with the matching clientMsgID is removed. An unknown ID leaves the list
        // unchanged.
        val info = OpenIMMessageParser.parseMessage(rawJson) ?: return
        if (!belongsToThisConversation(info)) return
        _messages.update { list ->
            list.filter { item -> item.clientMsgID != info.clientMsgID }
        }
    }
}
