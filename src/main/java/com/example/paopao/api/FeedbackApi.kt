/*
 * Posts user feedback to the feedback endpoint and decodes the response data into a
 * FeedbackResponse. All four fields are always sent, with defaults of no images, an empty contact
 * and type "bug".
 */
package com.example.paopao.api

import com.example.paopao.api.model.FeedbackResponse
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.ToolsRequest
import kotlinx.serialization.json.JsonNull

object FeedbackApi {

    private const val PREFIX = "/feedback"
    // Debug-only console log
    private fun showToast(msg: String) {
        if (AppConfig.App.debug) println("\uD83D\uDFE2 [FeedbackApi] $msg")
    }
    suspend fun submit(
        content: String, images: List<String> = emptyList(), contact: String = "",
        type: String = "bug", showError: Boolean = true): FeedbackResponse? {
        val resp = ToolsRequest.post(
            "$PREFIX", mapOf("content" to content, "images" to images,
                "contact" to contact, "type" to type), showError = showError)
        val el = resp.dataElement()
        // Null data yields a null result and no debug log; otherwise the server message is logged,
        // or a default text when that message is blank.
        val result = if (el is JsonNull) null
        else resp.jsonParser.decodeFromJsonElement(FeedbackResponse.serializer(), el)
        if (result != null) showToast(resp.msg.ifBlank { "反馈已提交" })
        return result
    }
}
