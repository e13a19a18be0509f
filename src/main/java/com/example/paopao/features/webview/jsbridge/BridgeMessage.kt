package com.example.paopao.features.webview.jsbridge

/** 入站消息封装 */
data class BridgeMessage(
    val methodName: String,
    val params: String,
)
