/*
 * Relays each received message to a nullable multi-select callback, so a null callback leaves
 * invoking it with no effect.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

private class MultiSelectAction44(
    private val onMultiSelect: ((MessageItemUI) -> Unit)?,
) : (MessageItemUI) -> Unit {
    override fun invoke(it: MessageItemUI) {
        onMultiSelect?.invoke(it)
    }
}
