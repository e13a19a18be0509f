/*
 * Supplies the Context that image saving needs, so an activity must be bound first; getContext
 * prefers the stored application context and otherwise falls back to the activity.
 */
package com.example.paopao.features.chat.preview

import android.content.Context

import androidx.activity.ComponentActivity

import java.lang.ref.WeakReference

/**
 * Android 保存图片服务
 *
 * 使用说明:
 * ```kotlin
 * SaveImageService.bindActivity(this)
 * ```
 */
object SaveImageService {
    private var appContext: Context? = null
    private var activityRef: WeakReference<ComponentActivity>? = null

    fun bindActivity(activity: ComponentActivity) {
        // The weak reference keeps this singleton from holding the activity alive after it is
        // destroyed.
        activityRef = WeakReference(activity)
        appContext = activity.applicationContext
    }

    fun getContext(): Context? = appContext ?: activityRef?.get()
}
