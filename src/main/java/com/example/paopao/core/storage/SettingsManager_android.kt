/*
 * Backs Settings with the app-private SharedPreferences file named paopao_prefs, ready to pass to
 * SettingsManager.init.
 */
package com.example.paopao.core.storage

import android.content.Context

import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings

fun createSettings(context: Context): Settings {
    val sp = context.getSharedPreferences("paopao_prefs", Context.MODE_PRIVATE)
    return SharedPreferencesSettings(sp)
}
