/*
 * Maps a lazy-grid index to the content type of the gift at that index in items.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.api.model.GiftConfig

class GiftContentContentType(
    private val contentType: (GiftConfig) -> Any?,
    private val items: List<GiftConfig>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
