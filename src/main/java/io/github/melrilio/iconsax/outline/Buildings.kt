/*
 * Builds a 24 by 24 outline icon out of seven solid black filled paths and caches it after the
 * first build. The getter on Iconsax.Outline checks a file-private cache, assembles the vector
 * with ImageVector.Builder on first access, and returns that same instance on every later access.
 * Each ring-shaped path draws an outer contour and then an inner one wound the opposite way. Under
 * the default non-zero fill the inner contour becomes a hole, so only a band 1.5 units wide is
 * painted.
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

val Iconsax.Outline.Buildings: ImageVector
    get() {
        // Once the cache holds a vector it is returned directly, and the builder below does not
        // run again.
        if (buildingsCache != null) {
            return buildingsCache!!
        }
        // The default size of 24 dp matches the 24-unit viewport, so one path unit maps to one dp
        // at default size.
        buildingsCache = ImageVector.Builder(name = "Outline.Buildings", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // This is the left block, spanning y 7.25 to 22.75 from x 1.25. The outer contour runs
            // clockwise on screen and the inner one (x 2.75 to 9.25, y 8.75 to 21.25) runs
            // counterclockwise, which cuts the hole.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(13.0f, 22.75f)
                horizontalLineTo(5.0f)
                curveTo(2.58f, 22.75f, 1.25f, 21.42f, 1.25f, 19.0f)
                verticalLineTo(11.0f)
                curveTo(1.25f, 8.58f, 2.58f, 7.25f, 5.0f, 7.25f)
                horizontalLineTo(10.0f)
                curveTo(10.41f, 7.25f, 10.75f, 7.59f, 10.75f, 8.0f)
                verticalLineTo(19.0f)
                // The bottom edge runs on to x 13.75 and ends in a half-round cap of radius 0.75
                // centred on (13, 22).
                curveTo(10.75f, 20.58f, 11.42f, 21.25f, 13.0f, 21.25f)
                curveTo(13.41f, 21.25f, 13.75f, 21.59f, 13.75f, 22.0f)
                curveTo(13.75f, 22.41f, 13.41f, 22.75f, 13.0f, 22.75f)
                close()
                moveTo(5.0f, 8.75f)
                curveTo(3.42f, 8.75f, 2.75f, 9.42f, 2.75f, 11.0f)
                verticalLineTo(19.0f)
                curveTo(2.75f, 20.58f, 3.42f, 21.25f, 5.0f, 21.25f)
                horizontalLineTo(9.8f)
                // The inner bottom edge stops at x 9.8 and curves up to (9.25, 19). From there the
                // hole's right side rises along x 9.25, which is the tall block's outer left edge.
                curveTo(9.44f, 20.66f, 9.25f, 19.91f, 9.25f, 19.0f)
                verticalLineTo(8.75f)
                horizontalLineTo(5.0f)
                close()
            }
            // This is the cap above the left block, spanning y 3.25 to 8.75 and x 4.25 to about
            // 10.83. Its hole runs from x 5.75 to 9.25 and y 4.75 to 7.25. Its bottom band
            // overlaps the left block's top band at y 7.25 to 8.75.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(10.0f, 8.75f)
                horizontalLineTo(5.0f)
                curveTo(4.59f, 8.75f, 4.25f, 8.41f, 4.25f, 8.0f)
                verticalLineTo(6.0f)
                curveTo(4.25f, 4.48f, 5.48f, 3.25f, 7.0f, 3.25f)
                horizontalLineTo(10.11f)
                curveTo(10.34f, 3.25f, 10.56f, 3.36f, 10.7f, 3.54f)
                curveTo(10.84f, 3.73f, 10.89f, 3.97f, 10.83f, 4.19f)
                curveTo(10.77f, 4.41f, 10.75f, 4.66f, 10.75f, 5.0f)
                verticalLineTo(8.0f)
                curveTo(10.75f, 8.41f, 10.41f, 8.75f, 10.0f, 8.75f)
                close()
                moveTo(5.75f, 7.25f)
                horizontalLineTo(9.25f)
                verticalLineTo(5.0f)
                curveTo(9.25f, 4.91f, 9.25f, 4.83f, 9.25f, 4.75f)
                horizontalLineTo(7.0f)
                curveTo(6.31f, 4.75f, 5.75f, 5.31f, 5.75f, 6.0f)
                verticalLineTo(7.25f)
                close()
            }
            // This is a vertical bar 1.5 wide (x 13.25 to 14.75) running from y 7.25 to 13.75.
            // Each curveTo with 0.41 offsets approximates a quarter circle of radius 0.75, so both
            // ends are fully rounded.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(14.0f, 13.75f)
                curveTo(13.59f, 13.75f, 13.25f, 13.41f, 13.25f, 13.0f)
                verticalLineTo(8.0f)
                curveTo(13.25f, 7.59f, 13.59f, 7.25f, 14.0f, 7.25f)
                curveTo(14.41f, 7.25f, 14.75f, 7.59f, 14.75f, 8.0f)
                verticalLineTo(13.0f)
                curveTo(14.75f, 13.41f, 14.41f, 13.75f, 14.0f, 13.75f)
                close()
            }
            // This bar has the same shape as the previous one, shifted 4 units right so that it is
            // centred on x 18.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(18.0f, 13.75f)
                curveTo(17.59f, 13.75f, 17.25f, 13.41f, 17.25f, 13.0f)
                verticalLineTo(8.0f)
                curveTo(17.25f, 7.59f, 17.59f, 7.25f, 18.0f, 7.25f)
                curveTo(18.41f, 7.25f, 18.75f, 7.59f, 18.75f, 8.0f)
                verticalLineTo(13.0f)
                curveTo(18.75f, 13.41f, 18.41f, 13.75f, 18.0f, 13.75f)
                close()
            }
            // This shape spans x 13.25 to 18.75 and y 16.25 to 22.75, with top corners of radius
            // 1.75 and bottom corners of 0.75. Its reversed inner contour (x 14.75 to 17.25, y
            // 17.75 to 21.25) leaves a band 1.5 wide on every side.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(18.0f, 22.75f)
                horizontalLineTo(14.0f)
                curveTo(13.59f, 22.75f, 13.25f, 22.41f, 13.25f, 22.0f)
                verticalLineTo(18.0f)
                curveTo(13.25f, 17.04f, 14.04f, 16.25f, 15.0f, 16.25f)
                horizontalLineTo(17.0f)
                curveTo(17.96f, 16.25f, 18.75f, 17.04f, 18.75f, 18.0f)
                verticalLineTo(22.0f)
                curveTo(18.75f, 22.41f, 18.41f, 22.75f, 18.0f, 22.75f)
                close()
                moveTo(14.75f, 21.25f)
                horizontalLineTo(17.25f)
                verticalLineTo(18.0f)
                curveTo(17.25f, 17.86f, 17.14f, 17.75f, 17.0f, 17.75f)
                horizontalLineTo(15.0f)
                curveTo(14.86f, 17.75f, 14.75f, 17.86f, 14.75f, 18.0f)
                verticalLineTo(21.25f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // This bar is built like the ones at x 14 and 18, but it is centred on x 6 and
                // spans y 12.25 to 17.75, inside the left block's hole.
                moveTo(6.0f, 17.75f)
                curveTo(5.59f, 17.75f, 5.25f, 17.41f, 5.25f, 17.0f)
                verticalLineTo(13.0f)
                curveTo(5.25f, 12.59f, 5.59f, 12.25f, 6.0f, 12.25f)
                curveTo(6.41f, 12.25f, 6.75f, 12.59f, 6.75f, 13.0f)
                verticalLineTo(17.0f)
                curveTo(6.75f, 17.41f, 6.41f, 17.75f, 6.0f, 17.75f)
                close()
            }
            // The tall block is drawn last. Its outer rounded rectangle spans x 9.25 to 22.75 and
            // y 1.25 to 22.75, with a corner radius of 3.75, for example from (9.25, 19) to (13,
            // 22.75). The inner contour, with a corner radius of 2.25, is inset by 1.5 (10.75
            // minus 9.25). Its left band coincides with the left block's right wall.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(19.0f, 22.75f)
                horizontalLineTo(13.0f)
                curveTo(10.58f, 22.75f, 9.25f, 21.42f, 9.25f, 19.0f)
                verticalLineTo(5.0f)
                curveTo(9.25f, 2.58f, 10.58f, 1.25f, 13.0f, 1.25f)
                horizontalLineTo(19.0f)
                curveTo(21.42f, 1.25f, 22.75f, 2.58f, 22.75f, 5.0f)
                verticalLineTo(19.0f)
                curveTo(22.75f, 21.42f, 21.42f, 22.75f, 19.0f, 22.75f)
                close()
                moveTo(13.0f, 2.75f)
                curveTo(11.42f, 2.75f, 10.75f, 3.42f, 10.75f, 5.0f)
                verticalLineTo(19.0f)
                curveTo(10.75f, 20.58f, 11.42f, 21.25f, 13.0f, 21.25f)
                horizontalLineTo(19.0f)
                curveTo(20.58f, 21.25f, 21.25f, 20.58f, 21.25f, 19.0f)
                verticalLineTo(5.0f)
                curveTo(21.25f, 3.42f, 20.58f, 2.75f, 19.0f, 2.75f)
                horizontalLineTo(13.0f)
                close()
            }
        }
        .build()
        // The cache was just assigned, and this same instance is what the early return hands back
        // on later calls.
        return buildingsCache!!
    }
/**
 * A null value means the vector has not been built yet. Nothing in this file resets it, so the
 * first built vector is kept from then on.
 */
private var buildingsCache: ImageVector? = null
