/*
 * Opens a URL through an ACTION_VIEW intent started from a weakly held Activity that bindActivity
 * supplies. openUrl returns false when no Activity is bound, when no app handles a non-http URL,
 * or when starting the Activity throws.
 */
package com.example.paopao.core.util

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import com.example.paopao.core.config.AppConfig
import java.lang.ref.WeakReference

/**
 * Android URL 打开实现
 */
object PlatformUrlLauncher {
    
    /**
     * Once the bound Activity is garbage-collected, openUrl returns false until bindActivity is
     * called again.
     */
    private var activityRef: WeakReference<ComponentActivity>? = null
    
    /**
     * 绑定 Activity
     */
    fun bindActivity(activity: ComponentActivity) {
        activityRef = WeakReference(activity)
    }
    
    /**
     * 使用系统浏览器打开 URL
     */
    fun openUrl(url: String): Boolean {
        val activity = activityRef?.get() ?: return false
        
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            
            // http/https 链接跳过检查直接尝试打开
            val isHttpUrl = url.startsWith("http://") || url.startsWith("https://")
            // For http and https URLs a missing handler is not checked first, so startActivity
            // throws and the catch returns false.
            if (isHttpUrl || intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
                true
            } else {
                if (AppConfig.App.debug) {
                    println("🟡 [PlatformUrlLauncher] 没有可处理该 URL 的应用: $url")
                }
                false
            }
        } catch (e: Exception) {
            AppLogger.e("PlatformUrlLauncher", "打开 URL 失败: $url", e)
            false
        }
    }
}
