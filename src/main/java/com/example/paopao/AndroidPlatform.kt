/*
 * Identifies the app as running on Android, with the device's API level.
 */
package com.example.paopao

import android.os.Build

class AndroidPlatform : Platform {
    /**
     * Set once per instance, e.g. "Android 34" on API level 34.
     */
    override val name: String = "Android ${Build.VERSION.SDK_INT}"
    override val platform: AppPlatform = AppPlatform.ANDROID
}
