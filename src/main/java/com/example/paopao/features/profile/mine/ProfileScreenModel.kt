/*
 * Holds the profile page's state: the current user, a list of service icons, and five counters
 * that are folded into one labelled stats list. The init block starts four independent loads in
 * screenModelScope. It then listens on the app event bus to reload the user from cache, reload the
 * friend and favorite counts, or change the friend count by one. Each load writes only its own
 * MutableStateFlow. On failure a load logs and keeps the existing value, so a failed request never
 * clears what the UI already shows.
 */
package com.example.paopao.features.profile.mine

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.api.FavoriteApi
import com.example.paopao.api.MineApi
import com.example.paopao.api.model.LocalUser
import com.example.paopao.api.model.MineServiceResponse
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.core.util.AppLogger
import com.example.paopao.openim.OpenIMFriendInfo
import com.example.paopao.openim.OpenIMFriendshipManager
import com.example.paopao.openim.OpenIMFriendshipParser
import com.example.paopao.openim.OpenIMLoginCallback

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 我的页面 ScreenModel
 *
 * 职责：
 * 1. 用户基本信息（缓存优先 + 后台静默刷新）
 * 2. 好友统计（getFriendList 长度，OpenIM 已登录后才查询）
 * 3. 个性图标列表（[mineServices]）从 `GET /mine_services` 拉取，缺席不补硬编码
 */
class ProfileScreenModel : ScreenModel {

    /**
     * Starts from the cached user so the page can render before any request returns. The value is
     * null when nothing is cached and stays null until getInfo succeeds or a ProfileUpdated event
     * finds a cached user.
     */
    private val _user = MutableStateFlow(MineApi.cachedLocalUser)
    val user: StateFlow<LocalUser?> = _user.asStateFlow()

    /** 个性图标列表，来自 `GET /mine_services` */
    private val _mineServices = MutableStateFlow<List<MoreServiceItem>>(emptyList())
    val mineServices: StateFlow<List<MoreServiceItem>> = _mineServices.asStateFlow()

    /**
     * Each counter feeds stats. The friend counter also works as a done signal: the retry loop in
     * loadFriendCount stops as soon as this value is nonzero.
     */
    private val _friendCount = MutableStateFlow(0)
    private val _favoriteCount = MutableStateFlow(0)
    private val _followingCount = MutableStateFlow(0)
    private val _followerCount = MutableStateFlow(0)
    private val _watchCount = MutableStateFlow(0)

    /** 统计信息：由五个计数 StateFlow combine 派生 */
    val stats: StateFlow<List<Pair<String, String>>> = combine(
        _friendCount,
        _favoriteCount,
        _followingCount,
        _followerCount,
        _watchCount
    ) { friend, favorite, following, follower, watch ->
        listOf(
            "好友" to friend.toString(),
            "关注" to following.toString(),
            "粉丝" to follower.toString(),
            "收藏" to favorite.toString(),
            "观看" to watch.toString()
        )
    }.stateIn(
        screenModelScope,
        SharingStarted.Eagerly,
        listOf("好友" to "0", "关注" to "0", "粉丝" to "0", "收藏" to "0", "观看" to "0")
    )

    /**
     * The loads are launched, not awaited, so they can finish in any order. The event collector
     * runs alongside them and can update the same flows while they are still in flight.
     */
    init {
        refreshUserInfo()
        loadFriendCount()
        loadFavoriteCount()
        fetchMineServices()
        // 监听应用事件：资料更新、全量同步完成、好友增删
        screenModelScope.launch {
            // collect does not end on its own. It runs until screenModelScope is cancelled.
            AppEventBus.events.collect { event ->
                when (event) {
                    is AppEvent.ProfileUpdated -> {
                        MineApi.cachedLocalUser?.let { _user.value = it }
                    }
                    is AppEvent.SyncFinish -> {
                        AppLogger.i(TAG, "SyncFinish：重新加载好友统计 & 收藏数")
                        // This calls the query directly and skips the readiness polling. If IM
                        // rejects the call, the failure is only logged and the current count is
                        // kept.
                        doLoadFriendCount()
                        loadFavoriteCount()
                    }
                    is AppEvent.FriendAdded -> {
                        // Adjusts the count in place instead of fetching the list again, e.g. 4
                        // becomes 5. A later full load overwrites it with the real list size.
                        _friendCount.value += 1
                    }
                    is AppEvent.FriendDeleted -> {
                        // Clamps at zero so a deletion that arrives before any count has loaded
                        // cannot go negative: 0 - 1 = -1 becomes 0.
                        _friendCount.value = (_friendCount.value - 1).coerceAtLeast(0)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 刷新用户信息：
     * - 成功 → `_user.value = it`
     * - 失败 → 仅记日志，不覆盖已有缓存
     */
    internal fun refreshUserInfo() {
        screenModelScope.launch {
            runCatching { MineApi.getInfo() }
                .onSuccess { _user.value = it }
                .onFailure {
                    // 静默失败：不覆盖内存缓存
                    AppLogger.wDebug(TAG, "getInfo 失败：${it.message}")
                }
        }
    }

    /** 加载个性图标配置（`mine_services`） */
    internal fun fetchMineServices() {
        screenModelScope.launch {
            try {
                val response = ToolsRequest.get("/mine_services", requireAuth = false)
                val element = response.dataElement()
                // A JSON null payload gives null data, which falls through to emptyList below. So
                // a null response clears the list, while a thrown exception keeps the old one.
                val data = if (element is JsonNull) null
                else response.jsonParser.decodeFromJsonElement<MineServiceResponse>(element)
                val items = data?.list?.map { dto ->
                    // 仅保留 http(s) 图标地址
                    val rawIcon = dto.icon.takeIf { it.startsWith("http://") || it.startsWith("https://") }
                    // The link serves as both the item key and its target. A blank type defaults
                    // to "native".
                    MoreServiceItem(
                        key = dto.link,
                        label = dto.name,
                        iconUrl = rawIcon?.takeIf { it.isNotBlank() },
                        type = dto.type.ifBlank { "native" },
                        link = dto.link
                    )
                } ?: emptyList()
                _mineServices.value = items
                AppLogger.i(TAG, "更多服务加载成功: ${items.size} 项")
            } catch (e: Exception) {
                // 拉取失败时保留当前列表，仅记录日志
                AppLogger.wDebug(TAG, "更多服务加载失败: ${e.message}")
            }
        }
    }

    /** IM 就绪后查询好友数；未就绪时每 300ms 重试，最多等待 8 秒 */
    private fun loadFriendCount() {
        // The query runs right away only when both checks pass at call time. Otherwise the
        // coroutine below polls.
        if (OpenIMService.isBooted() && OpenIMService.loginStatus() == 3) {
            doLoadFriendCount()
        } else {
            AppLogger.i(TAG, "IM 未就绪（isBooted=${OpenIMService.isBooted()} loginStatus=${OpenIMService.loginStatus()}），进入延时重试")
            screenModelScope.launch {
                val maxWait = 8000
                val interval = 300
                var waited = 0
                // Polls at most 27 times (waited 0, 300, …, 7800), which is about 8.1 s in total.
                // The loop also exits early once the count is nonzero, for example after a
                // FriendAdded event, and in that case no query is made.
                while (waited < maxWait && _friendCount.value == 0) {
                    if (OpenIMService.isBooted() && OpenIMService.loginStatus() == 3) {
                        doLoadFriendCount()
                        // doLoadFriendCount launches its own coroutine, so this break does not
                        // wait for the friend list to arrive.
                        break
                    }
                    delay(interval.toLong())
                    waited += interval
                }
                if (_friendCount.value == 0)
                    AppLogger.wDebug(TAG, "loadFriendCount 超时未就绪（waited=${waited}ms isBooted=${OpenIMService.isBooted()} loginStatus=${OpenIMService.loginStatus()}）")
            }
        }
    }

    private fun doLoadFriendCount() {
        screenModelScope.launch {
            runCatching {
                val friends = suspendGetFriendList()
                AppLogger.i(TAG, "getFriendList 返回 ${friends.size} 位好友")
                // Replaces the count with the full list size. This overrides any +1 or -1 changes
                // that events made before the list returned.
                _friendCount.value = friends.size
            }.onFailure { e ->
                AppLogger.wDebug(TAG, "loadFriendCount 失败：${e.message}")
            }
        }
    }

    /** 以收藏列表的条数作为收藏数 */
    private fun loadFavoriteCount() {
        screenModelScope.launch {
            // Any exception from getList, including a network failure, is caught by runCatching
            // and leaves the previous favorite count in place.
            runCatching { FavoriteApi.getList() }
                .onSuccess { list -> _favoriteCount.value = list.size }
                .onFailure { e ->
                    // 收藏数可选，失败时静默不影响其他统计
                    AppLogger.wDebug(TAG, "loadFavoriteCount 失败：${e.message}")
                }
        }
    }

    /** 调 OpenIM 好友列表接口；出错时抛出异常 */
    private suspend fun suspendGetFriendList(): List<OpenIMFriendInfo> {
        // The callback must resume exactly once. onError resumes with an exception, so a failed
        // IM call reaches the onFailure branch of doLoadFriendCount and the count is kept.
        return suspendCoroutine { cont ->
            OpenIMFriendshipManager.getFriendList(true, object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    // The parsed list's size becomes the friend count in doLoadFriendCount.
                    cont.resume(OpenIMFriendshipParser.parseFriendList(data))
                }
                override fun onError(code: Int, error: String) {
                    AppLogger.wDebug(TAG, "getFriendList 失败: $code $error")
                    cont.resumeWithException(Exception("getFriendList failed: $code $error"))
                }
            })
        }
    }

    /**
     * TAG labels every log line this class writes through AppLogger.
     */
    companion object {
        private const val TAG = "ProfileScreenModel"
    }
}
