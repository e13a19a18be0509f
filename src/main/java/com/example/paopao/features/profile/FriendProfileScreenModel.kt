/*
 * Backs a friend profile screen: it holds the peer's profile, relationship flags and in-flight
 * flags as StateFlows that the UI observes, and the user actions on that screen change them
 * through FriendApi calls. On construction, five independent coroutines load friendship, detail,
 * follow status, received requests and sent requests, in no fixed order, and a sixth listens on
 * AppEventBus to reload the detail. The blocked state is merged from checkFriendship and
 * loadUserDetail through friendCheckBlocked. The skipSelfBroadcastEvent and isLoadingDetail flags,
 * shared between the event listener and loadUserDetail, stop repeated detail loads.
 */
package com.example.paopao.features.profile

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.api.FriendApi
import com.example.paopao.api.model.FriendSource
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger
import com.example.paopao.openim.OpenIMConversationManager
import com.example.paopao.openim.OpenIMConversationParser
import com.example.paopao.openim.OpenIMLoginCallback

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 好友资料 ScreenModel
 *
 * 管理好友资料页面的状态，加载用户详情、关注、拉黑、好友申请等。
 *
 * @param peerUserID 对方用户 ID
 * @param showName 头像上方真正展示名字（可能是备注或昵称，由上一页决定）
 * @param faceURL 对方头像 URL
 */
class FriendProfileScreenModel(
    peerUserID: String,
    showName: String,
    faceURL: String
) : ScreenModel {

    /**
     * Seeded from the constructor so the screen can render before any request returns; a blank
     * showName falls back to the user ID, and displayId starts as the ID until getInfo supplies
     * userNo.
     */
    private val _profile = MutableStateFlow(
        FriendProfileUI(
            userID = peerUserID,
            showName = showName.ifBlank { peerUserID },
            faceURL = faceURL,
            displayId = peerUserID
        )
    )
    /**
     * Read-only view; only this class writes the profile, through loadUserDetail's copy.
     */
    val profile: StateFlow<FriendProfileUI> = _profile.asStateFlow()

    /** 拉黑状态，来自 getInfo 的 black 字段与 checkFriend 的 isBlocked */
    private val _isBlocked = MutableStateFlow(false)
    val isBlocked: StateFlow<Boolean> = _isBlocked.asStateFlow()

    /**
     * Starts false until checkFollowStatus answers, and toggleFollow changes it before the server
     * confirms.
     */
    private val _isFollowing = MutableStateFlow(false)
    val isFollowing: StateFlow<Boolean> = _isFollowing.asStateFlow()

    /** 是否已是好友 */
    private val _isFriend = MutableStateFlow(false)
    val isFriend: StateFlow<Boolean> = _isFriend.asStateFlow()

    /** 是否正在发送好友申请 */
    private val _isAddingFriend = MutableStateFlow(false)
    val isAddingFriend: StateFlow<Boolean> = _isAddingFriend.asStateFlow()

    /** 是否正在删除好友 */
    private val _isDeletingFriend = MutableStateFlow(false)
    val isDeletingFriend: StateFlow<Boolean> = _isDeletingFriend.asStateFlow()

    /**
     * Plain var with no locking; it relies on loadUserDetail and the event listener running on the
     * same screenModelScope.
     */
    private var isLoadingDetail = false

    /** checkFriend 返回的拉黑状态 */
    private var friendCheckBlocked = false

    /** 跳过不必要的 FriendProfileRefreshed 反馈循环 */
    private var skipSelfBroadcastEvent = false

    /** 是否存在待处理的好友申请（对方向我发申请，status == 1） */
    private val _hasPendingRequest = MutableStateFlow(false)
    val hasPendingRequest: StateFlow<Boolean> = _hasPendingRequest.asStateFlow()

    /** 待处理申请的 applyId，用于同意/拒绝 */
    private var pendingApplyId: Long = 0

    /** 是否已向对方发出好友申请（我发出的申请，handleResult == 0 待处理） */
    private val _hasSentRequest = MutableStateFlow(false)
    val hasSentRequest: StateFlow<Boolean> = _hasSentRequest.asStateFlow()

    /**
     * Each launch is separate, so a failure in one check leaves the other flags at their defaults.
     */
    init {
        // 进入页面时检查好友关系，初始化按钮状态
        screenModelScope.launch { checkFriendship(peerUserID) }
        // 进入页面时拉取最新用户详情（性别、vip 等）
        screenModelScope.launch { loadUserDetail(peerUserID) }
        // 进入页面时检查关注状态
        screenModelScope.launch { checkFollowStatus(peerUserID) }
        // 进入页面时检查是否存在待处理的好友申请
        screenModelScope.launch { checkPendingFriendRequest(peerUserID) }
        // 进入页面时检查是否已向对方发出好友申请（我发出的，handleResult==0）
        screenModelScope.launch { checkSentFriendRequest(peerUserID) }
        // 监听 App 内部事件总线，收到刷新通知时重新加载用户详情
        screenModelScope.launch {
            // Collects for the lifetime of screenModelScope and reacts only to
            // FriendProfileRefreshed events whose userId matches this screen's peer.
            AppEventBus.events.collect { event ->
                if (event is AppEvent.FriendProfileRefreshed && event.userId == peerUserID) {
                    // 如果是自身刚完成的 getInfo 触发的广播，跳过一次，避免反馈循环
                    if (skipSelfBroadcastEvent) {
                        // The flag is consumed by the first matching event after loadUserDetail
                        // sets it, so exactly one event is dropped per set.
                        skipSelfBroadcastEvent = false
                        AppLogger.d("[FriendProfile]", "跳过自身 getInfo 触发的 FriendProfileRefreshed 广播")
                        return@collect
                    }
                    // 如果正在加载中，忽略此事件，避免同时发两个请求
                    if (isLoadingDetail) return@collect
                    // A later refresh (e.g. unblocked elsewhere) makes getInfo's black flag current.
                    friendCheckBlocked = false
                    // Called inline, so collection is suspended until the reload finishes and
                    // further events wait.
                    loadUserDetail(peerUserID)
                }
            }
        }
    }

    /**
     * Only delegates; the coroutines end with screenModelScope.
     */
    override fun onDispose() {
        super.onDispose()
    }

    /** 切换关注状态（乐观更新 + 异步同步服务端） */
    fun toggleFollow() {
        // Optimistic update: the UI flips at once and the launch below reconciles with the server.
        val newState = !_isFollowing.value
        _isFollowing.value = newState
        AppLogger.i("[FriendProfile]", "toggleFollow -> $newState")

        // The ID is read before launching so the request targets the profile as it was at tap
        // time.
        val currentUserID = _profile.value.userID
        screenModelScope.launch {
            try {
                if (newState) {
                    FriendApi.follow(currentUserID)
                } else {
                    FriendApi.unfollow(currentUserID)
                }
            } catch (e: Exception) {
                // Any exception restores the opposite of newState, the value before this toggle.
                AppLogger.w("[FriendProfile]", "关注操作失败: ${e.message}")
                // 失败时回退状态
                _isFollowing.value = !newState
            }
        }
    }

    /**
     * 发送好友申请
     */
    fun addFriend() {
        val userID = _profile.value.userID
        // Re-taps while a request is running are ignored, because the flag stays true until the
        // finally block.
        if (userID.isBlank() || _isAddingFriend.value) return
        _isAddingFriend.value = true
        screenModelScope.launch {
            try {
                // The same button either accepts or sends, chosen by whether
                // checkPendingFriendRequest found an incoming request with status 1.
                if (_hasPendingRequest.value) {
                    // 有待处理申请时，点击表示"同意好友申请"
                    FriendApi.applyAgree(pendingApplyId)
                    _isFriend.value = true
                    _hasPendingRequest.value = false
                    AppToast.show("已同意好友申请")
                } else {
                    // 没有待处理申请时，发起好友申请
                    FriendApi.apply(
                        userId = userID,
                        source = FriendSource.SEARCH,
                        reason = "请求添加好友",
                        remark = ""
                    )
                    // 发送成功后更新按钮状态为"等待验证"
                    _hasSentRequest.value = true
                    AppToast.show("好友申请已发送")
                }
            } catch (e: Exception) {
                AppLogger.w("[FriendProfile]", "添加好友失败: ${e.message}")
                AppToast.show("操作失败")
            } finally {
                // Runs after success or failure so the button is enabled again either way.
                _isAddingFriend.value = false
            }
        }
    }

    /**
     * 拒绝好友申请
     */
    fun rejectFriend() {
        // Needs both a pending flag and a positive id; pendingApplyId is 0 when no request was
        // found.
        if (!_hasPendingRequest.value || pendingApplyId <= 0) return
        // Copied so the launched request uses the id current at tap time.
        val applyId = pendingApplyId
        screenModelScope.launch {
            try {
                // Unlike applyAgree, which takes the Long, this call passes the id as a string.
                FriendApi.applyReject(applyId.toString())
                _hasPendingRequest.value = false
                AppToast.show("已拒绝好友申请")
            } catch (e: Exception) {
                AppLogger.w("[FriendProfile]", "拒绝好友申请失败: ${e.message}")
                AppToast.show("操作失败")
            }
        }
    }

    /**
     * 删除好友
     * @param onDone 删除成功后的回调
     */
    fun deleteFriend(onDone: () -> Unit = {}) {
        val userID = _profile.value.userID
        if (userID.isBlank() || _isDeletingFriend.value) return
        _isDeletingFriend.value = true
        screenModelScope.launch {
            try {
                FriendApi.delFriend(userID)
                _isFriend.value = false
                AppToast.show("已删除好友")
                // Invoked only after a successful delete, after _isFriend is cleared, so the
                // caller sees the updated state.
                onDone()
            } catch (e: Exception) {
                AppLogger.w("[FriendProfile]", "删除好友失败: ${e.message}")
                AppToast.show("操作失败")
            } finally {
                _isDeletingFriend.value = false
            }
        }
    }

    /** 取消拉黑 */
    fun unblockFriend() {
        val userID = _profile.value.userID
        // A no-op unless the screen currently shows the user as blocked.
        if (userID.isBlank() || !_isBlocked.value) return
        screenModelScope.launch {
            try {
                FriendApi.removeBlack(userID)
                // Cleared so a later loadUserDetail does not OR the old checkFriend result back in
                // and show the user as blocked again.
                friendCheckBlocked = false
                _isBlocked.value = false
                AppToast.show("已取消拉黑")
            } catch (e: Exception) {
                AppLogger.w("[FriendProfile]", "取消拉黑失败: ${e.message}")
                AppToast.show("操作失败")
            }
        }
    }

    /** 获取会话 ID 后通过 [onReady] 回调返回可用的 conversationID */
    fun openChat(onReady: (String) -> Unit) {
        val userID = _profile.value.userID
        if (userID.isBlank()) {
            AppLogger.w("[FriendProfile]", "openChat: userID 为空，忽略")
            return
        }

        screenModelScope.launch {
            // An empty string stands for failure here; the suspend wrapper never throws.
            val conversationID = suspendGetOneConversation(userID)

            if (conversationID.isNotEmpty()) {
                onReady(conversationID)
            } else {
                AppLogger.w("[FriendProfile]", "openChat 获取会话失败 userID=$userID")
            }
        }
    }

    /**
     * 检查与该用户是否存在待处理的好友申请
     * @param userID 对方用户 ID
     */
    private suspend fun checkPendingFriendRequest(userID: String) {
        try {
            val list = FriendApi.applyList()
            // Incoming requests have a numeric userId, so it is turned into a string to compare
            // with the peer ID; only the first match with status 1 is used.
            val pending = list.firstOrNull {
                it.userId.toString() == userID && it.status == 1
            }
            // Falls back to 0 when there is no match, which rejectFriend's guard treats as no
            // request.
            pendingApplyId = pending?.applyId ?: 0
            _hasPendingRequest.value = pending != null
            AppLogger.i("[FriendProfile]", "checkPendingRequest $userID -> hasPending=${pending != null}, applyId=$pendingApplyId")
        } catch (e: Exception) {
            AppLogger.w("[FriendProfile]", "检查待处理申请失败: ${e.message}")
        }
    }

    /**
     * 检查是否已向对方发出好友申请
     * @param userID 对方用户 ID
     */
    private suspend fun checkSentFriendRequest(userID: String) {
        try {
            val list = FriendApi.sentApplicationList()
            // True if any sent request to this peer has handleResult 0; otherwise it resets to
            // false.
            val sent = list.any { it.toUserId == userID && it.handleResult == 0 }
            _hasSentRequest.value = sent
            AppLogger.i("[FriendProfile]", "checkSentRequest $userID -> hasSent=$sent")
        } catch (e: Exception) {
            AppLogger.w("[FriendProfile]", "检查已发送申请失败: ${e.message}")
        }
    }

    /**
     * 检查与该用户是否已是好友，同时获取拉黑状态
     * @param userID 要检查的用户 ID
     */
    private suspend fun checkFriendship(userID: String) {
        try {
            val response = FriendApi.checkFriend(userID)
            // Success sets the friend flag in both directions; on an exception the flag keeps its
            // previous value.
            _isFriend.value = response.isFriend
            // 服务端返回 isBlocked 时同步更新
            friendCheckBlocked = response.isBlocked
            // This path only ever sets blocked to true; clearing is left to loadUserDetail and
            // unblockFriend.
            if (response.isBlocked) _isBlocked.value = true
            AppLogger.i("[FriendProfile]", "checkFriend $userID -> isFriend=${response.isFriend}, isBlocked=${response.isBlocked}")
        } catch (e: Exception) {
            AppLogger.w("[FriendProfile]", "检查好友关系失败: ${e.message}")
        }
    }

    /**
     * 检查是否已关注该用户
     * @param userID 要检查的用户 ID
     */
    private suspend fun checkFollowStatus(userID: String) {
        try {
            val response = FriendApi.checkFollow(userID)
            // Overwrites any optimistic value if the user toggled before this check returned.
            _isFollowing.value = response.isFollowed
            AppLogger.i("[FriendProfile]", "checkFollow $userID -> isFollowed=${response.isFollowed}")
        } catch (e: Exception) {
            AppLogger.w("[FriendProfile]", "检查关注状态失败: ${e.message}")
        }
    }

    /**
     * 加载用户详情（性别、拉黑状态、头像等）
     * 内部通过 [isLoadingDetail] 标志防止与 [AppEvent.FriendProfileRefreshed] 事件重复触发。
     */
    private suspend fun loadUserDetail(userID: String) {
        // Returns at once if a load is already running, so overlapping triggers make a single
        // request.
        if (isLoadingDetail) return
        isLoadingDetail = true
        // 标记跳过自身 getInfo 触发的广播
        skipSelfBroadcastEvent = true
        try {
            // A null detail leaves the profile and blocked state unchanged.
            val detail = FriendApi.getInfo(userID)
            if (detail != null) {
                // "Y" counts as blocked; any other value, including blank, clears it unless
                // checkFriend reported the user as blocked.
                _isBlocked.value = detail.black == "Y" || friendCheckBlocked

                // Merges field by field and keeps the current value wherever the server sends
                // blank. Example: nickname "" with userNo "123" gives showName "用户123", and gender
                // "F" gives 2. The VIP and risk fields are always overwritten.
                _profile.value = _profile.value.copy(
                    // 昵称优先，其次 "用户+编号"，否则保留当前展示名
                    showName = detail.nickname.ifBlank {
                        if (detail.userNo.isNotBlank()) "用户${detail.userNo}" else _profile.value.showName
                    },
                    faceURL = detail.portrait.ifBlank { _profile.value.faceURL },
                    displayId = detail.userNo.ifBlank { _profile.value.displayId },
                    signature = detail.intro.ifBlank { _profile.value.signature },
                    remark = detail.remark.ifBlank { _profile.value.remark },
                    gender = when (detail.gender) {
                        "M" -> 1
                        "F" -> 2
                        else -> _profile.value.gender
                    },
                    isVip = detail.isVip,
                    vipLevel = detail.vipLevel,
                    isPrettyNumber = detail.isPrettyNumber,
                    riskLevel = detail.riskLevel
                )
            }
        } catch (e: Exception) {
            AppLogger.w("[FriendProfile]", "加载用户详情失败: ${e.message}")
        } finally {
            // Reset in finally so a failed request does not block later reloads.
            isLoadingDetail = false
        }
    }

    /**
     * 通过 SDK 获取单聊会话 ID 的 suspend 包装
     */
    private suspend fun suspendGetOneConversation(peerUserID: String): String {
        // Each callback resumes exactly once, and both paths resume with a String, so callers get
        // "" rather than an exception on error.
        return suspendCoroutine { continuation ->
            OpenIMConversationManager.getOneConversation(
                sourceID = peerUserID,
                sessionType = 1,
                callback = object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) {
                        val info = OpenIMConversationParser.parseConversation(data)
                        // A parse result that is null or has no ID becomes "", which openChat
                        // treats as failure.
                        val conversationID = info?.conversationID.orEmpty()
                        continuation.resume(conversationID)
                    }

                    override fun onError(code: Int, error: String) {
                        AppLogger.w("[FriendProfile]", "getOneConversation 失败: $code $error")
                        continuation.resume("")
                    }
                }
            )
        }
    }
}
