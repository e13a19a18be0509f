/*
 * Provides an extension property that lazily builds the 24 by 24 icon named Outline.Milk as a
 * Compose ImageVector and caches it in a private file-level variable. The first read assembles
 * five filled black paths and stores the result; later reads return the stored instance. The
 * shapes fit together. A lower body and an upper body share a wavy boundary. Two short rounded
 * bars cover the side joints between them, and a rounded cap with a hole sits at the top.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Accessed as Iconsax.Outline.Milk; all of its state lives in _milk.
 */
public val Iconsax.Outline.Milk: ImageVector
    get() {
        // The cached instance wins. The !! is required because a mutable top-level var cannot be
        // smart-cast after the null check.
        if (_milk != null) {
            return _milk!!
        }
        // Viewport equals default size, so path coordinates are dp at the default size: the cap
        // spanning x 7.25 to 16.75 is 9.5 dp wide.
        _milk = Builder(
            name = "Outline.Milk", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
            viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            // Lower body: the outer contour runs from the bottom edge at y 22.75 up the sides to a
            // top edge that waves from (9.89, 13.25) to (14.12, 14.25). Bottom corners are rounded
            // with radius 3.75, for example the curve from (5.25, 19.0) to (9.0, 22.75).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
            0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
            4.0f, pathFillType = NonZero) {
                moveTo(15.0f, 22.75f)
                horizontalLineTo(9.0f)
                curveTo(6.93f, 22.75f, 5.25f, 21.07f, 5.25f, 19.0f)
                verticalLineTo(13.98f)
                curveTo(5.25f, 13.78f, 5.33f, 13.59f, 5.47f, 13.45f)
                curveTo(5.61f, 13.31f, 5.8f, 13.23f, 6.0f, 13.23f)
                lineTo(9.89f, 13.25f)
                curveTo(10.73f, 13.25f, 11.57f, 13.45f, 12.33f, 13.83f)
                curveTo(12.89f, 14.11f, 13.49f, 14.25f, 14.12f, 14.25f)
                horizontalLineTo(18.0f)
                curveTo(18.41f, 14.25f, 18.75f, 14.59f, 18.75f, 15.0f)
                verticalLineTo(19.0f)
                curveTo(18.75f, 21.07f, 17.07f, 22.75f, 15.0f, 22.75f)
                close()
                // Hole: the same outline moved inward by 1.5 on every side. Its wavy top sits at
                // 14.75 against the outer 13.25, and its bottom at 21.25 against 22.75, leaving a
                // band 1.5 thick.
                moveTo(6.75f, 14.73f)
                verticalLineTo(19.0f)
                curveTo(6.75f, 20.24f, 7.76f, 21.25f, 9.0f, 21.25f)
                horizontalLineTo(15.0f)
                curveTo(16.24f, 21.25f, 17.25f, 20.24f, 17.25f, 19.0f)
                verticalLineTo(15.75f)
                horizontalLineTo(14.12f)
                curveTo(13.26f, 15.75f, 12.43f, 15.56f, 11.66f, 15.17f)
                curveTo(11.1f, 14.89f, 10.5f, 14.75f, 9.89f, 14.75f)
                lineTo(6.75f, 14.73f)
                close()
            }
            // Upper body: its outer bottom edge repeats the lower body's hole top, the wave from
            // (9.89, 14.75) to (14.12, 15.75). Its hole's bottom repeats the lower body's outer
            // top. Both paths therefore fill the band between the two waves, and with one color
            // the overlap does not show.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
            0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
            4.0f, pathFillType = NonZero) {
                moveTo(18.0f, 15.75f)
                horizontalLineTo(14.12f)
                curveTo(13.26f, 15.75f, 12.43f, 15.56f, 11.66f, 15.17f)
                curveTo(11.1f, 14.89f, 10.5f, 14.75f, 9.89f, 14.75f)
                lineTo(6.0f, 14.73f)
                curveTo(5.59f, 14.73f, 5.25f, 14.39f, 5.25f, 13.98f)
                verticalLineTo(10.83f)
                curveTo(5.25f, 10.17f, 5.59f, 9.35f, 6.06f, 8.88f)
                lineTo(8.18f, 6.76f)
                curveTo(8.22f, 6.72f, 8.25f, 6.65f, 8.25f, 6.59f)
                verticalLineTo(5.0f)
                curveTo(8.25f, 4.59f, 8.59f, 4.25f, 9.0f, 4.25f)
                horizontalLineTo(15.0f)
                curveTo(15.41f, 4.25f, 15.75f, 4.59f, 15.75f, 5.0f)
                verticalLineTo(6.59f)
                curveTo(15.75f, 6.65f, 15.78f, 6.72f, 15.82f, 6.76f)
                lineTo(17.94f, 8.88f)
                curveTo(18.41f, 9.35f, 18.75f, 10.17f, 18.75f, 10.83f)
                verticalLineTo(15.0f)
                curveTo(18.75f, 15.41f, 18.41f, 15.75f, 18.0f, 15.75f)
                close()
                // Hole of the upper body: the shoulders slope in from x 6.75 to the neck at 9.75
                // and 14.25, with its bottom along the wave from y 13.23 to 14.25.
                moveTo(6.75f, 13.23f)
                lineTo(9.89f, 13.25f)
                curveTo(10.73f, 13.25f, 11.57f, 13.45f, 12.33f, 13.83f)
                curveTo(12.89f, 14.11f, 13.49f, 14.25f, 14.12f, 14.25f)
                horizontalLineTo(17.25f)
                verticalLineTo(10.83f)
                curveTo(17.25f, 10.57f, 17.07f, 10.13f, 16.88f, 9.94f)
                lineTo(14.76f, 7.82f)
                curveTo(14.44f, 7.5f, 14.25f, 7.05f, 14.25f, 6.59f)
                verticalLineTo(5.75f)
                horizontalLineTo(9.75f)
                verticalLineTo(6.59f)
                curveTo(9.75f, 7.05f, 9.56f, 7.5f, 9.24f, 7.82f)
                lineTo(7.12f, 9.94f)
                curveTo(6.93f, 10.13f, 6.75f, 10.57f, 6.75f, 10.83f)
                verticalLineTo(13.23f)
                close()
            }
            // Right joint: a bar 1.5 wide at x 18 with ends of radius 0.75, running from y 14.25
            // to 16.75 and covering where the right sides of the two bodies meet.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
            0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
            4.0f, pathFillType = NonZero) {
                moveTo(18.0f, 16.75f)
                curveTo(17.59f, 16.75f, 17.25f, 16.41f, 17.25f, 16.0f)
                verticalLineTo(15.0f)
                curveTo(17.25f, 14.59f, 17.59f, 14.25f, 18.0f, 14.25f)
                curveTo(18.41f, 14.25f, 18.75f, 14.59f, 18.75f, 15.0f)
                verticalLineTo(16.0f)
                curveTo(18.75f, 16.41f, 18.41f, 16.75f, 18.0f, 16.75f)
                close()
            }
            // Left joint: the same kind of bar at x 6, from y 13.23 to 15.73. It sits about one
            // unit higher than the right bar because the wave starts higher on the left (13.23
            // against 14.25).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
            0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
            4.0f, pathFillType = NonZero) {
                moveTo(6.0f, 15.73f)
                curveTo(5.59f, 15.73f, 5.25f, 15.39f, 5.25f, 14.98f)
                verticalLineTo(13.98f)
                curveTo(5.25f, 13.57f, 5.59f, 13.23f, 6.0f, 13.23f)
                curveTo(6.41f, 13.23f, 6.75f, 13.57f, 6.75f, 13.98f)
                verticalLineTo(14.98f)
                curveTo(6.75f, 15.39f, 6.41f, 15.73f, 6.0f, 15.73f)
                close()
            }
            // Cap: a pill 4.5 tall, from y 1.25 to 5.75, with ends of radius 2.25; its bottom edge
            // at 5.75 meets the neck of the upper body.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
            0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
            4.0f, pathFillType = NonZero) {
                moveTo(14.5f, 5.75f)
                horizontalLineTo(9.5f)
                curveTo(8.26f, 5.75f, 7.25f, 4.74f, 7.25f, 3.5f)
                curveTo(7.25f, 2.26f, 8.26f, 1.25f, 9.5f, 1.25f)
                horizontalLineTo(14.5f)
                curveTo(15.74f, 1.25f, 16.75f, 2.26f, 16.75f, 3.5f)
                curveTo(16.75f, 4.74f, 15.74f, 5.75f, 14.5f, 5.75f)
                close()
                // Inner pill 1.5 tall, cut out as a hole. It winds opposite to the outer pill: the
                // shoelace sums of the corner points are about -15 against +45. That is what makes
                // NonZero leave it empty.
                moveTo(9.5f, 2.75f)
                curveTo(9.09f, 2.75f, 8.75f, 3.09f, 8.75f, 3.5f)
                curveTo(8.75f, 3.91f, 9.09f, 4.25f, 9.5f, 4.25f)
                horizontalLineTo(14.5f)
                curveTo(14.91f, 4.25f, 15.25f, 3.91f, 15.25f, 3.5f)
                curveTo(15.25f, 3.09f, 14.91f, 2.75f, 14.5f, 2.75f)
                horizontalLineTo(9.5f)
                close()
            }
        }.build()
        // Guaranteed non-null right after the assignment above.
        return _milk!!
    }

/**
 * Per-file cache, null until the first read and never cleared in this file.
 */
private var _milk: ImageVector? = null
