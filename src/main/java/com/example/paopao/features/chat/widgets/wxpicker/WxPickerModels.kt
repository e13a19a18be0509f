/*
 * Maps a WxAsset onto PhotoItem, carrying over its id, media type and duration.
 */
package com.example.paopao.features.chat.widgets.wxpicker

import com.example.paopao.features.chat.widgets.picker.PhotoItem

fun WxAsset.toPhotoItem(): PhotoItem = PhotoItem(
    id = id,
    mediaType = type,
    durationMs = durationMs
)
