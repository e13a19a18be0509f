/*
 * Creates a 24 by 24 dp filled vector icon from two black-filled paths on first access and stores
 * it in a file-private cache for every later access. The getter returns the cached value when
 * present. Otherwise it parses each path string with addPathNodes, builds the ImageVector and
 * caches it through also.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Assigned once by the getter's also block. It is null before the first read.
 */
private var userSearchCache: ImageVector? = null

val Iconsax.Filled.UserSearch: ImageVector
    get() {
        // Copying the cache into a local lets the null check smart-cast it for the early return.
        val existing = userSearchCache
        if (existing != null) return existing
        return ImageVector.Builder(
            name = "Filled.UserSearch",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // This path string is identical to the first path used in UserMinus and UserRemove.
            addPath(
                pathData = addPathNodes(
                    """M12 14C6.99 14 2.91 17.36 2.91 21.5C2.91 21.78 3.13 22 3.41 22H20.59C20.87 22 21.09 21.78 21.09 21.5C21.09 17.36 17.01 14 12 14Z"""
                ),
                fill = SolidColor(Color.Black)
            )
            // One closed subpath, added second so that it is drawn over the first path.
            addPath(
                pathData = addPathNodes(
                    """M16.72 10.35L15.76 9.39C16.26 8.64 16.55 7.74 16.55 6.77C16.55 4.13 14.41 2 11.78 2C9.15 2 7 4.14 7 6.77C7 9.4 9.14 11.54 11.77 11.54C12.74 11.54 13.64 11.25 14.39 10.75L15.35 11.71C15.54 11.9 15.79 11.99 16.03 11.99C16.28 11.99 16.53 11.9 16.71 11.71C17.09 11.34 17.09 10.73 16.72 10.35Z"""
                ),
                fill = SolidColor(Color.Black)
            )
        }.build().also { userSearchCache = it }
    }
