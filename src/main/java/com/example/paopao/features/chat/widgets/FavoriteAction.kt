/*
 * Passes a message item to an optional favorite callback, so a null callback turns every call into
 * a no-op.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class FavoriteAction(
    private val onFavorite: ((MessageItemUI) -> Unit)?
) : (MessageItemUI) -> Unit {
    override fun invoke(item: MessageItemUI) {
        onFavorite?.invoke(item)
    }
}
