/*
 * Turns a location message's JSON into a LocationPayload, from either a JsonElement or a content
 * string, and builds the description string for outgoing messages. Both public parsers check for
 * null input, then call fromJsonObject. They turn any exception into null, with a warning logged
 * only in debug mode. The description may itself hold a nested JSON object, which carries the map
 * URL and the Base64 image.
 */
package com.example.paopao.features.chat.location

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * 位置消息统一载体 — 集中处理位置解析。
 *
 * 源 JSON 中 description 字段的取值：
 *   1. 缺失 / `null` — 只有坐标
 *   2. 普通文本      — 纯地址名（无地图）
 *   3. JSON 对象     — `{"n":"地址","u":"https://...","img":"base64"}`
 */
@Serializable
data class LocationPayload(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    /** 原始 description 字符串 */
    val description: String = "",
    /** Base64 编码的地图快照 */
    val mapImageBase64: String = "",
    /** 远程地图图片 URL */
    val mapImageUrl: String = "",
) {
    // ── 概念属性 ──

    /** description 为 JSON 时取其中的 "n"，否则返回原文；空白时返回默认名称 */
    val displayName: String
        get() = if (description.isBlank()) "位置" else {
            // If description is plain text, parsing it or calling jsonObject throws, so the raw
            // text is returned. A JSON object without "n" also yields the raw text.
            try {
                locationJson.parseToJsonElement(description).jsonObject["n"]?.jsonPrimitive?.content
                    ?: description
            } catch (_: Exception) { description }
        }

    companion object {

        // ─── 公开入口 ───

        /**
         * 从 locationElem JsonElement 解析。
         * description 字段可能为 null / 纯文本 / JSON。
         */
        fun fromJsonElement(element: JsonElement?): LocationPayload? {
            if (element == null) return null
            return try {
                // jsonObject throws when the element is a primitive or an array, so such input
                // ends in the catch and yields null.
                fromJsonObject(element.jsonObject)
            } catch (e: Exception) {
                if (AppConfig.App.debug) {
                    AppLogger.w("LocationPayload", "解析 locationElem 失败: ${e.message}")
                }
                null
            }
        }

        /**
         * 从 content 字符串解析，content 需为 JSON 对象字符串。
         */
        fun fromContentString(content: String?): LocationPayload? {
            // Null or blank content returns null before any parsing.
            if (content.isNullOrBlank()) return null
            return try {
                fromJsonObject(locationJson.parseToJsonElement(content).jsonObject)
            } catch (e: Exception) {
                if (AppConfig.App.debug) {
                    // Only the first 120 characters of the raw content are logged.
                    AppLogger.w("LocationPayload", "解析 content 失败: ${e.message}, raw=${content.take(120)}")
                }
                null
            }
        }

        // ─── 核心 JSON 字段解析 ───

        private fun fromJsonObject(obj: JsonObject): LocationPayload {
            // A missing or JSON-null description becomes "". A description that is an object or
            // array makes jsonPrimitive throw, which the calling entry point turns into null.
            val descRaw = obj["description"]?.jsonPrimitive?.contentOrNull ?: ""
            var name = descRaw
            var mapUrl = ""
            var mapBase64 = ""

            // Only text starting exactly with "{" is tried as nested JSON, so leading whitespace
            // makes it count as plain text.
            if (descRaw.startsWith("{")) {
                try {
                    val inner = locationJson.parseToJsonElement(descRaw).jsonObject
                    name = inner["n"]?.jsonPrimitive?.content ?: ""
                    mapBase64 = inner["img"]?.jsonPrimitive?.content ?: ""
                    mapUrl = inner["u"]?.jsonPrimitive?.content ?: ""
                } catch (_: Exception) { /* 两段式 JSON 解析失败 → 按纯文本处理 */ }
            }

            // The coordinate is read as primitive content and then parsed, so both 31.2 and "31.2"
            // work. Non-numeric text gives 0.0.
            val lat = obj["latitude"]?.jsonPrimitive?.content?.toDoubleOrNull() ?: 0.0
            val lng = obj["longitude"]?.jsonPrimitive?.content?.toDoubleOrNull() ?: 0.0

            return LocationPayload(
                latitude = lat,
                longitude = lng,
                description = descRaw,  // 保留原始 description 供调用方直接使用
                mapImageBase64 = mapBase64,
                mapImageUrl = mapUrl,
            )
        }

        /**
         * 构建含地图 URL 的 JSON description 字符串；mapUrl 为空白时直接返回 name。
         */
        fun buildDescription(name: String, mapUrl: String): String {
            // Backslashes are escaped before quotes, so the backslashes added for quotes are not
            // doubled. For example, a"b becomes a\"b.
            return if (mapUrl.isNotBlank()) {
                """{"n":"${name.replace("\\", "\\\\").replace("\"", "\\\"")}","u":"${mapUrl.replace("\\", "\\\\").replace("\"", "\\\"")}"}"""
            } else {
                name
            }
        }
    }
}
