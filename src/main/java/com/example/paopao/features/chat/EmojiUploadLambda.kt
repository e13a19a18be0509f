/*
 * Suspending callable that hands its one captured PhotoItem to the screen's handleEmojiUpload when
 * invoked.
 */
package com.example.paopao.features.chat

import com.example.paopao.features.chat.widgets.picker.PhotoItem

internal class EmojiUploadLambda(
    private val screen: ChatScreen,
    private val photo: PhotoItem
) {
    suspend operator fun invoke() {
        screen.handleEmojiUpload(photo)
    }
}
