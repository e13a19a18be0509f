/*
 * Keeps a process-wide copy of the server's emoji packs and favorites in StateFlows for the UI,
 * and caches each emoji file on local storage. init or refresh calls EmojiApi.home on an IO
 * coroutine. applyResponse then publishes the packs, the favorites and flattened UI items tagged
 * with their cache state, and launches a background loop that downloads missing files one at a
 * time. Each download result goes through updateDownloadState, which patches the per-URL state map
 * and both UI lists together. Local paths come only from the URL's last path segment, so
 * checkLocalState, downloadFile and displayPath all resolve the same file.
 */
package com.example.paopao.features.chat.emoji

import com.example.paopao.api.EmojiApi
import com.example.paopao.api.model.EmojiHomeResponse
import com.example.paopao.api.model.EmojiPack
import com.example.paopao.api.model.FavoriteEmoji
import com.example.paopao.core.network.createPlatformEngine
import com.example.paopao.core.storage.FileStorage
import com.example.paopao.core.util.AppLogger

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 表情包资源管理器（单例）。
 *
 * 职责：
 * 1. 从服务端同步表情包数据
 * 2. 管理表情文件的下载状态（本地已缓存 / 需下载 / 下载中）
 * 3. 提供表情搜索（按名字模糊匹配）
 * 4. 维护收藏表情 / 表情包的 StateFlow
 */
object EmojiResourceManager {
    private const val TAG = "EmojiResourceManager"

    /** 下载子目录（相对 FileStorage.cacheDir） */
    private const val CACHE_SUBDIR = "emoji"

    /**
     * Set before the coroutine starts, so only the first init call fetches. A failed fetch is not
     * retried by init, only by refresh.
     */
    private var initialized = false
    /**
     * One client is shared by every download in downloadFile.
     */
    private val httpClient = HttpClient(createPlatformEngine())

    // ── 数据流 ─────────────────────────────────────────────

    private val _systemPacks = MutableStateFlow<List<EmojiPack>>(emptyList())
    val systemPacks: StateFlow<List<EmojiPack>> = _systemPacks.asStateFlow()

    private val _favorites = MutableStateFlow<List<FavoriteEmoji>>(emptyList())
    val favorites: StateFlow<List<FavoriteEmoji>> = _favorites.asStateFlow()

    /** 每个表情 URL 的下载状态（IDLE→DOWNLOADING→DONE/ERROR） */
    private val _downloadStates = MutableStateFlow<Map<String, DownloadState>>(emptyMap())
    /**
     * Only URLs that downloadAllIfNeeded has attempted get entries here. Callers needing a state
     * for any other URL fall back to checkLocalState, as getPackUiItems does.
     */
    val downloadStates: StateFlow<Map<String, DownloadState>> = _downloadStates.asStateFlow()

    /** 从系统包中展平后的全部 UI 条目（名称+URL+状态），供搜索/展示用。 */
    private val _allEmojis = MutableStateFlow<List<EmojiItemUI>>(emptyList())
    val allEmojis: StateFlow<List<EmojiItemUI>> = _allEmojis.asStateFlow()

    /** 单独存储收藏的 UI 条目 */
    private val _favoriteUIs = MutableStateFlow<List<EmojiItemUI>>(emptyList())
    val favoriteUIs: StateFlow<List<EmojiItemUI>> = _favoriteUIs.asStateFlow()

    // ── 初始化 ─────────────────────────────────────────────

    /** 首次调用时从服务端获取表情包数据。 */
    fun init() {
        if (initialized) return
        initialized = true

        // The launched Job is not kept, so nothing here can cancel or await the fetch.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val resp = EmojiApi.home(false)
                applyResponse(resp)
            } catch (e: Exception) {
                AppLogger.e(TAG, "初始化表情包数据失败", e)
            }
        }
    }

    /** 手动刷新：重新从服务端拉取最新表情包数据 */
    fun refresh() {
        // Unlike init there is no guard, so a refresh can overlap init or another refresh, and
        // whichever applyResponse runs last sets the flows.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val resp = EmojiApi.home(false)
                applyResponse(resp)
            } catch (e: Exception) {
                AppLogger.e(TAG, "刷新表情包数据失败", e)
            }
        }
    }

    /** 收藏上传进行中时的 "处理中" 占位项 */
    private val _pendingFavoriteUpload = MutableStateFlow<EmojiItemUI?>(null)
    val pendingFavoriteUpload: StateFlow<EmojiItemUI?> = _pendingFavoriteUpload.asStateFlow()

    /** 开始上传收藏：显示临时占位项 */
    fun beginFavoriteUpload(previewPath: String) {
        // id -1 and DOWNLOADING mark this as the temporary item. url holds the local preview path
        // given by the caller, not a server URL.
        _pendingFavoriteUpload.value = EmojiItemUI(
            id = -1L,
            packId = 0L,
            name = "",
            url = previewPath,
            fileType = "",
            downloadState = DownloadState.DOWNLOADING,
        )
    }

    /** 上传完成，移除占位项 */
    fun endFavoriteUpload() {
        _pendingFavoriteUpload.value = null
    }

    // ── 私有方法 ───────────────────────────────────────────

    /** 处理服务端返回的数据，更新状态，并在后台下载未缓存的文件 */
    private fun applyResponse(resp: EmojiHomeResponse) {
        // Raw lists are published first, then the derived UI lists. The download loop is launched
        // only after _allEmojis and _favoriteUIs are set, so updateDownloadState finds the items
        // it patches.
        _systemPacks.value = resp.system
        _favorites.value = resp.favorites

        // 展平所有表情（用于搜索）
        val all = resp.system.flatMap { pack ->
            pack.items.map { item ->
                EmojiItemUI(
                    id = item.id,
                    packId = item.packId,
                    name = item.name,
                    url = item.url,
                    fileType = item.fileType,
                    downloadState = checkLocalState(item.url),
                )
            }
        }
        _allEmojis.value = all

        // 收藏单独存一份
        val favs = resp.favorites.map { fav ->
            EmojiItemUI(
                id = fav.id,
                packId = 0L,
                name = fav.name,
                url = fav.url,
                fileType = fav.fileType,
                downloadState = checkLocalState(fav.url),
            )
        }
        _favoriteUIs.value = favs

        // Prints only in debug builds; AppLogger is used for errors.
        if (com.example.paopao.core.config.AppConfig.App.debug) println("🟢 [EmojiResourceManager] 表情包数据加载完成: ${resp.system.size} 个包, ${resp.favorites.size} 个收藏")

        // 后台下载所有未缓存的文件
        CoroutineScope(Dispatchers.IO).launch {
            // If a URL appears in both lists, its second entry still carries its old IDLE
            // snapshot. It goes DOWNLOADING then DONE, but downloadFile finds the file already
            // written and makes no request.
            downloadAllIfNeeded(all + favs)
        }
    }

    /** 检查本地是否已缓存该 URL 对应的文件 */
    private fun checkLocalState(url: String): DownloadState {
        // A blank URL counts as DONE, so the download loop never queues it.
        if (url.isBlank()) return DownloadState.DONE
        val localPath = localPathForUrl(url)
        return if (FileStorage.exists(localPath)) {
            DownloadState.DONE
        } else {
            DownloadState.IDLE
        }
    }

    /** 后台下载列表中尚未缓存的文件 */
    private suspend fun downloadAllIfNeeded(emojis: List<EmojiItemUI>) {
        for (emoji in emojis) {
            // Downloads run strictly in sequence: each file waits for the previous one to finish
            // or fail.
            if (emoji.downloadState == DownloadState.DONE) continue
            if (emoji.url.isBlank()) continue

            updateDownloadState(emoji.url, DownloadState.DOWNLOADING)
            val success = downloadFile(emoji.url)
            updateDownloadState(emoji.url, if (success) DownloadState.DONE else DownloadState.ERROR)
        }
    }

    /** 下载单个表情文件到 FileStorage */
    private suspend fun downloadFile(url: String): Boolean {
        val fileName = url.substringAfterLast("/").substringBefore("?")
        if (fileName.isEmpty()) return false

        val localPath = localPathForUrl(url)
        // A file already on disk counts as success with no network call.
        if (FileStorage.exists(localPath)) return true

        return try {
            if (com.example.paopao.core.config.AppConfig.App.debug) println("🔵 [EmojiResourceManager] 下载表情: $url")
            // Builds a plain GET and executes it on the shared client. The whole body is read into
            // memory before writing.
            val statement = HttpStatement(HttpRequestBuilder().apply { this.url(url); method = HttpMethod.Get }, httpClient)
            val response = statement.execute()
            // A non-2xx status returns false, so the item becomes ERROR. There is no retry until a
            // later refresh, when checkLocalState reports it as IDLE again.
            if (!response.status.isSuccess()) {
                AppLogger.e(TAG, "表情下载失败: $url (${response.status})")
                return false
            }
            val bytes = response.readBytes()
            FileStorage.writeBytes(localPath, bytes)
            if (com.example.paopao.core.config.AppConfig.App.debug) println("🔵 [EmojiResourceManager] 表情下载完成: $fileName (${bytes.size} bytes)")
            true
        } catch (e: Exception) {
            AppLogger.e(TAG, "表情下载失败: $url", e)
            false
        }
    }

    /** 更新指定 URL 的 downloadState */
    private fun updateDownloadState(url: String, state: DownloadState) {
        // update retries on contention, so concurrent calls cannot drop each other's map entries.
        // The map is copied on every call.
        _downloadStates.update { current -> current.toMutableMap().also { it[url] = state } }
        // 同时更新展平列表
        _allEmojis.update { list ->
            list.map { if (it.url == url) it.copy(downloadState = state) else it }
        }
        // 同时更新收藏列表
        _favoriteUIs.update { list ->
            list.map { if (it.url == url) it.copy(downloadState = state) else it }
        }
    }

    // ── 公共 API ──────────────────────────────────────────

    /** 根据 URL 返回本地缓存完整路径（不检查文件是否存在） */
    fun localPathForUrl(url: String): String {
        // Uses the same derivation as downloadFile, giving a path such as
        // "<cacheDir>/emoji/smile.gif".
        val fileName = url.substringAfterLast("/").substringBefore("?")
        return "${FileStorage.cacheDir}/$CACHE_SUBDIR/$fileName"
    }

    /** 生成可显示的 URI，优先返回本地缓存路径，fallback 到 URL。 */
    fun displayPath(url: String): String {
        // A blank URL is returned unchanged, with no disk check.
        if (url.isBlank()) return url
        val localPath = localPathForUrl(url)
        return if (FileStorage.exists(localPath)) {
            "file://$localPath"
        } else {
            url
        }
    }

    /** 按名字搜索表情（模糊匹配） */
    fun search(query: String): List<EmojiItemUI> {
        // A blank or whitespace-only query returns every flattened item unfiltered.
        if (query.isBlank()) return _allEmojis.value
        // The match is a case-insensitive substring check on the trimmed query, so " Smi" matches
        // "smile". Names themselves are not trimmed.
        val lower = query.trim().lowercase()
        return _allEmojis.value.filter { it.name.lowercase().contains(lower) }
    }

    /**
     * 获取某个表情包的展平 UI 列表。
     */
    fun getPackUiItems(pack: EmojiPack): List<EmojiItemUI> {
        // Builds fresh items from the given pack rather than from _allEmojis. The state comes from
        // the last recorded download result, or from a disk check when none is recorded.
        return pack.items.map { item ->
            EmojiItemUI(
                id = item.id,
                packId = item.packId,
                name = item.name,
                url = item.url,
                fileType = item.fileType,
                downloadState = _downloadStates.value[item.url] ?: checkLocalState(item.url),
            )
        }
    }
}
