/*
 * Stores, per conversation, a newest-first list of clientMsgIDs for gift messages that have been
 * played, as JSON under KEY_PREFIX plus the conversation ID. isPlayed and markPlayed both read
 * through readList. markPlayed rewrites the whole list on every call. These keys are built without
 * AccountManager, so every account on the device shares the same conversation keys.
 */
package com.example.paopao.features.gift

import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * 打赏消息「是否播放过」的本地存储。
 *
 * 按会话（conversationID）保存已播放消息的 `clientMsgID` 列表，
 * 存储在 SettingsManager key `gift_played_msgs_{conversationID}`，格式为 JSON 列表，
 * 最新的排在最前，最多保留 [MAX_SIZE] 条。
 */
object GiftPlayedStore {

    private const val TAG = "GiftPlayedStore"

    /** SettingsManager 本地缓存存储 key 前缀 */
    private const val KEY_PREFIX = "gift_played_msgs_"

    /** 每个会话的最大缓存条数 */
    const val MAX_SIZE = 500

    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        encodeDefaults = true
    }

    // -------------------------------------------------------------------------
    // 查询
    // -------------------------------------------------------------------------

    /**
     * 判断某条打赏消息（clientMsgID）是否已在本地缓存中标记为播放过。
     */
    fun isPlayed(conversationID: String, clientMsgID: String): Boolean {
        // Blank IDs are never treated as played.
        if (conversationID.isBlank() || clientMsgID.isBlank()) return false
        // This is a linear scan over at most MAX_SIZE entries.
        return readList(conversationID).contains(clientMsgID)
    }

    // -------------------------------------------------------------------------
    // 标记
    // -------------------------------------------------------------------------

    /**
     * 将某条打赏消息标记为已播放（写入本地缓存）。
     */
    fun markPlayed(conversationID: String, clientMsgID: String) {
        if (conversationID.isBlank() || clientMsgID.isBlank()) return
        val current = readList(conversationID)
        // 去重
        val updated = buildList {
            add(clientMsgID)          // 新的排在最前
            current.forEach { if (it != clientMsgID) add(it) }
        }.take(MAX_SIZE)              // 截断到上限，丢弃最旧的
        val data = try {
            json.encodeToString(
                ListSerializer(String.serializer()),
                updated
            )
        } catch (t: Throwable) {
            AppLogger.w(TAG, "写入已播礼物失败: ${t.message}")
            return
        }
        // The list is rewritten even if the ID was already first, because nothing checks whether
        // it changed.
        SettingsManager.put(KEY_PREFIX + conversationID, data)
    }

    // -------------------------------------------------------------------------
    // 内部读取
    // -------------------------------------------------------------------------

    private fun readList(conversationID: String): List<String> {
        val raw = SettingsManager.get(KEY_PREFIX + conversationID, "")
        // Blank, "null" and "[]" count as an empty list without parsing.
        if (raw.isBlank() || raw == "null" || raw == "[]") return emptyList()
        return try {
            json.decodeFromString(
                ListSerializer(String.serializer()),
                raw
            )
        } catch (t: Throwable) {
            AppLogger.w(TAG, "解析已播礼物失败: ${t.message}")
            // Unreadable data counts as empty, so the next markPlayed replaces it with a list
            // holding only the new ID.
            emptyList()
        }
    }
}
