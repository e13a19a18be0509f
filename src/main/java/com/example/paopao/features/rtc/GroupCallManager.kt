/*
 * Tracks at most one group voice or video call at a time, for both the caller side (IDLE → CALLING
 * → CONNECTED) and the callee side (IDLE → RINGING → CONNECTING → CONNECTED), and publishes all
 * call data as read-only StateFlows backed by private or internal MutableStateFlows. Outgoing
 * invite, accept, reject and hang-up signals are encoded as RtcSignalContent JSON and sent as
 * OpenIM custom messages. Incoming answer, reject and hang-up events come from AppEventBus, and
 * LiveKit bridge callbacks keep the connected list in sync. Pending invitees and connected
 * participants are kept in two separate lists, and each pending invitee has its own 60-second
 * timer. endCall leaves the state at ENDED, and reset() must run before startGroupCall or
 * onGroupInviteReceived will accept another call, since both act only from IDLE.
 */
package com.example.paopao.features.rtc

import com.example.paopao.api.MineApi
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
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageSendCallback
import com.example.paopao.openim.OpenIMMessageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import java.util.concurrent.ConcurrentHashMap

/**
 * 群通话管理器（多人语音/视频通话的生命周期管理，使用 LiveKit 多参与者模式）
 *
 * 功能：
 * - 发起群通话并通知群成员
 * - 接收群通话邀请
 * - 接听 / 拒绝 / 挂断
 * - 已有通话检测（防重复呼叫）
 * - 参与者实时同步（LiveKit 参与者事件 → UI 追加/移除）
 */
object GroupCallManager {

    // ✅ 模块级 Json 实例（复用）
    private val json = Json {
        // Only sendSignalMessage uses this instance, to encode RtcSignalContent. These three flags
        // relax decoding: unknown keys are skipped, syntax is non-strict, and invalid values are
        // coerced to defaults.
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }
    // ✅ 全局协程作用域
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // ── LiveKit 桥接 ────────────────────────────────
    internal val bridge = LiveKitBridge()

    // ── 状态 ────────────────────────────────────────
    internal val _state = MutableStateFlow(RtcCallState.IDLE)
    /**
     * The public flows below are read-only views. Writes go through the underscored backing flows,
     * and those marked internal can also be written by other code in this module.
     */
    val state: StateFlow<RtcCallState> = _state.asStateFlow()

    /**
     * Stays empty until a room is known. inviteToCall, sendSignal and sendInviteSignalToAll all
     * refuse to send anything while it is empty.
     */
    internal val _roomID = MutableStateFlow("")
    val roomID: StateFlow<String> = _roomID.asStateFlow()

    internal val _callType = MutableStateFlow(CallType.VOICE)
    val callType: StateFlow<CallType> = _callType.asStateFlow()

    private val _groupID = MutableStateFlow("")
    val groupID: StateFlow<String> = _groupID.asStateFlow()

    /** 群名称 */
    private val _groupName = MutableStateFlow("")
    val groupName: StateFlow<String> = _groupName.asStateFlow()

    /** 群头像 URL */
    private val _groupFaceURL = MutableStateFlow("")
    val groupFaceURL: StateFlow<String> = _groupFaceURL.asStateFlow()

    /** 邀请人（发送群邀请的人）的基本信息 */
    private val _inviterInfo = MutableStateFlow<GroupCallParticipant?>(null)
    val inviterInfo: StateFlow<GroupCallParticipant?> = _inviterInfo.asStateFlow()

    /** 待接通列表（与已接通列表互斥） */
    internal val _invitees = MutableStateFlow<List<GroupCallParticipant>>(emptyList())
    val invitees: StateFlow<List<GroupCallParticipant>> = _invitees.asStateFlow()

    /** 已接通的参与者（含自己） */
    private val _connectedParticipants = MutableStateFlow<List<GroupCallParticipant>>(emptyList())
    val connectedParticipants: StateFlow<List<GroupCallParticipant>> = _connectedParticipants.asStateFlow()

    /**
     * Set only on the callee side, in onGroupInviteReceived. On the caller side it stays empty, so
     * sendSignal falls back to currentUserID as the inviter.
     */
    private val _inviterID = MutableStateFlow("")
    val inviterID: StateFlow<String> = _inviterID.asStateFlow()
    /** 已在线的所有参与者 userID（含自己），用于邀请时过滤排除 */
    val connectedUserIDs: Set<String> get() =
        _connectedParticipants.value.map { it.userID }.toSet()

    /**
     * Stays 0 until the call first reaches CONNECTED. sendSignal treats 0 as "never connected" and
     * then reports a duration of 0.
     */
    private val _startTimeMs = MutableStateFlow(0L)
    val startTimeMs: StateFlow<Long> = _startTimeMs.asStateFlow()

    /** 信令携带的 createTime（邀请发出时刻），用于计算实际剩余超时 */
    private val _inviteTimestampMs = MutableStateFlow(0L)
    val inviteTimestampMs: StateFlow<Long> = _inviteTimestampMs.asStateFlow()

    /**
     * Holds the reason text that endCall was given. reset() clears it.
     */
    private val _endReason = MutableStateFlow("")
    val endReason: StateFlow<String> = _endReason.asStateFlow()

    /** 当前登录用户 ID */
    internal val currentUserID: String
        get() = AccountManager.currentServerUserId

    // ── 内部状态 ────────────────────────────────────
    private var ringTimeoutJob: Job? = null
    /**
     * This file only cancels this job: on every answer, in endCall and in reset.
     */
    internal var callTimeoutJob: Job? = null

    /** 待接通成员的独立超时 Job
     *  key=被叫方userID, value=超时倒计时 Job。
     *  接听/拒绝/移除时单独取消，不影响其他人倒计时。 */
    internal val inviteeTimeoutJobs: MutableMap<String, Job> = ConcurrentHashMap()

    /** 邀请超时时间（毫秒） */
    const val INVITE_TIMEOUT_MS = 60_000L

    /** 当前群成员本地映射表（供 findParticipantInfo 快速查找） */
    internal val groupMemberCache: MutableMap<String, GroupCallParticipant> = ConcurrentHashMap()

    /**
     * Runs once, when the object is first accessed, and starts three collectors on the shared
     * scope. Answer and reject events are not filtered by group here. Instead, the state checks in
     * onAnswered and onRejected gate them.
     */
    init {
        // ── 1. 成员接听 ──
        scope.launch {
            AppEventBus.events
                .filterIsInstance<AppEvent.RtcCallAnswered>()
                .collect { event ->
                    onAnswered(event.senderID)
                }
        }
        // ── 2. 成员拒绝 ──
        scope.launch {
            AppEventBus.events
                .filterIsInstance<AppEvent.RtcCallRejected>()
                .collect { event ->
                    onRejected(event.senderID)
                }
        }
        // ── 3. 成员挂断（仅处理当前群的信令）──
        scope.launch {
            // A hang-up that belongs to another group's call is dropped. Any hang-up is also
            // dropped while no group is set, for example when the state is IDLE after a reset.
            AppEventBus.events
                .filterIsInstance<AppEvent.RtcCallHungUp>()
                .filter { event -> groupID.value.isNotEmpty() && event.groupID == groupID.value }
                .collect { event ->
                    onHungUp(event.senderID)
                }
        }
    }

    // ── 公共方法 ────────────────────────────────────
    /**
     * 判断指定群是否有正在进行的通话（防重复呼叫）
     *
     * @param groupID 群 ID
     * @return true 表示该群正在通话中
     */
    fun isCallActive(groupID: String): Boolean {
        // RINGING is deliberately not treated as active. A callee whose phone is still ringing for
        // this group gets false.
        if (groupID.isEmpty()) return false
        if (_groupID.value != groupID) return false
        return when (_state.value) {
            RtcCallState.CALLING,
            RtcCallState.CONNECTING,
            RtcCallState.CONNECTED -> true
            else -> false
        }
    }

    /**
     * 获取当前群通话信息（用于 UI 显示已有通话提示）
     */
    data class CallInfo(
        val groupID: String,
        val roomID: String,
        val callType: CallType,
        val participantCount: Int
    )

    fun getCallInfo(): CallInfo? {
        val state = _state.value
        /**
         * participantCount adds connected and pending users together. For example, 2 connected
         * (including self) and 3 pending give 5.
         */
        if (state != RtcCallState.CALLING && state != RtcCallState.CONNECTING && state != RtcCallState.CONNECTED) return null
        return CallInfo(
            groupID = _groupID.value,
            roomID = _roomID.value,
            callType = _callType.value,
            participantCount = _connectedParticipants.value.size + _invitees.value.size
        )
    }

    /**
     * 发起群通话
     *
     * @param groupID    群 ID
     * @param groupName  群名称
     * @param groupFaceURL 群头像
     * @param invitees   被叫方列表
     * @param callType   通话类型
     */
    fun startGroupCall(
        groupID: String,
        groupName: String,
        groupFaceURL: String,
        invitees: List<GroupCallParticipant>,
        callType: CallType
    ) {
        // A new call can start only from IDLE. After an earlier call ends, the state stays ENDED
        // until reset() runs, so calls made in between are ignored.
        if (_state.value != RtcCallState.IDLE) {
            if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 已有通话进行中，忽略重复呼叫")
            return
        }

        _callType.value = callType
        _groupID.value = groupID
        _groupName.value = groupName
        _groupFaceURL.value = groupFaceURL
        _invitees.value = invitees
        _state.value = RtcCallState.CALLING

        // The invitees are cached before loadGroupMemberCache launches refreshParticipantNames, so
        // the refresh can fill in their names.
        for (inv in invitees) { groupMemberCache[inv.userID] = inv }
        loadGroupMemberCache(groupID)

        // At this point inviterID is empty (as reset leaves it), so the local user resolves
        // through the current-user branch of findParticipantInfo unless they appear in the
        // invitees list.
        val me = findParticipantInfo(currentUserID)
        _connectedParticipants.value = listOf(me)

        if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 开始群聊呼叫 groupID=$groupID invitees=${invitees.size} callType=${callType.value}")

        // performGroupCall runs asynchronously. startGroupCall returns with the state already
        // CALLING, before that work has finished.
        scope.launch {
            performGroupCall(callType, invitees, groupID)
        }
    }

    /**
     * 收到群通话邀请（被叫方）
     */
    fun onGroupInviteReceived(
        roomID: String,
        inviterID: String,
        callType: CallType,
        inviterName: String,
        inviterFaceURL: String,
        groupID: String,
        groupName: String,
        groupFaceURL: String = "",
        inviteTimestamp: Long = 0L
    ) {
        // ✅ 校验超时：信令 createTime 超过邀请超时时间 → 直接忽略
        if (inviteTimestamp > 0) {
            // The value is a difference in milliseconds. Example: an invite stamped 100_000 and
            // received at 175_000 gives 75_000 > 60_000, so it is ignored. This check runs before
            // the state check.
            val elapsedSec = currentTimeMillis() - inviteTimestamp
            if (elapsedSec > INVITE_TIMEOUT_MS) {
                if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 群聊邀请已超时 ${elapsedSec}ms > ${INVITE_TIMEOUT_MS}ms，忽略")
                return
            }
        }
        // Only an IDLE manager accepts an invite. A second group's invite arriving during any
        // call, or while the state is still ENDED, is dropped without sending a reject.
        if (_state.value != RtcCallState.IDLE) {
            if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 已有通话进行中，忽略新群聊呼叫")
            return
        }
        _roomID.value = roomID
        _inviterID.value = inviterID
        _callType.value = callType
        _groupID.value = groupID
        _groupName.value = groupName
        _groupFaceURL.value = groupFaceURL
        _inviteTimestampMs.value = inviteTimestamp
        _inviterInfo.value = GroupCallParticipant(inviterID, inviterName, inviterFaceURL)
        _state.value = RtcCallState.RINGING
        loadGroupMemberCache(groupID)

        // ✅ 群名称/头像缺失时从本地 DB 补充
        if (groupName.isEmpty() || groupName == groupID || groupFaceURL.isEmpty()) {
            scope.launch {
                resolveGroupInfoFromLocalDB(groupID)
            }
        }

        // ✅ 被叫方也启动邀请超时（按信令时间计算剩余时长）
        ringTimeoutJob?.cancel()
        // The ring timer covers only the time left on the invite. Example: an invite sent 20_000
        // ms ago leaves 40_000 ms. With no timestamp, the full 60_000 ms applies. coerceAtLeast(0)
        // stops a negative delay if time passes between the two clock reads.
        val remainMs = if (inviteTimestamp > 0) {
            (INVITE_TIMEOUT_MS - (currentTimeMillis() - inviteTimestamp)).coerceAtLeast(0)
        } else {
            INVITE_TIMEOUT_MS
        }
        ringTimeoutJob = scope.launch {
            delay(remainMs)
            // The timer ends the call only if the state is still RINGING, so a call that has moved
            // on to CONNECTING or ENDED is left alone.
            if (_state.value == RtcCallState.RINGING) {
                endCall("未接听")
            }
        }

        if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 收到群聊呼叫 roomID=$roomID inviter=$inviterID group=$groupName callType=${callType.value} ts=$inviteTimestamp")
    }

    /**
     * 接听群通话（被叫方）
     */
    fun accept() {
        // Accept works only while RINGING. The ring timer is cancelled before the state changes so
        // that it cannot fire endCall during CONNECTING.
        if (_state.value != RtcCallState.RINGING) return

        ringTimeoutJob?.cancel()
        _state.value = RtcCallState.CONNECTING

        if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 接听群聊通话 roomID=${_roomID.value}")

        scope.launch {
            acceptCall()
        }
    }

    /**
     * 拒绝群通话
     */
    fun reject() {
        if (_state.value != RtcCallState.RINGING) return

        ringTimeoutJob?.cancel()
        if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 拒绝群聊通话 roomID=${_roomID.value}")
        // The reject is sent before endCall. It reads the current room and group IDs, which
        // endCall keeps and only reset() clears.
        sendSignal(OpenIMMessageType.SIGNALING_CALL_REJECT)
        endCall("已拒绝")
    }

    /**
     * 挂断群通话
     */
    fun hangup() {
        val state = _state.value
        if (state == RtcCallState.IDLE || state == RtcCallState.ENDED) return

        if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 挂断群聊通话 roomID=${_roomID.value}")

        // Each state maps to a signal and a reason. RINGING sends a reject with "已拒绝". CALLING
        // sends a hang-up with "已取消". CONNECTING and CONNECTED send a hang-up with "通话结束".
        when (state) {
            RtcCallState.RINGING -> {
                sendSignal(OpenIMMessageType.SIGNALING_CALL_REJECT)
                endCall("已拒绝")
            }
            RtcCallState.CALLING -> {
                sendSignal(OpenIMMessageType.SIGNALING_CALL_HANGUP)
                endCall("已取消")
            }
            RtcCallState.CONNECTING,
            RtcCallState.CONNECTED -> {
                sendSignal(OpenIMMessageType.SIGNALING_CALL_HANGUP)
                endCall("通话结束")
            }
            else -> {}
        }
    }

    /**
     * 在通话中添加新成员（仅 CALLING/CONNECTED 状态有效）
     *
     * 为每个新成员单独发送邀请信令并启动独立超时。
     *
     * @param newInvitees 新增被叫方列表
     */
    fun inviteToCall(newInvitees: List<GroupCallParticipant>) {
        if (newInvitees.isEmpty()) return

        val state = _state.value
        if (state != RtcCallState.CALLING && state != RtcCallState.CONNECTED) {
            if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 当前状态 $state 不支持添加成员")
            return
        }

        val rid = _roomID.value
        if (rid.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [GroupCallMgr] roomID 为空，无法邀请成员")
            return
        }

        // 过滤：排除已在通话中的成员
        val connected = connectedUserIDs
        // Only users already in the connected list are skipped. Users who are still pending stay
        // in toAdd and are appended to invitees again.
        val toAdd = newInvitees.filter { it.userID !in connected }
        if (toAdd.isEmpty()) {
            if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 所有选中成员已在通话中")
            return
        }

        if (AppConfig.App.debug) {
            println("🟢 [GroupCallMgr] 添加成员到通话: ${toAdd.map { it.userID }} (${toAdd.size}人)")
        }

        // ✅ 缓存新成员信息
        for (inv in toAdd) { groupMemberCache[inv.userID] = inv }

        // 更新待接通列表
        val currentInvitees = _invitees.value
        _invitees.value = currentInvitees + toAdd

        // ✅ 给每个新增成员单独发送邀请信令
        val inviterId = currentUserID
        val cType = _callType.value.value
        val gId = _groupID.value
        // A single creation time is shared by the whole batch, so every new invitee's remaining
        // ring time is measured from the same moment.
        val createTimeMs = currentTimeMillis()
        for (invitee in toAdd) {
            val signalContent = RtcSignalContent(
                roomID = rid, callType = cType,
                inviterID = inviterId, action = "invite",
                groupID = gId, inviteTimestamp = createTimeMs
            )
            val desc = "邀请你进行群${if (cType == "voice") "语音" else "视频"}通话"
            // recvID is the invitee and groupID is empty, so each invite goes out as a one-to-one
            // message rather than to the group.
            sendSignalMessage(signalContent, desc, invitee.userID, "")
        }

        // 独立超时：给每个新成员单独计时，各自独立
        for (invitee in toAdd) {
            // If a timer already exists for a user, startSingleInviteeTimeout keeps that timer and
            // does not restart it.
            startSingleInviteeTimeout(invitee.userID)
        }

        // In the CONNECTED case this branch only writes a log line.
        if (state == RtcCallState.CONNECTED) {
            if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 已在通话中，通知群聊有新成员加入")
        }
    }

    /**
     * 加入当前群通话（仅 CONNECTING/CONNECTED 状态有效）
     *
     * @param onReady 准备完成后的回调
     */
    fun joinCall(onReady: () -> Unit = {}) {
        val state = _state.value
        if (state != RtcCallState.CONNECTED && state != RtcCallState.CONNECTING) {
            if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 无法加入通话: 当前状态=$state")
            return
        }

        if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 加入群聊通话 roomID=${_roomID.value}")

        scope.launch {
            // The package-level joinCall is called by its full name. Inside this object an
            // unqualified joinCall(onReady) resolves to this member function and would call
            // itself.
            com.example.paopao.features.rtc.joinCall(onReady)
        }
    }

    // ── 内部方法 ────────────────────────────────────

    /**
     * 成员接通（接听信令）
     * 从待接通列表移除 → 加入已接通列表
     * 取消该成员独立倒计时，不影响其他未接听者
     */
    internal fun onAnswered(senderID: String = "") {
        // Answers are counted only while CALLING or CONNECTED. An answer with an empty sender or
        // from an already connected user is ignored, so a duplicate event cannot add the same user
        // twice.
        if (senderID.isEmpty()) return

        val currentState = _state.value
        if (currentState != RtcCallState.CALLING && currentState != RtcCallState.CONNECTED) return

        if (_connectedParticipants.value.any { it.userID == senderID }) {
            if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 成员 $senderID 已在通话中，跳过重复接听")
            return
        }

        // ✅ 查找该成员的昵称/头像
        val actualParticipant = findParticipantInfo(senderID)

        // 1. 加入已接通
        _connectedParticipants.value = _connectedParticipants.value + actualParticipant

        // 2. 从待接通移除
        _invitees.value = _invitees.value.filter { it.userID != senderID }

        // 3. 取消该成员独立超时（Signal 确认接听）
        cancelInviteeTimeout(senderID)

        // ✅ 4. 取消全局 callTimeoutJob；首个接听时 CALLING→CONNECTED
        callTimeoutJob?.cancel()
        // Only the first answer moves the call from CALLING to CONNECTED and stamps the start
        // time. Later answers leave both untouched.
        if (_state.value == RtcCallState.CALLING) {
            _startTimeMs.value = currentTimeMillis()
            _state.value = RtcCallState.CONNECTED
        }

        if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 群成员 $senderID 已接听, 在线: ${_connectedParticipants.value.size}, 待接通: ${_invitees.value.size}")
    }

    /**
     * 成员拒绝（拒绝信令）
     * 仅从待接通移除，绝不影响已接通列表
     * 取消该成员独立倒计时，不影响其他人
     */
    internal fun onRejected(senderID: String = "") {
        // Rejects count only while CALLING. Once the call is CONNECTED, a reject is ignored and
        // the user stays pending until their own invite timer removes them.
        if (_state.value != RtcCallState.CALLING) return

        if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 群成员 $senderID 已拒绝")

        // 取消该成员独立超时（Signal 确认拒绝）
        cancelInviteeTimeout(senderID)
        _invitees.value = _invitees.value.filter { it.userID != senderID }
    }

    /**
     * 通用：从通话中移除一个参与者（hangup 或 LiveKit 断开共用此逻辑）
     *
     * 当所有参与者都离开时自动结束通话。
     *
     * @param userID 被移除的用户 ID
     * @param source 来源标记（用于日志区分）
     */
    private fun removeParticipant(userID: String, source: String) {
        // Shared by hang-up signals and LiveKit leave events. The user is removed from both lists
        // and their invite timer is cancelled, so callers need not know which list holds the user.
        if (userID.isEmpty()) return
        val state = _state.value
        // ✅ 只排除 IDLE / ENDED
        if (state == RtcCallState.IDLE || state == RtcCallState.ENDED) return

        if (AppConfig.App.debug) {
            println("🟢 [GroupCallMgr] [$source] 移除参与者: $userID, 在线前=${_connectedParticipants.value.size}, 待接通前=${_invitees.value.size}")
        }

        cancelInviteeTimeout(userID)

        // 从待接通移除
        _invitees.value = _invitees.value.filter { it.userID != userID }

        // 从已接通移除
        _connectedParticipants.value = _connectedParticipants.value.filter { it.userID != userID }

        if (AppConfig.App.debug) {
            println("🟢 [GroupCallMgr] [$source] 移除后: 在线=${_connectedParticipants.value.size}, 待接通=${_invitees.value.size}")
        }

        // 如果已经没有已接通和待接通，结束通话
        if (_connectedParticipants.value.isEmpty() && _invitees.value.isEmpty()) {
            if (AppConfig.App.debug) println("🟢 [GroupCallMgr] [$source] 所有成员已离开，结束通话")
            endCall("通话已结束")
        }
    }

    /**
     * 成员挂断（hangup 信令）— 复用 removeParticipant 统一逻辑
     */
    internal fun onHungUp(senderID: String = "") {
        // Incoming hang-up events were already filtered to the current group in init, so only
        // removal remains here.
        removeParticipant(senderID, "信令")
    }

    /**
     * 根据 userID 查找参与者详细信息（头像 + 昵称）
     *
     * 查找优先级：待接通列表 → inviterInfo → 当前用户 LocalUser → groupMemberCache → 本地好友DB → 空占位
     */
    private fun findParticipantInfo(userID: String): GroupCallParticipant {
        // 1. 待接通列表（含 nickname + faceURL）
        _invitees.value.find { it.userID == userID }?.let { return it }
        // 2. 邀请人信息
        if (userID == _inviterID.value) {
            // This branch returns only when inviterInfo has been set. Otherwise the lookup
            // continues to the next source.
            _inviterInfo.value?.let { return it }
        }
        // 3. 当前用户
        if (userID == currentUserID) {
            // If no local user is cached, the current user gets an empty nickname and an empty
            // face URL.
            val localUser = MineApi.getCachedLocalUser()
            return GroupCallParticipant(userID, localUser?.nickname ?: "", localUser?.portrait ?: "")
        }
        // 4. 从 groupMemberCache（含 nickname + faceURL）
        groupMemberCache[userID]?.let { return it }
        // 5. 从本地好友库查询（兜底）
        return lookupFromFriendDb(userID)
    }

    /**
     * 从本地好友 DB 查昵称和头像
     */
    private fun lookupFromFriendDb(userID: String): GroupCallParticipant {
        try {
            // Loads every friend of the current user and scans the list in order. Any exception is
            // swallowed, and the lookup falls through to the placeholder.
            val dbFriends = ChatDatabaseManager.getInstance().getAllFriends(currentUserID)
            val friend = dbFriends.find { it.userId == userID }
            if (friend != null) {
                // The display name falls back step by step: remark, then nickname, then userID
                // when both are blank.
                val displayName = friend.remark.ifBlank { friend.nickname }.ifBlank { userID }
                return GroupCallParticipant(userID, displayName, friend.portrait)
            }
        } catch (_: Exception) {}
        // The placeholder uses the userID as its nickname. refreshParticipantNames later
        // recognises that pattern and replaces the entry with cached data.
        return GroupCallParticipant(userID, userID, "")
    }

    /**
     * 预加载群成员信息到本地映射表（参与者列表需要昵称/头像）
     */
    private fun loadGroupMemberCache(groupID: String) {
        if (groupID.isEmpty()) return
        // Only launches refreshParticipantNames on scope. The entries it relies on come from the
        // groupMemberCache writes made in startGroupCall and inviteToCall.
        scope.launch {
            refreshParticipantNames()
        }
    }

    /**
     * 当参与者没有昵称（nickname == userID）或头像时，从 groupMemberCache 补齐
     */
    internal fun refreshParticipantNames() {
        var refreshed = false
        val updated = _connectedParticipants.value.map { p ->
            val cached = groupMemberCache[p.userID]
            // A connected entry is replaced by its whole cached record when its nickname equals
            // its userID or its face URL is empty, and only if the cache has that user.
            if (cached != null && (p.nickname == p.userID || p.faceURL.isEmpty())) {
                refreshed = true
                cached
            } else {
                p
            }
        }
        // The list is reassigned only when at least one entry actually changed.
        if (refreshed) {
            _connectedParticipants.value = updated
            if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 参与者信息已刷新, 在线: ${updated.size}")
        }
    }

    /**
     * 从本地 DB 查询群信息，补充群名称/头像。
     */
    internal suspend fun resolveGroupInfoFromLocalDB(groupID: String) {
        if (groupID.isEmpty()) return
        try {
            // The "sg_" prefix is stripped before the lookup. For example, "sg_123" is looked up
            // as "123", and IDs without the prefix are used unchanged.
            val bareGroupID = groupID.removePrefix("sg_")
            val ownerID = AccountManager.currentServerUserId
            if (ownerID.isEmpty()) return
            val group = ChatDatabaseManager.getInstance().getGroupById(bareGroupID, ownerID)
            if (group != null) {
                // Each field is overwritten only when the DB value is non-empty and differs from
                // the current value. An empty DB value never clears data already in place.
                if (group.groupName.isNotEmpty() && _groupName.value != group.groupName) {
                    _groupName.value = group.groupName
                    if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 从本地 DB 回填群名称: ${group.groupName}")
                }
                if (group.portrait.isNotEmpty() && _groupFaceURL.value != group.portrait) {
                    _groupFaceURL.value = group.portrait
                    if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 从本地 DB 回填群头像")
                }
            } else {
                if (AppConfig.App.debug) {
                    println("🟡 [GroupCallMgr] 本地 DB 未找到群信息: groupID=$bareGroupID")
                }
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) {
                println("🟡 [GroupCallMgr] 从本地 DB 查询群信息失败: ${e.message}")
            }
        }
    }

    /**
     * 连接 LiveKit 房间并挂接参与者回调
     */
    internal fun connectToLiveKit(wsURL: String, token: String) {
        // The participant listener is registered before connect so that joins during the
        // connection are caught. Users already in the room are then picked up by
        // syncRemoteParticipantsFromLiveKit after the connection succeeds.
        if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 连接 LiveKit: $wsURL")

        // 参与者加入
        bridge.setParticipantListener(
            onJoined = { participantName ->
                // ⚠️ participantName = LiveKit identity = userID
                if (_connectedParticipants.value.any { it.userID == participantName }) return@setParticipantListener
                val participant = findParticipantInfo(participantName)
                _connectedParticipants.value = _connectedParticipants.value + participant
                _invitees.value = _invitees.value.filter { it.userID != participantName }
                if (AppConfig.App.debug) {
                    // Inside onJoined, the join is skipped if the user is already connected.
                    // Otherwise the user moves from invitees to connected, just as in onAnswered
                    // but without any state change.
                    println("🟢 [GroupCallMgr] LiveKit 参与者加入: $participantName, 在线: ${_connectedParticipants.value.size}")
                }
            },
            onLeft = { userID ->
                // ✅ LiveKit identity = userID，直接走统一移除逻辑
                removeParticipant(userID, "LiveKit")
            }
        )

        // 连接成功
        bridge.connect(
            wsURL = wsURL,
            token = token,
            onConnected = {
                if (AppConfig.App.debug) println("🟢 [GroupCallMgr] LiveKit 连接成功")
                // 同步麦克风/扬声器/摄像头状态
                bridge.setMicrophoneMuted(false)
                bridge.setSpeakerEnabled(true)
                if (_callType.value == CallType.VIDEO) {
                    // The camera is enabled only for video calls. The microphone is always unmuted
                    // and the speaker turned on.
                    bridge.setCameraEnabled(true)
                }
                // ✅ 被叫方：CONNECTING → CONNECTED
                if (_state.value == RtcCallState.CONNECTING) {
                    // A callee becomes CONNECTED here. A caller becomes CONNECTED through the
                    // first answer in onAnswered.
                    _startTimeMs.value = currentTimeMillis()
                    _state.value = RtcCallState.CONNECTED
                }
                // ✅ 将自己加入已连接列表
                val me = currentUserID
                if (_connectedParticipants.value.none { it.userID == me }) {
                    val myInfo = findParticipantInfo(me)
                    _connectedParticipants.value = _connectedParticipants.value + myInfo
                    if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 自己加入已连接列表, 在线: ${_connectedParticipants.value.size}")
                }
                // ✅ 同步已在房间中的远程参与者（防止错过 ParticipantJoined 回调）
                syncRemoteParticipantsFromLiveKit()
                // 发送群通话激活广播
                AppEventBus.post(
                    AppEvent.RtcGroupCallActiveStateChanged(
                        groupID = _groupID.value,
                        roomID = _roomID.value,
                        callType = _callType.value.value,
                        isActive = true,
                        participantCount = _connectedParticipants.value.size + _invitees.value.size
                    )
                )
            },
            onDisconnected = { reason ->
                if (AppConfig.App.debug) println("🟢 [GroupCallMgr] LiveKit 断开: $reason")
                if (_state.value == RtcCallState.CONNECTED) {
                    // A disconnect ends the call only when it is CONNECTED. A disconnect during
                    // CONNECTING does not end the call here, unlike onError, which ends it in any
                    // state.
                    endCall("通话结束")
                }
            },
            onError = { message ->
                AppLogger.e("GroupCallMgr", "LiveKit 错误: $message")
                endCall("连接失败")
            }
        )
    }
    /**
     * 同步已在 LiveKit 房间中的远程参与者（防止错过 ParticipantJoined 回调）。
     * 在连接成功后调用一次。
     */
    private fun syncRemoteParticipantsFromLiveKit() {
        // Uses the same duplicate check and the same move from invitees to connected as onJoined.
        val remoteIds = bridge.getRemoteParticipantIds()
        for (id in remoteIds) {
            if (_connectedParticipants.value.any { it.userID == id }) continue
            val participant = findParticipantInfo(id)
            _connectedParticipants.value = _connectedParticipants.value + participant
            _invitees.value = _invitees.value.filter { it.userID != id }
            if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 同步 LiveKit 远程参与者: $id (${participant.nickname})")
        }
        if (remoteIds.isNotEmpty() && AppConfig.App.debug) {
            println("🟢 [GroupCallMgr] LiveKit 参与者同步完成, 在线: ${_connectedParticipants.value.size}")
        }
    }

    /**
     * 请求麦克风（+ 视频时请求相机）权限
     */
    internal suspend fun requestCallPermissions(callType: CallType): Boolean {
        // The microphone is requested first. The first denial returns false, so the camera is
        // never requested when the microphone is refused.
        val pm = PermissionManager
        val micReason = "需要使用麦克风进行${if (callType == CallType.VIDEO) "视频" else "语音"}通话"
        val micGranted = pm.request(PermissionType.MICROPHONE, micReason)
        if (!micGranted) {
            if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 用户拒绝麦克风权限")
            return false
        }
        if (callType == CallType.VIDEO) {
            val cameraGranted = pm.request(PermissionType.CAMERA, "需要使用相机进行视频通话")
            if (!cameraGranted) {
                if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 用户拒绝相机权限")
                return false
            }
        }
        return true
    }

    /**
     * 发送信令消息（1102 接听 / 1103 拒绝 / 1104 挂断）
     */
    internal fun sendSignal(signalType: Int) {
        // Signals are sent to the group (recvID empty, groupID set), not to a single user. Nothing
        // is sent while the room or group ID is empty.
        val rid = _roomID.value
        val cType = _callType.value.value
        val inviter = _inviterID.value.ifEmpty { currentUserID }
        val gID = _groupID.value

        if (rid.isEmpty() || gID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 发送信令失败: roomID=$rid groupID=$gID")
            return
        }

        val startTime = _startTimeMs.value
        // Only hang-ups carry a duration, in whole seconds with the remainder truncated. Example:
        // a start of 1_000_000 and a hang-up at 1_125_500 give 125.
        val duration = if (signalType == OpenIMMessageType.SIGNALING_CALL_HANGUP && startTime > 0) {
            ((currentTimeMillis() - startTime) / 1000)
        } else 0L

        // Any signal type other than accept, reject or hang-up gets an empty action and an empty
        // description.
        val action = when (signalType) {
            OpenIMMessageType.SIGNALING_CALL_ACCEPT -> "accept"
            OpenIMMessageType.SIGNALING_CALL_REJECT -> "reject"
            OpenIMMessageType.SIGNALING_CALL_HANGUP -> "hangup"
            else -> ""
        }

        val content = RtcSignalContent(
            roomID = rid, callType = cType, inviterID = inviter,
            action = action, durationSec = duration, groupID = gID
        )

        val description = when (signalType) {
            OpenIMMessageType.SIGNALING_CALL_ACCEPT -> "已接听"
            OpenIMMessageType.SIGNALING_CALL_HANGUP -> "已挂断"
            OpenIMMessageType.SIGNALING_CALL_REJECT -> "已拒绝"
            else -> ""
        }

        sendSignalMessage(content, description, "", gID)
    }

    /**
     * 发送群邀请信令：为每个被叫方单独发送邀请信令。
     */
    internal fun sendInviteSignalToAll() {
        // Sends one private invite to each pending user. All of them share one createTime, so
        // every receiver checks the timeout against the same moment.
        val rid = _roomID.value
        val cType = _callType.value.value
        val inviter = currentUserID
        val gID = _groupID.value

        if (rid.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 发送邀请信令失败: roomID 为空")
            return
        }

        // With no pending invitees, nothing is sent by hand.
        val inviteeList = _invitees.value
        if (inviteeList.isEmpty()) {
            if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 被叫方列表为空，跳过手动发送邀请信令（依赖 OpenIM 1101 通知）")
            return
        }

        if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 发送邀请信令给 ${inviteeList.size} 个群成员")

        val createTimeMs = currentTimeMillis()
        for (invitee in inviteeList) {
            // ✅ 携带 createTime，供接收方校验超时
            val content = RtcSignalContent(
                roomID = rid, callType = cType, inviterID = inviter,
                action = "invite", groupID = gID, inviteTimestamp = createTimeMs
            )
            val desc = "邀请你进行群${if (cType == "voice") "语音" else "视频"}通话"

            // recvID=invitee.userID 单独发送
            sendSignalMessage(content, desc, invitee.userID, "")
        }
    }

    /**
     * 序列化 signalContent 并通过 OpenIM 发送自定义消息
     */
    private fun sendSignalMessage(content: RtcSignalContent, description: String, recvID: String, groupID: String) {
        // If createCustomMessage returns an empty string, nothing is sent and no error is logged.
        // Send failures are printed even when debug is off.
        val signalStr = json.encodeToString(RtcSignalContent.serializer(), content)
        if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 发送信令 action=${content.action} roomID=${content.roomID} recvID=$recvID")
        val customMsg = OpenIMMessageManager.createCustomMessage(signalStr, "", description)
        if (customMsg.isNotEmpty()) {
            OpenIMMessageManager.sendMessage(customMsg, recvID, groupID, "", "", object : OpenIMMessageSendCallback {
                override fun onSuccess(data: String?) {
                    if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 群信令发送成功 action=${content.action} data=${data?.take(100)}")
                }
                override fun onError(code: Int, msg: String) {
                    println("🟡 [GroupCallMgr] 群聊信令发送失败 action=${content.action} code=$code msg=$msg")
                }
                override fun onProgress(progress: Long) {}
            })
        }
    }

// ── 被叫方独立倒计时 ──────────────────────────────

    internal fun startInviteeTimeouts() {
        // All existing timers are cancelled first. Otherwise the containsKey guard in
        // startSingleInviteeTimeout would keep the old timers running.
        cancelAllInviteeTimeouts()
        for (invitee in _invitees.value) {
            startSingleInviteeTimeout(invitee.userID)
        }
    }

    /** 启动单个被叫方的独立倒计时。
     *  若该成员已有 Job（防重复），直接跳过。*/
    private fun startSingleInviteeTimeout(userID: String) {
        // When the timer expires, it removes its own map entry and then drops the user from
        // invitees. It does not end the call, even when the list becomes empty.
        if (inviteeTimeoutJobs.containsKey(userID)) return
        inviteeTimeoutJobs[userID] = scope.launch {
            delay(INVITE_TIMEOUT_MS)
            inviteeTimeoutJobs.remove(userID)
            _invitees.value = _invitees.value.filter { it.userID != userID }
        }
    }

    /** 取消单个被叫方独立倒计时 */
    private fun cancelInviteeTimeout(userID: String) {
        // An unknown userID has no entry, so this does nothing for it.
        inviteeTimeoutJobs.remove(userID)?.cancel()
    }

    /** 取消所有被叫方倒计时 */
    private fun cancelAllInviteeTimeouts() {
        inviteeTimeoutJobs.values.forEach { it.cancel() }
        inviteeTimeoutJobs.clear()
    }

    /**
     * 结束通话
     */
    internal fun endCall(reason: String) {
        // ✅ 防重复：已 ENDED 或已 IDLE 后忽略
        val currentState = _state.value
        // endCall can be called safely more than once. Calls made after the state is already ENDED
        // or IDLE return without sending signals or posting events.
        if (currentState == RtcCallState.ENDED || currentState == RtcCallState.IDLE) {
            if (AppConfig.App.debug) {
                println("🟡 [GroupCallMgr] endCall 忽略 (已结束/空闲): $reason, state=$currentState")
            }
            return
        }

        // All timers are cancelled before the state changes, so no pending timer can act on the
        // ended call.
        callTimeoutJob?.cancel()
        ringTimeoutJob?.cancel()
        cancelAllInviteeTimeouts()
        // Room, group and call type are kept after ENDED so the UI and these events can still read
        // them. Only reset() clears them.
        val savedGroupID = _groupID.value
        _endReason.value = reason
        _state.value = RtcCallState.ENDED
        bridge.disconnect()
        if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 群聊通话结束: $reason")

        AppEventBus.post(AppEvent.RtcCallEnded(roomID = _roomID.value, reason = reason))
        // The group-inactive event is posted only when a group ID was set, and it reports a
        // participant count of 0.
        if (savedGroupID.isNotEmpty()) {
            AppEventBus.post(
                AppEvent.RtcGroupCallActiveStateChanged(
                    groupID = savedGroupID, roomID = _roomID.value, callType = _callType.value.value,
                    isActive = false, participantCount = 0
                )
            )
        }
    }

    /**
     * 重置，回到空闲状态
     */
    fun reset() {
        // Cancels every timer and clears all state, including groupMemberCache. It returns the
        // manager to IDLE, which startGroupCall and onGroupInviteReceived both require.
        callTimeoutJob?.cancel()
        ringTimeoutJob?.cancel()
        cancelAllInviteeTimeouts()
        _state.value = RtcCallState.IDLE
        _roomID.value = ""
        _callType.value = CallType.VOICE
        _groupID.value = ""
        _groupName.value = ""
        _groupFaceURL.value = ""
        _inviterInfo.value = null
        _invitees.value = emptyList()
        _connectedParticipants.value = emptyList()
        _inviterID.value = ""
        _startTimeMs.value = 0L

        _inviteTimestampMs.value = 0L
        _endReason.value = ""
        groupMemberCache.clear()
    }
}
