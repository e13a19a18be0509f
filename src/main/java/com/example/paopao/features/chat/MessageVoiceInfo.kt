/*
 * Models a voice message's local path, download URL, duration and data size, and parses it from a
 * JSON object with lenient pick helpers that default missing or malformed values to empty or zero.
 * Unlike the video parser, duration is stored exactly as read, with no unit conversion. Null
 * input, a non-object element, or a result with no source and no positive duration yields null,
 * and no failure is logged.
 */
package com.example.paopao.features.chat

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

data class MessageVoiceInfo(
    /** 语音消息本地路径 */
    val localPath: String = "",
    /** 语音消息服务端下载 URL */
    val sourceUrl: String = "",
    val duration: Long = 0,
    val dataSize: Long = 0
) {
    /**
     * The server URL wins over the local file, and blank values are skipped; with neither set it
     * is an empty string.
     */
    val playSource: String
        get() = when {
            sourceUrl.isNotBlank() -> sourceUrl
            localPath.isNotBlank() -> localPath
            else -> ""
        }

    val hasAnySource: Boolean
        get() = sourceUrl.isNotBlank() || localPath.isNotBlank()

    companion object {
        private fun JsonObject.pickString(key: String): String {
            val el = this[key] ?: return ""
            return runCatching { el.jsonPrimitive.content }.getOrDefault("")
        }
        private fun JsonObject.pickLong(key: String): Long {
            val el = this[key] ?: return 0L
            return runCatching { el.jsonPrimitive.longOrNull }.getOrNull() ?: 0L
        }
        private fun JsonObject.pickInt(key: String): Int {
            val el = this[key] ?: return 0
            return runCatching { el.jsonPrimitive.intOrNull }.getOrNull() ?: 0
        }

        fun fromJsonElement(elem: JsonElement?): MessageVoiceInfo? {
            if (elem == null) return null
            return try {
                val obj = elem.jsonObject
                val info = MessageVoiceInfo(
                    localPath = obj.pickString("soundPath"),
                    sourceUrl = obj.pickString("sourceUrl"),
                    duration = obj.pickLong("duration"),
                    dataSize = obj.pickLong("dataSize")
                )
                // A message with blank paths but duration 3 is kept, while blank paths with
                // duration 0 or negative are rejected.
                if (!info.hasAnySource && info.duration <= 0L) return null
                info
            } catch (_: Exception) {
                null
            }
        }
    }
}
