/*
 * Protocol strings for the payment methods; isNativeReady accepts only ALIPAY.
 */
package com.example.paopao.features.webview.jsbridge

/** 支付方式的协议常量；目前仅支付宝具备原生 SDK 支持。 */
object PayMethod {
    const val ALIPAY = "alipay_app"
    const val WECHAT = "wechat_app"
    const val DOUYIN = "douyin_app"

    val ALL: Set<String> = setOf(ALIPAY, WECHAT, DOUYIN)

    fun isNativeReady(method: String): Boolean = method == ALIPAY
}
