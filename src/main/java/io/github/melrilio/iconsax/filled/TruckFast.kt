/*
 * Builds a 24-by-24 "fast truck" icon as a Compose ImageVector and caches it in a private
 * top-level variable on first access. The first four paths repeat the chassis, both wheels and the
 * window from the plain truck. The cargo box is redrawn with three horizontal slots cut into its
 * left side. Three short rounded bars in the left margin, x 0.25 to 2, line up with those slots,
 * so each slot and its bar read as one speed line passing behind the box. Every path is opaque
 * black.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * The first read builds and stores the vector, and every later read returns that same instance.
 */
public val Iconsax.Filled.TruckFast: ImageVector
    get() {
        if (_TruckFast != null) {
            // The var is mutable and top-level, so Kotlin will not smart-cast it to non-null, and
            // `!!` is needed here.
            return _TruckFast!!
        }
        // With viewport and default size both 24, one unit equals 1dp at the default size.
        _TruckFast = ImageVector.Builder(
            name = "Filled.TruckFast",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // This is the chassis with half-circle notches of radius 3 over the wheels at x 8 and
            // 16. It matches the second path of the plain truck.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(21.5f, 15.5f)
                curveTo(21.78f, 15.5f, 22.0f, 15.72f, 22.0f, 16.0f)
                verticalLineTo(17.0f)
                curveTo(22.0f, 18.66f, 20.66f, 20.0f, 19.0f, 20.0f)
                curveTo(19.0f, 18.35f, 17.65f, 17.0f, 16.0f, 17.0f)
                curveTo(14.35f, 17.0f, 13.0f, 18.35f, 13.0f, 20.0f)
                horizontalLineTo(11.0f)
                curveTo(11.0f, 18.35f, 9.65f, 17.0f, 8.0f, 17.0f)
                curveTo(6.35f, 17.0f, 5.0f, 18.35f, 5.0f, 20.0f)
                curveTo(3.34f, 20.0f, 2.0f, 18.66f, 2.0f, 17.0f)
                verticalLineTo(15.0f)
                curveTo(2.0f, 14.45f, 2.45f, 14.0f, 3.0f, 14.0f)
                horizontalLineTo(12.5f)
                curveTo(13.88f, 14.0f, 15.0f, 12.88f, 15.0f, 11.5f)
                verticalLineTo(6.0f)
                curveTo(15.0f, 5.45f, 15.45f, 5.0f, 16.0f, 5.0f)
                horizontalLineTo(16.84f)
                curveTo(17.56f, 5.0f, 18.22f, 5.39f, 18.58f, 6.01f)
                lineTo(19.22f, 7.13f)
                curveTo(19.31f, 7.29f, 19.19f, 7.5f, 19.0f, 7.5f)
                curveTo(17.62f, 7.5f, 16.5f, 8.62f, 16.5f, 10.0f)
                verticalLineTo(13.0f)
                curveTo(16.5f, 14.38f, 17.62f, 15.5f, 19.0f, 15.5f)
                horizontalLineTo(21.5f)
                close()
            }
            // These are two wheels, each a circle of radius 2 centred at (8,20) and (16,20), built
            // from four cubic arcs.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(8.0f, 22.0f)
                curveTo(9.105f, 22.0f, 10.0f, 21.105f, 10.0f, 20.0f)
                curveTo(10.0f, 18.895f, 9.105f, 18.0f, 8.0f, 18.0f)
                curveTo(6.895f, 18.0f, 6.0f, 18.895f, 6.0f, 20.0f)
                curveTo(6.0f, 21.105f, 6.895f, 22.0f, 8.0f, 22.0f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(16.0f, 22.0f)
                curveTo(17.105f, 22.0f, 18.0f, 21.105f, 18.0f, 20.0f)
                curveTo(18.0f, 18.895f, 17.105f, 18.0f, 16.0f, 18.0f)
                curveTo(14.895f, 18.0f, 14.0f, 18.895f, 14.0f, 20.0f)
                curveTo(14.0f, 21.105f, 14.895f, 22.0f, 16.0f, 22.0f)
                close()
            }
            // The window shape sits at x 18 to 22 and y 9 to 14, inside the chassis cut-out.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(22.0f, 12.53f)
                verticalLineTo(14.0f)
                horizontalLineTo(19.0f)
                curveTo(18.45f, 14.0f, 18.0f, 13.55f, 18.0f, 13.0f)
                verticalLineTo(10.0f)
                curveTo(18.0f, 9.45f, 18.45f, 9.0f, 19.0f, 9.0f)
                horizontalLineTo(20.29f)
                lineTo(21.74f, 11.54f)
                curveTo(21.91f, 11.84f, 22.0f, 12.18f, 22.0f, 12.53f)
                close()
            }
            // The cargo box outline runs down its left edge and steps inward three times. The
            // first slot reaches x 6.44 at y 4.98 to 6.35, the second reaches 4.6 at y 7.73 to
            // 9.1, and the third reaches 2.77 at y 10.48 to 11.85. Each slot is 1.37 units tall,
            // with a rounded end of radius about 0.69. Lengths measured from x 2 shrink from 4.44
            // to 2.6 to 0.77.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(13.08f, 2.0f)
                horizontalLineTo(5.69f)
                curveTo(3.9f, 2.0f, 2.4f, 3.28f, 2.07f, 4.98f)
                horizontalLineTo(6.44f)
                curveTo(6.82f, 4.98f, 7.12f, 5.29f, 7.12f, 5.67f)
                curveTo(7.12f, 6.05f, 6.82f, 6.35f, 6.44f, 6.35f)
                horizontalLineTo(2.0f)
                verticalLineTo(7.73f)
                horizontalLineTo(4.6f)
                curveTo(4.98f, 7.73f, 5.29f, 8.04f, 5.29f, 8.42f)
                curveTo(5.29f, 8.8f, 4.98f, 9.1f, 4.6f, 9.1f)
                horizontalLineTo(2.0f)
                verticalLineTo(10.48f)
                horizontalLineTo(2.77f)
                curveTo(3.15f, 10.48f, 3.46f, 10.79f, 3.46f, 11.17f)
                curveTo(3.46f, 11.55f, 3.15f, 11.85f, 2.77f, 11.85f)
                horizontalLineTo(2.0f)
                verticalLineTo(12.08f)
                curveTo(2.0f, 12.63f, 2.45f, 13.08f, 3.0f, 13.08f)
                horizontalLineTo(12.15f)
                curveTo(13.17f, 13.08f, 14.0f, 12.25f, 14.0f, 11.23f)
                verticalLineTo(2.92f)
                curveTo(14.0f, 2.41f, 13.59f, 2.0f, 13.08f, 2.0f)
                close()
            }
            // The top bar covers y 4.98 to 6.35 to match the first slot. Its closing curve follows
            // the box's rounded top-left corner from (2,5.69) up to (2.07,4.98), so the bar meets
            // the corner edge.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(2.07f, 4.98f)
                horizontalLineTo(1.92f)
                horizontalLineTo(0.94f)
                curveTo(0.56f, 4.98f, 0.25f, 5.29f, 0.25f, 5.67f)
                curveTo(0.25f, 6.05f, 0.56f, 6.35f, 0.94f, 6.35f)
                horizontalLineTo(1.85f)
                horizontalLineTo(2.0f)
                verticalLineTo(5.69f)
                curveTo(2.0f, 5.45f, 2.03f, 5.21f, 2.07f, 4.98f)
                close()
            }
            // The middle bar spans y 7.73 to 9.1, the same band as the second slot, and stops at x
            // 2 where the box edge begins.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(1.85f, 7.73f)
                horizontalLineTo(0.94f)
                curveTo(0.56f, 7.73f, 0.25f, 8.04f, 0.25f, 8.42f)
                curveTo(0.25f, 8.8f, 0.56f, 9.1f, 0.94f, 9.1f)
                horizontalLineTo(1.85f)
                horizontalLineTo(2.0f)
                verticalLineTo(7.73f)
                horizontalLineTo(1.85f)
                close()
            }
            // The bottom bar spans y 10.481 to 11.851, aligned with the third slot, which runs
            // from 10.48 to 11.85.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(1.85f, 10.481f)
                horizontalLineTo(0.94f)
                curveTo(0.56f, 10.481f, 0.25f, 10.79f, 0.25f, 11.17f)
                curveTo(0.25f, 11.55f, 0.56f, 11.851f, 0.94f, 11.851f)
                horizontalLineTo(1.85f)
                horizontalLineTo(2.0f)
                verticalLineTo(10.481f)
                horizontalLineTo(1.85f)
                close()
            }
        }.build()
        // The getter returns the vector that was just stored.
        return _TruckFast!!
    }

/**
 * This is null until the first read of Iconsax.Filled.TruckFast builds and assigns the icon.
 */
private var _TruckFast: ImageVector? = null
