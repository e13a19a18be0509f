/*
 * Copies plain text to the system clipboard. Until init has been called, copy silently does
 * nothing.
 */
package com.example.paopao.core.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Android 平台剪贴板访问。
 */
object PlatformClipboard {

    private var appContext: Context? = null

    fun init(context: Context) {
        // Keeps the application context instead of the caller's, so no Activity is held.
        appContext = context.applicationContext
    }

    fun copy(text: String) {
        val context = appContext ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val clip = ClipData.newPlainText("paopao", text)
        clipboard.setPrimaryClip(clip)
    }
}
