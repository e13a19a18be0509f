/*
 * Builds an outlined information icon once and caches it. The getter assembles one ImageVector
 * from three filled paths in a 24 by 24 viewport: a ring, a vertical bar and a dot below the bar.
 * It keeps that vector in a private top-level variable and returns the same object on later reads.
 */
package io.github.melrilio.iconsax.outline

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
 * Null until the getter first runs; nothing shown here resets it.
 */
private var _InfoCircle: ImageVector? = null

public val Iconsax.Outline.InfoCircle: ImageVector
    get() {
        // Later reads return the cached icon. The `!!` is needed because Kotlin does not
        // smart-cast a mutable top-level property.
        if (_InfoCircle != null) return _InfoCircle!!

        // Viewport and default size are both 24, so at the default size one path unit is one dp.
        _InfoCircle = ImageVector.Builder(
            name = "Outline.InfoCircle",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // Ring: the outer radius is 10.75 around (12, 12), since 12 − 1.25 = 10.75, and the
            // inner radius is 9.25 (12 − 2.75). The two contours wind in opposite directions, so
            // the default non-zero fill leaves the inner disc empty and a band 1.5 wide remains.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(12f, 22.75f)
                curveTo(6.070f, 22.75f, 1.250f, 17.930f, 1.250f, 12f)
                curveTo(1.250f, 6.070f, 6.070f, 1.250f, 12f, 1.250f)
                curveTo(17.930f, 1.250f, 22.750f, 6.070f, 22.750f, 12f)
                curveTo(22.750f, 17.930f, 17.930f, 22.750f, 12f, 22.750f)
                close()
                // Runs top, left, bottom, right, the reverse of the outer contour; winding it the
                // same way would fill the whole disc.
                moveTo(12f, 2.750f)
                curveTo(6.900f, 2.750f, 2.750f, 6.9f, 2.750f, 12f)
                curveTo(2.750f, 17.1f, 6.9f, 21.250f, 12f, 21.250f)
                curveTo(17.1f, 21.250f, 21.250f, 17.1f, 21.250f, 12f)
                curveTo(21.250f, 6.9f, 17.1f, 2.750f, 12f, 2.750f)
                close()
            }
            // Bar 1.5 wide (x 11.25 to 12.75), straight from y 8 to 13 with ends rounded at radius
            // 0.75, so it spans y 7.25 to 13.75.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(12f, 13.75f)
                curveTo(11.590f, 13.75f, 11.250f, 13.410f, 11.250f, 13f)
                verticalLineTo(8f)
                curveTo(11.250f, 7.590f, 11.590f, 7.250f, 12f, 7.250f)
                curveTo(12.410f, 7.250f, 12.750f, 7.590f, 12.750f, 8f)
                verticalLineTo(13f)
                curveTo(12.750f, 13.410f, 12.410f, 13.75f, 12f, 13.75f)
                close()
            }
            // Dot of radius 1 around (12, 16), traced with fifteen short curves, sitting 1.25
            // below the bar's end (15 − 13.75).
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(12f, 17f)
                curveTo(11.870f, 17f, 11.740f, 16.970f, 11.620f, 16.920f)
                curveTo(11.500f, 16.870f, 11.390f, 16.800f, 11.290f, 16.710f)
                curveTo(11.200f, 16.610f, 11.130f, 16.510f, 11.080f, 16.380f)
                curveTo(11.030f, 16.260f, 11f, 16.130f, 11f, 16f)
                curveTo(11f, 15.870f, 11.030f, 15.740f, 11.080f, 15.620f)
                curveTo(11.130f, 15.500f, 11.200f, 15.390f, 11.290f, 15.290f)
                curveTo(11.390f, 15.200f, 11.500f, 15.130f, 11.620f, 15.080f)
                curveTo(11.860f, 14.980f, 12.140f, 14.980f, 12.380f, 15.080f)
                curveTo(12.500f, 15.130f, 12.610f, 15.200f, 12.710f, 15.290f)
                curveTo(12.800f, 15.390f, 12.870f, 15.500f, 12.920f, 15.620f)
                curveTo(12.970f, 15.740f, 13f, 15.870f, 13f, 16f)
                curveTo(13f, 16.130f, 12.970f, 16.260f, 12.920f, 16.380f)
                curveTo(12.870f, 16.510f, 12.800f, 16.610f, 12.710f, 16.710f)
                curveTo(12.610f, 16.800f, 12.500f, 16.870f, 12.380f, 16.920f)
                curveTo(12.260f, 16.970f, 12.130f, 17f, 12f, 17f)
                close()
            }
        }.build()

        return _InfoCircle!!
    }
