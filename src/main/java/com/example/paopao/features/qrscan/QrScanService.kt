/*
 * Process-wide holder for the current activity, kept only through a weak reference, and for the
 * camera, a volatile field readable across threads.
 */
package com.example.paopao.features.qrscan

import androidx.activity.ComponentActivity
import androidx.camera.core.Camera

import java.lang.ref.WeakReference

/**
 * 扫码服务单例，持有当前 Activity 与相机的引用。
 */
object QrScanService {
    private var activityRef: WeakReference<ComponentActivity>? = null

    @Volatile
    var camera: Camera? = null

    fun bindActivity(activity: ComponentActivity) {
        activityRef = WeakReference(activity)
    }
}
