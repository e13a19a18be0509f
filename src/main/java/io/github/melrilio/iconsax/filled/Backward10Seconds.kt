/*
 * Draws a filled 24 dp icon, exposed as an extension property on Iconsax.Filled. The icon is a
 * ring with an arrowhead at its top, enclosing a "1" and a "0". The getter builds the ImageVector
 * from three black paths on first read and stores it in the private file-level variable, so later
 * reads return that same instance. Coordinates use a 24 by 24 viewport, which is one unit per dp
 * at the default size.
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

public val Iconsax.Filled.Backward10Seconds: ImageVector
    get() {
        // A non-null cache means an earlier read already built the vector. The !! is needed
        // because Kotlin does not smart-cast a mutable top-level var after a null check.
        if (_backward10Seconds != null) {
            return _backward10Seconds!!
        }
        _backward10Seconds = ImageVector.Builder(name = "Filled.Backward10Seconds", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Opaque black fill and a null stroke, so the stroke width, cap, join and miter
            // settings draw nothing.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // The "1": its edges at x 8.792 and 10.292 make a 1.5-unit-wide bar whose rounded
                // foot sits at y 16.671.
                moveTo(9.542f, 16.671f)
                curveTo(9.132f, 16.671f, 8.792f, 16.331f, 8.792f, 15.921f)
                verticalLineTo(12.531f)
                // Inner corner where the bar meets the slanted flag that rises to the top.
                lineTo(8.601f, 12.751f)
                curveTo(8.321f, 13.061f, 7.852f, 13.081f, 7.542f, 12.811f)
                curveTo(7.232f, 12.531f, 7.212f, 12.061f, 7.482f, 11.751f)
                lineTo(8.981f, 10.081f)
                curveTo(9.191f, 9.851f, 9.521f, 9.771f, 9.811f, 9.881f)
                curveTo(10.101f, 9.991f, 10.292f, 10.271f, 10.292f, 10.581f)
                verticalLineTo(15.931f)
                curveTo(10.292f, 16.341f, 9.962f, 16.671f, 9.542f, 16.671f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // Runs up and to the right along the arrowhead's upper arm to a rounded end near
                // (12.58, 2.47), then back down its other edge to the tip near x 9.29.
                moveTo(12.001f, 3.48f)
                curveTo(11.921f, 3.48f, 11.841f, 3.49f, 11.761f, 3.49f)
                lineTo(12.581f, 2.47f)
                curveTo(12.841f, 2.15f, 12.791f, 1.67f, 12.461f, 1.42f)
                curveTo(12.141f, 1.16f, 11.671f, 1.21f, 11.411f, 1.54f)
                lineTo(9.441f, 4.0f)
                curveTo(9.431f, 4.01f, 9.431f, 4.02f, 9.421f, 4.04f)
                curveTo(9.391f, 4.08f, 9.371f, 4.13f, 9.351f, 4.17f)
                curveTo(9.331f, 4.22f, 9.311f, 4.26f, 9.301f, 4.3f)
                curveTo(9.291f, 4.35f, 9.291f, 4.39f, 9.291f, 4.44f)
                curveTo(9.291f, 4.49f, 9.291f, 4.54f, 9.291f, 4.59f)
                curveTo(9.291f, 4.61f, 9.291f, 4.62f, 9.291f, 4.64f)
                curveTo(9.301f, 4.67f, 9.321f, 4.69f, 9.331f, 4.73f)
                curveTo(9.351f, 4.78f, 9.361f, 4.82f, 9.391f, 4.86f)
                curveTo(9.421f, 4.9f, 9.451f, 4.94f, 9.491f, 4.98f)
                curveTo(9.511f, 5.0f, 9.531f, 5.03f, 9.551f, 5.05f)
                curveTo(9.561f, 5.06f, 9.581f, 5.06f, 9.591f, 5.07f)
                curveTo(9.621f, 5.09f, 9.651f, 5.11f, 9.691f, 5.12f)
                curveTo(9.741f, 5.15f, 9.791f, 5.17f, 9.841f, 5.18f)
                curveTo(9.881f, 5.2f, 9.911f, 5.2f, 9.951f, 5.2f)
                curveTo(9.981f, 5.2f, 10.001f, 5.21f, 10.031f, 5.21f)
                curveTo(10.051f, 5.21f, 10.081f, 5.2f, 10.101f, 5.19f)
                curveTo(10.131f, 5.19f, 10.161f, 5.19f, 10.201f, 5.19f)
                // Inner edge of the ring, with radius 20.151 - 12.011 = 8.14 around the centre
                // (12.011, 13.11). It sweeps clockwise round to the upper left.
                curveTo(10.841f, 5.04f, 11.441f, 4.97f, 12.011f, 4.97f)
                curveTo(16.501f, 4.97f, 20.151f, 8.62f, 20.151f, 13.11f)
                curveTo(20.151f, 17.6f, 16.501f, 21.25f, 12.011f, 21.25f)
                curveTo(7.521f, 21.25f, 3.871f, 17.6f, 3.871f, 13.11f)
                // The ring stops short at the upper left, and these curves round off its open end.
                curveTo(3.871f, 11.37f, 4.441f, 9.69f, 5.521f, 8.25f)
                curveTo(5.771f, 7.92f, 5.701f, 7.45f, 5.371f, 7.2f)
                curveTo(5.041f, 6.95f, 4.571f, 7.02f, 4.321f, 7.35f)
                // Outer edge, with radius 21.651 - 12.011 = 9.64, so the ring is 1.5 units thick
                // like the digit strokes. It sweeps back to the start point before close.
                curveTo(3.041f, 9.05f, 2.371f, 11.04f, 2.371f, 13.11f)
                curveTo(2.371f, 18.42f, 6.691f, 22.75f, 12.011f, 22.75f)
                curveTo(17.331f, 22.75f, 21.651f, 18.43f, 21.651f, 13.11f)
                curveTo(21.651f, 7.79f, 17.311f, 3.48f, 12.001f, 3.48f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // Outer edge of the "0", a rounded slot spanning x 11.25 to 16.75 and y 9.82 to
                // 16.67.
                moveTo(14.0f, 16.67f)
                curveTo(12.48f, 16.67f, 11.25f, 15.44f, 11.25f, 13.92f)
                verticalLineTo(12.57f)
                curveTo(11.25f, 11.05f, 12.48f, 9.82f, 14.0f, 9.82f)
                curveTo(15.52f, 9.82f, 16.75f, 11.05f, 16.75f, 12.57f)
                verticalLineTo(13.92f)
                curveTo(16.75f, 15.44f, 15.52f, 16.67f, 14.0f, 16.67f)
                close()
                // The hole is traced the opposite way round: top, left, bottom, right, against
                // bottom, left, top, right for the outer edge. Under the default non-zero fill
                // rule the two windings cancel, so the inside stays unpainted.
                moveTo(14.0f, 11.33f)
                curveTo(13.31f, 11.33f, 12.75f, 11.89f, 12.75f, 12.58f)
                verticalLineTo(13.93f)
                curveTo(12.75f, 14.62f, 13.31f, 15.18f, 14.0f, 15.18f)
                curveTo(14.69f, 15.18f, 15.25f, 14.62f, 15.25f, 13.93f)
                verticalLineTo(12.58f)
                curveTo(15.25f, 11.89f, 14.69f, 11.33f, 14.0f, 11.33f)
                close()
            }
        }
        .build()
        return _backward10Seconds!!
    }

/**
 * Cache for the getter: null until the first read, then the built vector. It is private, so only
 * that getter assigns it.
 */
private var _backward10Seconds: ImageVector? = null
