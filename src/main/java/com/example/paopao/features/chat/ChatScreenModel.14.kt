package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.RedPacketApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.features.redpacket.RedPacketClaimNotifyPayload
import com.example.paopao.features.redpacket.RedPacketClaimStore
import com.example.paopao.features.transfer.TransferClaimNotifyPayload
import com.example.paopao.openim.OpenIMGroupInfo
import com.example.paopao.openim.OpenIMMessageInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatScreenModel : ScreenModel {

    companion object {
        /**
         * 从 conversationID（格式 "si_uid1_uid2"）解析对端 userID。
         * 例："si_1001_1002" + selfID="1001" → "1002"
         */
        private fun parsePeerUserID(conversationID: String, selfID: String): String {
            // Only strips "si_" when present, so an ID without the prefix is split as it is.
            val trimmed = conversationID.removePrefix("si_")
            val parts = trimmed.split("_")
            // Fewer than two parts yields "", meaning no peer could be resolved.
            if (parts.size < 2) return ""
            // Returns the first part that is not selfID, whatever its position. If both parts
            // equal selfID, the result is "".
            return parts.firstOrNull { it != selfID } ?: ""
        }
    }
    // ==================== 私有字段 ====================

    // Assigned during construction
    private val peerGroupID: String

    private val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())

    private val _displayFaceURL = MutableStateFlow<String?>(null)
    private val _displayName: MutableStateFlow<String>
    private val _peerSubtitle = MutableStateFlow("")

    private val _canViewBusinessCard = MutableStateFlow("off")

    private fun handleRedPacketClaimNotify(info: OpenIMMessageInfo) {
        val payload = RedPacketClaimNotifyPayload.decode(info.customElem?.data) ?: return
        val redPacketId = payload.redPacketId
        if (redPacketId <= 0L) return
        // The refresh is skipped only when the claimer is the current user. An empty claimerUserID
        // still triggers it.
        if (payload.claimerUserID.isEmpty() || payload.claimerUserID != currentUserID) {
            if (AppConfig.App.debug) {
                println("🟢 [ChatSM] " + "收到红包领取广播 rpId=$redPacketId claimer=${payload.claimerNickname}(${payload.claimerUserID})")
            }
            screenModelScope.launch {
                try {
                    // 1 = 群聊，2 = 单聊
                    val chatType = if (isGroupConversation) 1 else 2
                    // The result map is keyed by the packet ID as a string, so the lookup below
                    // uses toString().
                    val statusMap = RedPacketApi.batchStatus(listOf(redPacketId), chatType, false)
                    val status = statusMap[redPacketId.toString()]
                    if (status == null) {
                        if (AppConfig.App.debug) {
                            println("🟡 [ChatSM] " + "handleRedPacketClaimNotify batchStatus 未返回该 rpId=$redPacketId")
                        }
                        return@launch
                    }
                    val record = RedPacketClaimStore.get(redPacketId)
                    // A red packet already claimed locally keeps its claimed state
                    when (status) {
                        // A locally claimed record (status 1) is never downgraded by a server
                        // "claimed" or "exhausted" status. markClaimed stores 0 as the amount
                        // because none is known here.
                        1 -> if (record == null || record.status != 1) {
                            RedPacketClaimStore.markClaimed(redPacketId, 0L)
                        }
                        2 -> if (record == null || record.status != 1) {
                            RedPacketClaimStore.markExhausted(redPacketId)
                        }
                        // Expired and refunded overwrite any local record, including a claimed
                        // one.
                        3 -> RedPacketClaimStore.markExpired(redPacketId)
                        4 -> RedPacketClaimStore.markRefunded(redPacketId)
                    }
                    // Re-reading the store lets the UI show the merged local state rather than the
                    // raw server status.
                    val latest = RedPacketClaimStore.get(redPacketId) ?: return@launch
                    _messages.update { list ->
                        list.map { ui ->
                            val redPacketInfo = ui.redPacketInfo
                            if (redPacketInfo != null && redPacketInfo.redPacketId == redPacketId) {
                                // The four flags are kept mutually exclusive. An unknown status
                                // leaves the item unchanged.
                                when (latest.status) {
                                    1 -> ui.copy(
                                        isRedPacketClaimed = true,
                                        isRedPacketExhausted = false,
                                        isRedPacketExpired = false,
                                        isRedPacketRefunded = false,
                                        redPacketClaimedAmount = latest.amount,
                                    )
                                    2 -> ui.copy(
                                        isRedPacketClaimed = false,
                                        isRedPacketExhausted = true,
                                        isRedPacketExpired = false,
                                        isRedPacketRefunded = false,
                                    )
                                    3 -> ui.copy(
                                        isRedPacketClaimed = false,
                                        isRedPacketExhausted = false,
                                        isRedPacketExpired = true,
                                        isRedPacketRefunded = false,
                                    )
                                    4 -> ui.copy(
                                        isRedPacketClaimed = false,
                                        isRedPacketExhausted = false,
                                        isRedPacketExpired = false,
                                        isRedPacketRefunded = true,
                                    )
                                    else -> ui
                                }
                            } else {
                                ui
                            }
                        }
                    }
                    if (AppConfig.App.debug) {
                        println("🟢 [ChatSM] " + "handleRedPacketClaimNotify 完成 rpId=$redPacketId 最终状态=${latest.status}")
                    }
                } catch (e: Exception) {
                    if (AppConfig.App.debug) {
                        println("🟡 [ChatSM] " + "handleRedPacketClaimNotify 异常 rpId=$redPacketId msg=${e.message}")
                    }
                }
            }
            return
        }
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] " + "收到自己的领取广播 rpId=$redPacketId，跳过刷新")
        }
    }

    private fun handleTransferClaimNotify(info: OpenIMMessageInfo) {
        val payload = TransferClaimNotifyPayload.decode(info.customElem?.data) ?: return
        val transferId = payload.transferId
        if (transferId <= 0L) return
        if (payload.claimerUserID.isEmpty() || payload.claimerUserID != currentUserID) {
            if (AppConfig.App.debug) {
                println("🟢 [ChatSM] " + "收到转账收款广播 tfId=$transferId claimer=${payload.claimerUserID}")
            }
            screenModelScope.launch {
                // Only sets the claimed flag and never clears it, so repeated broadcasts are
                // harmless.
                _messages.update { list ->
                    list.map { ui ->
                        if (ui.transferInfo?.transferId == transferId) ui.copy(isTransferClaimed = true) else ui
                    }
                }
            }
            return
        }
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] " + "收到自己的转账收款广播 tfId=$transferId，跳过刷新")
        }
    }

    private fun observeEvents() {
        screenModelScope.launch {
            AppEventBus.events.collect { event ->
                when (event) {
                    is AppEvent.GroupSettingsSynced -> handleGroupSettingsSynced(event.groupId)
                    is AppEvent.GroupInfoChanged -> handleGroupInfoChanged(event.info)
                    else -> Unit
                }
            }
        }
    }

    internal fun handleGroupSettingsSynced(rawGroupId: String) {
        if (!isGroupConversation) return
        // Both IDs lose the "sg_" prefix, so prefixed and unprefixed forms compare equal.
        val groupId = peerGroupID.removePrefix("sg_")
        val syncedGroupId = rawGroupId.removePrefix("sg_")
        // An empty ID must not match an empty synced ID.
        if (groupId.isEmpty()) return
        if (groupId != syncedGroupId) return
        // Database errors are only logged in debug builds, and the header keeps its current
        // values.
        runCatching {
            val currentServerUserId = AccountManager.currentServerUserId
            val group = ChatDatabaseManager.getInstance().getGroupById(groupId, currentServerUserId)
            if (group != null) {
                // An empty portrait or name from the database never clears the displayed one.
                if (group.portrait.isNotEmpty() && group.portrait != _displayFaceURL.value) {
                    _displayFaceURL.value = group.portrait
                }
                if (group.groupName.isNotEmpty() && group.groupName != _displayName.value) {
                    _displayName.value = group.groupName
                }
                val notice = group.notice
                // Unlike name and portrait, an empty notice does clear the subtitle.
                if (notice != _peerSubtitle.value) {
                    _peerSubtitle.value = notice
                }
                applyMuteStatus(group)
                applyAdminStatus(group)
                applyRewardConfig(group)
                // Always overwritten, with no change check.
                _canViewBusinessCard.value = group.canViewBusinessCard
            }
        }.onFailure { e ->
            if (AppConfig.App.debug) {
                println("🟡 [ChatScreenModel] " + "handleGroupSettingsSynced 失败: ${e.message}")
            }
        }
    }

    internal fun handleGroupInfoChanged(info: OpenIMGroupInfo) {
        if (!isGroupConversation) return
        val groupId = peerGroupID.removePrefix("sg_")
        val changedGroupId = info.groupID.removePrefix("sg_")
        if (groupId.isEmpty()) return
        if (groupId != changedGroupId) return
        // This event only refreshes name and avatar. Notice, mute, admin and reward settings come
        // from handleGroupSettingsSynced.
        if (info.groupName.isNotEmpty() && info.groupName != _displayName.value) {
            _displayName.value = info.groupName
        }
        if (info.faceURL.isNotEmpty() && info.faceURL != _displayFaceURL.value) {
            _displayFaceURL.value = info.faceURL
        }
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] " + "handleGroupInfoChanged groupId=${info.groupID} groupName=${info.groupName}")
        }
    }

}
