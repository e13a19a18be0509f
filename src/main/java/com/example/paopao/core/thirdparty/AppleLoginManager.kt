/*
 * Apple ID login is unavailable here: login always returns Error.
 */
package com.example.paopao.core.thirdparty

class AppleLoginManager {

    val isAvailable: Boolean get() = false

    suspend fun login(): AppleLoginResult {
        return AppleLoginResult.Error("Apple ID 登录仅在 iOS 设备上可用")
    }
}
