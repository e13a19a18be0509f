package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.GroupApi
import com.example.paopao.api.model.ChatGroup
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.openim.OpenIMGroupMembersInfo
import com.example.paopao.openim.OpenIMMessageInfo
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * 消息发送状态。
 */
sealed class SendState {
    /** 无发送任务。 */
    data object Idle : SendState()
    /** 正在发送。 */
    data object Loading : SendState()
    /** 发送成功。 */
    data object Success : SendState()
    /** 发送失败。 */
    data class Error(val message: String) : SendState()
}

/**
 * 图片上传/发送状态。
 */
sealed class ImageUploadState {
    /** 空闲。 */
    data object Idle : ImageUploadState()
    /** 上传中。 */
    data object Uploading : ImageUploadState()
    /** 上传成功。 */
    data object Success : ImageUploadState()
    /** 上传失败。 */
    data class Error(val message: String) : ImageUploadState()
}

/**
 * 语音消息状态。
 */
sealed class VoiceState {
    /** 空闲。 */
    data object Idle : VoiceState()
    /** 正在转码。 */
    data object Converting : VoiceState()
    /** 转码完成，准备发送。 */
    data object Ready : VoiceState()
    /** 发送成功。 */
    data object Done : VoiceState()
    /** 发送失败。 */
    data class Error(val msg: String) : VoiceState()
}

/**
 * 聊天页 ScreenModel。
 *
 * 负责单聊和群聊会话的消息列表与群禁言状态。
 */
class ChatScreenModel : ScreenModel {

    private val _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    private val _connectionError = MutableStateFlow<String?>(null)
    val connectionError: StateFlow<String?> = _connectionError.asStateFlow()

    private val _isReconnecting = MutableStateFlow(false)

    private var peerUserID: String = ""
    private var peerUserName: String = ""
    private var peerGroupID: String = ""
    var faceURL: String = ""
        private set
    private var mRealName: String = ""
    fun setPeerUserName(userId: String, nickName: String) {
        peerUserID = userId
        peerUserName = nickName
    }

    fun getPeerUserName(): String = peerUserName

    private val _title = MutableStateFlow("聊天")
    val title: StateFlow<String> = _title.asStateFlow()

    private val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())
    val messages: StateFlow<List<MessageItemUI>> = _messages.asStateFlow()

    private val _sendState = MutableStateFlow<SendState>(SendState.Idle)
    val sendState: StateFlow<SendState> = _sendState.asStateFlow()

    private var _currentUserID: String = ""

    fun getCurrentUserID(): String = _currentUserID

    private val messageCounter = AtomicLong(0)
    private var pagedConversationId: String = ""
    private var isGroupChatHelperInitialized = false

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    private val _isAdminOrOwner = MutableStateFlow(false)
    val isAdminOrOwner: StateFlow<Boolean> = _isAdminOrOwner.asStateFlow()

    private val _configReward = MutableStateFlow(false)
    val configReward: StateFlow<Boolean> = _configReward.asStateFlow()

    /** 是否被禁言（全员禁言 或 个人禁言） */
    private val _isMuted = MutableStateFlow(false)
    val isMuted: StateFlow<Boolean> = _isMuted.asStateFlow()

    /** 禁言原因（用于 UI 展示） */
    private val _muteReason = MutableStateFlow("")
    val muteReason: StateFlow<String> = _muteReason.asStateFlow()

    private val memberRoleCache = mutableMapOf<String, Int>()

    private val recallJob = ChatRecallJob()

    private val _atMeTargetChevronMessageId = MutableStateFlow<String?>(null)

    /**
     * Clears the @-me jump target once the UI has handled it.
     */
    fun consumeAtMeJumpHandled() {
        _atMeTargetChevronMessageId.value = null
    }

    companion object {

        private val jsonParser = Json { ignoreUnknownKeys = true }

        /**
         * Takes a conversation ID of the form "si_<a>_<b>" and returns whichever part is not
         * selfID. For example, "si_u1_u2" with self "u1" gives "u2". Fewer than two parts gives
         * "", and so does an ID whose parts all equal selfID.
         */
        private fun parsePeerUserID(conversationID: String, selfID: String): String {
            val withoutPrefix = conversationID.removePrefix("si_")
            val parts = withoutPrefix.split("_")
            if (parts.size < 2) return ""
            return parts.firstOrNull { it != selfID }.orEmpty()
        }
    }

    internal fun handleGroupMemberInfoChanged(info: OpenIMGroupMembersInfo) {
        if (!isGroupConversation()) return
        // Both IDs have "sg_" stripped, so a prefixed ID and a bare ID for the same group compare
        // equal. An empty gid means no group is bound, and the event is ignored.
        val gid = peerGroupID.removePrefix("sg_")
        val changedGroupID = info.groupID.removePrefix("sg_")
        if (gid.isEmpty() || gid != changedGroupID) return
        val userID = info.userID
        val nickname = info.nickname
        val faceURL = info.faceURL
        if (userID.isEmpty()) return

        // Mute status only concerns the current user, so the API is queried only when the change
        // is about us.
        if (userID == getCurrentUserID()) {
            screenModelScope.launch {
                refreshMuteStatusFromApi(gid)
            }
        }

        val key = "${gid}_$userID"
        val roleLevel = info.roleLevel
        // A roleLevel of 0 is not cached, so an earlier known role for this member is kept rather
        // than overwritten.
        if (roleLevel != 0) {
            memberRoleCache[key] = roleLevel
        }

        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] 群成员信息变更 → 刷新消息列表: userID=$userID nickname=$nickname faceURL=$faceURL")
        }
        // If this user has no messages in the list, the current list is returned as is and nothing
        // is rebuilt.
        _messages.update { currentList ->
            if (currentList.none { it.senderUserID == userID }) return@update currentList
            currentList.map { msg ->
                if (msg.senderUserID != userID) {
                    msg
                } else {
                    // A blank nickname or face URL in the event keeps the values the message
                    // already had.
                    msg.copy(
                        senderNickname = nickname.takeIf { it.isNotBlank() } ?: msg.senderNickname,
                        senderFaceUrl = faceURL.takeIf { it.isNotBlank() } ?: msg.senderFaceUrl,
                    )
                }
            }
        }
    }

    /**
     * 从 App 服务端 API 查询群成员的最新禁言状态。
     *
     * 当前用户的群成员信息变更时触发，仅用 muted 字段更新禁言状态。
     */
    private suspend fun refreshMuteStatusFromApi(gid: String) {
        try {
            val result = GroupApi.getMuteStatus(gid)
            _isMuted.value = result.muted
            // The reason is shown only while muted and is cleared on unmute.
            _muteReason.value = if (result.muted) result.reason else ""
            if (AppConfig.App.debug) {
                println(
                    "🟢 [ChatSM] 禁言状态(API): muted=${result.muted} reason=${result.reason} " +
                        "selfMuted=${result.selfMuted} allMuted=${result.allMuted} groupBanned=${result.groupBanned}",
                )
            }
            // 若已解禁，同步清除本地 db 记录
            if (!result.muted) syncMuteClearToDb(gid)
        } catch (e: Exception) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] 查询禁言状态失败: ${e.message}")
            }
        }
    }

    /**
     * 将本地 db 中对应记录的 memberSpeak / configSpeak 清为 "Y"。
     */
    private fun syncMuteClearToDb(gid: String) {
        val currentUserID = getCurrentUserID()
        if (currentUserID.isEmpty()) return
        // Database errors are logged and swallowed. A missing local group record returns early
        // because there is nothing to clear.
        runCatching {
            val mgr = ChatDatabaseManager.getInstance()
            val group = mgr.getGroupById(gid, currentUserID) ?: return
            // The row is written only when at least one flag is "N". Both flags are set to "Y"
            // together.
            if (group.memberSpeak == "N" || group.configSpeak == "N") {
                mgr.insertGroup(group.copy(memberSpeak = "Y", configSpeak = "Y"))
                if (AppConfig.App.debug) {
                    println(
                        "🟢 [ChatSM] 已同步清除本地DB禁言标记 groupId=$gid " +
                            "原memberSpeak=${group.memberSpeak} 原configSpeak=${group.configSpeak}",
                    )
                }
            }
        }.onFailure {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] 同步清除DB禁言标记失败: ${it.message}")
            }
        }
    }

    private fun refreshMuteStatusFromCache() {
        if (!isGroupConversation()) return
        val groupID = getGroupID()
        if (groupID.isEmpty()) return
        val currentUserID = getCurrentUserID()
        if (currentUserID.isEmpty()) return
        runCatching {
            // When no cached group exists, mute, admin and reward state keep their current values.
            val group = ChatDatabaseManager.getInstance().getGroupById(groupID, currentUserID)
            if (group != null) {
                applyMuteStatus(group)
                applyAdminStatus(group)
                applyRewardConfig(group)
            }
        }.onFailure {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] refreshMuteStatusFromCache 失败: ${it.message}")
            }
        }
    }

    private fun applyMuteStatus(group: ChatGroup) {
        val configSpeak = group.configSpeak
        val memberSpeak = group.memberSpeak
        // A group-wide mute is checked first, so its reason wins when both flags are "N". Any
        // value other than "N", including empty, means speaking is allowed.
        when {
            configSpeak == "N" -> {
                _isMuted.value = true
                _muteReason.value = "全员禁言中"
            }

            memberSpeak == "N" -> {
                _isMuted.value = true
                _muteReason.value = "你已被禁言"
            }

            else -> {
                _isMuted.value = false
                _muteReason.value = ""
            }
        }
    }

    private fun applyAdminStatus(group: ChatGroup) {
        val memberType = group.memberType
        // Matching ignores case. Any other member type, including empty, counts as neither admin
        // nor owner.
        _isAdminOrOwner.value = memberType.lowercase() in listOf("master", "owner", "manager", "admin")
    }

    private fun applyRewardConfig(group: ChatGroup) {
        // Only the exact value "Y" enables rewards.
        _configReward.value = group.configReward == "Y"
    }

    private fun applyMuteStatusFromPayload(info: OpenIMMessageInfo) {
        val customElem = info.customElem ?: return
        val data = customElem.data ?: return
        runCatching {
            val obj = jsonParser.parseToJsonElement(data).jsonObject
            // A payload without "changes" ends the method here. A "changes" value that is not an
            // array throws and is logged below.
            val changes = obj["changes"] ?: return
            val changesArray = changes.jsonArray
            changesArray.forEach { elem ->
                val change = elem.jsonObject
                // Entries without a "field", or whose "on" is not a boolean, are skipped. When
                // several configSpeak entries appear, the last one decides the state.
                val field = change["field"]?.jsonPrimitive?.content ?: return@forEach
                val on = change["on"]?.jsonPrimitive?.booleanOrNull ?: return@forEach
                // Only configSpeak changes are applied, and they set the mute as group-wide.
                if (field == "configSpeak") {
                    _isMuted.value = on
                    _muteReason.value = if (on) "全员禁言中" else ""
                    if (AppConfig.App.debug) {
                        println("🟢 [ChatSM] 从禁言通知 payload 更新禁言状态 configSpeak.on=$on → isMuted=${_isMuted.value}")
                    }
                }
            }
        }.onFailure {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] 解析禁言通知 payload 失败: ${it.message}")
            }
        }
    }

    private fun applyMuteStatusFromHistory(rawMessages: List<OpenIMMessageInfo>) {
        if (!isGroupConversation()) return
        // contentType 200 为禁言通知消息
        val muteMessages = rawMessages.filter { it.contentType == 200 }
        if (muteMessages.isEmpty()) return
        // Only the newest notice by sendTime is applied, so older notices in the same page cannot
        // override it.
        val latest = muteMessages.maxByOrNull { it.sendTime } ?: return
        applyMuteStatusFromPayload(latest)
    }

}
