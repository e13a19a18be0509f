package com.example.paopao.api

import com.example.paopao.api.model.BubbleBackgroundPackage
import com.example.paopao.api.model.ChatBubblesResponse
import com.example.paopao.core.network.createPlatformEngine
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.FileStorage
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.AppLogger
import io.ktor.client.HttpClient
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.readBytes
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * 气泡背景管理器
 *
 * 从服务端 /app/config/chat_bubbles 拉取气泡背景数据，缓存到本地，
 * 并把九宫格图片下载到本地缓存，提供给 UI 层使用。
 *
 * 缓存策略：
 * - JSON 数据：通过 SettingsManager 持久化到本地（按账号隔离的键）
 * - 九宫格图片：通过 httpClient 下载到 FileStorage 缓存目录下的 bubbles/
 * - 版本感知：每次请求携带当前内容指纹，内容未变时跳过更新
 * - 本地缓存优先：启动时先加载本地缓存，后台异步检查远程更新
 */
object BubbleBackgroundManager {
    private const val TAG = "BubbleBackgroundManager"
    private const val CACHE_SUBDIR = "bubbles"
    private const val BASE_KEY_RESPONSE = "bubble_backgrounds_response"
    private const val BASE_KEY_VERSION = "bubble_backgrounds_version"
    private const val BASE_KEY_IMAGE_PATH_MAP = "bubble_backgrounds_image_paths"

    // ==================== 多账号用户隔离 ====================

    private fun keyResponse(): String = AccountManager.scopedKey(BASE_KEY_RESPONSE)
    /**
     * The scoped keys are recomputed on every call, so reads and writes use whatever scope
     * AccountManager.scopedKey returns at that moment.
     */
    private fun keyVersion(): String = AccountManager.scopedKey(BASE_KEY_VERSION)
    private fun keyImagePathMap(): String = AccountManager.scopedKey(BASE_KEY_IMAGE_PATH_MAP)

    /**
     * One instance handles both the cached server response and the URL-to-path map;
     * ignoreUnknownKeys lets the cached response carry fields the model lacks.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    /**
     * Used only for image downloads; bubble data is fetched through ChatBubbleApi.
     */
    private val httpClient = HttpClient(createPlatformEngine())

    // ==================== 数据状态 ====================

    /** 内置气泡背景映射 Map（bubbleId → BubbleBackgroundPackage） */
    private val _backgroundsState = MutableStateFlow<Map<String, BubbleBackgroundPackage>>(emptyMap())
    /**
     * The map is always replaced whole, on load, update or clear, so collectors get one emission
     * per change.
     */
    val backgroundsState: StateFlow<Map<String, BubbleBackgroundPackage>> = _backgroundsState.asStateFlow()

    /** 可直接读取的内置气泡背景快照 */
    val backgrounds: Map<String, BubbleBackgroundPackage>
        get() = _backgroundsState.value

    /** 根据 bubbleId 获取内置气泡背景包 */
    fun getBackground(id: String): BubbleBackgroundPackage? = _backgroundsState.value[id]

    /** 当前保存的版本指纹 */
    val cachedVersion: String
        get() = SettingsManager.get(keyVersion(), "")

    // ==================== 图片路径映射（远程 URL → 本地缓存路径） ====================

    /** 远程 URL → 本地缓存文件路径的映射 */
    private val _imagePathMap = mutableMapOf<String, String>()

    /**
     * 初始化：应用启动时调用，先加载本地缓存，再后台异步更新
     * 图片下载在拉取数据成功后自动触发
     */
    fun init() {
        // The local cache loads synchronously first, so state is filled before init returns; the
        // network check then runs on a new scope that init does not keep.
        loadLocalCache()
        CoroutineScope(Dispatchers.IO).launch {
            checkAndUpdateBackgrounds()
        }
    }

    /**
     * 获取图片的显示路径：
     * - 本地已下载 → 返回 file:// 前缀的本地文件路径
     * - 本地未下载 → 返回原始远程 URL
     * - 空白字符串 → 原样返回
     */
    fun displayPath(url: String): String {
        if (url.isBlank()) return url
        // If the map has no entry, the path is recomputed from the URL hash, so a file written
        // under that name is still found.
        val localPath = _imagePathMap[url] ?: localPathForUrl(url)
        // If a mapped file has been deleted, this falls back to the remote URL.
        return if (localPath.isNotEmpty() && FileStorage.exists(localPath)) {
            "file://$localPath"
        } else {
            url
        }
    }

    /** 清除缓存（数据 + 映射） */
    fun clearCache() {
        // 清除数据缓存
        runCatching { SettingsManager.remove(keyResponse()) }
        // Each removal is wrapped on its own, so a failure in one still lets the others and the
        // in-memory reset run; cached image files are not deleted.
        runCatching { SettingsManager.remove(keyVersion()) }
        runCatching { SettingsManager.remove(keyImagePathMap()) }
        _backgroundsState.value = emptyMap()
        _imagePathMap.clear()
    }

    /** 手动触发刷新 */
    suspend fun refresh() {
        checkAndUpdateBackgrounds()
    }

    // ==================== 内部方法 ====================

    /**
     * 加载本地缓存的气泡背景数据
     */
    private fun loadLocalCache() {
        // 加载气泡背景数据
        val json = SettingsManager.get(keyResponse(), "")
        // A blank value means nothing was stored. A parse failure leaves the state empty, which
        // later makes checkAndUpdateBackgrounds rewrite the data even if the fingerprint matches.
        if (json.isNotBlank()) {
            try {
                val response = this.json.decodeFromString<ChatBubblesResponse>(json)
                _backgroundsState.value = response.backgrounds
                AppLogger.d(TAG, "已加载本地气泡背景缓存: ${response.backgrounds.size} 个背景, version=${response.version}")
            } catch (e: Exception) {
                AppLogger.w(TAG, "解析本地气泡背景缓存失败: ${e.message}")
            }
        } else {
            AppLogger.d(TAG, "本地无气泡背景缓存，等待首次拉取")
        }

        // 加载图片路径映射
        val imagePathMapJson = SettingsManager.get(keyImagePathMap(), "")
        if (imagePathMapJson.isNotBlank()) {
            try {
                val map = this.json.decodeFromString<Map<String, String>>(imagePathMapJson)
                // Entries are merged into the existing map rather than replacing it.
                _imagePathMap.putAll(map)
                AppLogger.d(TAG, "已加载图片路径映射: ${map.size} 条")
            } catch (e: Exception) {
                AppLogger.w(TAG, "解析图片路径映射失败: ${e.message}")
            }
        }
    }

    /**
     * 内容指纹计算：对气泡 ID 列表和缩略图 URL 拼接后取哈希
     * 用于判断远程数据是否真正变化
     */
    private fun computeContentVersion(backgrounds: Map<String, BubbleBackgroundPackage>): String {
        // An empty result gives "", the same value cachedVersion returns when nothing is stored.
        if (backgrounds.isEmpty()) return ""
        val sb = StringBuilder()
        // Sorting the keys makes the fingerprint independent of map iteration order; nine-slice
        // URLs are not part of it.
        for (id in backgrounds.keys.sorted()) {
            sb.append(id)
            sb.append(backgrounds[id]?.thumbnailUrl ?: "")
        }
        // toUInt turns a negative hash into a non-negative decimal, so a hash of -1 becomes
        // "4294967295".
        return sb.toString().hashCode().toUInt().toString()
    }

    /**
     * 版本感知拉取气泡背景数据
     */
    private suspend fun checkAndUpdateBackgrounds() {
        // The stored fingerprint is sent as the version query parameter.
        val currentVersion = cachedVersion
        AppLogger.i(TAG, "开始请求气泡背景: /app/config/chat_bubbles?version=$currentVersion")
        val response = ChatBubbleApi.getChatBubbles(version = currentVersion)

        // 返回 null 时跳过本次更新
        if (response == null) {
            AppLogger.w(TAG, "气泡背景接口返回 null，跳过更新")
            return
        }

        // 计算返回数据的内容指纹，与本地保存的指纹相同且已有数据时跳过更新
        val remoteContentVersion = computeContentVersion(response.backgrounds)
        // Both conditions are needed: an equal fingerprint with empty state, for example after a
        // failed cache parse, still goes on to rewrite.
        if (remoteContentVersion == currentVersion && _backgroundsState.value.isNotEmpty()) {
            AppLogger.d(TAG, "气泡背景已是最新（内容未变）: 指纹=$currentVersion")
            return
        }

        // An empty stored fingerprint marks the first load, which keeps any existing path map.
        val isFirstLoad = currentVersion.isEmpty()

        if (isFirstLoad) {
            AppLogger.i(TAG, "首次加载气泡背景，共${response.backgrounds.size}个")
        } else {
            AppLogger.i(TAG, "气泡背景已更新: 指纹 $currentVersion -> $remoteContentVersion, 共${response.backgrounds.size}个背景")
        }

        // 首次加载和版本更新统一处理：更新本地缓存
        val responseWithContentVersion = response.copy(version = remoteContentVersion)
        SettingsManager.put(keyResponse(), json.encodeToString(responseWithContentVersion))
        SettingsManager.put(keyVersion(), remoteContentVersion)
        _backgroundsState.value = response.backgrounds

        // 非首次加载时清除旧的图片路径映射
        if (!isFirstLoad) {
            // With the map cleared, every image is fetched again and overwritten at its hashed
            // path, even if the URL is unchanged.
            _imagePathMap.clear()
            SettingsManager.remove(keyImagePathMap())
        }

        // 下载所有九宫格图片到本地缓存
        val allBackgrounds = response.backgrounds
        downloadAllImages(allBackgrounds)

        AppLogger.i(TAG, "气泡背景数据已刷新: ${response.backgrounds.size} 个背景, 指纹=$remoteContentVersion")
    }

    /**
     * 依次下载所有气泡九宫格图片并建立本地路径映射
     */
    private suspend fun downloadAllImages(backgrounds: Map<String, BubbleBackgroundPackage>) {
        // 收集所有需要下载的图片 URL
        val imagesToDownload = mutableSetOf<String>()

        // Each package adds its thumbnail plus nine slice URLs; the set removes URLs that several
        // packages share.
        backgrounds.values.forEach { bgPkg ->
            // 预览图
            imagesToDownload.add(bgPkg.thumbnailUrl)
            // 九宫格图片
            val nine = bgPkg.images
            listOf(
                nine.topLeft, nine.topCenter, nine.topRight,
                nine.middleLeft, nine.middleCenter, nine.middleRight,
                nine.bottomLeft, nine.bottomCenter, nine.bottomRight,
            ).forEach { url -> imagesToDownload.add(url) }
        }

        var downloadedCount = 0
        var cachedCount = 0
        var failedCount = 0

        for (url in imagesToDownload) {
            if (url.isBlank()) continue
            val existingLocal = _imagePathMap[url]
            // A mapped file that exists counts as cached and is not requested.
            if (existingLocal != null && FileStorage.exists(existingLocal)) {
                cachedCount++
                continue
            }

            val localPath = localPathForUrl(url)
            // Downloads run one after another; a failed URL gets no map entry and is tried again
            // on the next update.
            val success = downloadFile(url, localPath)
            if (success) {
                _imagePathMap[url] = localPath
                downloadedCount++
            } else {
                failedCount++
            }
        }

        // 持久化图片路径映射
        if (downloadedCount > 0) {
            persistImagePathMap()
        }

        AppLogger.i(TAG, "气泡背景图片下载完成: 新下载=$downloadedCount, 已缓存=$cachedCount, 失败=$failedCount")
    }

    /**
     * 下载单个文件到本地
     */
    private suspend fun downloadFile(url: String, localPath: String): Boolean {
        return try {
            AppLogger.d(TAG, "下载气泡图片: $url")

            // The whole body is read into memory before it is written.
            val statement = httpClient.prepareRequest {
                url(url)
                method = HttpMethod.Get
            }

            val response = statement.execute()
            if (!response.status.isSuccess()) {
                AppLogger.w(TAG, "气泡图片下载失败: $url, status=${response.status}")
                // Returns from downloadFile with false; a non-2xx status writes no file.
                return false
            }
            val bytes = response.readBytes()

            // 写入本地文件
            FileStorage.writeBytes(localPath, bytes)
            AppLogger.d(TAG, "气泡图片下载完成: ${bytes.size} bytes → $localPath")
            true
        } catch (e: Exception) {
            // Any exception, from the request or from FileStorage.writeBytes, is logged and
            // reported as false.
            AppLogger.e(TAG, "气泡图片下载失败: $url", e)
            false
        }
    }

    /**
     * 持久化图片路径映射到 SettingsManager
     */
    private fun persistImagePathMap() {
        try {
            // toMap serializes a copy, not the live mutable map.
            val mapJson = json.encodeToString(_imagePathMap.toMap())
            SettingsManager.put(keyImagePathMap(), mapJson)
        } catch (e: Exception) {
            AppLogger.w(TAG, "持久化图片路径映射失败: ${e.message}")
        }
    }

    /**
     * 根据远程 URL 计算本地缓存文件路径
     */
    private fun localPathForUrl(url: String): String {
        // Uses the same unsigned-hash scheme as the displayPath fallback, giving
        // cacheDir/bubbles/<hash> with no extension.
        val hash = url.hashCode().toUInt().toString()
        return "${FileStorage.cacheDir}/$CACHE_SUBDIR/$hash"
    }
}
