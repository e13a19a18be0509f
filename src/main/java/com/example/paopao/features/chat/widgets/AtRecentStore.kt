/*
 * Keeps a per-group list of recently mentioned members as a JSON array in SettingsManager, one key
 * per group. addRecent reads the stored entries through getRawEntries, moves the given user to the
 * front, trims the list to MAX_SIZE and writes it back. getRecent decodes the same key and turns
 * each Entry into an AtMemberUI.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.contacts.computeSection
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * @ 最近记录存储
 *
 * 使用 SettingsManager 按群存储，每个群独立 key。
 * Key 格式: "at_recent_members_{groupID}"
 */
object AtRecentStore {

    private const val TAG = "AtRecentStore"
    private const val KEY_PREFIX = "at_recent_members_"
    const val MAX_SIZE = 10

    /**
     * These lenient settings let stored JSON that has unknown keys still decode into Entry.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        encodeDefaults = true
    }

    // ──────────── 公开 API ────────────

    /**
     * 获取最近 @ 成员列表（最多 10 个）
     */
    fun getRecent(groupID: String): List<AtMemberUI> {
        if (groupID.isBlank()) return emptyList()
        val raw = SettingsManager.get(KEY_PREFIX + groupID, "")
        // A blank, "null" or "[]" value returns early; a decode failure is logged and also gives
        // an empty list.
        if (raw.isBlank() || raw == "null" || raw == "[]") return emptyList()
        val list = try {
            json.decodeFromString(ListSerializer(Entry.serializer()), raw)
        } catch (e: Throwable) {
            AppLogger.d(TAG, "解析最近 @ 记录失败: ${e.message}")
            emptyList()
        }
        // The section is recomputed from the nickname on every read, so it is never persisted.
        return list.map { AtMemberUI(it.userID, it.nickname, it.faceURL, computeSection(it.nickname)) }
    }

    /**
     * 添加到最近记录（去重 + 置顶 + 最多10个）
     */
    fun addRecent(groupID: String, userID: String, nickname: String, faceURL: String) {
        if (groupID.isBlank() || userID.isBlank() || userID.isEmpty()) return
        val entry = Entry(userID, nickname, faceURL)
        // Example: with [B, A, C] stored, adding A gives [A, B, C]; with ten stored and a new user
        // added, the last one is dropped.
        val entries = getRawEntries(groupID)
        // 去重：先移除已存在的相同 userID
        val filtered = entries.filter { it.userID != userID }
        // 置顶
        val updated = listOf(entry) + filtered
        // 裁剪到 10 个
        val trimmed = updated.take(MAX_SIZE)
        // 保存
        val rawJson = try {
            json.encodeToString(ListSerializer(Entry.serializer()), trimmed)
        } catch (e: Throwable) {
            AppLogger.d(TAG, "写入最近 @ 记录失败: ${e.message}")
            // If encoding fails, the stored list stays unchanged.
            return
        }
        SettingsManager.put(KEY_PREFIX + groupID, rawJson)
    }

    // ──────────── 内部 ────────────

    private fun getRawEntries(groupID: String): List<Entry> {
        val raw = SettingsManager.get(KEY_PREFIX + groupID, "")
        if (raw.isBlank() || raw == "null" || raw == "[]") return emptyList()
        return try {
            json.decodeFromString(ListSerializer(Entry.serializer()), raw)
        } catch (e: Throwable) {
            emptyList()
        }
    }

    @Serializable
    data class Entry(
        val userID: String,
        val nickname: String,
        val faceURL: String
    )
}
