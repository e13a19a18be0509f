/*
 * A key function that ignores its argument and always returns null.
 */
package com.example.paopao.features.chat.widgets

object GiftBottomSheetDefaultKey : (Any?) -> Nothing? {
    override fun invoke(index: Any?): Nothing? {
        return null
    }
}
