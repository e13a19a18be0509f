/*
 * Passes each message unchanged to AppToast.show.
 */
package com.example.paopao.core.util

import com.example.paopao.core.ui.AppToast

/**
 * 平台 Toast，同 [AppToast.show]。
 */
object PlatformToast {
    fun show(message: String) = AppToast.show(message)
}
