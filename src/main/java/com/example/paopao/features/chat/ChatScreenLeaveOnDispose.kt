/*
 * Disposable effect result whose disposal calls ChatScreenTracker.leave().
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.DisposableEffectResult
import com.example.paopao.core.notification.ChatScreenTracker

private class ChatScreenLeaveOnDispose : DisposableEffectResult {
    override fun dispose() {
        ChatScreenTracker.leave()
    }
}
