/*
 * Holds the contact list screen's state as StateFlows and fills the friend list from FriendApi
 * once the IM service reports it is booted and logged in. The list is loaded on creation if the IM
 * is ready; otherwise it waits for Connected or SyncFinish events from AppEventBus. After that,
 * friend added, deleted and changed events patch the list in place. Every write keeps the list
 * ordered by sortedWithSection. VIP flags come only from the business API or ChatDatabaseManager,
 * so IM friend events carry them over from the existing card.
 */
package com.example.paopao.features.contacts

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.FriendApi
import com.example.paopao.api.model.FriendListItem
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.openim.OpenIMConversationManager
import com.example.paopao.openim.OpenIMConversationParser
import com.example.paopao.openim.OpenIMFriendInfo
import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ContactsScreenModel
 *
 * 通讯录屏幕的状态管理类
 * 从业务端 FriendApi 拉取联系人
 */
class ContactsScreenModel : ScreenModel {

    /**
     * Kept in sortedWithSection order by every writer; the VIP-only replacement does not re-sort
     * because it leaves section and showName unchanged.
     */
    private val _friends = MutableStateFlow<List<ContactItemUI>>(emptyList())
    val friends: StateFlow<List<ContactItemUI>> = _friends.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Separate from _isLoading, so refresh and loadFriends can run at the same time; whichever
     * finishes last sets the list.
     */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    init {
        // Started before the readiness check so that a Connected or SyncFinish event arriving
        // during the first load is not missed.
        observeEvents()
        // IM 已就绪（登录状态 3）才加载，否则等待事件触发
        val isReady = OpenIMService.isBooted && OpenIMService.loginStatus() == 3
        if (isReady) {
            loadFriends()
        } else {
            if (AppConfig.App.debug) println("🟢 [ContactsModel] IM 尚未就绪(booted=${OpenIMService.isBooted}, status=${OpenIMService.loginStatus()})，等待事件触发")
        }
    }

    /**
     * Every coroutine here, including the event collector, runs in screenModelScope, which Voyager
     * cancels when the model is disposed.
     */
    override fun onDispose() {
        super.onDispose()
    }

    /**
     * Only stores the text; nothing in this class filters friends by it.
     */
    fun updateQuery(q: String) { _searchQuery.value = q }
    fun clearQuery() { _searchQuery.value = "" }

    // ============================================
    // Actions
    // ============================================

    /**
     * 从业务端加载好友列表
     */
    fun loadFriends() {
        // 防止重复调用
        if (_isLoading.value) return
        
        // 检查 IM 状态
        val isReady = OpenIMService.isBooted && OpenIMService.loginStatus() == 3
        // Returns before the loading flag is set, so a later Connected or SyncFinish event can
        // still start the load.
        if (!isReady) {
            if (AppConfig.App.debug) println("🟢 [ContactsModel] IM 未就绪，跳过加载")
            return
        }

        _isLoading.value = true
        if (AppConfig.App.debug) println("🟢 [ContactsModel] 开始加载好友列表（业务端）...")
        screenModelScope.launch {
            try {
                val list = suspendGetFriendList(true)
                if (AppConfig.App.debug) println("🟢 [ContactsModel] 好友列表加载完成，共 ${list.size} 位好友")
                // A failed fetch goes to the catch below and leaves the previous list untouched.
                _friends.value = list.sortedWithSection()
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [ContactsModel] 加载好友失败: ${e.message}")
            } finally {
                // Reset in finally so that an exception does not leave the guard stuck at true and
                // block every later load.
                _isLoading.value = false
            }
        }
    }

    /**
     * Unlike loadFriends, this does not check IM readiness and is guarded only by its own flag.
     */
    fun refresh() {
        if (_isRefreshing.value) return
        _isRefreshing.value = true
        screenModelScope.launch {
            try {
                val list = suspendGetFriendList(true)
                _friends.value = list.sortedWithSection()
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [ContactsModel] 刷新好友失败: ${e.message}")
            } finally {
                _isRefreshing.value = false
            }
        }
    }

    // ============================================
    // EventBus 监听
    // ============================================

    private fun observeEvents() {
        screenModelScope.launch {
            // The collector runs for the life of the scope, so each handler runs one event at a
            // time on this coroutine.
            AppEventBus.events.collect { event ->
                when (event) {
                    is AppEvent.FriendAdded           -> handleFriendAdded(event.info)
                    is AppEvent.FriendDeleted         -> handleFriendDeleted(event.info)
                    is AppEvent.FriendInfoChanged     -> handleFriendChanged(event.info)
                    // IM reconnect/sync events still mean refresh my visible contacts.
                    is AppEvent.Connected             -> {
                        if (AppConfig.App.debug) println("🟢 [ContactsModel] 收到 Connected 事件，尝试加载本地好友")
                        // Loads only when the list is empty, so a reconnect does not refetch a
                        // list that is already showing.
                        if (_friends.value.isEmpty()) {
                            loadFriends()
                        }
                    }
                    is AppEvent.SyncFinish            -> {
                        if (AppConfig.App.debug) println("🟢 [ContactsModel] 收到 SyncFinish 事件，重新加载好友")
                        forceReload()
                    }
                    is AppEvent.FriendProfileRefreshed -> handleFriendProfileRefreshed(event.userId)
                    else -> {}
                }
            }
        }
    }

    /**
     * SyncFinish 事件触发的重载：
     * 等待进行中的加载结束（最多约 2 秒）后重新加载
     */
    private fun forceReload() {
        screenModelScope.launch {
            // 等待 loadFriends 完成
            var waitedMs = 0
            // Polls every 30 ms. The counter reaches 2010 after 67 waits and then stops, so the
            // wait is about two seconds at most. If a load is still running, the loadFriends call
            // below returns at once and no reload happens.
            while (_isLoading.value && waitedMs < 2000) {
                delay(30)
                waitedMs += 30
            }
            loadFriends()
        }
    }

    private fun handleFriendAdded(info: OpenIMFriendInfo) {
        if (AppConfig.App.debug) println("🟢 [ContactsModel] FriendAdded: ${info.userID}")
        _friends.update { list ->
            if (list.any { it.userID == info.userID }) list
            else (list + info.toUI()).sortedWithSection()
        }
    }

    private fun handleFriendDeleted(info: OpenIMFriendInfo) {
        if (AppConfig.App.debug) println("🟢 [ContactsModel] FriendDeleted: ${info.userID}")
        _friends.update { list -> list.filter { it.userID != info.userID } }
    }

    private fun handleFriendChanged(info: OpenIMFriendInfo) {
        if (AppConfig.App.debug) println("🟢 [ContactsModel] FriendInfoChanged: ${info.userID}")
        _friends.update { list ->
            val idx = list.indexOfFirst { it.userID == info.userID }
            if (idx >= 0) {
                val old = list[idx]
                // toUI has no VIP data, so the VIP and pretty-number fields are copied from the
                // old card instead of being reset to their defaults.
                val mutable = list.toMutableList(); mutable[idx] = info.toUI().copy(
                    isVip          = old.isVip,
                    vipLevel       = old.vipLevel,
                    isPrettyNumber = old.isPrettyNumber
                )
                mutable.sortedWithSection()
            } else (list + info.toUI()).sortedWithSection()
        }
    }

    /**
     * FriendProfileRefreshed 事件：从 ChatDatabaseManager 读取该好友的最新资料，
     * 仅当 VIP 状态或 VIP 等级变化时替换对应卡片。
     *
     * @param rawUserId 好友 userId
     */
    private fun handleFriendProfileRefreshed(rawUserId: String) {
        if (rawUserId.isEmpty()) return
        try {
            // 从 ChatDatabase 检索最新资料
            val currentServerUserId = AccountManager.getCurrentServerUserId()
            // The elvis return exits the whole function when the database has no row for this
            // user.
            val f = ChatDatabaseManager.getInstance().getAllFriends(currentServerUserId).firstOrNull {
                it.userId == rawUserId
            } ?: return

            // A VIP whose membership has expired counts as non-VIP, the same rule
            // suspendGetFriendList uses.
            val isVip = f.isVip && !f.vipExpired
            // 只替换对应卡片
            _friends.update { list ->
                val idx = list.indexOfFirst { it.userID == rawUserId }
                // Returning the same list instance leaves the StateFlow value unchanged, so
                // collectors are not notified.
                if (idx < 0) return@update list   // 不在当前列表，不处理
                val ui = list[idx]
                // 若无实质变化，提前返回原列表，避免无意义重组
                if (ui.isVip == isVip
                    && ui.vipLevel == f.vipLevel
                ) return@update list

                if (AppConfig.App.debug) {
                    println("🟢 [ContactsModel] 好友 VIP 状态刷新 userId=$rawUserId isVip=$isVip vipLevel=${f.vipLevel}")
                }
                val mutable = list.toMutableList()
                // No re-sort is needed because the sort keys (section and showName) are not
                // changed here.
                mutable[idx] = ui.copy(
                    isVip    = isVip,
                    vipLevel = f.vipLevel
                )
                mutable
            }
        } catch (e: Throwable) {
            // 失败只记录日志
            if (AppConfig.App.debug) println("🟡 [ContactsModel] handleFriendProfileRefreshed 失败: ${e.message}")
        }
    }

    // ============================================
    // 会话操作
    // ============================================

    /**
     * 点击好友：先调 getOneConversation(sessionType=1) 拿到 conversationID，再回调给 UI。
     *
     * @param contact  被点击的卡片数据
     * @param onReady  拿到 conversationID 后的回调（用于进入聊天页）
     */
    fun openChat(contact: ContactItemUI, onReady: (conversationID: String) -> Unit) {
        // A blank userID would request a conversation with no peer, so the click is dropped.
        if (contact.userID.isBlank()) {
            if (AppConfig.App.debug) println("🟡 [ContactsModel] openChat: userID 为空，忽略")
            return
        }
        screenModelScope.launch {
            val cid = suspendGetOneConversation(contact.userID)
            if (cid.isNotEmpty()) {
                if (AppConfig.App.debug) println("🟢 [ContactsModel] openChat ok userID=${contact.userID} conversationID=$cid")
                // Called from the launched coroutine, and only when a conversation ID came back;
                // on failure the UI gets no callback.
                onReady(cid)
            } else {
                if (AppConfig.App.debug) println("🟡 [ContactsModel] openChat 获取会话失败 userID=${contact.userID}")
            }
        }
    }

    /**
     * 调 SDK getOneConversation(sessionType=1)，返回 conversationID，失败时返回空字符串
     */
    private suspend fun suspendGetOneConversation(peerUserID: String): String =
        suspendCoroutine { cont ->
            OpenIMConversationManager.getOneConversation(
                sourceID = peerUserID,
                sessionType = 1,
                callback = object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) {
                        val raw = OpenIMConversationParser.parseConversation(data)
                        // A missing or unparseable response gives an empty ID, which openChat
                        // treats as failure.
                        cont.resumeWith(Result.success(raw?.conversationID ?: ""))
                    }
                    override fun onError(code: Int, error: String) {
                        if (AppConfig.App.debug) println("🟡 [ContactsModel] getOneConversation 失败: $code $error")
                        // Errors resume with success, so this function never throws and callers
                        // only need to check for an empty string.
                        cont.resumeWith(Result.success(""))
                    }
                }
            )
        }

    /**
     * 从业务端拉取好友列表并映射为 ContactItemUI
     *
     * @param filterBlack true=过滤黑名单好友
     */
    private suspend fun suspendGetFriendList(filterBlack: Boolean): List<ContactItemUI> {
        // 1. 获取业务端好友列表
        var items: List<FriendListItem> = FriendApi.getFriendList()
        if (AppConfig.App.debug) {
            println("🟢 [ContactsModel] 业务端返回 ${items.size} 条好友")
        }
        // ── 统计 VIP 好友并抽样输出
        val vipCount = items.count { it.isVip }
        val sample = items.filter { it.isVip }.take(3)
        if (AppConfig.App.debug) {
            println("🟢 [ContactsModel] VIP好友数=$vipCount/${items.size} 抽样=[${sample.joinToString { "uid=${it.userId} isVip=${it.isVip} vipExpired=${it.vipExpired} vipLevel=${it.vipLevel}" }}]")
        }

        // Returns early so that the filter and mapping steps below never run on an empty list.
        if (items.isEmpty()) return emptyList()

        // 2. 过滤黑名单
        if (filterBlack) {
            // Only the exact value "Y" is excluded; any other value, including blank, keeps the
            // friend.
            items = items.filter { it.black != "Y" }
        }
        if (AppConfig.App.debug) {
            println("🟢 [ContactsModel] 过滤黑名单后剩余 ${items.size} 位好友")
        }

        if (items.isEmpty()) return emptyList()

        // 3. 映射为 ContactItemUI；展示名依次取备注、昵称、userNo、userId
        val uiList = items.map { f ->
            val remark = f.remark
            // For example, a blank remark and nickname with userNo "1001" gives "1001". The remark
            // field itself stays blank on the card.
            val rawDisplayName = remark.ifBlank {
                f.nickname.ifBlank { f.userNo.ifBlank { f.userId } }
            }
            // VIP 有效：isVip && !vipExpired
            val isVip = f.isVip && !f.vipExpired
            // section is taken from the chosen display name, so a friend with remark "bob" and
            // nickname "Zed" is filed under B.
            ContactItemUI(
                userID         = f.userId,
                showName       = rawDisplayName,
                faceURL        = f.portrait,
                remark         = remark,
                section        = computeSection(rawDisplayName),
                isVip          = isVip,
                vipLevel       = f.vipLevel,
                isPrettyNumber = f.isPrettyNumber
            )
        }
        val vipAfter = uiList.count { it.isVip }
        if (AppConfig.App.debug) {
            println("🟢 [ContactsModel] 映射后 ContactItemUI VIP数=$vipAfter/${uiList.size}")
        }
        return uiList
    }

}

fun OpenIMFriendInfo.toUI(): ContactItemUI {
    // The display name falls back through remark, nickname, then userID; there is no userNo step,
    // unlike the API mapping.
    val display = remark.ifBlank { nickname.ifBlank { userID } }
    // Built with positional arguments, so the VIP fields keep ContactItemUI's defaults.
    return ContactItemUI(userID, display, faceURL, remark, computeSection(display))
}

fun computeSection(name: String): String {
    if (name.isBlank()) return "#"
    // trim drops leading spaces, so " alice" gives "A"; a name made only of spaces was already
    // caught as blank above.
    val c = name.trim().first()
    return when {
        // Only ASCII letters get their own section. "3d", "_x" and "张三" all go to "#".
        c in 'a'..'z' || c in 'A'..'Z' -> c.uppercaseChar().toString()
        else -> "#"
    }
}

fun List<ContactItemUI>.sortedWithSection(): List<ContactItemUI> {
    fun isHash(x: ContactItemUI) = x.section == "#"
    // Sorting on a Boolean puts false first, so every lettered section comes before "#".
    val sectionOrder = compareBy<ContactItemUI>(::isHash)
    val sectionThenName = sectionOrder.thenBy { it.section }
    // showName is compared case-sensitively by String.compareTo. In section A, "Zed" sorts before
    // "amy" because uppercase letters have lower char codes.
    return sortedWith(sectionThenName.thenBy { it.showName })
}
