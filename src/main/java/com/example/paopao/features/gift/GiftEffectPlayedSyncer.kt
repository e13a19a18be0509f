/*
 * Keeps a set of "giftId_sendRecordId" strings that marks which gift effects have been played,
 * stored as a JSON string list in SettingsManager under the key that AccountManager.scopedKey
 * returns. Every check and mark goes through readSet and saveSet, which load or rewrite the whole
 * list each time. syncFromServer replaces the set with the server's records. markPlayed adds the
 * key locally first and then reports it through GiftApi. clearCache deletes the stored key.
 */
package com.example.paopao.features.gift

import com.example.paopao.api.GiftApi
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * 送礼 / 收礼特效「是否播放过」同步器：本地缓存 + 服务端同步。
 *
 * - [isPlayedLocally] / [markPlayedLocally]：读写本地已播集合。
 * - [syncFromServer]：从服务端拉取已播放记录，覆盖本地集合。
 * - [markPlayed]：本地标记后通过 [GiftApi.submitPlayedEffect] 上报服务端。
 *
 * ### 本地存储
 * 存储在 SettingsManager key `gift_effect_played_synced`（经 [AccountManager.scopedKey] 按账号区分），
 * 格式为 JSON 列表：["<giftId>_<sendRecordId>", ...]。
 */
object GiftEffectPlayedSyncer {

    private const val TAG = "GiftEffectPlayedSyncer"

    /** SettingsManager 存储 key 前缀 */
    private const val KEY_PREFIX = "gift_effect_played_synced"

    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        encodeDefaults = true
    }

    /**
     * 返回当前用户作用域下的存储 key。
     */
    private fun scopedKey(): String = AccountManager.scopedKey(KEY_PREFIX)

    // -------------------------------------------------------------------------
    // 是否已播放
    // -------------------------------------------------------------------------

    /**
     * 判断某条礼物（giftId + sendRecordId）是否已在当前设备播放过。
     *
     * 对于 sendRecordId 为 0 的消息：
     * - [blockOnZero] = false（默认）→ 永远允许播放；
     * - [blockOnZero] = true → 使用固定 key `${giftId}_0` 检查。
     *
     * @param giftId        礼物 ID（<=0 时返回 false）
     * @param sendRecordId  服务端送礼记录 ID
     * @param blockOnZero   sendRecordId <= 0 时是否按 `${giftId}_0` 去重
     */
    fun isPlayedLocally(
        giftId: Long,
        sendRecordId: Long = 0L,
        blockOnZero: Boolean = false
    ): Boolean {
        // Non-positive gift IDs are never reported as played, so callers will always play them.
        if (giftId <= 0) return false
        // Zero and negative record IDs both land here; with blockOnZero true, gift 7 with record
        // -3 checks "7_0", not "7_-3".
        if (sendRecordId <= 0L) {
            // fallback 去重模式
            if (!blockOnZero) return false
            val zeroKey = "${giftId}_0"
            return readSet().contains(zeroKey)
        }
        // Each call reloads and parses the full stored list.
        return readSet().contains("${giftId}_$sendRecordId")
    }

    /**
     * 将某条礼物标记为已播放（写入本地缓存）。
     */
    fun markPlayedLocally(giftId: Long, sendRecordId: Long = 0L) {
        if (giftId <= 0) return
        // The raw record ID goes into the key, so marking record 0 writes "7_0", the same key that
        // isPlayedLocally checks under blockOnZero.
        val key = "${giftId}_$sendRecordId"
        val current = readSet().toMutableSet()
        // Storage is written only when the key is new, so a repeated mark costs a read but no
        // write.
        if (current.add(key)) saveSet(current)
    }

    // -------------------------------------------------------------------------
    // 从服务端同步已播放列表
    // -------------------------------------------------------------------------

    /**
     * 调用服务端接口获取已播放列表，并用其覆盖本地缓存。
     * 失败时只记录日志。
     */
    suspend fun syncFromServer() {
        try {
            val response = GiftApi.getPlayedEffects()
            // Duplicate server records collapse into one entry, and an empty response is saved as
            // an empty list, which clears the local set.
            val newSet = response.map { "${it.giftId}_${it.sendRecordId}" }.toSet()
            saveSet(newSet)
            AppLogger.d(TAG, "从服务端同步已播特效 ${newSet.size} 条")
        } catch (e: Exception) {
            // On failure the local set is left unchanged, because saveSet only runs after the
            // response has been mapped.
            AppLogger.w(TAG, "同步已播特效失败: ${e.message}")
        }
    }

    // -------------------------------------------------------------------------
    // 提交播放记录到服务端
    // -------------------------------------------------------------------------

    /**
     * 标记某条送礼记录已播放，同时提交到服务端。
     *
     * 执行顺序：
     * 1. 已在本地标记过则直接返回；
     * 2. 本地缓存先标记；
     * 3. 调用服务端接口提交；失败时只记录日志，本地标记保留。
     *
     * @param giftId        礼物 ID
     * @param giftAnimation 礼物动画
     * @param sendRecordId  服务端送礼记录 ID
     */
    suspend fun markPlayed(giftId: Long, giftAnimation: String?, sendRecordId: Long = 0L) {
        if (giftId <= 0) return
        // blockOnZero is false here, so a record ID of 0 or below always passes this check, and
        // every such call marks locally again and resubmits to the server.
        if (isPlayedLocally(giftId, sendRecordId)) return
        // 先本地标记，防止在网络请求期间重复触发
        markPlayedLocally(giftId, sendRecordId)
        try {
            // A null animation is sent as an empty string.
            GiftApi.submitPlayedEffect(giftId, giftAnimation.orEmpty(), sendRecordId)
        } catch (e: Exception) {
            // 服务端失败不影响本地播放标记
            AppLogger.w(TAG, "提交已播特效失败 giftId=$giftId sendRecordId=$sendRecordId: ${e.message}")
        }
    }

    // -------------------------------------------------------------------------
    // 工具方法
    // -------------------------------------------------------------------------

    /**
     * 清除本地已播缓存。
     */
    fun clearCache() {
        // Removes only the key that scopedKey returns at the time of the call.
        SettingsManager.remove(scopedKey())
        AppLogger.d(TAG, "已清除本地已播缓存")
    }

    private fun readSet(): Set<String> {
        val raw = SettingsManager.get(scopedKey(), "")
        // Blank, "null" and "[]" return empty without invoking the parser.
        if (raw.isBlank() || raw == "null" || raw == "[]") return emptySet()
        return try {
            json.decodeFromString(
                ListSerializer(String.serializer()),
                raw
            ).toSet()
        } catch (t: Throwable) {
            AppLogger.w(TAG, "解析已播特效集合失败（可能为旧版格式，自动清理）: ${t.message}")
            // Unparseable data reads as empty but is not deleted here; the next saveSet overwrites
            // it.
            emptySet()
        }
    }

    private fun saveSet(set: Set<String>) {
        val list = set.toList()
        val data = try {
            json.encodeToString(ListSerializer(String.serializer()), list)
        } catch (t: Throwable) {
            AppLogger.w(TAG, "序列化已播特效集合失败: ${t.message}")
            // If encoding fails nothing is written, so the previously stored value remains.
            return
        }
        SettingsManager.put(scopedKey(), data)
    }
}
