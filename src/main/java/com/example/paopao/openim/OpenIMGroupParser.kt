/*
 * Turns JSON text from OpenIM into lists of group or group-member records, never throwing. Both
 * methods share one lenient decoder and the same guard-then-decode flow, and log failures only in
 * debug mode.
 */
package com.example.paopao.openim

import com.example.paopao.core.config.AppConfig
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * 通用 OpenIM 群组解析工具
 */
object OpenIMGroupParser {
    /**
     * Skips unknown keys, and turns nulls for non-null fields into their defaults, such as "" or
     * 0.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }

    fun parseGroupList(data: String?): List<OpenIMGroupInfo> {
        // Null, blank, "null" and "[]" return an empty list at once. Any decode failure also
        // returns an empty list, logging at most 200 raw characters.
        if (data.isNullOrBlank() || data == "null" || data == "[]") return emptyList()
        return runCatching {
            json.decodeFromString(ListSerializer(OpenIMGroupInfo.serializer()), data)
        }.onFailure { e ->
            if (AppConfig.App.debug) println("🟡 [GroupParser] 解析群组列表失败: ${e.message}, raw=${data.take(200)}")
        }.getOrDefault(emptyList())
    }

    /**
     * Works like parseGroupList, but decodes member records.
     */
    fun parseGroupMemberList(data: String?): List<OpenIMGroupMembersInfo> {
        if (data.isNullOrBlank() || data == "null" || data == "[]") return emptyList()
        return runCatching {
            json.decodeFromString(ListSerializer(OpenIMGroupMembersInfo.serializer()), data)
        }.onFailure { e ->
            if (AppConfig.App.debug) println("🟡 [GroupParser] 解析群成员列表失败: ${e.message}, raw=${data.take(200)}")
        }.getOrDefault(emptyList())
    }
}
