package com.example.paopao.openim

import com.example.paopao.core.config.AppConfig
import kotlinx.serialization.json.Json

/**
 * OpenIM 会话对象 JSON 解析器。
 *
 * 将 JSON 字符串解码为 [OpenIMConversationInfo]。
 * 解析失败返回 null/空列表，不抛异常。
 */
object OpenIMConversationParser {

    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        // A JSON null for a non-null field with a default takes that default instead of failing
        // the whole decode.
        coerceInputValues = true
    }

    /**
     * 解析会话列表 JSON 数组。
     *
     * @param data 原始 JSON 字符串
     * @return 会话列表，为空或解析失败返回空列表
     */
    fun parseConversationList(data: String?): List<OpenIMConversationInfo> {
        if (data.isNullOrBlank()) return emptyList()
        return try {
            json.decodeFromString(data)
        } catch (e: Exception) {
            // Only the first 200 characters of the raw payload are logged.
            if (AppConfig.App.debug) println("\uD83D\uDFE1 [ConvParser] 解析会话列表失败: ${e.message}, raw=${data.take(200)}")
            emptyList()
        }
    }

    /**
     * 解析单个会话对象；若为 JSON 数组则取第一个元素。
     *
     * @param data 原始 JSON 字符串
     * @return 会话对象，为空或解析失败返回 null
     */
    fun parseConversation(data: String?): OpenIMConversationInfo? {
        if (data.isNullOrBlank()) return null
        return try {
            // trimStart lets an array with leading whitespace still be detected; an empty array
            // yields null.
            if (data.trimStart().startsWith("[")) {
                json.decodeFromString<List<OpenIMConversationInfo>>(data).firstOrNull()
            } else {
                json.decodeFromString<OpenIMConversationInfo>(data)
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("\uD83D\uDFE1 [ConvParser] 解析单个会话失败: ${e.message}, raw=${data.take(200)}")
            null
        }
    }
}
