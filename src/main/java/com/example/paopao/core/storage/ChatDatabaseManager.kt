package com.example.paopao.core.storage

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

// -- 工具函数 --

private fun String?.orEmpty(): String = this ?: ""

/**
 * Null parses as an empty object; malformed JSON gives JsonNull instead of throwing.
 */
private fun String?.toJsonElement(): JsonElement =
    runCatching { Json.parseToJsonElement(this ?: "{}") }.getOrDefault(JsonNull)

private fun String?.toJsonElementOrNull(): JsonElement? =
    this?.takeIf { it.isNotEmpty() }?.let {
        runCatching { Json.parseToJsonElement(it) }.getOrNull()
    }

private fun String?.sanitize(): String {
    val raw = this?.trim() ?: return ""
    // Trims, then strips control characters U+0000–U+001F and U+007F–U+009F; null gives an empty
    // string.
    return raw.replace(Regex("[\\u0000-\\u001F\\u007F-\\u009F]"), "")
}
