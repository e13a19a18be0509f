/*
 * Lazily builds and caches a 24 by 24 dp filled vector icon made from one black-filled path whose
 * data holds three closed subpaths. Each read checks the file-private cache first. Only when it is
 * empty does the getter parse the path string with addPathNodes, build the ImageVector and store
 * it for later reads.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Holds the built icon after the first read. It is set only by the getter's also block.
 */
private var userOctagonCache: ImageVector? = null

val Iconsax.Filled.UserOctagon: ImageVector
    get() {
        // Read once into a local so the smart cast to non-null is valid for the early return.
        val existing = userOctagonCache
        if (existing != null) return existing
        return ImageVector.Builder(
            name = "Filled.UserOctagon",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // This single addPath call carries every shape. Its string has three subpaths, each
            // starting with M and closed with Z, and all of them share this one black SolidColor
            // fill.
            addPath(
                pathData = addPathNodes(
                    """M19.512 5.85L13.572 2.42C12.602 1.86 11.402 1.86 10.422 2.42L4.492 5.85C3.522 6.41 2.922 7.45 2.922 8.58V15.42C2.922 16.54 3.522 17.58 4.492 18.15L10.432 21.58C11.402 22.14 12.602 22.14 13.582 21.58L19.522 18.15C20.492 17.59 21.092 16.55 21.092 15.42V8.58C21.082 7.45 20.482 6.42 19.512 5.85ZM12.002 7.34C13.292 7.34 14.332 8.38 14.332 9.67C14.332 10.96 13.292 12 12.002 12C10.712 12 9.672 10.96 9.672 9.67C9.672 8.39 10.712 7.34 12.002 7.34ZM14.682 16.66H9.322C8.512 16.66 8.042 15.76 8.492 15.09C9.172 14.08 10.492 13.4 12.002 13.4C13.512 13.4 14.832 14.08 15.512 15.09C15.962 15.75 15.482 16.66 14.682 16.66Z"""
                ),
                fill = SolidColor(Color.Black)
            )
        }.build().also { userOctagonCache = it }
    }
