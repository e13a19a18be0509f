package com.example.paopao.openim

import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.json.Json

/**
 * Parses OpenIM JSON data strings into strongly-typed Kotlin models.
 *
 * Decoding is lenient and failures yield an empty result, so that minor
 * wire-format differences do not crash the app.
 */
object OpenIMFriendshipParser {

    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        // A JSON null for a non-null field falls back to its default, so "remark": null decodes as
        // "".
        coerceInputValues = true
    }

    fun parseFriendList(data: String?): List<OpenIMFriendInfo> {
        if (data.isNullOrBlank() || data == "null" || data == "[]") return emptyList()
        return runCatching { json.decodeFromString<List<OpenIMFriendInfo>>(data) }
            .getOrElse { error ->
                AppLogger.w("FriendParser", "解析好友列表失败: ${error.message}, raw=${data.take(200)}")
                // Callers cannot tell malformed data from an empty friend list.
                emptyList()
            }
    }

}
