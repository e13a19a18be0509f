/*
 * Lazily builds a 24 by 24 vector icon from five black-filled paths and caches it in a
 * file-private variable. The first read of the public extension property runs the builder, and
 * every later read returns that same cached instance. Each path draws a 1.5-unit-wide outline: an
 * outer contour plus an inner contour wound the other way, which the builder's default non-zero
 * fill cuts out as a hole. The paths are independent and drawn in order. Where the second path
 * meets the first, and where the two rings meet it, the later shape paints over the earlier one.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Holds the built icon. It stays null until the getter first runs, then keeps that result for all
 * later reads.
 */
private var _Truck: ImageVector? = null

/**
 * Builds the vector only when the cache is empty, so repeated reads do not rebuild it.
 */
public val Iconsax.Outline.Truck: ImageVector
    get() {
        // The viewport matches the 24 dp default size, so one path unit maps to one dp at default
        // size.
        return _Truck ?: ImageVector.Builder(
            name = "Outline.Truck",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Outer contour of the upper-left rectangle, running from x 1.25 to 15.75 and y 1.25
            // to 14.75. The 0.75-radius curves round the corners; for example, the curve from (2,
            // 14.75) to (1.25, 14) turns the bottom-left corner.
            path(fill = SolidColor(Color(0xFF000000)), strokeLineMiter = 4.0f) {
                moveTo(13.0f, 14.75f)
                horizontalLineTo(2.0f)
                curveTo(1.59f, 14.75f, 1.25f, 14.41f, 1.25f, 14.0f)
                verticalLineTo(6.0f)
                curveTo(1.25f, 3.38f, 3.38f, 1.25f, 6.0f, 1.25f)
                horizontalLineTo(15.0f)
                curveTo(15.41f, 1.25f, 15.75f, 1.59f, 15.75f, 2.0f)
                verticalLineTo(12.0f)
                curveTo(15.75f, 13.52f, 14.52f, 14.75f, 13.0f, 14.75f)
                close()
                // Inner contour inset by 1.5 units and traced in the opposite direction, so
                // non-zero fill leaves only a 1.5-wide band. Its top-left corner keeps a larger
                // radius, matching the outer one.
                moveTo(2.75f, 13.25f)
                horizontalLineTo(13.0f)
                curveTo(13.69f, 13.25f, 14.25f, 12.69f, 14.25f, 12.0f)
                verticalLineTo(2.75f)
                horizontalLineTo(6.0f)
                curveTo(4.21f, 2.75f, 2.75f, 4.21f, 2.75f, 6.0f)
                verticalLineTo(13.25f)
                close()
            }
            // Lower outline, with notches at the bottom edge. Each pair of curves through (16,
            // 18.75) and (8, 18.75) is a half-circle of radius 1.25 around (16, 20) and (8, 20),
            // the same radius as the inner holes of the two rings below.
            path(fill = SolidColor(Color(0xFF000000)), strokeLineMiter = 4.0f) {
                moveTo(19.0f, 20.75f)
                horizontalLineTo(18.0f)
                curveTo(17.59f, 20.75f, 17.25f, 20.41f, 17.25f, 20.0f)
                curveTo(17.25f, 19.31f, 16.69f, 18.75f, 16.0f, 18.75f)
                curveTo(15.31f, 18.75f, 14.75f, 19.31f, 14.75f, 20.0f)
                curveTo(14.75f, 20.41f, 14.41f, 20.75f, 14.0f, 20.75f)
                horizontalLineTo(10.0f)
                curveTo(9.59f, 20.75f, 9.25f, 20.41f, 9.25f, 20.0f)
                curveTo(9.25f, 19.31f, 8.69f, 18.75f, 8.0f, 18.75f)
                curveTo(7.31f, 18.75f, 6.75f, 19.31f, 6.75f, 20.0f)
                curveTo(6.75f, 20.41f, 6.41f, 20.75f, 6.0f, 20.75f)
                horizontalLineTo(5.0f)
                curveTo(2.93f, 20.75f, 1.25f, 19.07f, 1.25f, 17.0f)
                verticalLineTo(14.0f)
                curveTo(1.25f, 13.59f, 1.59f, 13.25f, 2.0f, 13.25f)
                horizontalLineTo(13.0f)
                curveTo(13.69f, 13.25f, 14.25f, 12.69f, 14.25f, 12.0f)
                verticalLineTo(5.0f)
                curveTo(14.25f, 4.59f, 14.59f, 4.25f, 15.0f, 4.25f)
                horizontalLineTo(16.84f)
                curveTo(17.83f, 4.25f, 18.74f, 4.78f, 19.23f, 5.64f)
                lineTo(20.94f, 8.63f)
                curveTo(21.07f, 8.86f, 21.07f, 9.15f, 20.94f, 9.38f)
                curveTo(20.81f, 9.61f, 20.56f, 9.75f, 20.29f, 9.75f)
                horizontalLineTo(19.0f)
                curveTo(18.86f, 9.75f, 18.75f, 9.86f, 18.75f, 10.0f)
                verticalLineTo(13.0f)
                curveTo(18.75f, 13.14f, 18.86f, 13.25f, 19.0f, 13.25f)
                horizontalLineTo(22.0f)
                curveTo(22.41f, 13.25f, 22.75f, 13.59f, 22.75f, 14.0f)
                verticalLineTo(17.0f)
                curveTo(22.75f, 19.07f, 21.07f, 20.75f, 19.0f, 20.75f)
                close()
                // Inner contour of the lower outline, wound against the outer one so it becomes a
                // hole. The arcs from x 5.35 to 10.65 and from 13.36 to 18.65 pass 2.75 above y
                // 20, which is the outer radius of the rings, so the band follows each ring's
                // outer edge.
                moveTo(18.65f, 19.25f)
                horizontalLineTo(19.0f)
                curveTo(20.24f, 19.25f, 21.25f, 18.24f, 21.25f, 17.0f)
                verticalLineTo(14.75f)
                horizontalLineTo(19.0f)
                curveTo(18.04f, 14.75f, 17.25f, 13.96f, 17.25f, 13.0f)
                verticalLineTo(10.0f)
                curveTo(17.25f, 9.04f, 18.03f, 8.25f, 19.0f, 8.25f)
                lineTo(17.93f, 6.38f)
                curveTo(17.71f, 5.99f, 17.29f, 5.75f, 16.84f, 5.75f)
                horizontalLineTo(15.75f)
                verticalLineTo(12.0f)
                curveTo(15.75f, 13.52f, 14.52f, 14.75f, 13.0f, 14.75f)
                horizontalLineTo(2.75f)
                verticalLineTo(17.0f)
                curveTo(2.75f, 18.24f, 3.76f, 19.25f, 5.0f, 19.25f)
                horizontalLineTo(5.35f)
                curveTo(5.68f, 18.1f, 6.74f, 17.25f, 8.0f, 17.25f)
                curveTo(9.26f, 17.25f, 10.32f, 18.1f, 10.65f, 19.25f)
                horizontalLineTo(13.36f)
                curveTo(13.69f, 18.1f, 14.75f, 17.25f, 16.01f, 17.25f)
                curveTo(17.27f, 17.25f, 18.32f, 18.1f, 18.65f, 19.25f)
                close()
            }
            // Ring centered at (8, 20): an outer circle of radius 2.75 and an inner circle of
            // radius 1.25, giving a 1.5-wide band.
            path(fill = SolidColor(Color(0xFF000000)), strokeLineMiter = 4.0f) {
                moveTo(8.0f, 22.75f)
                curveTo(6.48f, 22.75f, 5.25f, 21.52f, 5.25f, 20.0f)
                curveTo(5.25f, 18.48f, 6.48f, 17.25f, 8.0f, 17.25f)
                curveTo(9.52f, 17.25f, 10.75f, 18.48f, 10.75f, 20.0f)
                curveTo(10.75f, 21.52f, 9.52f, 22.75f, 8.0f, 22.75f)
                close()
                moveTo(8.0f, 18.75f)
                curveTo(7.31f, 18.75f, 6.75f, 19.31f, 6.75f, 20.0f)
                curveTo(6.75f, 20.69f, 7.31f, 21.25f, 8.0f, 21.25f)
                curveTo(8.69f, 21.25f, 9.25f, 20.69f, 9.25f, 20.0f)
                curveTo(9.25f, 19.31f, 8.69f, 18.75f, 8.0f, 18.75f)
                close()
            }
            // Same ring shape as the previous path, shifted 8 units right to center (16, 20).
            path(fill = SolidColor(Color(0xFF000000)), strokeLineMiter = 4.0f) {
                moveTo(16.0f, 22.75f)
                curveTo(14.48f, 22.75f, 13.25f, 21.52f, 13.25f, 20.0f)
                curveTo(13.25f, 18.48f, 14.48f, 17.25f, 16.0f, 17.25f)
                curveTo(17.52f, 17.25f, 18.75f, 18.48f, 18.75f, 20.0f)
                curveTo(18.75f, 21.52f, 17.52f, 22.75f, 16.0f, 22.75f)
                close()
                moveTo(16.0f, 18.75f)
                curveTo(15.31f, 18.75f, 14.75f, 19.31f, 14.75f, 20.0f)
                curveTo(14.75f, 20.69f, 15.31f, 21.25f, 16.0f, 21.25f)
                curveTo(16.69f, 21.25f, 17.25f, 20.69f, 17.25f, 20.0f)
                curveTo(17.25f, 19.31f, 16.69f, 18.75f, 16.0f, 18.75f)
                close()
            }
            // Small shape spanning x 17.25 to 22.75 and y 8.25 to 14.75. The line from (20.94,
            // 8.63) to (22.65, 11.63) gives it a slanted upper-right edge.
            path(fill = SolidColor(Color(0xFF000000)), strokeLineMiter = 4.0f) {
                moveTo(22.0f, 14.75f)
                horizontalLineTo(19.0f)
                curveTo(18.04f, 14.75f, 17.25f, 13.96f, 17.25f, 13.0f)
                verticalLineTo(10.0f)
                curveTo(17.25f, 9.04f, 18.04f, 8.25f, 19.0f, 8.25f)
                horizontalLineTo(20.29f)
                curveTo(20.56f, 8.25f, 20.81f, 8.39f, 20.94f, 8.63f)
                lineTo(22.65f, 11.63f)
                curveTo(22.71f, 11.74f, 22.75f, 11.87f, 22.75f, 12.0f)
                verticalLineTo(14.0f)
                curveTo(22.75f, 14.41f, 22.41f, 14.75f, 22.0f, 14.75f)
                close()
                // Hole for the small shape. It is traced counter to the outer contour and ends its
                // slant at (19.85, 9.75), which keeps the band about 1.5 wide along the diagonal.
                moveTo(19.0f, 9.75f)
                curveTo(18.86f, 9.75f, 18.75f, 9.86f, 18.75f, 10.0f)
                verticalLineTo(13.0f)
                curveTo(18.75f, 13.14f, 18.86f, 13.25f, 19.0f, 13.25f)
                horizontalLineTo(21.25f)
                verticalLineTo(12.2f)
                lineTo(19.85f, 9.75f)
                horizontalLineTo(19.0f)
                close()
            }
        }.build().also { _Truck = it }
    }
