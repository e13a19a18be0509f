/*
 * Boots the IM SDK, registers one listener on each of five managers (conversation, message, group,
 * friendship, user), and keeps connection, boot and sync flags that other code reads. It also
 * decodes RTC call signaling carried in custom and notification messages and posts the matching
 * AppEvent. The order is boot, then login: boot inits the SDK with a connection listener,
 * registers the listeners once, and only then sets _booted. login calls boot first when needed.
 * Both logout paths reset every flag so the next login boots again. handleRtcCustomSignal routes
 * signals by action and falls back to handleRtcCallInvite, which finds the signal JSON through
 * extractRtcSignalContent and findJsonWithRoomID.
 */
package com.example.paopao.core.service

import com.example.paopao.api.model.RtcCallInvite
import com.example.paopao.api.model.RtcSignalContent
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.util.AppLogger
import com.example.paopao.openim.OpenIMConnectionListener
import com.example.paopao.openim.OpenIMConversationListener
import com.example.paopao.openim.OpenIMConversationManager
import com.example.paopao.openim.OpenIMFriendshipListener
import com.example.paopao.openim.OpenIMFriendshipManager
import com.example.paopao.openim.OpenIMGroupListener
import com.example.paopao.openim.OpenIMGroupManager
import com.example.paopao.openim.OpenIMInitializer
import com.example.paopao.openim.OpenIMLoginCallback
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageListener
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMSDKFactory
import com.example.paopao.openim.OpenIMUserListener
import com.example.paopao.openim.OpenIMUserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlin.concurrent.Volatile
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * OpenIM 唯一入口。
 * 登录、消息、群聊、好友、用户事件统一在这里注册监听，并中转到 AppEventBus。
 */
object OpenIMService {

    // ─── 状态机定义 ────────────────────────────────────────────────────────────
    /** 连接状态：由连接监听回调维护，供调用方查询。 */
    enum class State {
        /**
         * IDLE is the starting value and the only state this object writes back itself, from both
         * logout paths.
         */
        IDLE,          // 未初始化或已 logout
        CONNECTING,    // 正在连接
        CONNECTED,     // 已连接
        DISCONNECTED,  // 连接断开
        KICKED,        // 被踢下线
        TOKEN_EXPIRED, // Token 失效
    }

    @Volatile internal var _state = State.IDLE
    /**
     * Read-only view so callers outside the module cannot change the state.
     */
    val state: State get() = _state

    // ─── 连接保活 ──────────────────────────────────────────────────────────────
    /** 最近一次连接成功的时间点。 */
    @Volatile internal var _lastConnectedMark: TimeMark? = null
    /** 连接中看门狗：超时仍未连上则视为断开。 */
    @Volatile internal var connectionWatchdogJob: Job? = null
    /**
     * 20_000L ms is 20 seconds.
     */
    internal val watchdogTimeoutMs = 20_000L
    /**
     * SupervisorJob keeps one failing child from cancelling the scope, so later launches such as
     * silentRefreshGroup still run; logout does not cancel this scope.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // ─── Boot 标志 ─────────────────────────────────────────────────────────────
    @Volatile internal var _booted = false
    /**
     * Both accessors read the same flag.
     */
    val isBooted: Boolean get() = _booted
    @JvmName("isBootedNow") fun isBooted(): Boolean = _booted

    // ─── SyncFinish 标志 ────────────────────────────────────────────────────────
    /**
     * 是否已收到 IM SyncFinish（会话 + 消息同步完成）。
     * logout 时重置为 false。
     */
    @Volatile internal var _hasSyncFinished = false
    /**
     * Nothing in this object sets it to true; awaitSyncFinished only reads it, and both logout
     * paths clear it.
     */
    val hasSyncFinished: Boolean get() = _hasSyncFinished

    // ─── 防止重复注册标志 ──────────────────────────────────────────────────────
    private var _listenersRegistered = false
    private var _platformContext: Any? = null
    private const val DEFAULT_LOGOUT_TIMEOUT_MS = 3_000L
    private const val DEFAULT_SYNC_TIMEOUT_MS = 30_000L

    /** RTC 信令解析：宽松模式，忽略未知字段。 */
    private val rtcJson = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }

    /**
     * 静默刷新单个群（去掉 "sg_" 前缀后在后台执行）。
     */
    internal fun silentRefreshGroup(rawGroupId: String) {
        // Blank ids return without launching anything.
        if (rawGroupId.isBlank()) return
        // For example "sg_123" becomes "123", while an id without the prefix passes through
        // unchanged.
        val gid = rawGroupId.removePrefix("sg_")
        // Returns at once; refreshGroup runs later on Dispatchers.Default.
        scope.launch { refreshGroup(gid) }
    }

    // ─── Boot ──────────────────────────────────────────────────────────────────
    /**
     * 初始化 SDK 并注册全部 listener；已启动时直接跳过。
     */
    fun boot(platformContext: Any? = null) {
        // A second boot keeps the listeners already set instead of replacing them.
        if (_booted) {
            if (AppConfig.App.debug) println("🟢 [OpenIMService] boot 跳过：服务已启动，保持现有 listener")
            return
        }

        // 记录 platformContext 供 login 前自动 reboot 使用
        _platformContext = platformContext

        // Runs only when a context was passed.
        platformContext?.let { preInitPlatform(it) }

        // If init fails, _booted stays false and no listeners are registered, so the next login
        // tries boot again.
        val success = OpenIMInitializer.init(BootConnectionListener())
        if (!success) return

        // 先注册 listener，再标记 booted
        registerAllListenersOnce()
        // Set last, so isBooted being true implies the listeners are already in place.
        _booted = true
    }

    // ─── Login ────────────────────────────────────────────────────────────────
    /**
     * 登录；未 boot 时先自动 boot。
     *
     * @param onResult (success, errorMsg)
     */
    fun login(userID: String, token: String, onResult: (Boolean, String?) -> Unit) {
        // Reboots with the context saved by the last boot. login still goes ahead even if this
        // boot fails.
        if (!_booted) {
            if (AppConfig.App.debug) println("🟢 [OpenIMService] login 前检测到 _booted=false，自动 reboot")
            boot(_platformContext)
        }
        // The wrapper adapts the SDK callback to the (success, errorMsg) lambda.
        OpenIMSDKFactory.login(userID, token, OpenIMServiceLoginCallback(onResult))
    }

    // ─── Logout ───────────────────────────────────────────────────────────────
    fun logout() {
        // Does not wait for the SDK to confirm. An exception here skips unInit and leaves every
        // flag unchanged.
        OpenIMSDKFactory.logout()
        OpenIMInitializer.unInit()
        _state = State.IDLE
        _hasSyncFinished = false
        _listenersRegistered = false  // 退出后重置，下次 boot 重新注册listener
        _booted = false               // 退出后重置，下次 login 前重新 boot
    }

    /**
     * 退出登录后等待 SDK 确认（loginStatus=1），最多等 [timeoutMs] ms。
     */
    suspend fun logoutAwait(timeoutMs: Long = DEFAULT_LOGOUT_TIMEOUT_MS): Boolean {
        // Failures are caught and only logged, so the teardown and flag reset below always run.
        runCatching { OpenIMSDKFactory.logout() }
            .onFailure { if (AppConfig.App.debug) println("🟡 [OpenIMService] logoutAwait: SDK logout 异常 ${it.message}") }
        OpenIMInitializer.unInit()
        _state = State.IDLE
        _hasSyncFinished = false
        _listenersRegistered = false
        _booted = false

        // Polls every 100 ms until loginStatus() returns 1. With the default 3000 ms that is at
        // most about 30 checks; on timeout the null becomes false.
        val loggedOut = withTimeoutOrNull(timeoutMs) {
            while (loginStatus() != 1) delay(100)
            true
        } ?: false

        // On timeout the status is read again for the log, with -1 standing in if that call
        // throws.
        if (!loggedOut && AppConfig.App.debug) {
            val currentStatus = runCatching { loginStatus() }.getOrDefault(-1)
            println("🟡 [OpenIMService] logoutAwait 超时 ${timeoutMs}ms loginStatus=$currentStatus")
        } else if (AppConfig.App.debug) {
            println("🟢 [OpenIMService] logoutAwait 已确认退出 loginStatus=1")
        }
        return loggedOut
    }

    // ─── 当前登录用户 ──────────────────────────────────────────────────────────
    fun currentUserID(): String = OpenIMSDKFactory.getLoginUserID()

    // ─── 登录状态 ─────────────────────────────────────────────────────────────
    fun loginStatus(): Int = OpenIMSDKFactory.getLoginStatus()

    /**
     * 等待 IM SyncFinish（会话 + 消息同步完成），最多等 [timeoutMs] ms。
     *
     * - 已同步完成直接返回 true
     * - 收到 SyncFinish => true
     * - 收到 SyncFailed 或其他中断事件 => false
     * - 超时 => true（降级成功）
     *
     * @param timeoutMs 等待超时（毫秒），默认 DEFAULT_SYNC_TIMEOUT_MS
     */
    suspend fun awaitSyncFinished(timeoutMs: Long = DEFAULT_SYNC_TIMEOUT_MS): Boolean {
        // Fast path that avoids collecting the event stream when sync already finished.
        if (_hasSyncFinished) {
            if (AppConfig.App.debug) println("🟢 [OpenIMService] awaitSyncFinished 已同步完成，直接返回")
            return true
        }
        if (AppConfig.App.debug) println("🟢 [OpenIMService] awaitSyncFinished 开始等待 SyncFinish（timeout=${timeoutMs}ms）")

        // Waits for the first SyncFinish or SyncFailed event; other events pass through the
        // predicate without ending the wait.
        val result = withTimeoutOrNull(timeoutMs) {
            AppEventBus.events.first { it is AppEvent.SyncFinish || it is AppEvent.SyncFailed }
        }

        return when (result) {
            is AppEvent.SyncFinish -> {
                if (AppConfig.App.debug) println("🟢 [OpenIMService] awaitSyncFinished 收到 SyncFinish")
                true
            }
            // A timeout counts as success, so callers proceed rather than block. With the default
            // that happens after 30 seconds.
            null -> {
                if (AppConfig.App.debug) println("🟡 [OpenIMService] awaitSyncFinished 超时 ${timeoutMs}ms，返回降级成功")
                true
            }
            is AppEvent.SyncFailed -> {
                if (AppConfig.App.debug) println("🟡 [OpenIMService] awaitSyncFinished 收到 SyncFailed")
                false
            }
            else -> {
                if (AppConfig.App.debug) println("🟡 [OpenIMService] awaitSyncFinished 收到中断事件=${result::class.simpleName}")
                false
            }
        }
    }

    // ─── 注册全部 listener（只注册一次）──────────────────────────────────────
    private fun registerAllListenersOnce() {
        // Guard so a second boot cannot set the managers' listeners twice; both logout paths clear
        // the flag.
        if (_listenersRegistered) {
            if (AppConfig.App.debug) println("🟢 [OpenIMService] listener 注册跳过：已按官方模式注册过一次")
            return
        }
        if (AppConfig.App.debug) println("🟢 [OpenIMService] 按官方模式注册 listener：initSDK 后注册一次，后续不重复 set")
        registerConversationListener()
        registerMessageListener()
        registerGroupListener()
        registerFriendshipListener()
        registerUserListener()
        // Set only after all five set calls return.
        _listenersRegistered = true
    }

    private fun registerConversationListener() {
        OpenIMConversationManager.setConversationListener(OpenIMServiceConversationListener())
    }

    private fun registerMessageListener() {
        OpenIMMessageManager.setMessageListener(OpenIMServiceMessageListener())
    }

    private fun registerGroupListener() {
        OpenIMGroupManager.setGroupListener(OpenIMServiceGroupListener())
    }

    private fun registerFriendshipListener() {
        OpenIMFriendshipManager.setFriendListener(OpenIMServiceFriendshipListener())
    }

    private fun registerUserListener() {
        OpenIMUserManager.setUserListener(OpenIMServiceUserListener())
    }

    // ─── 群配置变更自定义消息 ────────────────────────────────────────────────────
    /**
     * 识别 businessType == "GROUP_CONFIG_CHANGED" 的自定义消息，静默刷新对应群。
     * 返回 true 表示已处理。
     */
    internal fun handleGroupConfigChangedCustomMessage(info: OpenIMMessageInfo): Boolean {
        // Cheap checks first: missing or empty data, or data that lacks the marker text, returns
        // false without parsing JSON.
        val customData = info.customElem?.data ?: return false
        if (customData.isEmpty()) return false
        if (!customData.contains("GROUP_CONFIG_CHANGED")) return false

        // Invalid JSON or a non-object root returns false instead of throwing.
        val element = runCatching { Json.parseToJsonElement(customData) }.getOrNull() ?: return false
        val obj = runCatching { element.jsonObject }.getOrNull() ?: return false
        // The substring check above only pre-filters; the businessType field must equal the marker
        // exactly.
        val businessType = runCatching { obj["businessType"]?.jsonPrimitive?.content }.getOrNull()
        if (businessType != "GROUP_CONFIG_CHANGED") return false

        // 取群号: 消息内 groupId 优先，为空时用 info.groupID
        val gidRaw = runCatching { obj["groupId"]?.jsonPrimitive?.content }.getOrNull() ?: ""
        // For example, an empty groupId with info.groupID "sg_88" gives "88".
        val gid = gidRaw.ifEmpty { info.groupID }.removePrefix("sg_")
        // False tells the caller the message was not consumed here.
        if (gid.isBlank()) return false

        if (AppConfig.App.debug) {
            println("🟢 [OpenIMService] 收到群配置变更自定义消息 groupId=$gid imGroupID=${info.groupID} senderId=${info.sendID}")
        }
        silentRefreshGroup(gid)
        return true
    }

    /**
     * 从 1101 消息原文中提取 RTC 呼叫邀请并派发对应事件。
     */
    internal fun handleRtcCallInvite(info: OpenIMMessageInfo, rawJson: String) {
        try {
            // An empty result means no signal JSON was found in the raw message.
            val contentStr = extractRtcSignalContent(rawJson)
            if (AppConfig.App.debug) println("🟢 [OpenIMService] 1101 信令内容 contentStr=$contentStr")
            if (contentStr.isEmpty()) {
                if (AppConfig.App.debug) println("🟡 [OpenIMService] 1101 信令提取失败 rawLen=${rawJson.length}")
                return
            }
            // Decoding errors jump to the catch below, which only logs, so a bad signal never
            // reaches the event bus.
            val invite = rtcJson.decodeFromString(RtcCallInvite.serializer(), contentStr)
            // Both ids are required; without them no event is posted.
            if (invite.roomID.isEmpty() || invite.inviterID.isEmpty()) {
                if (AppConfig.App.debug) println("🟡 [OpenIMService] 1101 消息缺少必要字段 roomID=${invite.roomID} inviterID=${invite.inviterID}")
                return
            }

            // Null and whitespace-only values both become an empty string.
            val nickname = (info.senderNickname ?: "").ifBlank { "" }
            val faceUrl = (info.senderFaceUrl ?: "").ifBlank { "" }
            if (AppConfig.App.debug) println("🟢 [OpenIMService] 收到 1101 呼叫邀请 roomID=${invite.roomID} inviterID=${invite.inviterID} callType=${invite.callType} sessionType=${invite.sessionType} groupID=${invite.groupID}")
            // sessionType == 2：群聊
            if (invite.sessionType == 2 && invite.groupID.isNotEmpty()) {
                // The group id is passed in two argument positions, and the message sendTime is
                // passed along.
                AppEventBus.post(AppEvent.RtcGroupCallInviteReceived(invite.roomID, invite.inviterID, invite.callType, nickname, faceUrl, invite.groupID, invite.groupID, "", info.sendTime))
            } else {
                // Every other case is posted as a one-to-one invite, including sessionType 2 with
                // an empty groupID.
                AppEventBus.post(AppEvent.RtcCallInviteReceived(invite.roomID, invite.inviterID, invite.callType, nickname, faceUrl))
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [OpenIMService] 解析 1101 消息失败: ${e.message}")
        }
    }

    /**
     * RTC 自定义信令路由：
     * - 含 roomID + action：按 action 派发 invite / accept / reject / hangup
     * - 含 roomID + inviterID + callType：按 1101 呼叫邀请兜底处理
     */
    internal fun handleRtcCustomSignal(info: OpenIMMessageInfo, rawJson: String = "") {
        try {
            // customElem.data 为空时改取 info.content
            val raw = info.customElem?.data?.takeIf { it.isNotBlank() } ?: info.content
            if (raw.isEmpty()) return

            val hasFirstField = raw.contains("\"roomID\"")
            val hasSecondField = raw.contains("\"action\"")
            // Substring checks on quoted key names decide the route before any decoding.
            val looksLikeRtcInvite = hasFirstField && raw.contains("\"inviterID\"") && raw.contains("\"callType\"")

            // Continues only when roomID is present together with action, or with both inviterID
            // and callType. For example {"roomID":"r","inviterID":"u","callType":1} has no action
            // and takes the invite fallback.
            if (!hasFirstField || !(hasSecondField || looksLikeRtcInvite)) {
                return  // 非 RTC 信令
            }

            // When action is present it takes priority over the invite fallback.
            if (hasSecondField) {
                val signal = rtcJson.decodeFromString(RtcSignalContent.serializer(), raw)
                if (signal.roomID.isEmpty()) return

                if (AppConfig.App.debug) {
                    println("🟢 [OpenIMService] 收到 RTC 自定义信令 roomID=${signal.roomID} action=${signal.action}")
                }
                // accept, reject and hangup take the peer from info.sendID, not from the signal
                // body.
                when (signal.action) {
                    "invite" -> {
                        val nickname = (info.senderNickname ?: "").ifBlank { "" }
                        val faceUrl = (info.senderFaceUrl ?: "").ifBlank { "" }
                        if (AppConfig.App.debug) println("🟢 [OpenIMService] 收到 invite 信令 roomID=${signal.roomID} inviterID=${signal.inviterID} callType=${signal.callType} groupID=${signal.groupID}")
                        // Here the group or single choice depends only on a non-empty groupID, not
                        // on sessionType as in handleRtcCallInvite.
                        if (signal.groupID.isNotEmpty()) {
                            AppEventBus.post(AppEvent.RtcGroupCallInviteReceived(signal.roomID, signal.inviterID, signal.callType, nickname, faceUrl, signal.groupID, signal.groupID, inviteTimestamp = signal.inviteTimestamp))
                        } else {
                            AppEventBus.post(AppEvent.RtcCallInviteReceived(signal.roomID, signal.inviterID, signal.callType, nickname, faceUrl))
                        }
                    }
                    "accept" -> { AppEventBus.post(AppEvent.RtcCallAnswered(signal.roomID, info.sendID)) }
                    "reject" -> { AppEventBus.post(AppEvent.RtcCallRejected(signal.roomID, info.sendID)) }
                    "hangup" -> { AppEventBus.post(AppEvent.RtcCallHungUp(signal.roomID, info.sendID, signal.groupID)) }
                    else -> {
                        if (AppConfig.App.debug) println("🟡 [OpenIMService] 未知 RTC 信令 action=${signal.action}")
                    }
                }
            } else if (looksLikeRtcInvite) {
                if (AppConfig.App.debug) println("🟢 [OpenIMService] CUSTOM 消息识别为 1101 呼叫邀请（兜底），content=$raw")
                // Passes rawJson, not raw. With the default empty rawJson, extraction returns an
                // empty string and the invite is only logged.
                handleRtcCallInvite(info, rawJson)
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [OpenIMService] handleRtcCustomSignal 异常: ${e.message}")
        }
    }

    /**
     * 从 1101 通知消息的原始 JSON 中提取 RTC 信令 JSON，依次尝试：
     * - notificationElem.detail（字符串或对象），或 notificationElem 本身含 roomID
     * - 顶层 content 字符串
     * - 顶层 signalingElem
     * - 递归查找含 roomID / inviterID / callType 的节点
     *
     * 提取不到时返回空字符串。
     */
    private fun extractRtcSignalContent(rawJson: String): String {
        // Blank input returns early without a parse attempt.
        if (rawJson.isBlank()) return ""
        try {
            // A root that is not a JSON object throws, and the catch returns an empty string.
            val root = Json.parseToJsonElement(rawJson).jsonObject
            root["notificationElem"]?.jsonObject?.let { notif ->
                notif["detail"]?.let { detailEl ->
                    if (detailEl is JsonPrimitive && detailEl.isString) {
                        // detail 为字符串形式的 RTC JSON
                        val content = detailEl.content
                        // A string detail is accepted only if it contains a quoted roomID key.
                        if (content.contains("\"roomID\"")) return content
                    }
                    if (detailEl is JsonObject && detailEl.containsKey("roomID")) {
                        // detail 直接是 JSON 对象
                        return detailEl.toString()
                    }
                }
                // Used when detail does not match but the notification object carries roomID
                // itself.
                if (notif.containsKey("roomID")) return notif.toString()
            }
            root["content"]?.jsonPrimitive?.content?.let {
                if (it.contains("\"roomID\"")) return it
            }
            // A string signalingElem is used as is; an object is serialized back to text before
            // the key check.
            root["signalingElem"]?.let { elem ->
                val str = when (elem) {
                    is JsonPrimitive -> elem.content
                    else -> elem.toString()
                }
                // This source needs both roomID and inviterID, which is stricter than the checks
                // on content and detail.
                if (str.contains("\"roomID\"") && str.contains("\"inviterID\"")) return str
            }
            // 最后兜底：递归查找
            findJsonWithRoomID(root).let { if (it.isNotEmpty()) return it }

            // Logs the full raw message when every source fails.
            if (AppConfig.App.debug) println("🟡 [OpenIMService] extractRtcSignalContent FAILED raw=$rawJson")
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [OpenIMService] extractRtcSignalContent 异常: ${e.message}")
        }
        // The empty string is the failure value that handleRtcCallInvite tests for.
        return ""
    }

    /**
     * 递归遍历 JSON 树，返回第一个同时含 roomID / inviterID / callType 的对象或字符串值。
     */
    private fun findJsonWithRoomID(element: JsonElement): String {
        // Depth-first search where the first match wins: the object itself, then its string
        // values, then its child objects and arrays, each in key order.
        when (element) {
            is JsonObject -> {
                // 本层对象自身即为信令
                if (element.keys.contains("roomID") && element.keys.contains("inviterID") && element.keys.contains("callType")) {
                    // All three keys must be present on the same object.
                    return element.toString()
                }
                // 字符串值里内嵌信令 JSON
                for ((_, v) in element) {
                    if (v is JsonPrimitive && v.isString) {
                        val s = v.content
                        // Embedded strings are matched by substring only and returned without
                        // being parsed.
                        if (s.contains("\"roomID\"") && s.contains("\"inviterID\"") && s.contains("\"callType\"")) return s
                    }
                }
                // 继续向下查找子对象 / 数组
                for ((_, v) in element) {
                    // Only objects and arrays are searched further; other primitives are skipped.
                    if (v is JsonObject || v is JsonArray) {
                        val nested = findJsonWithRoomID(v)
                        if (nested.isNotEmpty()) return nested
                    }
                }
            }
            is JsonArray -> {
                // Array items are searched in index order, and the first non-empty result wins.
                for (item in element) {
                    val nested = findJsonWithRoomID(item)
                    if (nested.isNotEmpty()) return nested
                }
            }
            else -> {}
        }
        // Reached when nothing matches, including when the element is a primitive or null.
        return ""
    }
}
