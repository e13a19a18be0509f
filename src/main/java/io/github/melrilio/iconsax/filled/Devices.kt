/*
 * Builds a 24 by 24 filled vector drawing the first time it is read, then exposes it as an
 * extension property on Iconsax.Filled. The drawing is one ring with a diagonal bar cut out of it,
 * plus seven small dots. The getter fills the file-private _Devices through ImageVector.Builder
 * and hands back that stored object on later reads. Each of the eight path calls adds one
 * fill-only layer, drawn in the order written.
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

/**
 * Builds only when _Devices is null. The !! on the final return relies on the assignment just
 * before it in the same call.
 */
val Iconsax.Filled.Devices: ImageVector
    get() {
        // Once the vector has been built, reads return the stored instance, so the path data below
        // is not replayed.
        if (_Devices != null) {
            return _Devices!!
        }
        // The default size of 24.dp matches the 24-unit viewport, so at default size one path unit
        // is one dp. Drawn at 48.dp, each unit becomes 2dp.
        _Devices = ImageVector.Builder(
            name = "Filled.Devices",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Every path here fills with opaque black (ARGB 0xFF000000), has no stroke and uses
            // the default non-zero fill rule. Stroke width, cap, join and miter have no visible
            // effect while stroke is null.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Outer loop: four cubic curves through (15.719, 9.69), (8.279, 9.69), (8.279,
                // 17.129) and (15.719, 17.129) form a near-circle of radius about 3.72 centred
                // near (12, 13.41). With y pointing down, it runs counterclockwise: across the
                // top, down the left, then along the bottom.
                moveTo(15.719f, 9.69f)
                curveTo(13.669f, 7.63f, 10.329f, 7.63f, 8.279f, 9.69f)
                curveTo(6.219f, 11.75f, 6.219f, 15.08f, 8.279f, 17.129f)
                curveTo(10.339f, 19.19f, 13.669f, 19.19f, 15.719f, 17.129f)
                curveTo(17.779f, 15.069f, 17.779f, 11.74f, 15.719f, 9.69f)
                close()
                // Inner loop: a capsule about 1.5 units wide, angled from lower left to upper
                // right, with end centres near (10.41, 15.0) and (12.0, 13.4). It winds clockwise,
                // opposite to the outer loop, so under the non-zero rule the windings cancel and
                // the bar stays unpainted inside the disc.
                moveTo(12.529f, 13.939f)
                lineTo(10.939f, 15.53f)
                curveTo(10.789f, 15.679f, 10.599f, 15.75f, 10.409f, 15.75f)
                curveTo(10.219f, 15.75f, 10.019f, 15.679f, 9.879f, 15.53f)
                curveTo(9.589f, 15.24f, 9.589f, 14.759f, 9.879f, 14.46f)
                lineTo(11.469f, 12.87f)
                curveTo(11.759f, 12.58f, 12.239f, 12.58f, 12.539f, 12.87f)
                curveTo(12.829f, 13.17f, 12.829f, 13.649f, 12.529f, 13.939f)
                close()
            }
            // First of seven dots. Each is its own path, so its fill never interacts with the
            // ring's windings. Each is roughly 2.3 units across; this one spans x 17.528 to 19.938
            // and y 5.469 to 7.759, centred near (18.79, 6.61).
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(19.598f, 5.809f)
                curveTo(19.378f, 5.589f, 19.098f, 5.469f, 18.788f, 5.469f)
                curveTo(18.478f, 5.469f, 18.198f, 5.589f, 17.978f, 5.799f)
                curveTo(17.528f, 6.249f, 17.528f, 6.969f, 17.978f, 7.419f)
                curveTo(18.198f, 7.639f, 18.478f, 7.759f, 18.788f, 7.759f)
                curveTo(19.098f, 7.759f, 19.378f, 7.639f, 19.598f, 7.429f)
                curveTo(19.818f, 7.209f, 19.938f, 6.929f, 19.938f, 6.619f)
                curveTo(19.938f, 6.309f, 19.818f, 6.019f, 19.598f, 5.809f)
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
                // Dot centred near (5.21, 20.19). Its x mirrors 18.79 across x = 12, because 5.209
                // + 18.788 ≈ 24.
                moveTo(6.019f, 19.391f)
                curveTo(5.799f, 19.171f, 5.519f, 19.051f, 5.209f, 19.051f)
                curveTo(4.899f, 19.051f, 4.619f, 19.171f, 4.399f, 19.381f)
                curveTo(4.179f, 19.601f, 4.059f, 19.881f, 4.059f, 20.191f)
                curveTo(4.059f, 20.501f, 4.179f, 20.781f, 4.399f, 21.001f)
                curveTo(4.619f, 21.221f, 4.919f, 21.331f, 5.209f, 21.331f)
                curveTo(5.499f, 21.331f, 5.799f, 21.221f, 6.019f, 20.991f)
                curveTo(6.459f, 20.561f, 6.459f, 19.831f, 6.019f, 19.391f)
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
                // Dot centred near (21.6, 13.41), level with the ring centre, on the right.
                moveTo(22.411f, 12.602f)
                curveTo(22.201f, 12.382f, 21.911f, 12.272f, 21.601f, 12.262f)
                curveTo(21.291f, 12.262f, 21.011f, 12.382f, 20.791f, 12.602f)
                curveTo(20.341f, 13.052f, 20.341f, 13.772f, 20.791f, 14.222f)
                curveTo(21.011f, 14.442f, 21.311f, 14.552f, 21.601f, 14.552f)
                curveTo(21.891f, 14.552f, 22.191f, 14.442f, 22.411f, 14.222f)
                curveTo(22.861f, 13.772f, 22.861f, 13.042f, 22.411f, 12.602f)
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
                // Dot centred near (2.40, 13.41), mirroring the right-hand dot, because 2.401 +
                // 21.601 ≈ 24.
                moveTo(3.211f, 12.599f)
                curveTo(2.771f, 12.159f, 2.041f, 12.149f, 1.591f, 12.599f)
                curveTo(1.141f, 13.049f, 1.141f, 13.769f, 1.591f, 14.219f)
                curveTo(1.811f, 14.439f, 2.111f, 14.549f, 2.401f, 14.549f)
                curveTo(2.691f, 14.549f, 2.991f, 14.439f, 3.211f, 14.219f)
                curveTo(3.651f, 13.769f, 3.651f, 13.039f, 3.211f, 12.599f)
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
                // Dot centred near (18.79, 20.2), lower right.
                moveTo(19.598f, 19.388f)
                curveTo(19.148f, 18.938f, 18.428f, 18.938f, 17.978f, 19.388f)
                curveTo(17.528f, 19.838f, 17.528f, 20.558f, 17.978f, 21.008f)
                curveTo(18.198f, 21.228f, 18.498f, 21.338f, 18.788f, 21.338f)
                curveTo(19.078f, 21.338f, 19.378f, 21.228f, 19.598f, 21.008f)
                curveTo(19.818f, 20.788f, 19.938f, 20.498f, 19.938f, 20.198f)
                curveTo(19.938f, 19.888f, 19.818f, 19.598f, 19.598f, 19.388f)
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
                // Dot centred near (5.21, 6.61), upper left.
                moveTo(6.019f, 5.809f)
                curveTo(5.799f, 5.589f, 5.519f, 5.469f, 5.209f, 5.469f)
                curveTo(4.899f, 5.469f, 4.619f, 5.589f, 4.399f, 5.799f)
                curveTo(4.179f, 6.019f, 4.059f, 6.299f, 4.059f, 6.609f)
                curveTo(4.059f, 6.919f, 4.179f, 7.209f, 4.399f, 7.419f)
                curveTo(4.619f, 7.639f, 4.899f, 7.759f, 5.209f, 7.759f)
                curveTo(5.519f, 7.759f, 5.799f, 7.639f, 6.019f, 7.429f)
                curveTo(6.459f, 6.979f, 6.459f, 6.249f, 6.019f, 5.809f)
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
                // Dot centred near (12.0, 3.81), directly above the ring centre.
                moveTo(12.812f, 3.002f)
                curveTo(12.812f, 2.992f, 12.812f, 2.992f, 12.812f, 3.002f)
                curveTo(12.362f, 2.552f, 11.642f, 2.552f, 11.192f, 3.002f)
                curveTo(10.972f, 3.222f, 10.852f, 3.512f, 10.852f, 3.812f)
                curveTo(10.852f, 4.122f, 10.972f, 4.402f, 11.182f, 4.622f)
                curveTo(11.402f, 4.842f, 11.682f, 4.962f, 11.992f, 4.962f)
                curveTo(12.302f, 4.962f, 12.582f, 4.842f, 12.802f, 4.622f)
                curveTo(13.262f, 4.172f, 13.262f, 3.442f, 12.812f, 3.002f)
                close()
            }
        }.build()
        // Hands back the instance just stored, the same object that later reads receive from the
        // early return.
        return _Devices!!
    }

/**
 * Backing cache for the getter above. It starts null and, being private to this file, is written
 * only by that getter.
 */
private var _Devices: ImageVector? = null
