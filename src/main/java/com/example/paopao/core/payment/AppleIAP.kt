/*
 * Rejects Apple in-app purchases on Android. purchase always returns Failed and ignores productId.
 */
package com.example.paopao.core.payment

/**
 * 苹果内购路由（Android 空实现）
 *
 * Android 端直接返回失败
 */
object AppleIAP {
    suspend fun purchase(productId: String): AppleIAPResult =
        AppleIAPResult.Failed("苹果内购仅支持 iOS 设备")
}
