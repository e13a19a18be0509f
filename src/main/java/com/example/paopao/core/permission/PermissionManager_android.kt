/*
 * Tells whether an activity's current configuration selects night mode.
 */
package com.example.paopao.core.permission

import android.content.res.Configuration
import androidx.activity.ComponentActivity

/**
 * 当前 Activity 是否处于深色模式。
 */
internal fun ComponentActivity.isNightMode(): Boolean {
    // The mask strips the other uiMode fields before the night bits are compared.
    val mode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return mode == Configuration.UI_MODE_NIGHT_YES
}
