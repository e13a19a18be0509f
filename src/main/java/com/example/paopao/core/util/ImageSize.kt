/*
 * Holds an image's pixel size; zero by zero means unknown.
 */
package com.example.paopao.core.util

/**
 * 图片宽高（像素）；读取失败时为 [UNKNOWN]。
 */
data class ImageSize(val width: Int, val height: Int) {
    companion object {
        val UNKNOWN = ImageSize(0, 0)
    }
}
