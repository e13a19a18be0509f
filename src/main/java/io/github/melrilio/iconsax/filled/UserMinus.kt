/*
 * Builds a 24 by 24 dp filled vector icon from two black-filled paths the first time the property
 * is read, then keeps it in a file-private cache. The getter checks that cache. On a miss it
 * passes each path string through addPathNodes into an ImageVector.Builder, builds the result,
 * stores it and returns it, so every later read gets the same ImageVector instance.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Null until the first read of the getter finishes. It is assigned only in the also block and is
 * never reset in this file.
 */
private var userMinusCache: ImageVector? = null

val Iconsax.Filled.UserMinus: ImageVector
    get() {
        // The cache is copied into a local so that the null check and the return use the same
        // value, which lets the smart cast to non-null apply.
        val existing = userMinusCache
        if (existing != null) return existing
        // Only reached when nothing is cached yet. The 24-unit viewport matches the 24 dp default
        // size, so one path unit equals one dp when drawn at the default size.
        return ImageVector.Builder(
            name = "Filled.UserMinus",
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
            // Hero part: Circle + Line
            addPath(
                pathData = addPathNodes(
                    """M15.71 3.66C14.81 2.64 13.47 2 12 2C10.6 2 9.32 2.57 8.41 3.51C7.54 4.41 7 5.65 7 7C7 7.94 7.26 8.82 7.73 9.57C7.98 10 8.3 10.39 8.68 10.71C9.55 11.51 10.71 12 12 12C13.83 12 15.41 11.02 16.28 9.57C16.54 9.14 16.74 8.66 16.85 8.16C16.95 7.79 17 7.4 17 7C17 5.72 16.51 4.55 15.71 3.66ZM13.87 7.92H10.13C9.61 7.92 9.19 7.5 9.19 6.98C9.19 6.46 9.61 6.04 10.13 6.04H13.87C14.39 6.04 14.81 6.46 14.81 6.98C14.81 7.5 14.39 7.92 13.87 7.92Z"""
                ),
                fill = SolidColor(Color.Black)
            )
        }.build().also { userMinusCache = it }
    }
