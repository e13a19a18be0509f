package com.example.paopao.core.payment

/**
 * 苹果内购结果
 */
sealed class AppleIAPResult {
    /** 购买成功，返回 Apple 交易凭证 */
    data class Success(val receipt: String, val productId: String) : AppleIAPResult()
    /** 购买失败 */
    data class Failed(val reason: String) : AppleIAPResult()
}
