package com.example.paopao.core.payment

/**
 * 支付宝支付结果
 */
sealed class AlipayPayResult {
    /** 支付成功 */
    data object Success : AlipayPayResult()
    /** 支付失败（包含用户取消） */
    data class Failed(val reason: String) : AlipayPayResult()
}
