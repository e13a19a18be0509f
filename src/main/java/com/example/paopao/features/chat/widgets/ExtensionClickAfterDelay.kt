/*
 * Waits 200 ms, then forwards the chat extension to the optional click callback.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.api.model.ChatExtension

import kotlinx.coroutines.delay

internal suspend fun extensionClickAfterDelay(
    onExtensionClick: ((ChatExtension) -> Unit)?,
    ext: ChatExtension
) {
    delay(200)
    // With a null callback, the wait ends with no action.
    onExtensionClick?.invoke(ext)
}
