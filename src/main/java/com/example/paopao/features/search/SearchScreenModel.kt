/*
 * Drives a search screen. Typing is debounced, then one coroutine searches contacts, groups and
 * chat history, and each result list is published as a read-only StateFlow for the UI. Friends
 * come from the backend API merged with OpenIM friend search, groups come from the backend, and
 * messages come from OpenIM global message search; the SDK callbacks are wrapped as suspend
 * functions. A selected category limits which of these run, and searchJob holds the only running
 * search, so each new query or category cancels the previous one.
 */
package com.example.paopao.features.search

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.FriendApi
import com.example.paopao.api.GroupApi
import com.example.paopao.api.model.FriendSearchItem
import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.contacts.ContactItemUI
import com.example.paopao.features.contacts.group.GroupItemUI
import com.example.paopao.openim.OpenIMFriendInfo
import com.example.paopao.openim.OpenIMFriendshipManager
import com.example.paopao.openim.OpenIMFriendshipParser
import com.example.paopao.openim.OpenIMLoginCallback
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageParser
import com.example.paopao.openim.SearchGlobalMessagesResult
import com.example.paopao.openim.SearchResultItemData
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.example.paopao.api.model.GroupSearchItem
import com.example.paopao.features.contacts.computeSection

class SearchScreenModel : ScreenModel {
    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    // 当前选中的分类，null 表示显示全部
    private val _selectedCategory = MutableStateFlow<SearchCategory?>(null)
    val selectedCategory: StateFlow<SearchCategory?> = _selectedCategory.asStateFlow()

    private val _friends = MutableStateFlow<List<ContactItemUI>>(emptyList())
    val friends: StateFlow<List<ContactItemUI>> = _friends.asStateFlow()

    private val _groups = MutableStateFlow<List<GroupItemUI>>(emptyList())
    val groups: StateFlow<List<GroupItemUI>> = _groups.asStateFlow()

    private val _chatHistoryResults = MutableStateFlow<List<SearchResultItemData>>(emptyList())
    val chatHistoryResults: StateFlow<List<SearchResultItemData>> = _chatHistoryResults.asStateFlow()

    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching.asStateFlow()

    // 搜索总结果数
    private val _chatHistoryTotalCount = MutableStateFlow(0)
    val chatHistoryTotalCount: StateFlow<Int> = _chatHistoryTotalCount.asStateFlow()

    /**
     * Holds the latest launched search. It is cancelled before every reassignment so an earlier
     * keyword's search is stopped rather than left running alongside the new one.
     */
    private var searchJob: Job? = null

    fun updateQuery(q: String) {
        _query.value = q
        // A whitespace-only query counts as blank: every list and the total are cleared and no
        // search is launched.
        if (q.isBlank()) {
            _friends.value = emptyList()
            _groups.value = emptyList()
            _chatHistoryResults.value = emptyList()
            _chatHistoryTotalCount.value = 0
            _isSearching.value = false
            searchJob?.cancel()
            return
        }
        // 防抖
        searchJob?.cancel()
        searchJob = screenModelScope.launch {
            // Debounce: typing "a", "ab", "abc" quickly cancels the first two jobs during their
            // delay, so only "abc" reaches performSearch.
            delay(300)
            performSearch(q)
        }
    }

    /** 选择分类 Tag */
    fun selectCategory(category: SearchCategory) {
        _selectedCategory.value = category
        // 如果已有 query，重新执行一次搜索（只搜指定分类）
        if (_query.value.isNotBlank()) {
            searchJob?.cancel()
            // A category change reruns the current query at once, without the 300 ms delay.
            searchJob = screenModelScope.launch {
                performSearch(_query.value)
            }
        }
    }

    /** 清除分类选择，回到全部显示 */
    fun clearCategory() {
        // Only resets the filter and launches no search, so lists skipped by the last
        // category-limited search keep their earlier values until the query changes.
        _selectedCategory.value = null
    }

    private suspend fun performSearch(keyword: String) {
        _isSearching.value = true
        try {
            // The category is read once, so changing it mid-search does not alter which sections
            // this run fills.
            val category = _selectedCategory.value

            // 联系人/群聊搜索走后端 API（选中 CONTACTS 分类或未选中分类）
            if (category == null || category == SearchCategory.CONTACTS) {
                try {
                    // If the backend call throws, the OpenIM lookup is skipped and the catch below
                    // empties the friend list.
                    val apiFriends = FriendApi.search(keyword, false)
                    // 同时调用 OpenIM searchFriends 兜底
                    val openimFriends = runCatching { suspendSearchFriends(keyword) }
                        .getOrElse { if (it is CancellationException) throw it else emptyList() }
                    // The merge keeps API results first and adds OpenIM entries only for ids the
                    // API lacks, e.g. API [a,b] plus OpenIM [b,c] gives [a,b,c].
                    val apiIds = apiFriends.map { it.userId }.toSet()
                    // 合并 API 结果，补充 OpenIM 有但 API 没有的
                    val mergedFriends = apiFriends.toMutableList()
                    openimFriends.forEach { fi ->
                        if (fi.userID !in apiIds) {
                            mergedFriends.add(
                                FriendSearchItem(
                                    userId = fi.userID,
                                    nickname = fi.nickname,
                                    portrait = fi.faceURL
                                )
                            )
                        }
                    }
                    // Entries with a blank userId are dropped before they are converted to UI
                    // items.
                    _friends.value = mergedFriends
                        .filter { !it.userId.isBlank() }
                        .map { it.toContactUI() }
                } catch (e: Exception) {
                    // Cancellation is rethrown so a superseded search stops here instead of
                    // overwriting friends with an empty list.
                    if (e is CancellationException) throw e
                    if (AppConfig.App.debug) println("🟡 [SearchModel] 搜索好友失败: ${e.message}")
                    _friends.value = emptyList()
                }
            }

            // Groups are searched in their own try block, so a failed friend search does not
            // prevent group results.
            if (category == null || category == SearchCategory.CONTACTS) {
                try {
                    val apiGroups = GroupApi.search(1, keyword, false)
                    _groups.value = apiGroups.map { it.toGroupUI() }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    if (AppConfig.App.debug) println("🟡 [SearchModel] 搜索群组失败: ${e.message}")
                    _groups.value = emptyList()
                }
            }

            // 聊天记录走 OpenIM SDK searchGlobalMessages
            if (category == null || category == SearchCategory.CHAT_HISTORY) {
                try {
                    val result = suspendSearchGlobalMessages(keyword)
                    _chatHistoryResults.value = result.items
                    // totalCount comes from the SDK result and can be larger than items, because
                    // only the first page of 50 is requested.
                    _chatHistoryTotalCount.value = result.totalCount
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    if (AppConfig.App.debug) println("🟡 [SearchModel] 搜索聊天记录失败: ${e.message}")
                    _chatHistoryResults.value = emptyList()
                    _chatHistoryTotalCount.value = 0
                }
            }
        } finally {
            // Runs on success, failure and cancellation, so the loading flag is always reset when
            // this run ends.
            _isSearching.value = false
        }
    }

    /**
     * 将 OpenIM searchFriends 回调转为协程
     */
    private suspend fun suspendSearchFriends(keyword: String): List<OpenIMFriendInfo> {
        // The continuation must be resumed exactly once. A callback that fired both onSuccess and
        // onError would throw. Cancelling searchJob ends this wait, and a late result is dropped.
        return suspendCancellableCoroutine { cont ->
            OpenIMFriendshipManager.searchFriends(
                listOf(keyword),
                isSearchUserID = true,
                isSearchNickname = true,
                isSearchRemark = true,
                object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) {
                        // A parse failure here would throw inside the callback rather than resume
                        // the continuation.
                        val friends = OpenIMFriendshipParser.parseFriendList(data)
                        cont.resume(friends)
                    }

                    override fun onError(code: Int, error: String) {
                        if (AppConfig.App.debug) println("🟡 [SearchModel] searchFriends 失败: $code $error")
                        // SDK errors resume with an empty list instead of an exception, so the
                        // caller sees them as "no OpenIM matches" and still shows API results.
                        cont.resume(emptyList())
                    }
                }
            )
        }
    }

    /**
     * 将 OpenIM searchGlobalMessages 回调转为协程
     */
    private suspend fun suspendSearchGlobalMessages(keyword: String): SearchGlobalMessagesResult {
        // Same callback-to-coroutine bridge as suspendSearchFriends, and the continuation must be
        // resumed once.
        return suspendCancellableCoroutine { cont ->
            OpenIMMessageManager.searchGlobalMessages(
                listOf(keyword),
                pageIndex = 1,
                count = 50,
                object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) {
                        val result = OpenIMMessageParser.parseSearchGlobalMessagesResult(data)
                        cont.resume(result)
                    }

                    override fun onError(code: Int, error: String) {
                        if (AppConfig.App.debug) println("🟡 [SearchModel] searchGlobalMessages 失败: $code $error")
                        // An SDK error resumes with whatever the parser returns for null data, so
                        // the catch in performSearch is not reached for SDK errors.
                        cont.resume(OpenIMMessageParser.parseSearchGlobalMessagesResult(null))
                    }
                }
            )
        }
    }
}

private fun FriendSearchItem.toContactUI(): ContactItemUI {
    // A blank nickname falls back to the id, which also decides the section, e.g. nickname "" and
    // userId "u1" give showName "u1".
    val displayName = nickname.ifBlank { userId }
    return ContactItemUI(
        userID = userId,
        showName = displayName,
        faceURL = portrait,
        remark = "",
        section = computeSection(displayName)
    )
}

private fun GroupSearchItem.toGroupUI(): GroupItemUI {
    val displayName = groupName.ifBlank { groupId }
    return GroupItemUI(
        groupID = groupId,
        groupName = displayName,
        faceURL = portrait,
        memberCount = memberSize.toIntOrNull() ?: 0,
        section = computeSection(displayName)
    )
}
