/*
 * Loads the friend list from the OpenIM SDK, lets the user tick friends and pick a group type, and
 * creates a group from the ticked user IDs. State sits in private MutableStateFlows that are
 * exposed read-only, and the UI changes it through updateQuery, selectGroupType and toggleSelect
 * before calling createGroup. Friends load once in init if the SDK is booted with login status 3;
 * otherwise a poll in screenModelScope waits for that state. createGroup checks the selection size
 * first, then the group-count limit, then calls GroupApi.create and runs onSuccess.
 */
package com.example.paopao.features.group

import com.example.paopao.features.contacts.ContactItemUI
import com.example.paopao.features.contacts.computeSection
import com.example.paopao.openim.OpenIMFriendInfo
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.GroupApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.contacts.sortedWithSection
import com.example.paopao.openim.OpenIMFriendshipManager
import com.example.paopao.openim.OpenIMFriendshipParser
import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Maps an SDK friend record to a list row. The section is computed from the name actually shown,
 * so rows group under that name.
 */
internal fun OpenIMFriendInfo.toContactUI(): ContactItemUI {
    // The display name falls back from remark to nickname to userID, skipping blank values,
    // including whitespace-only ones. For example, remark "" with nickname "Lin" gives "Lin".
    val shown = remark
        .ifBlank { nickname }
        .ifBlank { userID }
    return ContactItemUI(
        userID = userID,
        showName = shown,
        faceURL = faceURL,
        remark = remark,
        section = computeSection(shown)
    )
}

class CreateGroupScreenModel : ScreenModel {

    private val _friends = MutableStateFlow<List<ContactItemUI>>(emptyList())
    val friends: StateFlow<List<ContactItemUI>> = _friends.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Selection is a Set, so duplicates cannot occur, and toggling the same ID twice leaves it
     * unselected.
     */
    private val _selectedUserIDs = MutableStateFlow<Set<String>>(emptySet())
    val selectedUserIDs: StateFlow<Set<String>> = _selectedUserIDs.asStateFlow()

    // ─── 搜索 ───
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()
    fun updateQuery(q: String) { _searchQuery.value = q }

    // ─── 群类型选择 ───
    private val _selectedGroupType = MutableStateFlow<String?>(null)
    val selectedGroupType: StateFlow<String?> = _selectedGroupType.asStateFlow()
    fun selectGroupType(id: String) {
        // Choosing the selected type again clears it. With "game" selected,
        // selectGroupType("game") gives null and selectGroupType("chat") gives "chat".
        _selectedGroupType.value = if (_selectedGroupType.value == id) null else id
    }

    val groupTypes = listOf(
        GroupTypeItem("local", "同城交流", "🎯"),
        GroupTypeItem("chat", "聊天交友", "💬"),
        GroupTypeItem("game", "游戏开黑", "🎮"),
        GroupTypeItem("industry", "行业交流", "💼"),
        GroupTypeItem("study", "学习考试", "📖"),
        GroupTypeItem("discipline", "自律打卡", "✅"),
        GroupTypeItem("interest", "兴趣交流", "🪐")
    )

    /**
     * Property initializers and init run in textual order, so this block runs before _isCreating
     * exists and may only touch the flows declared above it.
     */
    init {
        if (OpenIMService.isBooted() && OpenIMService.loginStatus() == 3) {
            loadFriends()
        } else {
            fallbackDelayedLoad()
        }
    }

    private fun fallbackDelayedLoad() {
        screenModelScope.launch {
            var waited = 0L
            // Checks every 200 ms, at most 25 times (about 5 s). It stops once friends exist or
            // the SDK becomes ready, and otherwise ends without loading.
            while (waited < 5000) {
                if (_friends.value.isNotEmpty()) break
                if (OpenIMService.isBooted() && OpenIMService.loginStatus() == 3) {
                    loadFriends()
                    return@launch
                }
                delay(200)
                waited += 200
            }
        }
    }

    private fun loadFriends() {
        // Prevents overlapping loads. The flag is cleared in finally whether the load succeeds or
        // fails.
        if (_isLoading.value) return
        _isLoading.value = true
        screenModelScope.launch {
            try {
                val raw = suspendGetFriendList()
                // The list is sorted by section and published as one replacement value.
                _friends.value = raw.map { it.toContactUI() }.sortedWithSection()
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [CreateGroup] 加载好友失败: ${e.message}")
                AppToast.show("加载好友失败，请稍后重试")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * update applies the change atomically, so concurrent toggles do not overwrite each other.
     */
    fun toggleSelect(userID: String) {
        _selectedUserIDs.update { current ->
            if (current.contains(userID)) {
                current - userID
            } else {
                current + userID
            }
        }
    }

    /**
     * Reads the current value once and is not observable; collect selectedUserIDs to react to
     * changes.
     */
    fun isSelected(userID: String): Boolean = _selectedUserIDs.value.contains(userID)

    private val _isCreating = MutableStateFlow(false)
    val isCreating: StateFlow<Boolean> = _isCreating.asStateFlow()

    /**
     * Does nothing when nothing is selected, shows a toast when only one friend is selected, and
     * ignores calls while a creation is in flight. onSuccess runs only after GroupApi.create
     * returns without throwing.
     */
    fun createGroup(onSuccess: () -> Unit) {
        val ids = selectedUserIDs.value.toList()
        if (ids.isEmpty()) return
        // 群聊至少3人（含自己），最少选2个好友
        if (ids.size < 2) {
            AppToast.show("至少需要选择3人才能创建群聊")
            return
        }
        if (_isCreating.value) return
        _isCreating.value = true
        // The name joins, with commas, the showName of the first three selected friends in sorted
        // list order. Selected IDs not in the friend list are left out of the name but are still
        // sent in ids.
        val friendList = _friends.value.filter { it.userID in _selectedUserIDs.value }
        val name = friendList.take(3).joinToString(",") { it.showName }
        screenModelScope.launch {
            try {
                // 检查建群数量上限
                val maxCount = AppConfigApi.getMaxGroupCount()
                if (maxCount > 0) {
                    val existingCount = runCatching { GroupApi.getGroupList().size }.getOrDefault(0)
                    if (existingCount >= maxCount) {
                        _isCreating.value = false
                        val isVip = AppConfigApi.isCurrentUserVip()
                        val msg = if (isVip) "已达到建群数量上限（最多${maxCount}个群）" else "非会员最多建3个群，开通VIP可建更多"
                        AppToast.show(msg)
                        if (AppConfig.App.debug) println("🟡 [CreateGroup] 建群数量超限 existing=$existingCount max=$maxCount isVip=$isVip")
                        return@launch
                    }
                }
                GroupApi.create(name, ids)
                _isCreating.value = false
                if (AppConfig.App.debug) println("🟢 [CreateGroup] 创建群成功")
                onSuccess()
            } catch (e: Exception) {
                // Each exit path clears _isCreating so later calls are not blocked; failures here
                // are logged only in debug builds.
                _isCreating.value = false
                if (AppConfig.App.debug) println("🟡 [CreateGroup] 创建群失败: ${e.message}")
            }
        }
    }

    // ---- SDK 回调转协程 ----

    private suspend fun suspendGetFriendList(): List<OpenIMFriendInfo> =
        suspendCoroutine { cont ->
            OpenIMFriendshipManager.getFriendList(true, object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    cont.resume(OpenIMFriendshipParser.parseFriendList(data))
                }
                override fun onError(code: Int, error: String) {
                    if (AppConfig.App.debug) println("🟡 [CreateGroup] getFriendList 失败: $code $error")
                    // A failed SDK call resumes with an exception, so loadFriends' catch
                    // block runs and the user is told the load failed.
                    cont.resumeWithException(Exception("getFriendList failed: $code $error"))
                }
            })
        }
}
