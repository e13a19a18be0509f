/*
 * Fetches the custom chat bubble background config with a raw GET and checks the response envelope
 * here, decoding only its data field into ChatBubblesResponse with a lenient Json instance. Each
 * failure path (a nonzero code, a missing data field or any thrown exception) logs a warning and
 * returns null, so callers only ever see a result or null.
 */
package com.example.paopao.api

import com.example.paopao.api.model.ChatBubblesResponse
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * 气泡背景配置 API
 *
 * 对应接口：
 * - GET /app/config/chat_bubbles — 获取自定义气泡背景
 *
 * 路径不带 /paopao 前缀，使用 ToolsRequest
 */
object ChatBubbleApi {

    private const val PREFIX = "/app/config/chat_bubbles"

    /**
     * Skips unknown keys, accepts loosely formatted JSON, and coerces nulls or unknown enum values
     * to property defaults where a default exists.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    /**
     * 获取自定义气泡背景配置
     * GET /app/config/chat_bubbles
     *
     * 响应需 code=0，data 解析为 ChatBubblesResponse；业务错误、data 缺失或异常时返回 null。
     *
     * @param version 当前本地版本号（为空时不带 version 参数）
     * @param showError 是否显示错误提示
     */
    suspend fun getChatBubbles(
        version: String = "",
        showError: Boolean = false
    ): ChatBubblesResponse? {
        AppLogger.i("ChatBubbleApi", "▶ 开始请求气泡背景: $PREFIX?version=$version")
        return try {
            // A blank version such as "" or "  " sends no query parameter.
            val params = if (!version.isBlank()) mapOf("version" to version) else null
            val rawResponse = ToolsRequest.rawGet(PREFIX, param = params)
            val obj = rawResponse.jsonObject

            // A missing code becomes -1 and so counts as an error; a code that is not an integer
            // throws and ends in the catch below.
            val code = obj["code"]?.jsonPrimitive?.int ?: -1
            if (code != 0) {
                val msg = obj["msg"]?.jsonPrimitive?.content ?: "操作失败"
                AppLogger.w("ChatBubbleApi", "◀ 气泡背景业务错误: code=$code, msg=$msg")
                return null
            }

            val dataEl = obj["data"]
            if (dataEl == null) {
                AppLogger.w("ChatBubbleApi", "◀ 气泡背景 data 字段缺失")
                return null
            }

            // Malformed data, or a JSON null, throws here and also returns null through the catch.
            val result = json.decodeFromJsonElement(ChatBubblesResponse.serializer(), dataEl)
            AppLogger.i("ChatBubbleApi", "◀ 气泡背景拉取成功: isLatest=${result.isLatest}, version=${result.version}, backgrounds=${result.backgrounds.size}")
            result
        } catch (e: Exception) {
            // A message can be null, so a fallback text keeps the log line readable.
            val msg = e.message ?: "未知错误"
            AppLogger.w("ChatBubbleApi", "气泡背景接口异常: $msg")
            null
        }
    }

}
