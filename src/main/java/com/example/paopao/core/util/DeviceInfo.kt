/*
 * Reads ANDROID_ID once in initContext and serves it through deviceId; before that call, or when
 * the read throws or returns null, deviceId is an empty string.
 */
package com.example.paopao.core.util

import android.content.Context
import android.provider.Settings

/**
 * 缓存业务所需的设备 ID 内容
 */
object DeviceInfo {
    private var appContext: Context? = null

    @Volatile
    private var cachedDeviceId: String = ""

    /**
     * 在应用启动时初始化上下文
     */
    fun initContext(context: Context) {
        appContext = context.applicationContext
        cachedDeviceId = try {
            Settings.Secure.getString(context.applicationContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    val deviceId: String get() = cachedDeviceId
}
