// Stand-in for io.openim.android.sdk.utils.ParamsUtil of the OpenIM Android SDK (not served by any registry).
package io.openim.android.sdk.utils

object ParamsUtil {
    @JvmStatic
    fun buildOperationID(): String = System.currentTimeMillis().toString() + (1000..9999).random()
}
