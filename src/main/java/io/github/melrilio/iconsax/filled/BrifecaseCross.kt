/*
 * Supplies a 24 by 24 filled icon as an ImageVector attached to Iconsax.Filled, using a
 * cache-then-build getter: the file-private _brifecaseCross is filled on the first read and
 * returned unchanged afterwards. Three black-filled paths are built in order. The first is a small
 * cross mark. The second is an upper body with an empty top slot and an empty round hole centred
 * at (12.001, 14.0). The third is a lower body. The cross sits inside that hole, so it shows as a
 * filled mark within the empty disc.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import io.github.melrilio.iconsax.Iconsax

/**
 * Callers read it as Iconsax.Filled.BrifecaseCross; the getter keeps no state apart from
 * _brifecaseCross.
 */
public val Iconsax.Filled.BrifecaseCross: ImageVector
    get() {
        // After the first build, each read returns the cached instance without allocating. The !!
        // is needed because Kotlin won't smart-cast the mutable top-level var.
        if (_brifecaseCross != null) {
            return _brifecaseCross!!
        }
        // Viewport units equal dp at the 24 dp default size; at 36 dp each unit scales by 1.5, so
        // the hole radius of 3.25 becomes 4.875 dp.
        _brifecaseCross = Builder(
            name = "Filled.BrifecaseCross",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Cross mark made of four short diagonal arms, each with an end rounded by a pair of
            // cubic curves; no stroke is drawn, so the shape comes from the fill alone.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The inner corners at x 13.071 and 10.951 and at y 12.919 and 15.039 each lie
                // 1.06 from (12.011, 13.979), and the arm tips stay within about 2.25 of that
                // point, so the cross fits inside the hole of radius 3.25.
                moveTo(13.601f, 14.509f)
                lineTo(13.071f, 13.979f)
                lineTo(13.571f, 13.479f)
                curveTo(13.861f, 13.189f, 13.861f, 12.709f, 13.571f, 12.419f)
                curveTo(13.281f, 12.129f, 12.801f, 12.129f, 12.511f, 12.419f)
                lineTo(12.011f, 12.919f)
                lineTo(11.481f, 12.389f)
                curveTo(11.191f, 12.099f, 10.711f, 12.099f, 10.421f, 12.389f)
                curveTo(10.131f, 12.679f, 10.131f, 13.159f, 10.421f, 13.449f)
                lineTo(10.951f, 13.979f)
                lineTo(10.401f, 14.529f)
                curveTo(10.111f, 14.819f, 10.111f, 15.299f, 10.401f, 15.589f)
                curveTo(10.551f, 15.739f, 10.741f, 15.809f, 10.931f, 15.809f)
                curveTo(11.121f, 15.809f, 11.311f, 15.739f, 11.461f, 15.589f)
                lineTo(12.011f, 15.039f)
                lineTo(12.541f, 15.569f)
                curveTo(12.691f, 15.719f, 12.881f, 15.789f, 13.071f, 15.789f)
                curveTo(13.261f, 15.789f, 13.451f, 15.719f, 13.601f, 15.569f)
                curveTo(13.891f, 15.279f, 13.891f, 14.809f, 13.601f, 14.509f)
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
                // Outer contour of the upper body; between x 7.251 and 16.751 its lower edge
                // curves down around (12.001, 14.0) to y 18.75, a radius of 4.75.
                moveTo(21.091f, 6.98f)
                curveTo(20.241f, 6.04f, 18.831f, 5.57f, 16.761f, 5.57f)
                horizontalLineTo(16.521f)
                verticalLineTo(5.53f)
                curveTo(16.521f, 3.85f, 16.521f, 1.77f, 12.761f, 1.77f)
                horizontalLineTo(11.241f)
                curveTo(7.481f, 1.77f, 7.481f, 3.85f, 7.481f, 5.53f)
                verticalLineTo(5.57f)
                horizontalLineTo(7.241f)
                curveTo(5.171f, 5.57f, 3.751f, 6.04f, 2.911f, 6.98f)
                curveTo(1.921f, 8.09f, 1.951f, 9.56f, 2.051f, 10.569f)
                lineTo(2.061f, 10.639f)
                lineTo(2.13f, 11.446f)
                curveTo(2.143f, 11.599f, 2.227f, 11.739f, 2.357f, 11.823f)
                curveTo(2.64f, 12.006f, 2.942f, 12.199f, 3.231f, 12.359f)
                curveTo(3.371f, 12.45f, 3.521f, 12.53f, 3.671f, 12.609f)
                curveTo(4.801f, 13.229f, 6.011f, 13.719f, 7.251f, 14.059f)
                curveTo(7.281f, 16.649f, 9.401f, 18.75f, 12.001f, 18.75f)
                curveTo(14.621f, 18.75f, 16.751f, 16.619f, 16.751f, 14.0f)
                verticalLineTo(13.96f)
                curveTo(18.011f, 13.58f, 19.221f, 13.05f, 20.351f, 12.389f)
                curveTo(20.411f, 12.359f, 20.451f, 12.33f, 20.501f, 12.3f)
                curveTo(20.896f, 12.085f, 21.306f, 11.804f, 21.679f, 11.539f)
                curveTo(21.795f, 11.457f, 21.87f, 11.329f, 21.886f, 11.188f)
                lineTo(21.901f, 11.05f)
                lineTo(21.951f, 10.58f)
                curveTo(21.961f, 10.519f, 21.961f, 10.469f, 21.971f, 10.399f)
                curveTo(22.051f, 9.4f, 22.031f, 8.02f, 21.091f, 6.98f)
                close()
                // Top slot from x 8.911 to 15.091 and y 3.19 to 5.57; its winding is opposite to
                // the outer contour, so the nonzero DefaultFillType rule leaves it empty.
                moveTo(8.911f, 5.53f)
                curveTo(8.911f, 3.83f, 8.911f, 3.19f, 11.241f, 3.19f)
                horizontalLineTo(12.761f)
                curveTo(15.091f, 3.19f, 15.091f, 3.83f, 15.091f, 5.53f)
                verticalLineTo(5.57f)
                horizontalLineTo(8.911f)
                verticalLineTo(5.53f)
                close()
                // Round hole spanning x 8.751 to 15.251 and y 10.75 to 17.25, radius 3.25 about
                // (12.001, 14.0). Against the 4.75 outer curve it leaves a filled ring 1.5 wide,
                // and its reversed winding keeps the centre empty for the cross.
                moveTo(12.001f, 17.25f)
                curveTo(10.351f, 17.25f, 8.981f, 16.01f, 8.781f, 14.41f)
                curveTo(8.761f, 14.28f, 8.751f, 14.139f, 8.751f, 14.0f)
                curveTo(8.751f, 12.21f, 10.211f, 10.75f, 12.001f, 10.75f)
                curveTo(13.791f, 10.75f, 15.251f, 12.21f, 15.251f, 14.0f)
                curveTo(15.251f, 14.12f, 15.241f, 14.229f, 15.231f, 14.34f)
                verticalLineTo(14.349f)
                curveTo(15.051f, 15.979f, 13.671f, 17.25f, 12.001f, 17.25f)
                close()
            }
            // Lower body, drawn last; painting order does not change the result because every path
            // uses the same opaque fill.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(21.042f, 13.731f)
                curveTo(21.29f, 13.593f, 21.613f, 13.793f, 21.587f, 14.076f)
                lineTo(21.232f, 17.961f)
                curveTo(21.022f, 19.961f, 20.202f, 22.001f, 15.802f, 22.001f)
                horizontalLineTo(8.182f)
                curveTo(3.782f, 22.001f, 2.962f, 19.961f, 2.762f, 17.971f)
                lineTo(2.416f, 14.268f)
                curveTo(2.389f, 13.98f, 2.696f, 13.786f, 2.952f, 13.921f)
                curveTo(3.732f, 14.351f, 4.542f, 14.731f, 5.372f, 15.031f)
                curveTo(5.682f, 15.141f, 5.902f, 15.401f, 5.992f, 15.721f)
                // The top edge bends down to y 20.251, about 6.25 below the hole centre and 1.501
                // below the 18.75 edge of the upper body, which keeps a gap between the two
                // bodies.
                curveTo(6.742f, 18.321f, 9.162f, 20.251f, 12.002f, 20.251f)
                curveTo(14.892f, 20.251f, 17.332f, 18.281f, 18.042f, 15.581f)
                curveTo(18.122f, 15.261f, 18.342f, 15.001f, 18.652f, 14.881f)
                curveTo(19.492f, 14.551f, 20.292f, 14.161f, 21.042f, 13.731f)
                close()
            }
        }.build()

        return _brifecaseCross!!
    }

/**
 * File-private cache read and written only by the getter above; null until the first access.
 */
private var _brifecaseCross: ImageVector? = null
