/*
 * Maps a list index to an item key by applying the given function to that album.
 */
package com.example.paopao.features.chat.widgets.wxpicker

/**
 * 相册列表：按 **列表数据** 取 key。
 */
private class WxAlbumPanelKeyOf(
    private val key: (WxAlbum) -> Any,
    private val items: List<WxAlbum>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
