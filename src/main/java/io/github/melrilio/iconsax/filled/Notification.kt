/*
 * Builds a 24 by 24 Compose vector icon once and exposes it as an extension property of
 * Iconsax.Filled. The getter checks a private file-level cache. Only when the cache is null does
 * it assemble the ImageVector from two opaque black filled paths, store it and return it, so every
 * later read gets the same instance. The first path is a closed outline spanning x 4.2 to 19.8 and
 * y 2 to 19. The second is a smaller closed shape between y 20 and 22 beneath it, separated by
 * about one unit of empty space.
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

public val Iconsax.Filled.Notification: ImageVector
    get() {
        // Fast path: after the first read has filled the cache, reads return the stored object
        // without rebuilding any paths.
        if (_Notification != null) {
            // The !! is required because Kotlin never smart-casts a mutable top-level var to
            // non-null, even directly after a null check.
            return _Notification!!
        }
        // The viewport matches the default size, so one path unit is one dp at 24 dp; drawn at 48
        // dp, each unit becomes 2 dp.
        _Notification = ImageVector.Builder(
            name = "Filled.Notification",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // With stroke null and width 0 only the fill is painted, and the single contour has no
            // inner contour, so everything it encloses is solid.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(19.34f, 14.49f)
                lineTo(18.34f, 12.83f)
                curveTo(18.13f, 12.46f, 17.94f, 11.76f, 17.94f, 11.35f)
                verticalLineTo(8.82f)
                curveTo(17.94f, 6.47f, 16.56f, 4.44f, 14.57f, 3.49f)
                curveTo(14.05f, 2.57f, 13.09f, 2.0f, 11.99f, 2.0f)
                curveTo(10.9f, 2.0f, 9.92f, 2.59f, 9.4f, 3.52f)
                curveTo(7.45f, 4.49f, 6.1f, 6.5f, 6.1f, 8.82f)
                verticalLineTo(11.35f)
                curveTo(6.1f, 11.76f, 5.91f, 12.46f, 5.7f, 12.82f)
                lineTo(4.69f, 14.49f)
                curveTo(4.29f, 15.16f, 4.2f, 15.9f, 4.45f, 16.58f)
                curveTo(4.69f, 17.25f, 5.26f, 17.77f, 6.0f, 18.02f)
                curveTo(7.94f, 18.68f, 9.98f, 19.0f, 12.02f, 19.0f)
                curveTo(14.06f, 19.0f, 16.1f, 18.68f, 18.04f, 18.03f)
                curveTo(18.74f, 17.8f, 19.28f, 17.27f, 19.54f, 16.58f)
                curveTo(19.8f, 15.89f, 19.73f, 15.13f, 19.34f, 14.49f)
                close()
            }
            // Same paint settings as the first path; both are black, so their drawing order has no
            // visible effect.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(14.83f, 20.01f)
                curveTo(14.41f, 21.17f, 13.3f, 22.0f, 12.0f, 22.0f)
                curveTo(11.21f, 22.0f, 10.43f, 21.68f, 9.88f, 21.11f)
                curveTo(9.56f, 20.81f, 9.32f, 20.41f, 9.18f, 20.0f)
                curveTo(9.31f, 20.02f, 9.44f, 20.03f, 9.58f, 20.05f)
                curveTo(9.81f, 20.08f, 10.05f, 20.11f, 10.29f, 20.13f)
                curveTo(10.86f, 20.18f, 11.44f, 20.21f, 12.02f, 20.21f)
                curveTo(12.59f, 20.21f, 13.16f, 20.18f, 13.72f, 20.13f)
                curveTo(13.93f, 20.11f, 14.14f, 20.1f, 14.34f, 20.07f)
                curveTo(14.5f, 20.05f, 14.66f, 20.03f, 14.83f, 20.01f)
                close()
            }
        }.build()
        return _Notification!!
    }

/**
 * Holds null until the getter's first run; only that getter writes it.
 */
private var _Notification: ImageVector? = null
