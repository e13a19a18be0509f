/*
 * Holds picture details read from a message's picture JSON and picks one string to display.
 * fromJsonElement reads the top-level sourcePath and the nested sourcePicture and snapshotPicture
 * objects. The pick helpers turn missing or wrongly typed fields into an empty string or 0. It
 * returns null when no source string remains or parsing throws. displayModel then prefers the
 * remote source URL, then the snapshot URL, then the local path, while width, height and size come
 * only from sourcePicture.
 */
package com.example.paopao.features.chat

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * OpenIM picture 信息。
 *
 * 读取的结构：
 *   picture = { sourcePath: String,
 *               sourcePicture: { url, width, height, size },
 *               snapshotPicture: { url } }
 *
 * 展示优先级：
 *   1. `sourcePicture.url`   原图远程 URL
 *   2. `snapshotPicture.url` 缩略图远程 URL
 *   3. `sourcePath`          本地路径兜底
 */
data class MessagePictureInfo(
    val localPath: String = "",
    val sourceUrl: String = "",
    val snapshotUrl: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val size: Long = 0,
) {
    /** 展示用 model（URL 字符串 / 本地路径都可）。 */
    val displayModel: String
        get() = when {
            // isNotBlank treats whitespace-only values as absent, so such a URL falls through to
            // the next candidate.
            sourceUrl.isNotBlank() -> sourceUrl
            snapshotUrl.isNotBlank() -> snapshotUrl
            localPath.isNotBlank() -> localPath
            else -> ""
        }

    val hasAnySource: Boolean
        get() = sourceUrl.isNotBlank() || snapshotUrl.isNotBlank() || localPath.isNotBlank()

    companion object {
        /**
         * 从 picture JSON 对象提取 picture 信息；无任何来源或解析失败时返回 null。
         */
        fun fromJsonElement(elem: JsonElement?): MessagePictureInfo? {
            if (elem == null) return null
            try {
                // jsonObject throws when the element is not an object, for example a JSON string,
                // and the catch below turns that into a null result.
                val obj = elem.jsonObject
                val nestedSource = obj.pickObject("sourcePicture")
                val nestedSnapshot = obj.pickObject("snapshotPicture")
                // path：顶层 sourcePath
                val sourcePath = obj.pickString("sourcePath")
                // sourceUrl：sourcePicture.url → ""
                val sourceUrl = nestedSource?.pickString("url").orEmpty()
                // snapshotUrl：snapshotPicture.url → ""
                val snapshotUrl = nestedSnapshot?.pickString("url").orEmpty()
                // 宽高/size：取自 sourcePicture，缺失为 0
                val width = nestedSource?.pickInt("width") ?: 0
                val height = nestedSource?.pickInt("height") ?: 0
                val size = nestedSource?.pickLong("size") ?: 0L
                val info = MessagePictureInfo(
                    localPath = sourcePath,
                    sourceUrl = sourceUrl,
                    snapshotUrl = snapshotUrl,
                    width = width,
                    height = height,
                    size = size,
                )
                // An info whose three source strings are all blank is dropped, so callers receive
                // either null or a value with at least one usable source.
                if (info.hasAnySource) return info
            } catch (e: Exception) {
            }
            return null
        }

        private fun JsonObject.pickObject(key: String): JsonObject? =
            this[key]?.let { runCatching { it.jsonObject }.getOrNull() }

        // An object or array under the key makes jsonPrimitive throw, which runCatching turns into
        // an empty string.
        private fun JsonObject.pickString(key: String): String =
            this[key]?.let { runCatching { it.jsonPrimitive.content }.getOrNull() }.orEmpty()

        // intOrNull gives null for non-numeric or out-of-range content, which ends up as 0, the
        // same as a missing key.
        private fun JsonObject.pickInt(key: String): Int =
            this[key]?.let { runCatching { it.jsonPrimitive.intOrNull }.getOrNull() } ?: 0

        private fun JsonObject.pickLong(key: String): Long =
            this[key]?.let { runCatching { it.jsonPrimitive.longOrNull }.getOrNull() } ?: 0L
    }
}
