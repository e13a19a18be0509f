/*
 * Album entry with identifier, display name, item count and optional cover asset.
 */
package com.example.paopao.features.chat.widgets.wxpicker

data class WxAlbum(
    val id: String,
    val name: String,
    val count: Int,
    val cover: WxAsset?,
)
