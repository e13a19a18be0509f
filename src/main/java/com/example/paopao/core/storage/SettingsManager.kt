/*
 * Wraps a multiplatform Settings store that init must supply first; every helper goes through
 * getSettings, so any call before init throws IllegalStateException. Keys holds shared key names.
 */
package com.example.paopao.core.storage

import com.russhwolf.settings.Settings

/**
 * Settings 管理器
 * 提供键值存储能力（类似 SharedPreferences）
 */
object SettingsManager {

    private var store: Settings? = null

    /**
     * 初始化 Settings
     */
    fun init(delegate: Settings) {
        // Each call replaces the store, so a later init redirects all helpers.
        store = delegate
    }

    /**
     * 获取 Settings 实例
     */
    fun getSettings(): Settings {
        return store ?: throw IllegalStateException("SettingsManager not initialized. Call init() first.")
    }

    /**
     * The JvmName is needed because this getter's default JVM name would clash with getSettings().
     */
    @get:JvmName("settingsOrThrow")
    val settings: Settings get() = getSettings()

    // ==================== 便捷方法 ====================

    fun put(key: String, value: String) = getSettings().putString(key, value)
    fun put(key: String, value: Int) = getSettings().putInt(key, value)
    fun put(key: String, value: Long) = getSettings().putLong(key, value)
    fun put(key: String, value: Float) = getSettings().putFloat(key, value)
    fun put(key: String, value: Boolean) = getSettings().putBoolean(key, value)

    /**
     * Every get overload has a default, so a bare get(key) is ambiguous; pass a default, whose
     * type picks the overload, as in get(Keys.IS_LOGGED_IN, false).
     */
    fun get(key: String, default: String = ""): String = getSettings().getString(key, default)
    fun get(key: String, default: Int = 0): Int = getSettings().getInt(key, default)
    fun get(key: String, default: Long = 0L): Long = getSettings().getLong(key, default)
    fun get(key: String, default: Float = 0f): Float = getSettings().getFloat(key, default)
    fun get(key: String, default: Boolean = false): Boolean = getSettings().getBoolean(key, default)

    fun remove(key: String) = getSettings().remove(key)

    fun clear() = getSettings().clear()

    object Keys {
        const val TOKEN = "auth_token"
        const val USER_ID = "user_id"
        const val USER_NAME = "user_name"
        const val IS_LOGGED_IN = "is_logged_in"
        const val LAST_SYNC_TIME = "last_sync_time"
    }
}
