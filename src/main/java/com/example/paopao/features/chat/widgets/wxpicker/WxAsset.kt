/*
 * A pickable media item: id, media type, duration in milliseconds (default zero).
 */
package com.example.paopao.features.chat.widgets.wxpicker

import com.example.paopao.features.chat.widgets.picker.MediaType

data class WxAsset(
    val id: String,
    val type: MediaType,
    val durationMs: Long = 0L
)
