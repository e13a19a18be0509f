/*
 * Forwards each message it receives to onFavorite; when onFavorite is null, every invocation does
 * nothing.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class FavoriteMessageAction(
    private val onFavorite: ((MessageItemUI) -> Unit)?
) : (MessageItemUI) -> Unit {
    override fun invoke(it: MessageItemUI) {
        onFavorite?.invoke(it)
    }
}
