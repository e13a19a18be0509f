/*
 * Creates and caches a 24 by 24 Compose vector icon exposed on Iconsax.Filled, using the same
 * check-build-store sequence over a private file-level var. The first of its two black filled
 * paths is a round dot near the top-right corner. The second is a rounded square notched around
 * that dot, containing two rounded slots that are cut out of the fill rather than painted. Later
 * reads return the instance stored on the first read.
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

public val Iconsax.Filled.NotificationStatus: ImageVector
    get() {
        // Skip construction whenever an earlier read has already filled the cache.
        if (_NotificationStatus != null) {
            // The var is mutable and top-level, so the compiler requires !! instead of a smart
            // cast.
            return _NotificationStatus!!
        }
        // Viewport equals the 24 dp default size, giving one dp per path unit at that size.
        _NotificationStatus = ImageVector.Builder(
            name = "Filled.NotificationStatus",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Circle of radius 3 centred at (19, 5), drawn as four quarter arcs; the 1.657 control
            // offsets are roughly 0.5523 times the radius.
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
            // Outer contour, counterclockwise on screen, with straight edges at y 3, x 2, y 22 and
            // x 21. The notch in its top-right corner stays about 4.5 from the dot's centre. For
            // example, (14.52, 4.57) is 4.50 away, so a 1.5 unit band separates the notch from the
            // dot.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(19.8f, 9.42f)
                curveTo(19.78f, 9.42f, 19.76f, 9.43f, 19.74f, 9.43f)
                curveTo(19.64f, 9.45f, 19.54f, 9.46f, 19.43f, 9.48f)
                curveTo(19.01f, 9.52f, 18.56f, 9.5f, 18.1f, 9.41f)
                curveTo(17.98f, 9.38f, 17.88f, 9.36f, 17.77f, 9.32f)
                curveTo(17.44f, 9.24f, 17.13f, 9.11f, 16.84f, 8.94f)
                curveTo(16.72f, 8.88f, 16.6f, 8.8f, 16.49f, 8.73f)
                curveTo(16.01f, 8.4f, 15.6f, 7.99f, 15.27f, 7.51f)
                curveTo(15.2f, 7.4f, 15.12f, 7.28f, 15.06f, 7.16f)
                curveTo(14.89f, 6.87f, 14.76f, 6.56f, 14.68f, 6.23f)
                curveTo(14.64f, 6.12f, 14.62f, 6.02f, 14.59f, 5.9f)
                curveTo(14.5f, 5.44f, 14.48f, 4.99f, 14.52f, 4.57f)
                curveTo(14.54f, 4.46f, 14.55f, 4.36f, 14.57f, 4.26f)
                curveTo(14.57f, 4.24f, 14.58f, 4.22f, 14.58f, 4.2f)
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
                // First slot: 5 units long (x 6.75 to 11.75) and 1.5 tall (y 12.5 to 14), with
                // half-round ends of radius 0.75. It is traced clockwise on screen, rightward
                // along the top. Against the counterclockwise outer contour, the non-zero rule
                // sums to zero inside, so the slot shows as a hole.
                moveTo(6.75f, 12.5f)
                horizontalLineTo(11.75f)
                curveTo(12.16f, 12.5f, 12.5f, 12.84f, 12.5f, 13.25f)
                curveTo(12.5f, 13.66f, 12.16f, 14.0f, 11.75f, 14.0f)
                horizontalLineTo(6.75f)
                curveTo(6.34f, 14.0f, 6.0f, 13.66f, 6.0f, 13.25f)
                curveTo(6.0f, 12.84f, 6.34f, 12.5f, 6.75f, 12.5f)
                close()
                // Second slot: 9 units long (x 6.75 to 15.75), spanning y 16.5 to 18. It starts at
                // the bottom-right and moves leftward along the bottom, which is again clockwise,
                // so it is cut out the same way. Tracing it in the other direction would paint it
                // solid.
                moveTo(15.75f, 18.0f)
                horizontalLineTo(6.75f)
                curveTo(6.34f, 18.0f, 6.0f, 17.66f, 6.0f, 17.25f)
                curveTo(6.0f, 16.84f, 6.34f, 16.5f, 6.75f, 16.5f)
                horizontalLineTo(15.75f)
                curveTo(16.16f, 16.5f, 16.5f, 16.84f, 16.5f, 17.25f)
                curveTo(16.5f, 17.66f, 16.16f, 18.0f, 15.75f, 18.0f)
                close()
            }
        }.build()
        // Executes only on the building pass, returning the vector just placed in the cache.
        return _NotificationStatus!!
    }

/**
 * Stays null until the getter's first run, which is its only writer.
 */
private var _NotificationStatus: ImageVector? = null
