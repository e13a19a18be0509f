/*
 * Lazily builds a 24 by 24 Compose vector icon on Iconsax.Filled, caching it in a private
 * file-level var that the getter checks before building. Two opaque black filled paths are added
 * in order. The first is a small round dot near the top-right corner. The second is a large
 * rounded square whose top-right corner is notched around that dot, with a second inner contour
 * cut out of its interior. Because the getter is the only writer of the cache, every read after
 * the first returns the stored instance.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import io.github.melrilio.iconsax.Iconsax

public val Iconsax.Filled.NotificationFavorite: ImageVector
    get() {
        // A non-null cache means the vector was already built, so the path construction below is
        // skipped.
        if (_NotificationFavorite != null) {
            // !! is needed since a mutable top-level var cannot be smart-cast after the check.
            return _NotificationFavorite!!
        }
        // Viewport and default size are both 24, so path coordinates map one to one onto dp at the
        // default size.
        _NotificationFavorite = ImageVector.Builder(
            name = "Filled.NotificationFavorite",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Dot of radius 3 centred at (19, 5). Each of the four curves is a quarter circle
            // whose control points sit 1.657 from the endpoints, about 0.5523 times the radius,
            // the common cubic approximation of a circular arc.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(19.0f, 8.0f)
                curveTo(20.657f, 8.0f, 22.0f, 6.657f, 22.0f, 5.0f)
                curveTo(22.0f, 3.343f, 20.657f, 2.0f, 19.0f, 2.0f)
                curveTo(17.343f, 2.0f, 16.0f, 3.343f, 16.0f, 5.0f)
                curveTo(16.0f, 6.657f, 17.343f, 8.0f, 19.0f, 8.0f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The outer contour runs counterclockwise on screen: leftward along the top at y
                // 3, down the left side at x 2, rightward along the bottom at y 22, and up the
                // right side at x 21. Its top-right corner is replaced by a concave notch. Points
                // on it such as (19, 9.5) and (14.5, 5.0) lie 4.5 from the dot's centre, leaving a
                // 1.5 unit gap around the dot.
                moveTo(19.8f, 9.42f)
                curveTo(19.77f, 9.43f, 19.74f, 9.43f, 19.71f, 9.44f)
                curveTo(19.63f, 9.45f, 19.56f, 9.46f, 19.47f, 9.47f)
                curveTo(19.32f, 9.49f, 19.16f, 9.5f, 19.0f, 9.5f)
                curveTo(18.57f, 9.5f, 18.16f, 9.44f, 17.77f, 9.32f)
                curveTo(17.6f, 9.28f, 17.44f, 9.23f, 17.29f, 9.16f)
                curveTo(17.14f, 9.1f, 16.98f, 9.02f, 16.84f, 8.94f)
                curveTo(16.09f, 8.53f, 15.47f, 7.91f, 15.06f, 7.16f)
                curveTo(14.98f, 7.02f, 14.9f, 6.86f, 14.84f, 6.71f)
                curveTo(14.77f, 6.56f, 14.72f, 6.4f, 14.68f, 6.23f)
                curveTo(14.56f, 5.84f, 14.5f, 5.43f, 14.5f, 5.0f)
                curveTo(14.5f, 4.84f, 14.51f, 4.68f, 14.53f, 4.53f)
                curveTo(14.54f, 4.44f, 14.55f, 4.37f, 14.56f, 4.29f)
                curveTo(14.57f, 4.26f, 14.57f, 4.23f, 14.58f, 4.2f)
                curveTo(14.7f, 3.58f, 14.24f, 3.0f, 13.6f, 3.0f)
                horizontalLineTo(7.52f)
                curveTo(7.38f, 3.0f, 7.24f, 3.01f, 7.11f, 3.02f)
                curveTo(6.99f, 3.03f, 6.88f, 3.04f, 6.76f, 3.06f)
                curveTo(6.64f, 3.07f, 6.52f, 3.09f, 6.41f, 3.11f)
                curveTo(4.0f, 3.46f, 2.46f, 4.99f, 2.11f, 7.41f)
                curveTo(2.09f, 7.52f, 2.07f, 7.64f, 2.06f, 7.76f)
                curveTo(2.04f, 7.88f, 2.03f, 7.99f, 2.02f, 8.11f)
                curveTo(2.01f, 8.24f, 2.0f, 8.38f, 2.0f, 8.52f)
                verticalLineTo(16.48f)
                curveTo(2.0f, 16.62f, 2.01f, 16.76f, 2.02f, 16.89f)
                curveTo(2.03f, 17.01f, 2.04f, 17.12f, 2.06f, 17.24f)
                curveTo(2.07f, 17.36f, 2.09f, 17.48f, 2.11f, 17.59f)
                curveTo(2.46f, 20.01f, 4.0f, 21.54f, 6.41f, 21.89f)
                curveTo(6.52f, 21.91f, 6.64f, 21.93f, 6.76f, 21.94f)
                curveTo(6.88f, 21.96f, 6.99f, 21.97f, 7.11f, 21.98f)
                curveTo(7.24f, 21.99f, 7.38f, 22.0f, 7.52f, 22.0f)
                horizontalLineTo(15.48f)
                curveTo(15.62f, 22.0f, 15.76f, 21.99f, 15.89f, 21.98f)
                curveTo(16.01f, 21.97f, 16.12f, 21.96f, 16.24f, 21.94f)
                curveTo(16.36f, 21.93f, 16.48f, 21.91f, 16.59f, 21.89f)
                curveTo(19.0f, 21.54f, 20.54f, 20.01f, 20.89f, 17.59f)
                curveTo(20.91f, 17.48f, 20.93f, 17.36f, 20.94f, 17.24f)
                curveTo(20.96f, 17.12f, 20.97f, 17.01f, 20.98f, 16.89f)
                curveTo(20.99f, 16.76f, 21.0f, 16.62f, 21.0f, 16.48f)
                verticalLineTo(10.4f)
                curveTo(21.0f, 9.76f, 20.42f, 9.3f, 19.8f, 9.42f)
                close()
                // This contour runs clockwise on screen, from the right point (12.28, 15.25) to
                // the bottom (9.3, 17.82), then left and over the top. Since that is opposite to
                // the outer contour, the default non-zero fill rule gives its interior a winding
                // number of zero, so the area is left unpainted. Reversing either contour would
                // fill it solid.
                moveTo(12.28f, 15.25f)
                curveTo(11.75f, 16.92f, 9.93f, 17.82f, 9.3f, 17.82f)
                curveTo(8.66f, 17.82f, 6.87f, 16.94f, 6.33f, 15.25f)
                horizontalLineTo(6.32f)
                curveTo(5.97f, 14.14f, 6.37f, 12.69f, 7.64f, 12.28f)
                curveTo(8.22f, 12.09f, 8.84f, 12.2f, 9.29f, 12.55f)
                curveTo(9.74f, 12.2f, 10.37f, 12.09f, 10.96f, 12.28f)
                curveTo(12.23f, 12.69f, 12.63f, 14.14f, 12.28f, 15.25f)
                close()
            }
        }.build()
        // Reached only on the first read, after the freshly built vector has been stored in the
        // cache.
        return _NotificationFavorite!!
    }

/**
 * Null until the getter builds the icon; nothing else in this file assigns it.
 */
private var _NotificationFavorite: ImageVector? = null
