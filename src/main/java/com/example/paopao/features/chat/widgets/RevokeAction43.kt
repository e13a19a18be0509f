/*
 * Relays each received message to a nullable revoke callback, and nothing happens when that
 * callback is null.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

private class RevokeAction43(
    private val onRevoke: ((MessageItemUI) -> Unit)?,
) : (MessageItemUI) -> Unit {
    override fun invoke(it: MessageItemUI) {
        onRevoke?.invoke(it)
    }
}
