package com.example.paopao.core.util

import android.content.Context
import android.content.Intent

/**
 * Android 系统分享面板。
 */
object PlatformShare {

    private var appContext: Context? = null

    fun init(context: Context) {
        // Keep the application context so that an Activity passed in is not retained.
        appContext = context.applicationContext
    }

    /**
     * 分享文本：[url] 不在 [text] 中时接在其后。
     */
    fun share(title: String, text: String, url: String) {
        // Before init, sharing silently does nothing.
        val context = appContext ?: return
        val content = if (url.isBlank() || text.contains(url)) text else "$text\n$url"
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, content)
        }
        context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
