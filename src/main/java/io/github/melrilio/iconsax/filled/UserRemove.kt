/*
 * Builds a 24 by 24 dp filled vector icon from two black-filled paths on the first read of the
 * property, then caches it in a private top-level variable. Later reads return the cached
 * ImageVector without parsing the path strings again. The first path string is
 * character-for-character the same as the first path in UserMinus and UserSearch. The second path
 * is added afterwards, so it is drawn on top of the first.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Stays null until the getter has built the icon once. Nothing in this file clears it.
 */
private var userRemoveCache: ImageVector? = null

val Iconsax.Filled.UserRemove: ImageVector
    get() {
        // A local copy of the cache lets the compiler smart-cast it to non-null before the early
        // return.
        val existing = userRemoveCache
        if (existing != null) return existing
        // Paths are drawn in the order they are added to the builder, which is why the second
        // path, added later, paints over the first wherever the two overlap.
        return ImageVector.Builder(
            name = "Filled.UserRemove",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // Bottom curve
            addPath(
                pathData = addPathNodes(
                    """M12 14C6.99 14 2.91 17.36 2.91 21.5C2.91 21.78 3.13 22 3.41 22H20.59C20.87 22 21.09 21.78 21.09 21.5C21.09 17.36 17.01 14 12 14Z"""
                ),
                fill = SolidColor(Color.Black)
            )
            // Hero part: Circle [x] icon
            addPath(
                pathData = addPathNodes(
                    """M16.851 5.798C16.731 5.308 16.531 4.828 16.251 4.388C16.061 4.068 15.811 3.748 15.541 3.468C14.641 2.568 13.471 2.078 12.271 2.018C10.911 1.928 9.521 2.428 8.471 3.468C7.481 4.448 6.981 5.758 7.001 7.078C7.011 8.328 7.511 9.578 8.461 10.538C9.121 11.198 9.931 11.638 10.801 11.838C11.271 11.958 11.771 12.018 12.271 11.978C13.461 11.928 14.621 11.458 15.531 10.538C16.821 9.248 17.261 7.438 16.851 5.798ZM14.001 8.998C13.641 9.358 13.041 9.358 12.681 8.998L11.991 8.308L11.331 8.968C10.971 9.328 10.371 9.328 10.011 8.968C9.641 8.598 9.641 8.008 10.001 7.648L10.661 6.988L10.021 6.368C9.661 5.998 9.661 5.408 10.021 5.028C10.391 4.668 10.981 4.668 11.361 5.028L11.981 5.668L12.651 4.998C13.011 4.638 13.601 4.638 13.971 4.998C14.331 5.358 14.331 5.958 13.971 6.318L13.311 6.978L14.001 7.678C14.361 8.038 14.361 8.638 14.001 8.998Z"""
                ),
                fill = SolidColor(Color.Black)
            )
        }.build().also { userRemoveCache = it }
    }
