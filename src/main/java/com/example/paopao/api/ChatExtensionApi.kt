/*
 * Fetches the chat extension list with ToolsRequest.get, which handles the response envelope
 * itself, then reads its data as ChatExtensionsResponse. Null data is logged and returned as is.
 * Any exception is logged and yields null.
 */
package com.example.paopao.api

import com.example.paopao.api.model.ChatExtensionsResponse
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.util.AppLogger

/**
 * 聊天扩展列表 API
 *
 * 接口：
 * - GET /chat_extensions — 获取聊天扩展列表
 *
 * 使用 ToolsRequest
 */
object ChatExtensionApi {

    private const val PREFIX = "/chat_extensions"

    /**
     * Writes msg only to the info log.
     */
    private fun showToast(msg: String) { AppLogger.i("ChatExtensionApi", msg) }

    /**
     * 获取聊天扩展列表
     *
     * @param showError 是否显示错误提示，默认 false
     * @return ChatExtensionsResponse 包含 update_time 和 list，失败返回 null
     */
    suspend fun getExtensions(showError: Boolean = false): ChatExtensionsResponse? {
        AppLogger.i("ChatExtensionApi", "▶ 开始请求聊天扩展列表: $PREFIX")
        return try {
            // showError goes straight through to ToolsRequest.
            val response = ToolsRequest.get(PREFIX, showError = showError)
            val data = response.data<ChatExtensionsResponse>()
            if (data != null) {
                AppLogger.i("ChatExtensionApi", "◀ 聊天扩展列表拉取成功: ${data.list.size} 个扩展, update_time=${data.updateTime}")
            } else {
                AppLogger.w("ChatExtensionApi", "◀ 聊天扩展列表 data 为空")
            }
            data
        } catch (e: Exception) {
            // A null message is logged as the text "null".
            AppLogger.w("ChatExtensionApi", "聊天扩展接口异常: ${e.message}")
            null
        }
    }
}
