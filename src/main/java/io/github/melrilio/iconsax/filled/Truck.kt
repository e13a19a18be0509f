/*
 * Builds a 24-by-24 truck icon as a Compose ImageVector and caches it in a private top-level
 * variable. The first read of the extension property runs the builder, and later reads return the
 * stored instance. The drawing is five filled black paths: the cargo box, the cab and chassis with
 * notches around the wheels, two round wheels, and a small window shape inside the cab. All paths
 * use the same opaque fill, so where they overlap nothing changes visually.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * The getter checks the backing variable, builds the icon only while it is null, and then returns
 * the cached value.
 */
public val Iconsax.Filled.Truck: ImageVector
    get() {
        if (_Truck != null) {
            // `!!` is required because the compiler does not smart-cast a mutable top-level var
            // after a null check.
            return _Truck!!
        }
        // The viewport and the default size are both 24, so one path unit is 1dp at default size;
        // shown at 48dp, each unit scales to 2dp.
        _Truck = ImageVector.Builder(
            name = "Filled.Truck",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // The cargo box spans x 2 to 14 and y 2 to 13.08, with rounded corners drawn by the
            // curveTo calls.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(14.0f, 2.92f)
                verticalLineTo(11.23f)
                curveTo(14.0f, 12.25f, 13.17f, 13.08f, 12.15f, 13.08f)
                horizontalLineTo(3.0f)
                curveTo(2.45f, 13.08f, 2.0f, 12.63f, 2.0f, 12.08f)
                verticalLineTo(5.69f)
                curveTo(2.0f, 3.65f, 3.65f, 2.0f, 5.69f, 2.0f)
                horizontalLineTo(13.07f)
                curveTo(13.59f, 2.0f, 14.0f, 2.41f, 14.0f, 2.92f)
                close()
            }
            // The chassis outline dips upward above each wheel. For example, the curves from
            // (19,20) through (16,17) to (13,20) cut a half-circle of radius 3 around (16,20). The
            // wheel has radius 2, so a 1-unit gap is left around it. The inner edge at x 16.5
            // leaves a margin around the window path below.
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
            // This wheel is a circle of radius 2 centred at (8,20), made of four cubic arcs. The
            // control offset 1.105 is about 0.5525 × 2, the usual Bezier constant for
            // approximating a quarter circle.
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
            // The window shape fills x 18 to 22 and y 9 to 14. Its slanted top-right edge runs
            // from (20.29,9) to (21.74,11.54).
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
        }.build()
        return _Truck!!
    }

/**
 * This stays null until the first read of Iconsax.Filled.Truck assigns the built vector.
 */
private var _Truck: ImageVector? = null
