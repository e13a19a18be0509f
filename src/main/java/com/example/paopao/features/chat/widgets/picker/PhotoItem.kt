/*
 * Picked media with its Uri-string id, kind and millisecond duration.
 */
package com.example.paopao.features.chat.widgets.picker

data class PhotoItem(
    /**
     * 图片标识：Uri string
     */
    val id: String,
    val mediaType: MediaType = MediaType.IMAGE,
    val durationMs: Long = 0L
)
