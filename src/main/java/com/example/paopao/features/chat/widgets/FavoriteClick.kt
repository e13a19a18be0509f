/*
 * Wraps a nullable favorite callback as a message handler that does nothing when the callback is
 * null.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

internal class FavoriteClick(private val onFavorite: ((MessageItemUI) -> Unit)?) :
    (MessageItemUI) -> Unit {
    override fun invoke(message: MessageItemUI) = onFavorite?.invoke(message) ?: Unit
}
