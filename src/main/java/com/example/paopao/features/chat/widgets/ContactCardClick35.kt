/*
 * Binds one message to a nullable contact-card callback, so invoking it does nothing when that
 * callback is null.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

private class ContactCardClick35(
    private val onContactCardClick: ((MessageItemUI) -> Unit)?,
    private val msg: MessageItemUI,
) : () -> Unit {
    override fun invoke() {
        onContactCardClick?.invoke(msg)
    }
}
