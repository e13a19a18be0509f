/*
 * Builds a 24 by 24 unit outline icon on the first read of this extension property and keeps it in
 * a private cache variable. The icon is four opaque black filled paths with no stroke: a circle
 * open at its upper right, a short rounded bar meeting that circle's top end, and a one and a zero
 * inside the circle. The circle and both digits are drawn as filled bands 1.5 units wide.
 */
package io.github.melrilio.iconsax.outline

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

public val Iconsax.Outline.Forward10Seconds: ImageVector
    get() {
        // Same lazy pattern as the read below: only the first call builds the vector, and `!!`
        // replaces the smart cast Kotlin refuses on a mutable top-level property.
        if (_forward10Seconds != null) {
            return _forward10Seconds!!
        }
        _forward10Seconds = Builder(name = "Outline.Forward10Seconds", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Rounded bar running from near (12, 1.5) down to about (14, 5.2). Its lower end sits
            // on the circle's top end near (14, 4.4), so the two shapes join into one bent stroke.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(13.98f, 5.22f)
                curveTo(13.76f, 5.22f, 13.54f, 5.12f, 13.4f, 4.94f)
                lineTo(11.42f, 2.47f)
                curveTo(11.16f, 2.15f, 11.21f, 1.67f, 11.54f, 1.42f)
                curveTo(11.86f, 1.16f, 12.33f, 1.21f, 12.59f, 1.54f)
                lineTo(14.57f, 4.01f)
                curveTo(14.83f, 4.33f, 14.78f, 4.81f, 14.45f, 5.06f)
                curveTo(14.31f, 5.16f, 14.14f, 5.22f, 13.98f, 5.22f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // Band about (12, 13.11) with outer radius 9.64 (22.75 − 13.11) and inner radius
                // 8.14 (21.25 − 13.11), traced as one closed contour. The outer edge runs from the
                // bottom round the left to the top end near (14, 4.4). A rounded cap turns onto
                // the inner edge, which runs back round the left and bottom, then up the right
                // side to about (18.6, 7.3). A second cap returns to the outer edge, leaving the
                // upper-right sector open.
                moveTo(11.999f, 22.75f)
                curveTo(6.689f, 22.75f, 2.359f, 18.43f, 2.359f, 13.11f)
                curveTo(2.359f, 7.79f, 6.679f, 3.47f, 11.999f, 3.47f)
                curveTo(12.689f, 3.47f, 13.389f, 3.55f, 14.149f, 3.73f)
                curveTo(14.549f, 3.82f, 14.809f, 4.23f, 14.709f, 4.63f)
                curveTo(14.619f, 5.03f, 14.219f, 5.29f, 13.809f, 5.19f)
                curveTo(13.169f, 5.04f, 12.569f, 4.97f, 11.999f, 4.97f)
                curveTo(7.509f, 4.97f, 3.859f, 8.62f, 3.859f, 13.11f)
                curveTo(3.859f, 17.6f, 7.509f, 21.25f, 11.999f, 21.25f)
                curveTo(16.489f, 21.25f, 20.139f, 17.6f, 20.139f, 13.11f)
                curveTo(20.139f, 11.37f, 19.569f, 9.69f, 18.489f, 8.25f)
                curveTo(18.239f, 7.92f, 18.309f, 7.45f, 18.639f, 7.2f)
                curveTo(18.969f, 6.95f, 19.439f, 7.02f, 19.689f, 7.35f)
                curveTo(20.969f, 9.05f, 21.639f, 11.04f, 21.639f, 13.11f)
                curveTo(21.639f, 18.43f, 17.309f, 22.75f, 11.999f, 22.75f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // Digit one. It is a bar from x 8.79 to 10.29, spanning y 10.57 to 15.92 with a
                // rounded bottom. A flag slants from (7.48, 11.74) up to the bar's top and rejoins
                // the bar at (8.79, 12.53).
                moveTo(9.54f, 16.67f)
                curveTo(9.13f, 16.67f, 8.79f, 16.33f, 8.79f, 15.92f)
                verticalLineTo(12.53f)
                lineTo(8.6f, 12.74f)
                curveTo(8.32f, 13.05f, 7.85f, 13.07f, 7.54f, 12.8f)
                curveTo(7.23f, 12.52f, 7.21f, 12.05f, 7.48f, 11.74f)
                lineTo(8.98f, 10.07f)
                curveTo(9.19f, 9.84f, 9.52f, 9.76f, 9.81f, 9.87f)
                curveTo(10.099f, 9.98f, 10.29f, 10.26f, 10.29f, 10.57f)
                verticalLineTo(15.92f)
                curveTo(10.29f, 16.34f, 9.96f, 16.67f, 9.54f, 16.67f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // Digit zero. The outer outline is 5.5 units wide (11.25 to 16.75) and 6.85 tall
                // (9.82 to 16.67), centred on x = 14, with rounded top and bottom.
                moveTo(14.0f, 16.67f)
                curveTo(12.48f, 16.67f, 11.25f, 15.44f, 11.25f, 13.92f)
                verticalLineTo(12.57f)
                curveTo(11.25f, 11.05f, 12.48f, 9.82f, 14.0f, 9.82f)
                curveTo(15.52f, 9.82f, 16.75f, 11.05f, 16.75f, 12.57f)
                verticalLineTo(13.92f)
                curveTo(16.75f, 15.44f, 15.52f, 16.67f, 14.0f, 16.67f)
                close()
                // Inner outline, inset 1.5 on each side and wound the other way, so the default
                // non-zero fill leaves the zero hollow.
                moveTo(14.0f, 11.33f)
                curveTo(13.31f, 11.33f, 12.75f, 11.89f, 12.75f, 12.58f)
                verticalLineTo(13.93f)
                curveTo(12.75f, 14.62f, 13.31f, 15.18f, 14.0f, 15.18f)
                curveTo(14.69f, 15.18f, 15.25f, 14.62f, 15.25f, 13.93f)
                verticalLineTo(12.58f)
                curveTo(15.25f, 11.89f, 14.69f, 11.33f, 14.0f, 11.33f)
                close()
            }
        }.build()
        return _forward10Seconds!!
    }

/**
 * Cache for the getter. It stays null until the first read and is assigned only there.
 */
private var _forward10Seconds: ImageVector? = null
