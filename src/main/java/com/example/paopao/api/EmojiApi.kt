/*
 * Calls the tool backend under the /emoji path through ToolsRequest: home fetches and decodes the
 * emoji home data, and addFavorite posts a favorite and logs the server message.
 */
package com.example.paopao.api

import com.example.paopao.api.model.EmojiHomeResponse
import com.example.paopao.core.network.ApiResponse
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.json.JsonNull

/** 表情小工具（/emoji）。 */
object EmojiApi {
    private const val PREFIX = "/emoji"

    /**
     * Only writes the message to AppLogger at info level.
     */
    private fun showToast(msg: String) {
        AppLogger.i("EmojiApi") { msg }
    }

    /** GET {PREFIX}/home — 表情首页数据；data 为空时返回空对象。 */
    suspend fun home(
        showError: Boolean = true,
    ): EmojiHomeResponse {
        val resp = ToolsRequest.get("$PREFIX/home", showError = showError)
        val element = resp.dataElement()
        val data =
            if (element is JsonNull) {
                null
            } else {
                resp.jsonParser.decodeFromJsonElement(EmojiHomeResponse.serializer(), element)
            }
        return data ?: EmojiHomeResponse()
    }

    /** POST {PREFIX}/favorites — 收藏表情。 */
    suspend fun addFavorite(
        name: String,
        url: String,
        fileType: String,
        showError: Boolean = true,
    ): ApiResponse {
        val body =
            mapOf(
                "name" to name,
                "url" to url,
                "file_type" to fileType,
            )
        val resp = ToolsRequest.post("$PREFIX/favorites", body, showError = showError)
        // The server message is logged, or a default success text when it is blank, and the raw
        // response is returned for the caller to check.
        showToast(resp.msg.ifBlank { "表情收藏成功" })
        return resp
    }
}
