package com.example.paopao.features.gift

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.createPlatformEngine
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.FileStorage
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.AppLogger
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.readBytes
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

object GiftResourceManager {
    private const val TAG = "GiftResourceManager"
    
    private const val BASE_KEY_GIFT_VERSION = "gift_config_version"
    private const val BASE_KEY_GIFT_RESPONSE = "gift_config_response"

    /**
     * Extra fields are ignored and loose JSON is accepted, so both the stored and the fetched
     * config decode even when their fields differ from the model.
     */
    private val json = Json { 
        ignoreUnknownKeys = true 
        isLenient = true
    }
    
    private val httpClient = HttpClient(createPlatformEngine())

    /**
     * These keys go through AccountManager.scopedKey, so each account stores its own version and
     * response; the key is computed again on every call rather than held in a field.
     */
    private fun keyVersion() = AccountManager.scopedKey(BASE_KEY_GIFT_VERSION)
    private fun keyResponse() = AccountManager.scopedKey(BASE_KEY_GIFT_RESPONSE)

    private val _giftsState = MutableStateFlow<List<com.example.paopao.api.model.GiftConfig>>(emptyList())
    val giftsState: StateFlow<List<com.example.paopao.api.model.GiftConfig>> = _giftsState.asStateFlow()

    private val _categoriesState = MutableStateFlow<List<com.example.paopao.api.model.GiftCategory>>(emptyList())
    val categoriesState: StateFlow<List<com.example.paopao.api.model.GiftCategory>> = _categoriesState.asStateFlow()

    /**
     * The local cache loads before the network call, so both flows have data at once. The fetch
     * runs in a new IO scope tied to no lifecycle, so each call to init starts another fetch.
     */
    fun init() {
        loadLocalCache()
        CoroutineScope(Dispatchers.IO).launch {
            checkAndUpdateConfigs()
        }
    }

    val gifts: List<com.example.paopao.api.model.GiftConfig>
        get() = _giftsState.value

    fun getGiftResource(url: String): String {
        val key = url.trim()
        val fileName = key.substringAfterLast("/")
        if (fileName.isEmpty()) return key

        val cachePath = getCachePath(fileName)
        return if (FileStorage.exists(cachePath)) "file://$cachePath" else key
    }

    private fun loadLocalCache() {
        val responseStr = SettingsManager.get(keyResponse(), "")
        if (responseStr.isNotBlank()) {
            try {
                val response = json.decodeFromString<com.example.paopao.api.model.GiftConfigResponse>(responseStr)
                restoreFromResponse(response)
                if (AppConfig.App.debug) println("🔵 [GiftResourceManager] 已加载本地礼物缓存（新版）：${_giftsState.value.size}${_categoriesState.value.size}")
                // A successful decode skips the legacy list below; a failed one falls through to
                // it.
                return
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [GiftResourceManager] ${e.message}")
            }
        }
        
        // The legacy format is a bare gift list, so it is wrapped in one category with an empty
        // name to keep categoriesState non-empty.
        val listStr = SettingsManager.get(AccountManager.scopedKey("gift_config_list"), "")
        if (listStr.isNotBlank()) {
            try {
                val list = json.decodeFromString<List<com.example.paopao.api.model.GiftConfig>>(listStr)
                _giftsState.value = list.map { it.copy(isDownloaded = isGiftDownloaded(it)) }
                _categoriesState.value = listOf(
                    com.example.paopao.api.model.GiftCategory(
                        name = "",
                        gifts = _giftsState.value
                    )
                )
                if (AppConfig.App.debug) println("🔵 [GiftResourceManager] 已加载本地礼物缓存（旧版兼容）：${_giftsState.value.size}")
            } catch (e: Exception) {
                AppLogger.e(TAG, "解析本地礼物缓存失败", e)
            }
        }
    }

    /**
     * isDownloaded comes only from whether the cached files exist on disk, not from any flag
     * stored in the response.
     */
    private fun restoreFromResponse(response: com.example.paopao.api.model.GiftConfigResponse) {
        _categoriesState.value = response.categories.map { category ->
            category.copy(gifts = category.gifts.map { it.copy(isDownloaded = isGiftDownloaded(it)) })
        }
        // The flat list is built from the response's own categories, so isGiftDownloaded is
        // checked on disk a second time for each gift.
        _giftsState.value = flattenGifts(response.categories)
    }

    private fun flattenGifts(categories: List<com.example.paopao.api.model.GiftCategory>): List<com.example.paopao.api.model.GiftConfig> {
        return categories.flatMap { category ->
            category.gifts.map { it.copy(isDownloaded = isGiftDownloaded(it)) }
        }
    }

    private suspend fun checkAndUpdateConfigs() {
        try {
            val apiResp = com.example.paopao.api.GiftApi.configGifts(false)
            val response = apiResp.getData(com.example.paopao.api.model.GiftConfigResponse.serializer())
            // An empty data field leaves the state from the local cache untouched.
            if (response == null) {
                if (AppConfig.App.debug) println("🟡 [GiftResourceManager] 礼物配置 data 字段为空，跳过更新")
                return
            }
            
            val cachedVersion = SettingsManager.get(keyVersion(), "")
            // Even when the version matches, state is rebuilt and downloads are retried, so files
            // that failed on an earlier run are fetched again; nothing is written to storage.
            if (cachedVersion == response.version) {
                if (AppConfig.App.debug) println("🔵 [GiftResourceManager] 礼物配置版本一致($cachedVersion")
                restoreFromResponse(response)
                downloadMissingResources(_giftsState.value)
                return
            }

            if (AppConfig.App.debug) println("🟢 [GiftResourceManager] 礼物配置版本更新: $cachedVersion -> ${response.version}")
            
            // The response is saved before the version. If the version write does not happen, the
            // next run sees a mismatch and saves both again.
            SettingsManager.put(keyResponse(), json.encodeToString(com.example.paopao.api.model.GiftConfigResponse.serializer(), response))
            SettingsManager.put(keyVersion(), response.version)

            restoreFromResponse(response)
            downloadMissingResources(_giftsState.value)

        } catch (e: Exception) {
            AppLogger.e("GiftResourceManager", "", e)
        }
    }

    /**
     * Downloads run one after another. Only keys starting with "http" are fetched; any other
     * non-empty key is skipped and counts as downloaded here.
     */
    private suspend fun downloadMissingResources(gifts: List<com.example.paopao.api.model.GiftConfig>) {
        gifts.forEach { gift ->
            if (gift.isDownloaded) return@forEach

            val iconKey = gift.icon.trim()
            val animKey = gift.animation.trim()

            var isFullyDownloaded = true
            
            if (iconKey.isNotEmpty() && iconKey.startsWith("http")) {
                val success = downloadFileIfMissing(iconKey)
                if (!success) isFullyDownloaded = false
            }

            if (animKey.isNotEmpty() && animKey.startsWith("http")) {
                val success = downloadFileIfMissing(animKey)
                if (!success) isFullyDownloaded = false
            }

            if (isFullyDownloaded) {
                // The current list is read again and the gift is found by id, because _giftsState
                // may have been replaced since this loop started. Only giftsState is updated; the
                // gifts inside categoriesState keep their earlier flags.
                val currentList = _giftsState.value.toMutableList()
                val index = currentList.indexOfFirst { it.id == gift.id }
                if (index != -1) {
                    currentList[index] = currentList[index].copy(isDownloaded = true)
                    _giftsState.value = currentList
                    if (AppConfig.App.debug) println("🔵 [GiftResourceManager] ${gift.name}]已全部下载并打上标记")
                }
            }
        }
    }

    /**
     * Returns true when the file is already cached or was written now. Returns false for an empty
     * file name, a non-success status or any exception. The whole body is read into memory before
     * writing.
     */
    private suspend fun downloadFileIfMissing(url: String): Boolean {
        val fileName = url.substringAfterLast("/")
        if (fileName.isEmpty()) return false

        val cachePath = getCachePath(fileName)
        if (FileStorage.exists(cachePath)) return true

        return try {
            if (AppConfig.App.debug) println("🔵 [GiftResourceManager] 开始下载礼物资源: $url")
            val response = httpClient.get(url)
            if (!response.status.isSuccess()) {
                AppLogger.e("GiftResourceManager", "礼物资源下载失败: $url (${response.status})")
                return false
            }
            val bytes = response.readBytes()
            FileStorage.writeBytes(cachePath, bytes)
            if (AppConfig.App.debug) println("🟢 [GiftResourceManager] 礼物资源下载完成: $fileName")
            true
        } catch (e: Exception) {
            AppLogger.e("GiftResourceManager", "礼物资源下载失败: $url", e)
            false
        }
    }

    /**
     * An empty icon or animation counts as ready. Any other value is checked only by its last path
     * segment, the same name that downloadFileIfMissing writes.
     */
    private fun isGiftDownloaded(gift: com.example.paopao.api.model.GiftConfig): Boolean {
        val iconKey = gift.icon.trim()
        val animKey = gift.animation.trim()
        
        val isIconReady = if (iconKey.isEmpty()) true else FileStorage.exists(getCachePath(iconKey.substringAfterLast("/")))
        val isAnimReady = if (animKey.isEmpty()) true else FileStorage.exists(getCachePath(animKey.substringAfterLast("/")))
        
        return isIconReady && isAnimReady
    }
    
    /**
     * All gift files share one flat gifts folder under the platform cache directory.
     */
    private fun getCachePath(fileName: String): String {
        return "${FileStorage.getCacheDir()}/gifts/$fileName"
    }

    /**
     * Each removal is wrapped on its own, so a failing key does not stop the rest. Downloaded
     * files stay on disk, so isGiftDownloaded still finds them after a reload.
     */
    fun clearCache() {
        runCatching { SettingsManager.remove(keyVersion()) }
        runCatching { SettingsManager.remove(keyResponse()) }
        
        // Also clear the unscoped keys and the legacy list keys
        runCatching { SettingsManager.remove(BASE_KEY_GIFT_VERSION) }
        runCatching { SettingsManager.remove("gift_config_list") }
        runCatching { SettingsManager.remove(AccountManager.scopedKey("gift_config_list")) }
        
        _giftsState.value = emptyList()
        _categoriesState.value = emptyList()
    }
}
