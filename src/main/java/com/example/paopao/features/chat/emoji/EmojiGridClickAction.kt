/*
 * Wraps a click callback and one fixed emoji into a function that takes no arguments.
 */
package com.example.paopao.features.chat.emoji

internal class EmojiGridClickAction(
    private val onEmojiClick: (EmojiItemUI) -> Unit,
    private val emoji: EmojiItemUI
) : () -> Unit {
    override fun invoke() {
        onEmojiClick(emoji)
    }
}
