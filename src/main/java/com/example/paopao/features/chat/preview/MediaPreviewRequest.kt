/*
 * Describes a chat media preview to open: an image, optionally with a gallery list and start
 * index, or a video.
 */
package com.example.paopao.features.chat.preview

sealed interface MediaPreviewRequest {
    val id: Long

    data class Image(
        override val id: Long,
        val url: String,
        val images: List<String> = emptyList(),
        val startIndex: Int = 0,
    ) : MediaPreviewRequest

    data class Video(
        override val id: Long,
        val source: String,
    ) : MediaPreviewRequest
}
