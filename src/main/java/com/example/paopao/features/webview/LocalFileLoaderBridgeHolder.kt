package com.example.paopao.features.webview

import com.example.paopao.features.webview.jsbridge.EventBridge

/**
 * EventBridge Android 桥接单例
 *
 * 持有全局 EventBridge 实例，由 setupEventListener 设置。
 */
object LocalFileLoaderBridgeHolder {
    var bridge: EventBridge? = null
}
