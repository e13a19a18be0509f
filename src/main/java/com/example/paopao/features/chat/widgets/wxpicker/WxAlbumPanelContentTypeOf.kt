/*
 * Maps a list index to a content type by applying the given function to that album.
 */
package com.example.paopao.features.chat.widgets.wxpicker

/**
 * 相册列表：按 **列表数据** 取 contentType。
 */
private class WxAlbumPanelContentTypeOf(
    private val contentType: (WxAlbum) -> Any?,
    private val items: List<WxAlbum>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
