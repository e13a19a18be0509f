/*
 * Returns null for every item, matching the item-to-content-type lambda shape that
 * ItemContentTypeAt takes.
 */
package com.example.paopao.features.chat.widgets

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
