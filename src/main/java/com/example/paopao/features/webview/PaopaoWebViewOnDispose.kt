/*
 * Clears the EventBridge when a Compose DisposableEffect ends, as that effect's dispose result.
 */
package com.example.paopao.features.webview

import androidx.compose.runtime.DisposableEffectResult
import com.example.paopao.features.webview.jsbridge.EventBridge

/**
 * onDispose
 */
private class PaopaoWebViewOnDispose(
    private val eventBridge: EventBridge,
) : DisposableEffectResult {
    override fun dispose() {
        eventBridge.clear()
    }
}
