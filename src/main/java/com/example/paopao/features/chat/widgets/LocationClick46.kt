/*
 * Captures one message so a nullable location callback can serve as a no-argument click that does
 * nothing when the callback is null.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

private class LocationClick46(
    private val onLocationClick: ((MessageItemUI) -> Unit)?,
    private val msg: MessageItemUI,
) : () -> Unit {
    override fun invoke() {
        onLocationClick?.invoke(msg)
    }
}
