/*
 * A function that ignores its argument and always returns null.
 */
package com.example.paopao.features.chat.emoji

internal object EmojiGridNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
