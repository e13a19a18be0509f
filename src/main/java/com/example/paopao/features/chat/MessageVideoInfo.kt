/*
 * Models a chat video message's paths, URLs, snapshot size, duration and byte size, and builds it
 * from a loosely typed JSON object. fromJsonElement reads each field through the pick helpers,
 * which turn missing or malformed values into empty strings or zero instead of failing. It returns
 * null for a null element, a non-object element, or a result with no video source and no positive
 * duration, and logs each rejection only when debug is on.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

data class MessageVideoInfo(
    val videoLocalPath: String = "",
    val videoUrl: String = "",
    val snapshotLocalPath: String = "",
    val snapshotUrl: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val duration: Long = 0,
    val size: Long = 0,
) {
    /**
     * A remote URL is preferred over a local path, and whitespace-only values count as absent; if
     * neither is set the result is an empty string.
     */
    val playSource: String
        get() = when {
            videoUrl.isNotBlank() -> videoUrl
            videoLocalPath.isNotBlank() -> videoLocalPath
            else -> ""
        }

    /**
     * Uses the same precedence for the snapshot, so callers get an empty string when neither
     * snapshot field is set.
     */
    val coverModel: String
        get() = when {
            snapshotUrl.isNotBlank() -> snapshotUrl
            snapshotLocalPath.isNotBlank() -> snapshotLocalPath
            else -> ""
        }

    val hasAnySource: Boolean
        get() = videoUrl.isNotBlank() || videoLocalPath.isNotBlank()

    companion object {
        private fun JsonObject.pickString(key: String): String {
            val el = this[key] ?: return ""
            // A key holding an object or array makes jsonPrimitive throw, and runCatching turns
            // that into an empty string.
            return runCatching { el.jsonPrimitive.content }.getOrDefault("")
        }
        private fun JsonObject.pickInt(key: String): Int {
            val el = this[key] ?: return 0
            // Non-numeric text, or a number outside Int range, gives a null from intOrNull and so
            // falls back to 0.
            return runCatching { el.jsonPrimitive.intOrNull }.getOrNull() ?: 0
        }
        private fun JsonObject.pickLong(key: String): Long {
            val el = this[key] ?: return 0L
            return runCatching { el.jsonPrimitive.longOrNull }.getOrNull() ?: 0L
        }

        fun fromJsonElement(elem: JsonElement?): MessageVideoInfo? {
            if (elem == null) {
                if (AppConfig.App.debug) AppLogger.log("🟡 [MsgVideoInfo] fromJsonElement: elem 为 null")
                return null
            }
            return try {
                // A non-object element throws here, and the catch below turns that into a null
                // result.
                val obj = elem.jsonObject
                val info = MessageVideoInfo(
                    // 视频毫秒时长经 /1000 转秒。
                    videoLocalPath = obj.pickString("videoPath"),
                    videoUrl = obj.pickString("videoUrl"),
                    snapshotLocalPath = obj.pickString("snapshotPath"),
                    snapshotUrl = obj.pickString("snapshotUrl"),
                    width = obj.pickInt("snapshotWidth"),
                    height = obj.pickInt("snapshotHeight"),
                    duration = obj.pickLong("duration") / 1000,
                    size = obj.pickLong("videoSize")
                )
                // Rejection needs both conditions, so a source with zero duration is kept. Integer
                // division floors, so a sourceless 999 ms clip gives 0 and is dropped, while 1500
                // ms gives 1 and is kept.
                if (!info.hasAnySource && info.duration <= 0L) {
                    if (AppConfig.App.debug) {
                        AppLogger.log(
                            "🟡 [MsgVideoInfo] fromJsonElement: 无可用播放源且时长为0, " +
                            "videoUrl='${info.videoUrl}', videoLocalPath='${info.videoLocalPath}', " +
                            "snapshotUrl='${info.snapshotUrl}', duration=${info.duration}"
                        )
                    }
                    return null
                }
                info
            } catch (e: Exception) {
                if (AppConfig.App.debug) {
                    // The raw JSON is cut to 300 characters to bound the log line.
                    AppLogger.log("🟡 [MsgVideoInfo] fromJsonElement 解析失败: ${e.message}, raw=${elem.toString().take(300)}")
                }
                null
            }
        }
    }
}
