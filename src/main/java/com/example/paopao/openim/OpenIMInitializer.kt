/*
 * Wraps SDK setup and teardown around one flag: init builds the config from AppConfig endpoints
 * and fixed storage names, and sets the flag only when the factory reports success; unInit calls
 * the factory and clears the flag only after a successful init.
 */
package com.example.paopao.openim

import com.example.paopao.core.config.AppConfig

/**
 * OpenIM SDK 初始化工具类
 */
object OpenIMInitializer {
    private var _initialized = false

    fun isInitialized(): Boolean = _initialized

    fun init(listener: OpenIMConnectionListener): Boolean {
        // A repeat call returns true without reaching the factory, so the new listener is not
        // passed on.
        if (_initialized) return true
        val config = OpenIMInitConfig(
            apiUrl = AppConfig.OpenIM.apiUrl,
            wsUrl = AppConfig.OpenIM.wsUrl,
            storageDir = "openim_database",
            objectStorage = "oss",
            platformId = AppConfig.OpenIM.platformId
        )
        val result = OpenIMSDKFactory.initSDK(config, listener)
        if (result) {
            _initialized = true
        }
        return result
    }

    fun unInit() {
        if (_initialized) {
            OpenIMSDKFactory.unInitSDK()
            _initialized = false
        }
    }
}
