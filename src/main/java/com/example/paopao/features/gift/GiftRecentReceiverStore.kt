/*
 * Remembers, per group, up to MAX_SIZE recently chosen gift receivers, stored as full
 * OpenIMGroupMembersInfo objects in JSON under KEY_PREFIX plus the group ID. addRecent reads
 * through getRecent, puts the member first, drops older entries with the same userID, trims the
 * list and writes the whole list back.
 */
package com.example.paopao.features.gift

import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.openim.OpenIMGroupMembersInfo
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * 礼物浮层 - 最近送礼对象存储
 *
 * 按群（groupID）保存最近选择过的礼物接收人，
 * 持久化方式：Json + SettingsManager。
 */
object GiftRecentReceiverStore {

    private const val TAG = "GiftRecentReceiver"

    private const val KEY_PREFIX = "gift_recent_receivers_"

    /** 最多保留 N 条最近选择的接收人 */
    const val MAX_SIZE = 4

    /**
     * With ignoreUnknownKeys, stored members that carry keys the class no longer declares still
     * decode; encodeDefaults writes every field, including fields left at their defaults.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        encodeDefaults = true
    }

    /**
     * 读取某个群的最近送礼接收人列表（按最新优先排序）。
     *
     * @param groupID 群 ID
     * @return 最近接收人列表（[OpenIMGroupMembersInfo]），按最新优先排序
     */
    fun getRecent(groupID: String): List<OpenIMGroupMembersInfo> {
        // A blank group ID never reads storage.
        if (groupID.isBlank()) return emptyList()
        val raw = SettingsManager.get(KEY_PREFIX + groupID, "")
        if (raw.isBlank() || raw == "null" || raw == "[]") return emptyList()
        return try {
            json.decodeFromString(
                ListSerializer(OpenIMGroupMembersInfo.serializer()),
                raw
            )
        } catch (t: Throwable) {
            AppLogger.w(TAG, "解析最近送礼对象失败: ${t.message}")
            // Any decode failure returns an empty list, and the next addRecent then overwrites the
            // stored data.
            emptyList()
        }
    }

    /**
     * 将某个接收人添加到最近列表首部。
     * 相同接收人会先移除旧位置，再插入到最前。
     * 超过 [MAX_SIZE] 则截断。
     */
    fun addRecent(groupID: String, member: OpenIMGroupMembersInfo) {
        // A blank userID is rejected because userID is the key used to remove duplicates.
        if (groupID.isBlank() || member.userID.isBlank()) return
        val current = getRecent(groupID)
        // For example, adding C to [A, B, C, D] gives [C, A, B, D], and adding a new E gives [E,
        // A, B, C]; the passed object replaces the older copy, so its current field values are
        // stored.
        val updated = buildList {
            add(member)
            current.forEach { if (it.userID != member.userID) add(it) }
        }.take(MAX_SIZE)
        val data = try {
            json.encodeToString(
                ListSerializer(OpenIMGroupMembersInfo.serializer()),
                updated
            )
        } catch (t: Throwable) {
            AppLogger.w(TAG, "写入最近送礼对象失败: ${t.message}")
            return
        }
        SettingsManager.put(KEY_PREFIX + groupID, data)
    }
}
