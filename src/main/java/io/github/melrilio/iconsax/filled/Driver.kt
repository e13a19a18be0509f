/*
 * Supplies a filled 24 by 24 vector icon as an extension property on Iconsax.Filled. It is built
 * once from two solid black paths and then kept in a private file-level variable. The getter
 * checks that variable first. Only on the first read does it run the ImageVector builder, store
 * the result and return it, so every later read gets the same instance. Each path draws a rounded
 * block and then three smaller closed shapes wound the opposite way, which the nonzero fill rule
 * turns into openings.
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

val Iconsax.Filled.Driver: ImageVector
    get() {
        // A non-null cache means the vector was already built, so returning here skips rebuilding
        // every path command on each read.
        if (_Driver != null) {
            return _Driver!!
        }
        // Default size and viewport are both 24, so one path unit maps to one dp at default size;
        // for example the block from x 2 to 22 renders 20 dp wide.
        _Driver = Builder(
            name = "Filled.Driver",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Upper block, spanning y 2 to 10. The fill is opaque black with no stroke, so the
            // stroke width, cap, join and miter values have no visible effect.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The outline runs left along the top, down, right along the bottom and back up,
                // and each corner curve rounds it by 2.68 units (4.68 - 2).
                moveTo(19.32f, 2.0f)
                horizontalLineTo(4.68f)
                curveTo(3.21f, 2.0f, 2.0f, 3.21f, 2.0f, 4.68f)
                verticalLineTo(7.31f)
                curveTo(2.0f, 8.79f, 3.21f, 10.0f, 4.68f, 10.0f)
                horizontalLineTo(19.31f)
                curveTo(20.79f, 10.0f, 22.0f, 8.79f, 22.0f, 7.32f)
                verticalLineTo(4.68f)
                curveTo(22.0f, 3.21f, 20.79f, 2.0f, 19.32f, 2.0f)
                close()
                // This slot spans x 5.25 to 6.75 and y 4.25 to 7.75, with end curves of radius
                // 0.75. It turns clockwise on screen against the counterclockwise outline, so
                // under the default nonzero fill the windings cancel (+1 and -1 give 0) and it
                // stays unfilled.
                moveTo(6.75f, 7.0f)
                curveTo(6.75f, 7.41f, 6.41f, 7.75f, 6.0f, 7.75f)
                curveTo(5.59f, 7.75f, 5.25f, 7.41f, 5.25f, 7.0f)
                verticalLineTo(5.0f)
                curveTo(5.25f, 4.59f, 5.59f, 4.25f, 6.0f, 4.25f)
                curveTo(6.41f, 4.25f, 6.75f, 4.59f, 6.75f, 5.0f)
                verticalLineTo(7.0f)
                close()
                moveTo(10.75f, 7.0f)
                curveTo(10.75f, 7.41f, 10.41f, 7.75f, 10.0f, 7.75f)
                curveTo(9.59f, 7.75f, 9.25f, 7.41f, 9.25f, 7.0f)
                verticalLineTo(5.0f)
                curveTo(9.25f, 4.59f, 9.59f, 4.25f, 10.0f, 4.25f)
                curveTo(10.41f, 4.25f, 10.75f, 4.59f, 10.75f, 5.0f)
                verticalLineTo(7.0f)
                close()
                // The bar runs from x 13.25 to 18.75 and is 1.5 units tall; it is also wound
                // against the outline, so it is cut out.
                moveTo(18.0f, 6.75f)
                horizontalLineTo(14.0f)
                curveTo(13.59f, 6.75f, 13.25f, 6.41f, 13.25f, 6.0f)
                curveTo(13.25f, 5.59f, 13.59f, 5.25f, 14.0f, 5.25f)
                horizontalLineTo(18.0f)
                curveTo(18.41f, 5.25f, 18.75f, 5.59f, 18.75f, 6.0f)
                curveTo(18.75f, 6.41f, 18.41f, 6.75f, 18.0f, 6.75f)
                close()
            }
            // The lower block repeats the upper one shifted down by 12 units (y 14 to 22), leaving
            // an empty 4-unit gap between y 10 and 14.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(19.32f, 14.0f)
                horizontalLineTo(4.68f)
                curveTo(3.21f, 14.0f, 2.0f, 15.21f, 2.0f, 16.68f)
                verticalLineTo(19.31f)
                curveTo(2.0f, 20.79f, 3.21f, 22.0f, 4.68f, 22.0f)
                horizontalLineTo(19.31f)
                curveTo(20.79f, 22.0f, 21.99f, 20.79f, 21.99f, 19.32f)
                verticalLineTo(16.69f)
                curveTo(22.0f, 15.21f, 20.79f, 14.0f, 19.32f, 14.0f)
                close()
                moveTo(6.75f, 19.0f)
                curveTo(6.75f, 19.41f, 6.41f, 19.75f, 6.0f, 19.75f)
                curveTo(5.59f, 19.75f, 5.25f, 19.41f, 5.25f, 19.0f)
                verticalLineTo(17.0f)
                curveTo(5.25f, 16.59f, 5.59f, 16.25f, 6.0f, 16.25f)
                curveTo(6.41f, 16.25f, 6.75f, 16.59f, 6.75f, 17.0f)
                verticalLineTo(19.0f)
                close()
                moveTo(10.75f, 19.0f)
                curveTo(10.75f, 19.41f, 10.41f, 19.75f, 10.0f, 19.75f)
                curveTo(9.59f, 19.75f, 9.25f, 19.41f, 9.25f, 19.0f)
                verticalLineTo(17.0f)
                curveTo(9.25f, 16.59f, 9.59f, 16.25f, 10.0f, 16.25f)
                curveTo(10.41f, 16.25f, 10.75f, 16.59f, 10.75f, 17.0f)
                verticalLineTo(19.0f)
                close()
                moveTo(18.0f, 18.75f)
                horizontalLineTo(14.0f)
                curveTo(13.59f, 18.75f, 13.25f, 18.41f, 13.25f, 18.0f)
                curveTo(13.25f, 17.59f, 13.59f, 17.25f, 14.0f, 17.25f)
                horizontalLineTo(18.0f)
                curveTo(18.41f, 17.25f, 18.75f, 17.59f, 18.75f, 18.0f)
                curveTo(18.75f, 18.41f, 18.41f, 18.75f, 18.0f, 18.75f)
                close()
            }
        }.build()
        // This is non-null because the assignment above has just run.
        return _Driver!!
    }

/**
 * Holds the built vector, and is null until the getter's first read.
 */
private var _Driver: ImageVector? = null
