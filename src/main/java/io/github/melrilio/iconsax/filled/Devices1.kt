/*
 * Builds a 24 by 24 filled vector drawing on first read and exposes it as Iconsax.Filled.Devices1,
 * caching it in the private _Devices1 for later reads. The first path is a rounded panel with a
 * stepped cut-out at its lower right, plus a stem and base below it. The next two paths each draw
 * a rounded rectangle with two round openings, placed inside that cut-out.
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

val Iconsax.Filled.Devices1: ImageVector
    get() {
        // Returns the cached vector when present. Otherwise it falls through to build and store
        // it.
        if (_Devices1 != null) {
            return _Devices1!!
        }
        // The 24-unit viewport matches the 24.dp default size, so path units map one to one onto
        // dp at default size.
        _Devices1 = ImageVector.Builder(
            name = "Filled.Devices1",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Opaque black, fill-only path under the non-zero rule. The stroke settings do nothing
            // while stroke is null.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The right edge only drops to y 6.24, then runs left to x 14.87 and curves down
                // to (10.52, 10.59). This leaves the area right of x 10.52 and below y 6.24
                // unpainted. That is about 1.5 units outside the second path's top edge (7.738 −
                // 6.24) and left edge (12.019 − 10.52).
                moveTo(20.0f, 6.0f)
                verticalLineTo(6.24f)
                horizontalLineTo(14.87f)
                curveTo(11.9f, 6.24f, 10.52f, 7.62f, 10.52f, 10.59f)
                verticalLineTo(15.7f)
                // The stem spans x 8.25 to 9.75 and runs from y 15.7 down to 19.25. The base is a
                // bar 1.5 units tall (y 19.25 to 20.75) running from x 10.52 back to a rounded
                // left end of radius 0.75 at x 4.2.
                horizontalLineTo(9.75f)
                verticalLineTo(19.25f)
                horizontalLineTo(10.52f)
                verticalLineTo(20.75f)
                horizontalLineTo(4.95f)
                curveTo(4.54f, 20.75f, 4.2f, 20.41f, 4.2f, 20.0f)
                curveTo(4.2f, 19.59f, 4.54f, 19.25f, 4.95f, 19.25f)
                horizontalLineTo(8.25f)
                verticalLineTo(15.7f)
                horizontalLineTo(6.0f)
                // The left corners round off by about 4 units, for example (2, 6) to (6, 2) at the
                // top left.
                curveTo(2.87f, 15.7f, 2.03f, 14.93f, 2.0f, 11.9f)
                verticalLineTo(6.0f)
                curveTo(2.0f, 2.8f, 2.8f, 2.0f, 6.0f, 2.0f)
                horizontalLineTo(16.0f)
                curveTo(19.2f, 2.0f, 20.0f, 2.8f, 20.0f, 6.0f)
                close()
            }
            // Rounded rectangle spanning x 12.019 to 22 and y 7.738 to 21.998, with two openings
            // cut from it.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Outer loop, counterclockwise with y pointing down: left along the top, down the
                // left side, then right along the bottom.
                moveTo(20.0f, 7.788f)
                curveTo(19.75f, 7.758f, 19.459f, 7.738f, 19.149f, 7.738f)
                horizontalLineTo(14.87f)
                curveTo(12.729f, 7.738f, 12.019f, 8.448f, 12.019f, 10.588f)
                verticalLineTo(19.248f)
                curveTo(12.03f, 19.868f, 12.099f, 20.358f, 12.25f, 20.748f)
                curveTo(12.599f, 21.658f, 13.389f, 21.998f, 14.87f, 21.998f)
                horizontalLineTo(19.149f)
                curveTo(21.289f, 21.998f, 22.0f, 21.288f, 22.0f, 19.148f)
                verticalLineTo(10.588f)
                curveTo(22.0f, 8.758f, 21.479f, 7.978f, 20.0f, 7.788f)
                close()
                // Near-circle centred at (17.01, 11.658) with radius about 1.57. It winds opposite
                // to the outer loop, so the non-zero rule leaves it unpainted.
                moveTo(17.01f, 10.088f)
                curveTo(17.879f, 10.088f, 18.58f, 10.788f, 18.58f, 11.658f)
                curveTo(18.58f, 12.528f, 17.879f, 13.228f, 17.01f, 13.228f)
                curveTo(16.139f, 13.228f, 15.439f, 12.528f, 15.439f, 11.658f)
                curveTo(15.439f, 10.788f, 16.139f, 10.088f, 17.01f, 10.088f)
                close()
                // Near-circle centred near (17.01, 17.008), about 4.28 wide (14.87 to 19.149). It
                // also winds opposite to the outer loop and stays unpainted.
                moveTo(17.01f, 19.148f)
                curveTo(15.83f, 19.148f, 14.87f, 18.188f, 14.87f, 17.008f)
                curveTo(14.87f, 16.518f, 15.04f, 16.058f, 15.319f, 15.698f)
                curveTo(15.71f, 15.198f, 16.319f, 14.868f, 17.01f, 14.868f)
                curveTo(17.549f, 14.868f, 18.039f, 15.068f, 18.41f, 15.388f)
                curveTo(18.86f, 15.788f, 19.149f, 16.368f, 19.149f, 17.008f)
                curveTo(19.149f, 18.188f, 18.19f, 19.148f, 17.01f, 19.148f)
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
                moveTo(20.0f, 7.788f)
                curveTo(19.75f, 7.758f, 19.459f, 7.738f, 19.149f, 7.738f)
                horizontalLineTo(14.87f)
                curveTo(12.729f, 7.738f, 12.019f, 8.448f, 12.019f, 10.588f)
                verticalLineTo(19.248f)
                curveTo(12.03f, 19.868f, 12.099f, 20.358f, 12.25f, 20.748f)
                curveTo(12.599f, 21.658f, 13.389f, 21.998f, 14.87f, 21.998f)
                horizontalLineTo(19.149f)
                curveTo(21.289f, 21.998f, 22.0f, 21.288f, 22.0f, 19.148f)
                verticalLineTo(10.588f)
                curveTo(22.0f, 8.758f, 21.479f, 7.978f, 20.0f, 7.788f)
                close()
                moveTo(17.01f, 10.088f)
                curveTo(17.879f, 10.088f, 18.58f, 10.788f, 18.58f, 11.658f)
                curveTo(18.58f, 12.528f, 17.879f, 13.228f, 17.01f, 13.228f)
                curveTo(16.139f, 13.228f, 15.439f, 12.528f, 15.439f, 11.658f)
                curveTo(15.439f, 10.788f, 16.139f, 10.088f, 17.01f, 10.088f)
                close()
                moveTo(17.01f, 19.148f)
                curveTo(15.83f, 19.148f, 14.87f, 18.188f, 14.87f, 17.008f)
                curveTo(14.87f, 16.518f, 15.04f, 16.058f, 15.319f, 15.698f)
                curveTo(15.71f, 15.198f, 16.319f, 14.868f, 17.01f, 14.868f)
                curveTo(17.549f, 14.868f, 18.039f, 15.068f, 18.41f, 15.388f)
                curveTo(18.86f, 15.788f, 19.149f, 16.368f, 19.149f, 17.008f)
                curveTo(19.149f, 18.188f, 18.19f, 19.148f, 17.01f, 19.148f)
                close()
            }
        }.build()
        // Returns the stored vector, the same object that later reads get from the early return.
        return _Devices1!!
    }

/**
 * File-private cache. It stays null until Devices1 is first read.
 */
private var _Devices1: ImageVector? = null
