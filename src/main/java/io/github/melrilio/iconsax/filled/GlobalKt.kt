/*
 * Builds a 24 by 24 filled vector icon the first time the Global property is read and keeps it in
 * a private file-level variable. Every later read returns that same instance. Drawing is nine
 * closed, opaque black paths: four corner pieces, four edge bands and one central square with
 * slightly bulging sides. The gaps between these pieces stay unfilled.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Stays null until the first read of Global, then holds the one built vector that all later reads
 * return.
 */
private var cachedGlobal: ImageVector? = null

/**
 * Extension property on Iconsax.Filled, so callers reach it as Iconsax.Filled.Global.
 */
public val Iconsax.Filled.Global: ImageVector
    get() {
        // A mutable top-level var cannot be smart-cast, so the !! is needed even right after the
        // null check.
        if (cachedGlobal != null) return cachedGlobal!!
        // The viewport is 24 by 24 units and the default size is 24dp, so at default size one path
        // unit equals one dp. For example, the point (12.002, 2) lands about 12dp across and 2dp
        // down.
        cachedGlobal =
            ImageVector.Builder(
                    name = "Filled.Global",
                    defaultWidth = 24.dp,
                    defaultHeight = 24.dp,
                    viewportWidth = 24f,
                    viewportHeight = 24f,
                )
                .apply {
                    // Lower-left corner piece: starts at (7.649, 20.91), reaches the corner region
                    // near (3.059, 16.44), and returns through (6.809, 17.18).
                    path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1f, strokeAlpha = 1f) {
                        moveTo(7.649f, 20.91f)
                        curveTo(7.619f, 20.91f, 7.579f, 20.93f, 7.549f, 20.93f)
                        curveTo(5.609f, 19.97f, 4.029f, 18.38f, 3.059f, 16.44f)
                        curveTo(3.059f, 16.41f, 3.079f, 16.37f, 3.079f, 16.34f)
                        curveTo(4.299f, 16.7f, 5.559f, 16.97f, 6.809f, 17.18f)
                        curveTo(7.029f, 18.44f, 7.289f, 19.69f, 7.649f, 20.91f)
                        close()
                    }
                    // Lower-right corner piece: mirrors the lower-left one, spanning from about x
                    // 16.3 to 20.9 and y 16.3 to 21.
                    path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1f, strokeAlpha = 1f) {
                        moveTo(20.939f, 16.45f)
                        curveTo(19.949f, 18.44f, 18.299f, 20.05f, 16.289f, 21.02f)
                        curveTo(16.669f, 19.75f, 16.989f, 18.47f, 17.199f, 17.18f)
                        curveTo(18.459f, 16.97f, 19.699f, 16.7f, 20.919f, 16.34f)
                        curveTo(20.909f, 16.38f, 20.939f, 16.42f, 20.939f, 16.45f)
                        close()
                    }
                    // Upper-right corner piece, bounded by x 16.289 to 21.019 and y 2.98 to 7.71.
                    path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1f, strokeAlpha = 1f) {
                        moveTo(21.019f, 7.71f)
                        curveTo(19.759f, 7.33f, 18.489f, 7.02f, 17.199f, 6.8f)
                        curveTo(16.989f, 5.51f, 16.679f, 4.23f, 16.289f, 2.98f)
                        curveTo(18.359f, 3.97f, 20.029f, 5.64f, 21.019f, 7.71f)
                        close()
                    }
                    // Upper-left corner piece, bounded by x 2.98 to 7.65 and y 3.059 to 7.709.
                    path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1f, strokeAlpha = 1f) {
                        moveTo(7.65f, 3.089f)
                        curveTo(7.29f, 4.309f, 7.03f, 5.549f, 6.82f, 6.809f)
                        curveTo(5.53f, 7.009f, 4.25f, 7.329f, 2.98f, 7.709f)
                        curveTo(3.95f, 5.699f, 5.56f, 4.049f, 7.55f, 3.059f)
                        curveTo(7.58f, 3.059f, 7.62f, 3.089f, 7.65f, 3.089f)
                        close()
                    }
                    // Top band: its bottom edge sags between y 6.59 and about 6.33, and its top
                    // reaches y 2 at x 12.002.
                    path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1f, strokeAlpha = 1f) {
                        moveTo(15.492f, 6.59f)
                        curveTo(13.172f, 6.33f, 10.832f, 6.33f, 8.512f, 6.59f)
                        curveTo(8.762f, 5.22f, 9.082f, 3.85f, 9.532f, 2.53f)
                        curveTo(9.552f, 2.45f, 9.542f, 2.39f, 9.552f, 2.31f)
                        curveTo(10.342f, 2.12f, 11.152f, 2f, 12.002f, 2f)
                        curveTo(12.842f, 2f, 13.662f, 2.12f, 14.442f, 2.31f)
                        curveTo(14.452f, 2.39f, 14.452f, 2.45f, 14.472f, 2.53f)
                        curveTo(14.922f, 3.86f, 15.242f, 5.22f, 15.492f, 6.59f)
                        close()
                    }
                    // Left band: spans x 2 to 6.59, and its inner edge bows inward between y 8.512
                    // and 15.492.
                    path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1f, strokeAlpha = 1f) {
                        moveTo(6.59f, 15.492f)
                        curveTo(5.21f, 15.242f, 3.85f, 14.922f, 2.53f, 14.472f)
                        curveTo(2.45f, 14.452f, 2.39f, 14.462f, 2.31f, 14.452f)
                        curveTo(2.12f, 13.662f, 2f, 12.852f, 2f, 12.002f)
                        curveTo(2f, 11.162f, 2.12f, 10.342f, 2.31f, 9.562f)
                        curveTo(2.39f, 9.552f, 2.45f, 9.552f, 2.53f, 9.532f)
                        curveTo(3.86f, 9.092f, 5.21f, 8.762f, 6.59f, 8.512f)
                        curveTo(6.34f, 10.832f, 6.34f, 13.172f, 6.59f, 15.492f)
                        close()
                    }
                    // Right band: mirrors the left band, with x running from 17.41 out to 22.
                    path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1f, strokeAlpha = 1f) {
                        moveTo(22f, 12.002f)
                        curveTo(22f, 12.852f, 21.88f, 13.662f, 21.69f, 14.452f)
                        curveTo(21.61f, 14.462f, 21.55f, 14.452f, 21.47f, 14.472f)
                        curveTo(20.14f, 14.912f, 18.78f, 15.242f, 17.41f, 15.492f)
                        curveTo(17.67f, 13.172f, 17.67f, 10.832f, 17.41f, 8.512f)
                        curveTo(18.78f, 8.762f, 20.15f, 9.082f, 21.47f, 9.532f)
                        curveTo(21.55f, 9.552f, 21.61f, 9.562f, 21.69f, 9.562f)
                        curveTo(21.88f, 10.352f, 22f, 11.162f, 22f, 12.002f)
                        close()
                    }
                    // Bottom band: mirrors the top band, with y from 17.41 down to 22. Its top
                    // edge is bowed through (12.002, 17.63).
                    path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1f, strokeAlpha = 1f) {
                        moveTo(15.492f, 17.41f)
                        curveTo(15.242f, 18.79f, 14.922f, 20.15f, 14.472f, 21.47f)
                        curveTo(14.452f, 21.55f, 14.452f, 21.61f, 14.442f, 21.69f)
                        curveTo(13.662f, 21.88f, 12.842f, 22f, 12.002f, 22f)
                        curveTo(11.152f, 22f, 10.342f, 21.88f, 9.552f, 21.69f)
                        curveTo(9.542f, 21.61f, 9.552f, 21.55f, 9.532f, 21.47f)
                        curveTo(9.092f, 20.14f, 8.762f, 18.79f, 8.512f, 17.41f)
                        curveTo(9.672f, 17.54f, 10.832f, 17.63f, 12.002f, 17.63f)
                        curveTo(13.172f, 17.63f, 14.342f, 17.54f, 15.492f, 17.41f)
                        close()
                    }
                    // Central piece: corners sit at 8.237 and 15.763 on both axes, and each side
                    // bulges outward to about 7.921 or 16.079. This leaves a gap of under one unit
                    // to each band.
                    path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1f, strokeAlpha = 1f) {
                        moveTo(15.763f, 15.763f)
                        curveTo(13.262f, 16.079f, 10.738f, 16.079f, 8.237f, 15.763f)
                        curveTo(7.921f, 13.262f, 7.921f, 10.738f, 8.237f, 8.237f)
                        curveTo(10.738f, 7.921f, 13.262f, 7.921f, 15.763f, 8.237f)
                        curveTo(16.079f, 10.738f, 16.079f, 13.262f, 15.763f, 15.763f)
                        close()
                    }
                }
                .build()
        // The assignment above has just set the cache, so this returns the freshly built vector.
        return cachedGlobal!!
    }
