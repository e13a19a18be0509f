/*
 * Keeps the chat extension list in memory as a StateFlow, filled from a JSON copy kept in
 * SettingsManager and refreshed from ChatExtensionApi. init loads the stored copy at once, then
 * starts the same background fetch that refresh starts. The fetch writes the response and its
 * update time to settings before publishing the list. Both settings keys pass through
 * AccountManager.scopedKey, and clearCache removes those two keys and empties the list.
 */
package com.example.paopao.api

import com.example.paopao.api.model.ChatExtension
import com.example.paopao.api.model.ChatExtensionsResponse
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * 聊天扩展管理
 *
 * 启动 init()：
 *  - 加载本地缓存到内存
 *  - 异步拉取接口最新数据：update_time 变化则更新缓存 + 内存
 */
object ChatExtensionManager {

    private const val TAG = "ChatExtensionManager"

    private const val BASE_KEY_RESPONSE = "chat_extensions_response"
    private const val BASE_KEY_UPDATE_TIME = "chat_extensions_update_time"

    private fun keyResponse(): String = AccountManager.scopedKey(BASE_KEY_RESPONSE)

    private fun keyUpdateTime(): String = AccountManager.scopedKey(BASE_KEY_UPDATE_TIME)

    /**
     * Parser for stored and fetched payloads: unknown fields are skipped, and coerceInputValues
     * replaces invalid values, such as null for a non-null field that has a default, with that
     * default.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    private val _extensionsState = MutableStateFlow<List<ChatExtension>>(emptyList())
    val extensionsState: StateFlow<List<ChatExtension>> = _extensionsState.asStateFlow()

    fun init() {
        loadLocalCache()
        // The fetch runs in a new coroutine on Dispatchers.IO, so init returns after the local
        // load and extensionsState may change later.
        CoroutineScope(Dispatchers.IO).launch {
            checkAndUpdateExtensions()
        }
    }

    fun getExtensions(): List<ChatExtension> = _extensionsState.value

    fun getCachedUpdateTime(): String = SettingsManager.get(keyUpdateTime(), "")

    private fun loadLocalCache() {
        val raw = SettingsManager.get(keyResponse(), "")
        // An empty or blank stored string means nothing was cached; the list stays as it is.
        if (raw.isBlank()) {
            AppLogger.d(TAG) { "本地无聊天扩展缓存，等待首次拉取" }
            return
        }
        try {
            val resp = json.decodeFromString(ChatExtensionsResponse.serializer(), raw)
            _extensionsState.value = resp.list
            AppLogger.d(TAG) { "已加载本地聊天扩展缓存: ${resp.list.size} 个, update_time=${resp.updateTime}" }
        } catch (e: Exception) {
            AppLogger.w(TAG) { "解析本地聊天扩展缓存失败: ${e.message}" }
        }
    }

    private suspend fun checkAndUpdateExtensions() {
        try {
            val response = ChatExtensionApi.getExtensions(showError = false) ?: run {
                AppLogger.w(TAG) { "聊天扩展接口 data 为空，跳过更新" }
                return
            }
            val cached = SettingsManager.get(keyUpdateTime(), "")
            // Update times are compared as strings: cached "100" and remote "100" mean no change,
            // while a blank value on either side always forces a rewrite.
            val hasChange = cached.isBlank() ||
                response.updateTime.isBlank() ||
                response.updateTime > cached
            if (!hasChange) {
                AppLogger.d(TAG) { "聊天扩展无需更新: 本地=$cached, 远程=${response.updateTime}" }
                // With no change, an empty in-memory list (for example after a failed cache parse)
                // is still filled from the response without touching settings.
                if (_extensionsState.value.isEmpty()) {
                    _extensionsState.value = response.list
                }
                return
            }
            AppLogger.i(TAG) {
                "聊天扩展版本更新: ${cached.ifEmpty { "无" }} -> ${response.updateTime}, 共${response.list.size}个扩展"
            }
            SettingsManager.put(keyResponse(), json.encodeToString(ChatExtensionsResponse.serializer(), response))
            SettingsManager.put(keyUpdateTime(), response.updateTime)
            _extensionsState.value = response.list
            AppLogger.i(TAG) { "聊天扩展数据已刷新: ${response.list.size} 个扩展" }
        } catch (e: Exception) {
            AppLogger.e(TAG, "拉取聊天扩展失败", e)
        }
    }

    fun refresh() {
        CoroutineScope(Dispatchers.IO).launch {
            checkAndUpdateExtensions()
        }
    }

    /** 清理当前账号的聊天扩展缓存并清空内存数据 */
    fun clearCache() {
        runCatching { SettingsManager.remove(keyResponse()) }
        runCatching { SettingsManager.remove(keyUpdateTime()) }
        _extensionsState.value = emptyList()
    }
}
