/*
 * Caches reward settings per group as JSON in SettingsManager, under a key made from the group ID
 * and scoped by AccountManager to the logged-in account. Put, get and remove build that key the
 * same way and ignore blank group IDs.
 */
package com.example.paopao.features.tips

import com.example.paopao.api.model.RewardSettingData
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.SettingsManager
import kotlinx.serialization.json.Json

/**
 * 群打赏设置本地缓存（按当前登录账号隔离）。
 */
object RewardSettingCache {

    private const val BASE_KEY = "reward_setting"

    /**
     * Lenient decoding lets cached JSON with extra fields or invalid values still decode, with
     * invalid values falling back to defaults.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    /** 写入缓存（按 groupID 维度） */
    fun put(groupId: String, data: RewardSettingData) {
        if (groupId.isBlank()) return
        val key = AccountManager.scopedKey("${BASE_KEY}_$groupId")
        SettingsManager.put(key, json.encodeToString(data))
    }

    /** 读取缓存（不存在或解析失败返回 null） */
    fun get(groupId: String): RewardSettingData? {
        if (groupId.isBlank()) return null
        val key = AccountManager.scopedKey("${BASE_KEY}_$groupId")
        val raw = SettingsManager.get(key, "")
        if (raw.isBlank()) return null
        return try {
            json.decodeFromString<RewardSettingData>(raw)
        } catch (e: Exception) {
            null
        }
    }

    /** 移除缓存 */
    fun remove(groupId: String) {
        if (groupId.isBlank()) return
        val key = AccountManager.scopedKey("${BASE_KEY}_$groupId")
        SettingsManager.remove(key)
    }
}
