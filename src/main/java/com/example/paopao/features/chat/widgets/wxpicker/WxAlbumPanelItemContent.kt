/*
 * Renders one album row per list index, marking the row whose id equals currentAlbumId as selected
 * and reporting the tapped album's id through onAlbumPicked.
 */
package com.example.paopao.features.chat.widgets.wxpicker

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 相册列表：行内容，点击时回传相册 id。
 */
internal class WxAlbumPanelItemContent(
    private val items: List<WxAlbum>,
    private val currentAlbumId: String,
    private val onAlbumPicked: (String) -> Unit
) {
    @Composable
    operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list, so it must fall within items.
        val album = items[index]
        WxAlbumRow(
            album = album,
            selected = album.id == currentAlbumId,
            onClick = { onAlbumPicked(album.id) }
        )
    }
}
