/*
 * Passes a message item to an optional multi-select callback, so a null callback turns every call
 * into a no-op.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class MultiSelectAction2(
    private val onMultiSelect: ((MessageItemUI) -> Unit)?
) : (MessageItemUI) -> Unit {
    override fun invoke(item: MessageItemUI) {
        onMultiSelect?.invoke(item)
    }
}
