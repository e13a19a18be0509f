/*
 * Turns a per-asset contentType function into an index lookup over items, so an out-of-range index
 * throws.
 */
package com.example.paopao.features.chat.widgets.wxpicker

/** 按下标查找对应条目的 contentType */
private class ItemContentTypeLookup(
    private val contentType: (WxAsset) -> Any,
    private val items: List<WxAsset>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
