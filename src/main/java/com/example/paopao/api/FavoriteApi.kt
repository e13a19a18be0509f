/*
 * Wraps the favorites endpoints under PREFIX as suspend calls through ToolsRequest: create (POST),
 * list and detail (GET), update (PUT) and delete (DELETE), with item calls appending the id to the
 * path. Create and update build the same request body from a FavoriteCreateRequest. The list and
 * detail calls decode the response JSON into FavoriteItem using the response's own parser. The
 * object keeps no state beyond its constant prefix.
 */
package com.example.paopao.api

import com.example.paopao.api.model.FavoriteCreateRequest
import com.example.paopao.api.model.FavoriteItem
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.ApiResponse
import com.example.paopao.core.network.ToolsRequest
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonArray

/** 收藏系列接口 */
object FavoriteApi {

    private const val PREFIX = "/mine/favorites"
    // Debug-only console log
    private fun showToast(msg: String) {
        if (AppConfig.App.debug) println("\uD83D\uDFE2 [FavoriteApi] $msg")
    }
    suspend fun create(
        req: FavoriteCreateRequest, showError: Boolean = true): ApiResponse {
        // The type is always sent; every other field is added only when non-empty, so a request
        // with url "a" and an empty title sends just type and url.
        val body = buildMap {
            put("type", req.type)
            if (req.content.isNotEmpty()) put("content", req.content)
            if (req.urls.isNotEmpty()) put("urls", req.urls)
            if (req.url.isNotEmpty()) put("url", req.url)
            if (req.title.isNotEmpty()) put("title", req.title)
            if (req.desc.isNotEmpty()) put("desc", req.desc)
            if (req.sourceMsgId.isNotEmpty()) put("source_msg_id", req.sourceMsgId)
        }
        return ToolsRequest.post("$PREFIX", body, showError)
    }

    suspend fun getList(type: String? = null,
                        showError: Boolean = true): List<FavoriteItem> {
        // A null or blank type sends no query at all, rather than an empty type filter.
        val query = if (type.isNullOrBlank()) null else mapOf("type" to type)
        val resp = ToolsRequest.get("$PREFIX", param = query, showError = showError)
        // The list is read from "data" if that is an array, else from "rows"; if neither is an
        // array, an empty list is returned without decoding.
        val arr = when {
            resp.jsonObj.containsKey("data") &&
                    resp.jsonObj["data"] is JsonArray ->
                resp.jsonObj["data"]!!.jsonArray
            resp.jsonObj.containsKey("rows") &&
                    resp.jsonObj["rows"] is JsonArray ->
                resp.jsonObj["rows"]!!.jsonArray
            else -> return emptyList()
        }
        // A decode failure in any element discards the whole list and yields an empty one, not a
        // partial result.
        return try {
            arr.map { resp.jsonParser.decodeFromJsonElement(
                FavoriteItem.serializer(), it) }
        } catch (_: Exception) { emptyList() }
    }

    suspend fun getDetail(id: Long, showError: Boolean = true): FavoriteItem? {
        val resp = ToolsRequest.get("$PREFIX/$id", showError = showError)
        val el = resp.dataElement()
        // Only a JSON null maps to null; a decode error on other data is not caught here and
        // propagates to the caller.
        if (el is JsonNull) return null
        return resp.jsonParser.decodeFromJsonElement(FavoriteItem.serializer(), el)
    }

    suspend fun update(id: Long, req: FavoriteCreateRequest,
                       showError: Boolean = true): ApiResponse {
        // Same body rules as create, so an empty field is left out of the request rather than sent
        // as blank.
        val body = buildMap {
            put("type", req.type)
            if (req.content.isNotEmpty()) put("content", req.content)
            if (req.urls.isNotEmpty()) put("urls", req.urls)
            if (req.url.isNotEmpty()) put("url", req.url)
            if (req.title.isNotEmpty()) put("title", req.title)
            if (req.desc.isNotEmpty()) put("desc", req.desc)
            if (req.sourceMsgId.isNotEmpty()) put("source_msg_id", req.sourceMsgId)
        }
        return ToolsRequest.put("$PREFIX/$id", body, showError)
    }

    suspend fun delete(id: Long, showError: Boolean = true): ApiResponse =
        ToolsRequest.delete("$PREFIX/$id", showError = showError)
}
