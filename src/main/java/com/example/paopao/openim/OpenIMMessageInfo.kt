package com.example.paopao.openim

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

private val atTextJson = Json {
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
}

fun parseAtTextInfo(element: JsonElement?): AtTextInfo? {
    if (element == null) return null
    // Null input, malformed JSON or a shape mismatch all yield null instead of throwing.
    return try {
        atTextJson.decodeFromJsonElement(AtTextInfo.serializer(), element)
    } catch (e: Throwable) {
        null
    }
}
