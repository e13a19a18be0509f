/*
 * Runs one audio or video call at a time as a state machine whose state and call data are exposed
 * as StateFlows. State changes come from UI calls (startCall, accept, reject, hangup) and from
 * AppEventBus events that the init block routes to onAnswered, onRejected and onHungUp. Outgoing
 * calls pass a VIP check and device permissions, then RtcApi.initiateCall, an invite signal and
 * the LiveKit connection; incoming calls wait in RINGING until accept fetches a token, sends an
 * accept signal and connects. Signals are RtcSignalContent JSON sent as OpenIM custom messages.
 * Every failure or finish goes through endCall into ENDED, and reset must run before startCall or
 * onInviteReceived will accept a new call.
 */
package com.example.paopao.features.rtc

import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.RtcApi
import com.example.paopao.api.model.CallType
import com.example.paopao.api.model.RtcSignalContent
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.network.currentTimeMillis
import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import com.example.paopao.core.service.LiveKitBridge
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageSendCallback
import com.example.paopao.openim.OpenIMMessageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * 通话管理器
 *
 * 负责状态机轨道、信令协议收发、LiveKit 连接管理。
 * 通过 AppEventBus 接收信令事件，管理 IDLE / CALLING / RINGING / CONNECTING / CONNECTED / ENDED 状态。
 */
object RtcCallManager {
    /**
     * These options only affect decoding, and within this object the instance is only used to
     * encode outgoing signals.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }
    /**
     * SupervisorJob keeps one failed coroutine from cancelling its siblings, including the three
     * event listeners; the scope is never cancelled, so it lives as long as the object.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Public, and the single connection used for connect, device toggles and disconnect.
     */
    val bridge = LiveKitBridge()

    private val _state = MutableStateFlow(RtcCallState.IDLE)
    val state: StateFlow<RtcCallState> = _state.asStateFlow()

    /**
     * Empty until initiateCall returns or an invite arrives; both signal senders send nothing
     * while it is empty.
     */
    private val _roomID = MutableStateFlow("")
    val roomID: StateFlow<String> = _roomID.asStateFlow()

    private val _callType = MutableStateFlow(CallType.VOICE)
    val callType: StateFlow<CallType> = _callType.asStateFlow()

    /**
     * Null while idle and after reset; accept reads the nickname from here.
     */
    private val _peerInfo = MutableStateFlow<RtcPeerInfo?>(null)
    val peerInfo: StateFlow<RtcPeerInfo?> = _peerInfo.asStateFlow()

    /** 来电邀请者 userID（用于信令发送） */
    private val _inviterID = MutableStateFlow("")
    /**
     * Set only by onInviteReceived; on outgoing calls it stays empty and sendSignal falls back to
     * the current user's ID.
     */
    val inviterID: StateFlow<String> = _inviterID.asStateFlow()

    /** 信令对端会话ID（si_A_B 格式） */
    private val _peerConversationID = MutableStateFlow("")
    /**
     * sendSignalMessage derives the recipient user ID from this value.
     */
    val peerConversationID: StateFlow<String> = _peerConversationID.asStateFlow()

    /** 通话开始时间戳（毫秒） */
    private val _startTimeMs = MutableStateFlow(0L)
    /**
     * Stays 0 until the call becomes CONNECTED, which makes the reported hangup duration 0.
     */
    val startTimeMs: StateFlow<Long> = _startTimeMs.asStateFlow()

    /** 通话结束原因 */
    private val _endReason = MutableStateFlow("")
    val endReason: StateFlow<String> = _endReason.asStateFlow()

    /**
     * A getter, so the account is read again on every access rather than cached.
     */
    private val currentUserID: String get() = AccountManager.getCurrentServerUserId()

    /**
     * Runs when the object is first accessed, so the listeners exist only from that moment on.
     */
    init {
        // 监听信令事件
        scope.launch {
            // Each event type has its own collector; the handlers check the current state
            // themselves, so events that do not fit the current state do nothing.
            AppEventBus.events
                .filterIsInstance<AppEvent.RtcCallAnswered>()
                .collect { onAnswered() }
        }

        scope.launch {
            AppEventBus.events
                .filterIsInstance<AppEvent.RtcCallRejected>()
                .collect { onRejected() }
        }

        scope.launch {
            AppEventBus.events
                .filterIsInstance<AppEvent.RtcCallHungUp>()
                .collect { onHungUp() }
        }
    }

    /** 主动发起通话 */
    fun startCall(
        peerUserID: String,
        peerNickname: String,
        peerFaceURL: String,
        callType: CallType,
        conversationID: String
    ) {
        // Only IDLE may start a call; ENDED also blocks until reset is called.
        if (_state.value != RtcCallState.IDLE) {
            if (AppConfig.App.debug) println("🟡 [RtcCallManager] 已有通话进行中，忽略重复呼叫")
            return
        }

        _callType.value = callType
        _peerInfo.value = RtcPeerInfo(peerUserID, peerNickname, peerFaceURL)
        _peerConversationID.value = conversationID
        // CALLING is set synchronously, before any network work, so a second tap is rejected by
        // the guard above.
        _state.value = RtcCallState.CALLING

        if (AppConfig.App.debug) println("🟢 [RtcCallManager] 开始呼叫 peerUserID=$peerUserID callType=${callType.value}")

        scope.launch {
            try {
                // VIP 权限检查
                val permissionResult = when (callType) {
                    CallType.VOICE -> AppConfigApi.checkVoiceCallPermission()
                    CallType.VIDEO -> AppConfigApi.checkVideoCallPermission()
                }

                // The denial reason is shown to the user and also becomes the end reason.
                if (!permissionResult.allowed) {
                    if (AppConfig.App.debug) println("🟡 [RtcCallManager] VIP 权限拦截: ${permissionResult.reason}")
                    AppToast.show(permissionResult.reason)
                    endCall(permissionResult.reason)
                    return@launch
                }

                if (!requestCallPermissions(callType)) {
                    endCall("需要通话权限")
                    return@launch
                }

                val response = RtcApi.initiateCall(
                    inviterID = currentUserID,
                    inviteeIDs = listOf(peerUserID),
                    callType = callType
                )
                // Stops if the state left CALLING while the request was in flight, for example
                // through hangup or a remote hang-up, so a finished call is never connected.
                if (_state.value != RtcCallState.CALLING) return@launch
                if (response != null) {
                    _roomID.value = response.roomID
                    if (AppConfig.App.debug) println("🟢 [RtcCallManager] 呼叫成功 roomID=${response.roomID}")

                    // 发送邀请信令
                    sendInviteSignal()

                    // The caller stays in CALLING after connecting; onConnected only promotes
                    // CONNECTING, so the caller reaches CONNECTED through onAnswered.
                    connectToLiveKit(response.wsURL, response.token)
                } else {
                    if (AppConfig.App.debug) println("🟡 [RtcCallManager] 发起呼叫失败")
                    endCall("呼叫失败")
                }
            } catch (e: Exception) {
                AppLogger.e("RtcCallManager", "发起呼叫异常: ${e.message}")
                endCall("呼叫失败")
            }
        }
    }

    /** 收到来电 */
    fun onInviteReceived(
        roomID: String,
        inviterID: String,
        callType: CallType,
        inviterName: String,
        inviterFaceURL: String,
        conversationID: String
    ) {
        // A busy line drops the new invite without sending any signal back to the inviter.
        if (_state.value != RtcCallState.IDLE) {
            if (AppConfig.App.debug) println("🟡 [RtcCallManager] 已有通话进行中，忽略新呼叫")
            return
        }

        _roomID.value = roomID
        _inviterID.value = inviterID
        _callType.value = callType
        _peerInfo.value = RtcPeerInfo(inviterID, inviterName, inviterFaceURL)
        _peerConversationID.value = conversationID
        _state.value = RtcCallState.RINGING

        if (AppConfig.App.debug) println("🟢 [RtcCallManager] 收到呼叫 roomID=$roomID inviter=$inviterID callType=${callType.value}")
    }

    /** 接听通话 */
    fun accept() {
        // Moving to CONNECTING at once makes repeated accept taps return here.
        if (_state.value != RtcCallState.RINGING) return

        _state.value = RtcCallState.CONNECTING
        if (AppConfig.App.debug) println("🟢 [RtcCallManager] 接听通话 roomID=${_roomID.value}")

        scope.launch {
            try {
                if (!requestCallPermissions(_callType.value)) {
                    // The reject signal is sent only if nothing else ended the call while the
                    // permission prompt was open.
                    if (_state.value == RtcCallState.CONNECTING) sendSignal(OpenIMMessageType.SIGNALING_CALL_REJECT)
                    endCall("需要通话权限")
                    return@launch
                }

                val response = RtcApi.getToken(
                    roomID = _roomID.value,
                    userID = currentUserID,
                    userName = _peerInfo.value?.nickname ?: ""
                )
                // Same in-flight guard as startCall: a hangup during the token request leaves the
                // state ENDED and stops the connection.
                if (_state.value != RtcCallState.CONNECTING) return@launch
                if (response != null) {
                    if (AppConfig.App.debug) println("🟢 [RtcCallManager] 获取 Token 成功 roomID=${response.roomID}")

                    // 发送接听信令
                    sendSignal(OpenIMMessageType.SIGNALING_CALL_ACCEPT)

                    connectToLiveKit(response.wsURL, response.token)
                } else {
                    if (AppConfig.App.debug) println("🟡 [RtcCallManager] 获取 Token 失败")
                    // A token failure is reported to the peer as a rejection.
                    sendSignal(OpenIMMessageType.SIGNALING_CALL_REJECT)
                    endCall("接听失败")
                }
            } catch (e: Exception) {
                AppLogger.e("RtcCallManager", "接听异常: ${e.message}")
                endCall("接听失败")
            }
        }
    }

    /** 拒绝通话 */
    fun reject() {
        // Only a ringing call can be rejected; hangup in RINGING does the same.
        if (_state.value != RtcCallState.RINGING) return

        if (AppConfig.App.debug) println("🟢 [RtcCallManager] 拒绝通话 roomID=${_roomID.value}")
        sendSignal(OpenIMMessageType.SIGNALING_CALL_REJECT)
        endCall("已拒绝")
    }

    /** 挂断通话 */
    fun hangup() {
        val currentState = _state.value
        if (currentState == RtcCallState.IDLE || currentState == RtcCallState.ENDED) return

        if (AppConfig.App.debug) println("🟢 [RtcCallManager] 挂断通话 roomID=${_roomID.value}")

        // Maps state to signal and reason: CALLING sends a hangup with "已取消", RINGING a reject
        // with "已拒绝", and CONNECTING or CONNECTED a hangup with "通话结束".
        when (currentState) {
            RtcCallState.CALLING -> {
                sendSignal(OpenIMMessageType.SIGNALING_CALL_HANGUP)
                endCall("已取消")
            }
            RtcCallState.RINGING -> {
                sendSignal(OpenIMMessageType.SIGNALING_CALL_REJECT)
                endCall("已拒绝")
            }
            RtcCallState.CONNECTING, RtcCallState.CONNECTED -> {
                sendSignal(OpenIMMessageType.SIGNALING_CALL_HANGUP)
                endCall("通话结束")
            }
            else -> {}
        }
    }

    /** 收到对方接听 */
    fun onAnswered() {
        // Only the caller waiting in CALLING reacts; the call duration is counted from this
        // moment.
        if (_state.value != RtcCallState.CALLING) return

        if (AppConfig.App.debug) println("🟢 [RtcCallManager] 对方已接听")
        _startTimeMs.value = currentTimeMillis()
        _state.value = RtcCallState.CONNECTED
    }

    /** 收到对方拒绝 */
    fun onRejected() {
        // A rejection only matters while calling out; in other states it is ignored.
        if (_state.value != RtcCallState.CALLING) return

        if (AppConfig.App.debug) println("🟢 [RtcCallManager] 对方已拒绝")
        endCall("对方已拒绝")
    }

    /** 收到对方挂断 */
    fun onHungUp() {
        // A remote hang-up ends any active state, including RINGING and CONNECTING.
        val currentState = _state.value
        if (currentState == RtcCallState.IDLE || currentState == RtcCallState.ENDED) return

        if (AppConfig.App.debug) println("🟢 [RtcCallManager] 对方已挂断")
        endCall("对方已挂断")
    }

    /** 连接 LiveKit 房间 */
    private fun connectToLiveKit(wsURL: String, token: String) {
        if (AppConfig.App.debug) println("🟢 [RtcCallManager] 连接 LiveKit: $wsURL")

        // The callbacks check the state themselves because they can fire after the call has
        // already ended.
        bridge.connect(
            wsURL = wsURL,
            token = token,
            onConnected = {
                if (AppConfig.App.debug) println("🟢 [RtcCallManager] LiveKit 连接成功")

                // 连接成功后设置音视频设备
                bridge.setMicrophoneMuted(false)
                bridge.setSpeakerEnabled(true)
                if (_callType.value == CallType.VIDEO) {
                    bridge.setCameraEnabled(true)
                }

                // 接听方连接成功 → CONNECTED
                if (_state.value == RtcCallState.CONNECTING) {
                    _startTimeMs.value = currentTimeMillis()
                    _state.value = RtcCallState.CONNECTED
                }
            },
            onDisconnected = { reason ->
                if (AppConfig.App.debug) println("🟢 [RtcCallManager] LiveKit 断开: $reason")
                if (_state.value == RtcCallState.CONNECTED) {
                    endCall("通话结束")
                }
            },
            onError = { msg ->
                AppLogger.e("RtcCallManager", "LiveKit 错误: $msg")
                val currentState = _state.value
                if (currentState != RtcCallState.IDLE && currentState != RtcCallState.ENDED) {
                    sendSignal(OpenIMMessageType.SIGNALING_CALL_HANGUP)
                    endCall("连接失败")
                }
            }
        )
    }

    /** 请求通话所需权限：麦克风（必须）+ 相机（仅视频通话） */
    private suspend fun requestCallPermissions(callType: CallType): Boolean {
        // The microphone is asked for first; if it is refused, the camera is never requested.
        val micGranted = PermissionManager.request(
            PermissionType.MICROPHONE,
            "需要使用麦克风进行${if (callType == CallType.VIDEO) "视频" else "语音"}通话"
        )
        if (!micGranted) {
            if (AppConfig.App.debug) println("🟡 [RtcCallManager] 用户拒绝麦克风权限")
            return false
        }

        // The camera is required only for video calls.
        if (callType == CallType.VIDEO) {
            val cameraGranted = PermissionManager.request(
                PermissionType.CAMERA,
                "需要使用相机进行视频通话"
            )
            if (!cameraGranted) {
                if (AppConfig.App.debug) println("🟡 [RtcCallManager] 用户拒绝相机权限")
                return false
            }
        }

        return true
    }

    /** 发送通话信令消息（1102 接听 / 1103 拒绝 / 1104 挂断） */
    private fun sendSignal(contentType: Int) {
        // Reads a snapshot of the current call fields; a field changed later does not affect this
        // signal.
        val roomID = _roomID.value
        val callType = _callType.value.value
        // For incoming calls this is the inviter's ID, and for outgoing calls it is the current
        // user's ID, so the field names the caller either way.
        val userID = _inviterID.value.ifEmpty { currentUserID }
        val conversationID = _peerConversationID.value

        // For example, hanging up before initiateCall returns leaves roomID empty, so no signal is
        // sent.
        if (roomID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [RtcCallManager] 发送信令失败: roomID 为空")
            return
        }

        // Whole seconds, rounded down: a start of 10000 ms and a current time of 75500 ms give 65.
        // Only hangups carry a duration.
        val duration = if (contentType == OpenIMMessageType.SIGNALING_CALL_HANGUP) {
            val start = _startTimeMs.value
            if (start > 0) (currentTimeMillis() - start) / 1000 else 0L
        } else 0L

        // Any other content type produces an empty action.
        val action = when (contentType) {
            OpenIMMessageType.SIGNALING_CALL_ACCEPT -> "accept"
            OpenIMMessageType.SIGNALING_CALL_REJECT -> "reject"
            OpenIMMessageType.SIGNALING_CALL_HANGUP -> "hangup"
            else -> ""
        }

        val signal = RtcSignalContent(
            roomID = roomID,
            callType = callType,
            inviterID = userID,
            action = action,
            durationSec = duration
        )

        val description = when (contentType) {
            OpenIMMessageType.SIGNALING_CALL_ACCEPT -> "已接听"
            OpenIMMessageType.SIGNALING_CALL_REJECT -> "已拒绝"
            OpenIMMessageType.SIGNALING_CALL_HANGUP -> "已挂断"
            else -> ""
        }

        sendSignalMessage(signal, description)
    }

    /** 发送邀请信令（不含 duration） */
    private fun sendInviteSignal() {
        val roomID = _roomID.value
        val callType = _callType.value.value
        // Always the current user, because only the caller sends invites.
        val userID = currentUserID

        if (roomID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [RtcCallManager] 发送邀请信令失败: roomID 为空")
            return
        }

        val signal = RtcSignalContent(
            roomID = roomID,
            callType = callType,
            inviterID = userID,
            action = "invite"
        )

        // Only "voice" gets the voice wording; any other call type string gets the video wording.
        val description = "邀请你进行${if (callType == "voice") "语音" else "视频"}通话"
        sendSignalMessage(signal, description)
    }

    /** 序列化信令并通过 OpenIM 发送自定义消息 */
    private fun sendSignalMessage(signal: RtcSignalContent, description: String) {
        val data = json.encodeToString(RtcSignalContent.serializer(), signal)
        val conversationID = _peerConversationID.value

        if (AppConfig.App.debug) println("🟢 [RtcCallManager] 发送信令 action=${signal.action} roomID=${signal.roomID}")

        // An empty result is treated as a failure to create the message, and nothing is sent.
        val message = OpenIMMessageManager.createCustomMessage(data, "", description)
        if (message.isNotEmpty()) {
            // For "si_u1_u2" with current user "u1", the prefix is removed, "u1_u2" splits into
            // ["u1","u2"], and the recipient is "u2". A conversation ID without the prefix gives
            // an empty recipient.
            val recvID = if (conversationID.startsWith("si_")) {
                conversationID.removePrefix("si_").split("_")
                    .firstOrNull { it != currentUserID } ?: ""
            } else ""
            // The send runs without waiting for a result; failures are only logged in debug builds
            // and do not change the call state.
            OpenIMMessageManager.sendMessage(message, recvID, "", "", "", object : OpenIMMessageSendCallback {
                override fun onSuccess(data: String?) {
                    if (AppConfig.App.debug) println("🟢 [RtcCallManager] 发送信令 ${signal.action} 成功")
                }
                override fun onError(code: Int, error: String) {
                    if (AppConfig.App.debug) println("🟡 [RtcCallManager] 发送信令 ${signal.action} 失败: $code $error")
                }
                override fun onProgress(progress: Long) {}
            })
        }
    }

    /** 结束通话 */
    private fun endCall(reason: String) {
        // The lock lets only one of several concurrent endCall calls (from coroutines and LiveKit
        // callbacks) pass, so disconnect and RtcCallEnded run once per call.
        synchronized(this) {
            if (_state.value == RtcCallState.ENDED) return
            _endReason.value = reason
            _state.value = RtcCallState.ENDED
        }
        // Runs even if no connection was ever made.
        bridge.disconnect()
        if (AppConfig.App.debug) println("🟢 [RtcCallManager] 通话结束: $reason")
        // The roomID may be empty if the call ended before a room was created.
        AppEventBus.post(AppEvent.RtcCallEnded(_roomID.value, reason))
    }

    /** 重置管理器状态 */
    fun reset() {
        _state.value = RtcCallState.IDLE
        _roomID.value = ""
        _callType.value = CallType.VOICE
        _peerInfo.value = null
        _inviterID.value = ""
        _peerConversationID.value = ""
        _startTimeMs.value = 0L
        _endReason.value = ""
    }
}
