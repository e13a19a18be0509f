/*
 * Maps a list index to its asset's key by applying key to items[index].
 */
package com.example.paopao.features.chat.widgets.wxpicker

/** 按下标查找对应条目的 key */
private class ItemKeyLookup(
    private val key: (WxAsset) -> Any,
    private val items: List<WxAsset>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
