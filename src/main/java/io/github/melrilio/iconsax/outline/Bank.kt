/*
 * Builds a 24 by 24 vector drawing made of filled black shapes: a hollow peaked band across the
 * top, a hollow bar near the bottom, five rounded vertical posts between them, a full-width line
 * beneath and a small ring inside the peak. The getter assembles every shape once through
 * ImageVector.Builder, stores the result in a file-private variable and returns that same instance
 * on later reads. Each outline is a filled area whose edges are 1.5 units thick, not a stroke.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Holds the built vector; it stays null until the getter first runs.
 */
private var _Bank: ImageVector? = null

val Iconsax.Outline.Bank: ImageVector
    get() {
        // After the first build this returns the stored instance, so the paths below are
        // constructed at most once per stored value.
        if (_Bank != null) return _Bank!!
        // Viewport and default size are both 24, so one path unit equals one dp at default size.
        _Bank = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            name = "Outline.Bank",
        ).apply {
            // Peaked band: the outer subpath runs clockwise on screen from (21, 11.75) and the
            // inner one runs the opposite way, so under the default non-zero fill rule the inner
            // area is cut out and a 1.5-unit-thick outline remains.
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(21.0f, 11.75f)
                horizontalLineTo(3.0f)
                // Each curveTo here rounds a corner; for example 1.25 to 3.0 gives a corner radius
                // of 1.75.
                curveTo(2.04f, 11.75f, 1.25f, 10.96f, 1.25f, 10.0f)
                verticalLineTo(6.68f)
                curveTo(1.25f, 6.0f, 1.72f, 5.31f, 2.35f, 5.06f)
                lineTo(11.35f, 1.46f)
                curveTo(11.73f, 1.31f, 12.27f, 1.31f, 12.65f, 1.46f)
                lineTo(21.65f, 5.06f)
                curveTo(22.28f, 5.31f, 22.75f, 6.01f, 22.75f, 6.68f)
                verticalLineTo(10.0f)
                curveTo(22.75f, 10.96f, 21.96f, 11.75f, 21.0f, 11.75f)
                close()
                // Inner edge of the band, inset 1.5 from the outer edge: 1.25 becomes 2.75 and
                // 11.75 becomes 10.25.
                moveTo(12.0f, 2.84f)
                curveTo(11.96f, 2.84f, 11.92f, 2.84f, 11.9f, 2.85f)
                lineTo(2.91f, 6.45f)
                curveTo(2.85f, 6.48f, 2.75f, 6.61f, 2.75f, 6.68f)
                verticalLineTo(10.0f)
                curveTo(2.75f, 10.14f, 2.86f, 10.25f, 3.0f, 10.25f)
                horizontalLineTo(21.0f)
                curveTo(21.14f, 10.25f, 21.25f, 10.14f, 21.25f, 10.0f)
                verticalLineTo(6.68f)
                curveTo(21.25f, 6.61f, 21.16f, 6.48f, 21.09f, 6.45f)
                lineTo(12.09f, 2.85f)
                curveTo(12.07f, 2.84f, 12.04f, 2.84f, 12.0f, 2.84f)
                close()
            }
            // Bottom bar, built the same way: outer rectangle from y 17.25 to 22.75 with an inner
            // cutout from 18.75 to 21.25.
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(22.0f, 22.75f)
                horizontalLineTo(2.0f)
                curveTo(1.59f, 22.75f, 1.25f, 22.41f, 1.25f, 22.0f)
                verticalLineTo(19.0f)
                curveTo(1.25f, 18.04f, 2.04f, 17.25f, 3.0f, 17.25f)
                horizontalLineTo(21.0f)
                curveTo(21.96f, 17.25f, 22.75f, 18.04f, 22.75f, 19.0f)
                verticalLineTo(22.0f)
                curveTo(22.75f, 22.41f, 22.41f, 22.75f, 22.0f, 22.75f)
                close()
                // Drawn counterclockwise on screen, opposite to the outer subpath, so this
                // rectangle becomes the hole.
                moveTo(2.75f, 21.25f)
                horizontalLineTo(21.25f)
                verticalLineTo(19.0f)
                curveTo(21.25f, 18.86f, 21.14f, 18.75f, 21.0f, 18.75f)
                horizontalLineTo(3.0f)
                curveTo(2.86f, 18.75f, 2.75f, 18.86f, 2.75f, 19.0f)
                verticalLineTo(21.25f)
                close()
            }
            // First of five identical posts, spaced 4 units apart at x = 4, 8, 12, 16 and 20; each
            // is 1.5 wide with 0.75-radius rounded ends.
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                // Posts span y 10.25 to 18.75, so they overlap the inner bottom edge of the band
                // and the inner top edge of the bar and leave no gap between them.
                moveTo(4.0f, 18.75f)
                curveTo(3.59f, 18.75f, 3.25f, 18.41f, 3.25f, 18.0f)
                verticalLineTo(11.0f)
                curveTo(3.25f, 10.59f, 3.59f, 10.25f, 4.0f, 10.25f)
                curveTo(4.41f, 10.25f, 4.75f, 10.59f, 4.75f, 11.0f)
                verticalLineTo(18.0f)
                curveTo(4.75f, 18.41f, 4.41f, 18.75f, 4.0f, 18.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(8.0f, 18.75f)
                curveTo(7.59f, 18.75f, 7.25f, 18.41f, 7.25f, 18.0f)
                verticalLineTo(11.0f)
                curveTo(7.25f, 10.59f, 7.59f, 10.25f, 8.0f, 10.25f)
                curveTo(8.41f, 10.25f, 8.75f, 10.59f, 8.75f, 11.0f)
                verticalLineTo(18.0f)
                curveTo(8.75f, 18.41f, 8.41f, 18.75f, 8.0f, 18.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(12.0f, 18.75f)
                curveTo(11.59f, 18.75f, 11.25f, 18.41f, 11.25f, 18.0f)
                verticalLineTo(11.0f)
                curveTo(11.25f, 10.59f, 11.59f, 10.25f, 12.0f, 10.25f)
                curveTo(12.41f, 10.25f, 12.75f, 10.59f, 12.75f, 11.0f)
                verticalLineTo(18.0f)
                curveTo(12.75f, 18.41f, 12.41f, 18.75f, 12.0f, 18.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(16.0f, 18.75f)
                curveTo(15.59f, 18.75f, 15.25f, 18.41f, 15.25f, 18.0f)
                verticalLineTo(11.0f)
                curveTo(15.25f, 10.59f, 15.59f, 10.25f, 16.0f, 10.25f)
                curveTo(16.41f, 10.25f, 16.75f, 10.59f, 16.75f, 11.0f)
                verticalLineTo(18.0f)
                curveTo(16.75f, 18.41f, 16.41f, 18.75f, 16.0f, 18.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(20.0f, 18.75f)
                curveTo(19.59f, 18.75f, 19.25f, 18.41f, 19.25f, 18.0f)
                verticalLineTo(11.0f)
                curveTo(19.25f, 10.59f, 19.59f, 10.25f, 20.0f, 10.25f)
                curveTo(20.41f, 10.25f, 20.75f, 10.59f, 20.75f, 11.0f)
                verticalLineTo(18.0f)
                curveTo(20.75f, 18.41f, 20.41f, 18.75f, 20.0f, 18.75f)
                close()
            }
            // Full-width line from x 0.25 to 23.75 with rounded ends, lying over the bottom edge
            // of the bar at y 21.25 to 22.75.
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(23.0f, 22.75f)
                horizontalLineTo(1.0f)
                curveTo(0.59f, 22.75f, 0.25f, 22.41f, 0.25f, 22.0f)
                curveTo(0.25f, 21.59f, 0.59f, 21.25f, 1.0f, 21.25f)
                horizontalLineTo(23.0f)
                curveTo(23.41f, 21.25f, 23.75f, 21.59f, 23.75f, 22.0f)
                curveTo(23.75f, 22.41f, 23.41f, 22.75f, 23.0f, 22.75f)
                close()
            }
            // Ring centred at (12, 7): the outer circle has radius 2.25 and the inner one radius
            // 0.75, which leaves a band 1.5 wide.
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(12.0f, 9.25f)
                curveTo(10.76f, 9.25f, 9.75f, 8.24f, 9.75f, 7.0f)
                curveTo(9.75f, 5.76f, 10.76f, 4.75f, 12.0f, 4.75f)
                curveTo(13.24f, 4.75f, 14.25f, 5.76f, 14.25f, 7.0f)
                curveTo(14.25f, 8.24f, 13.24f, 9.25f, 12.0f, 9.25f)
                close()
                // The inner circle is traced in the opposite direction to the outer one, so the
                // non-zero fill leaves its centre empty.
                moveTo(12.0f, 6.25f)
                curveTo(11.59f, 6.25f, 11.25f, 6.59f, 11.25f, 7.0f)
                curveTo(11.25f, 7.41f, 11.59f, 7.75f, 12.0f, 7.75f)
                curveTo(12.41f, 7.75f, 12.75f, 7.41f, 12.75f, 7.0f)
                curveTo(12.75f, 6.59f, 12.41f, 6.25f, 12.0f, 6.25f)
                close()
            }
        }.build()
        // The property was assigned just above, so the non-null assertion holds on this path.
        return _Bank!!
    }
