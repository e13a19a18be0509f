/*
 * Lets the user pick friends to invite into a group. On creation it loads the friend list from the
 * IM SDK. It does this at once if IM is booted with login status 3, and otherwise polls until that
 * holds. Once friends arrive, a child coroutine fetches the group's member IDs so those users
 * cannot be toggled. Selected IDs live in a set flow, and invite sends them through GroupApi with
 * the prefix-stripped group id. IM SDK calls keep the raw id.
 */
package com.example.paopao.features.group

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.GroupApi
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.contacts.ContactItemUI
import com.example.paopao.features.contacts.computeSection
import com.example.paopao.features.contacts.sortedWithSection
import com.example.paopao.openim.OpenIMFriendInfo
import com.example.paopao.openim.OpenIMFriendshipManager
import com.example.paopao.openim.OpenIMFriendshipParser
import com.example.paopao.openim.OpenIMGroupManager
import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * 从群里邀请好友 的数据模型
 *
 * 核心防护：
 * 1. bizGroupId 标准化 — 无论传入 sg_xxx 还是 xxx，统一去掉前缀后存入
 * 2. imGroupId 保留原始值 — IM SDK 操作用原显值
 * 3. gatekeeper 等待 IM 登录 + loginStatus == 3
 */
class SelectFriendsScreenModel(rawGroupId: String) : ScreenModel {

    /** 标准化 groupId：去掉 sg_ 前缀用作 API 调用 */
    private val bizGroupId: String = normalize(rawGroupId)
    /** 原始 groupId：IM SDK 操作用 */
    private val imGroupId: String = rawGroupId

    /**
     * Replaced as a whole after each successful load and empty until then; the polling loop treats
     * a non-empty list as its signal to stop.
     */
    private val _friends = MutableStateFlow(emptyList<ContactItemUI>())
    val friends: StateFlow<List<ContactItemUI>> = _friends.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * A set, so toggling the same ID twice removes it again; member IDs are refused only if they
     * were already known when toggleSelect ran.
     */
    private val _selectedUserIDs = MutableStateFlow(emptySet<String>())
    val selectedUserIDs: StateFlow<Set<String>> = _selectedUserIDs.asStateFlow()

    /**
     * Only stored here; nothing in this class filters friends by it.
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /** 群内已有成员的 userID 集合 */
    private val _membersInGroup = MutableStateFlow(emptySet<String>())
    val membersInGroup: StateFlow<Set<String>> = _membersInGroup.asStateFlow()

    /** 邀请中 */
    private val _isInviting = MutableStateFlow(false)
    val isInviting: StateFlow<Boolean> = _isInviting.asStateFlow()

    /**
     * Runs once at construction, so a model created before login relies entirely on the polling
     * fallback.
     */
    init {
        // 核心防护：等 IM 登录完成再加载
        if (OpenIMService.isBooted() && OpenIMService.loginStatus() == 3) {
            loadFriends()
        } else {
            fallbackDelayedLoad()
        }
    }

    /**
     * Read from the current value, so reading it does not subscribe to selection changes.
     */
    val selectedCount: Int get() = _selectedUserIDs.value.size

    fun updateQuery(q: String) {
        _searchQuery.value = q
    }

    fun toggleSelect(userID: String) {
        // 群内成员不可选
        if (userID in _membersInGroup.value) return
        // update retries its lambda until the compare-and-set succeeds, so rapid toggles from
        // different threads are not lost; e.g. {a} toggled with b gives {a, b}, then with a gives
        // {b}.
        _selectedUserIDs.update { set ->
            if (userID in set) set - userID else set + userID
        }
    }

    fun isSelected(userID: String): Boolean = userID in _selectedUserIDs.value

    /** 确认邀请 */
    fun invite(onSuccess: () -> Unit) {
        // Snapshot taken before launching, so toggles made while the request runs do not change
        // what is sent.
        val ids = _selectedUserIDs.value.toList()
        if (ids.isEmpty()) {
            AppToast.show("请选择好友")
            return
        }
        // Checked and set on the calling thread before launch, so a second tap while a request is
        // pending is ignored.
        if (_isInviting.value) return

        _isInviting.value = true
        screenModelScope.launch {
            try {
                GroupApi.invite(bizGroupId, ids)
                // Reset before onSuccess so the callback already sees an idle state.
                _isInviting.value = false
                AppLogger.i(TAG, "邀请成功, bizGroupId=$bizGroupId, count=${ids.size}")
                onSuccess()
            } catch (e: CancellationException) {
                _isInviting.value = false
                throw e
            } catch (e: Exception) {
                _isInviting.value = false
                AppLogger.w(TAG, "邀请失败: ${e.message}")
                AppToast.show("邀请失败")
            }
        }
    }

    /** Gatekeeper 降级重试：轮询等待 IM 连接 */
    private fun fallbackDelayedLoad() {
        screenModelScope.launch {
            // At most 5000 / 200 = 25 checks. If login never reaches status 3 within that time,
            // nothing loads and no message is shown.
            var elapsed = 0L
            val maxWait = 5000L
            val interval = 200L

            while (elapsed < maxWait && _friends.value.isEmpty()) {
                if (OpenIMService.isBooted() && OpenIMService.loginStatus() == 3) {
                    loadFriends()
                    return@launch
                }
                delay(interval)
                elapsed += interval
            }
        }
    }

    private fun loadFriends() {
        // Set before launching so a second call during a load returns immediately; the finally
        // block below clears it.
        if (_isLoading.value) return
        _isLoading.value = true
        screenModelScope.launch {
            try {
                val friendInfos = suspendGetFriendList()
                _friends.value = friendInfos.map { it.toContactUI() }.sortedWithSection()

                // 同时加载群成员列表
                launch {
                    loadGroupMemberIDs()
                }
            } catch (e: Exception) {
                AppLogger.w(TAG, "加载好友失败: ${e.message}")
                AppToast.show("加载好友失败，请稍后重试")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /** 加载群成员列表，用于标记已有成员 */
    private suspend fun loadGroupMemberIDs() {
        try {
            val memberIDs = suspendGetGroupMemberIDs()
            _membersInGroup.value = memberIDs
        } catch (e: Exception) {
            AppLogger.w(TAG, "加载群成员列表失败: ${e.message}")
        }
    }

    /** 调用 IM SDK 获取群成员列表 */
    private suspend fun suspendGetGroupMemberIDs(): Set<String> =
        suspendCoroutine { continuation ->
            OpenIMGroupManager.getGroupMemberList(
                imGroupId, 0, 0, 9999,
                object : OpenIMLoginCallback {
                    // A parse failure resolves to an empty set rather than an exception, so the
                    // caller's catch is rarely reached.
                    override fun onSuccess(data: String?) {
                        try {
                            val ids = parseGroupMemberUserIDs(data)
                            continuation.resume(ids)
                        } catch (e: Exception) {
                            AppLogger.w(TAG, "解析群成员JSON失败: ${e.message}")
                            continuation.resume(emptySet())
                        }
                    }
                    // Errors also resume with an empty set, leaving every friend selectable
                    // instead of failing the screen.
                    override fun onError(code: Int, error: String) {
                        AppLogger.w(TAG, "getGroupMemberList 失败: $code $error")
                        continuation.resume(emptySet())
                    }
                },
            )
        }

    /** 从群成员 JSON 中提取 userID 集合 */
    private fun parseGroupMemberUserIDs(jsonStr: String?): Set<String> {
        // These shortcuts return empty without parsing, for blank text and for the literal strings
        // null and [].
        if (jsonStr.isNullOrBlank() || jsonStr == "null" || jsonStr == "[]") return emptySet()
        return try {
            val array = kotlinx.serialization.json.Json.parseToJsonElement(jsonStr)
                .jsonArray
            // Tries three key spellings per element and drops elements matching none; e.g.
            // [{"userId":"a"},{"x":1}] yields {a}.
            array.mapNotNull { elem ->
                elem.jsonObject["userID"]?.jsonPrimitive?.content
                    ?: elem.jsonObject["userId"]?.jsonPrimitive?.content
                    ?: elem.jsonObject["user_id"]?.jsonPrimitive?.content
            }.toSet()
        } catch (e: Exception) {
            // Fallback for an array of plain strings, e.g. ["a","b"] yields {a, b}; if this also
            // fails the result is empty.
            try {
                Json.parseToJsonElement(jsonStr)
                    .jsonArray
                    .mapNotNull { it.jsonPrimitive.content }
                    .toSet()
            } catch (_: Exception) {
                emptySet()
            }
        }
    }

    private suspend fun suspendGetFriendList(): List<OpenIMFriendInfo> = suspendCoroutine { cont ->
        OpenIMFriendshipManager.getFriendList(
            true,
            object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    // Parsing is not wrapped here, so a parser exception is thrown inside the SDK
                    // callback rather than resumed.
                    cont.resume(OpenIMFriendshipParser.parseFriendList(data))
                }
                // SDK errors resume with an exception, so loadFriends' catch block runs and the
                // user is told the load failed.
                override fun onError(code: Int, error: String) {
                    AppLogger.w(TAG, "getFriendList 失败: $code $error")
                    // Wrapping the SDK error in an exception makes the load count as failed.
                    cont.resumeWithException(Exception("getFriendList failed: $code $error"))
                }
            },
        )
    }

    private fun OpenIMFriendInfo.toContactUI(): ContactItemUI {
        // Prefers the remark, then the nickname, then the userID; e.g. an empty remark with
        // nickname Li shows Li. The section uses the same name, so grouping matches what is shown.
        val displayName = remark.ifBlank { nickname.ifBlank { userID } }
        return ContactItemUI(
            userID = userID,
            showName = displayName,
            faceURL = faceURL,
            remark = remark,
            section = computeSection(displayName),
        )
    }

    companion object {
        private const val TAG = "SelectFriends"

        /** 标准化 groupId：去掉所有 sg_ 前缀 */
        private fun normalize(raw: String): String {
            var result = raw
            // Loops so repeated leading prefixes are all stripped: sg_sg_12 becomes 12, while
            // x_sg_1 is unchanged because only a leading prefix matches.
            while (result.startsWith("sg_")) {
                result = result.removePrefix("sg_")
            }
            return result
        }
    }
}
