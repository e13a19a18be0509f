package com.example.paopao.core.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * 全局 Toast 提示，可在任意线程调用。
 */
object AppToast {

    private var appContext: Context? = null

    fun init(context: Context) {
        // Keep the application context so that an Activity passed in is not retained.
        appContext = context.applicationContext
    }

    fun show(message: String) = show(message, Toast.LENGTH_SHORT)

    fun showLong(message: String) = show(message, Toast.LENGTH_LONG)

    private fun show(message: String, duration: Int) {
        // Before init, nothing is shown.
        val context = appContext ?: return
        val mainLooper = Looper.getMainLooper()
        if (Looper.myLooper() == mainLooper) {
            Toast.makeText(context, message, duration).show()
        } else {
            Handler(mainLooper).post { Toast.makeText(context, message, duration).show() }
        }
    }
}
