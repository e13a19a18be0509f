/*
 * Kinds of picked media: still images or videos.
 */
package com.example.paopao.features.chat.widgets.picker

enum class MediaType {
    IMAGE,
    VIDEO
}
