/*
 * Reads an image file's pixel size without decoding its pixels, and returns ImageSize.UNKNOWN for
 * a blank path, bounds that are not positive, or any exception.
 */
package com.example.paopao.core.util

import android.graphics.BitmapFactory

object ImageSizeReader {

    fun read(absolutePath: String): ImageSize {
        if (absolutePath.isBlank()) {
            return ImageSize.UNKNOWN
        }

        return runCatching {
            val options = BitmapFactory.Options().apply {
                // With bounds-only decoding, decodeFile returns no bitmap but fills outWidth and
                // outHeight.
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(absolutePath, options)
            if (options.outWidth > 0 && options.outHeight > 0) {
                ImageSize(width = options.outWidth, height = options.outHeight)
            } else {
                ImageSize.UNKNOWN
            }
        }.getOrDefault(ImageSize.UNKNOWN)
    }
}
