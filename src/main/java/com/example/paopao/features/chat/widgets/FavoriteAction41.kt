/*
 * Hands each received message to a nullable favorite callback, and does nothing if that callback
 * is null.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

private class FavoriteAction41(
    private val onFavorite: ((MessageItemUI) -> Unit)?,
) : (MessageItemUI) -> Unit {
    override fun invoke(it: MessageItemUI) {
        onFavorite?.invoke(it)
    }
}
