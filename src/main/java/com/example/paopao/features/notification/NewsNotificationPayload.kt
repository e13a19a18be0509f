/*
 * Turns a news notification's JSON string into a payload whose fields default to empty strings.
 * The caller gets null for blank or unparseable input, and otherwise a full object. The snake_case
 * keys are mapped by hand, and isSystemBroadcast is derived from kind.
 */
package com.example.paopao.features.notification

import com.example.paopao.core.config.AppConfig
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * 新闻类通知的负载，JSON 字段为 snake_case。
 */
data class NewsNotificationPayload(
    val kind: String = "",
    val id: String = "",
    val cover: String = "",
    val title: String = "",
    val subtitle: String = "",
    val contentHtml: String = "",
    val detailUrl: String = ""
) {
    /**
     * This needs an exact, case-sensitive match, so an empty or missing kind gives false.
     */
    val isSystemBroadcast: Boolean
        get() = kind == "system_broadcast"

    companion object {

        // 共享的宽松解析器，忽略未知字段
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
        }

        fun decode(dataStr: String?): NewsNotificationPayload? {
            if (dataStr.isNullOrBlank()) return null
            return try {
                // A root that is not an object, such as "[1]", throws here and ends up as null
                // below.
                val jsonObject = json.parseToJsonElement(dataStr).jsonObject

                // A missing key gives "". A key holding an array or object makes jsonPrimitive
                // throw, so the whole decode returns null.
                NewsNotificationPayload(
                    kind = jsonObject["kind"]?.jsonPrimitive?.content ?: "",
                    id = jsonObject["id"]?.jsonPrimitive?.content ?: "",
                    cover = jsonObject["cover"]?.jsonPrimitive?.content ?: "",
                    title = jsonObject["title"]?.jsonPrimitive?.content ?: "",
                    subtitle = jsonObject["subtitle"]?.jsonPrimitive?.content ?: "",
                    contentHtml = jsonObject["content_html"]?.jsonPrimitive?.content ?: "",
                    detailUrl = jsonObject["detail_url"]?.jsonPrimitive?.content ?: ""
                )
            } catch (e: Exception) {
                // 解析失败不抛出，仅在调试模式下输出日志并返回 null
                if (AppConfig.App.debug) {
                    println("\ud83d\udfe1 [NewsPayload] " + "decode 失败: ${e.message}")
                }
                null
            }
        }
    }
}
