/*
 * Supplies a second filled 24 by 24 vector icon on Iconsax.Filled, using the same build-once
 * pattern. The getter returns the stored vector when one is present. Otherwise it builds the
 * vector, stores it in the private file-level variable and returns it. Two solid black paths split
 * the square into an upper block (y 2 to 11.25) and a lower block (y 12.75 to 22), with a 1.5-unit
 * gap between them. Within each block, the slots and the bar are wound against the outline, so the
 * nonzero fill rule leaves them empty.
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

val Iconsax.Filled.Driver2: ImageVector
    get() {
        // Later reads return the cached vector without touching the builder.
        if (_Driver2 != null) {
            return _Driver2!!
        }
        // The viewport matches the 24 dp default size, so coordinates read directly as dp when the
        // icon is drawn at that size.
        _Driver2 = Builder(
            name = "Filled.Driver2",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // In the upper block, the outer corners curve with radius 5.81 (7.81 - 2). The corners
            // at the gap, for example from (2, 10.25) to (3, 11.25), round by only 1 unit.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(16.19f, 2.0f)
                horizontalLineTo(7.81f)
                curveTo(4.6f, 2.0f, 2.0f, 4.6f, 2.0f, 7.81f)
                verticalLineTo(10.25f)
                curveTo(2.0f, 10.8f, 2.45f, 11.25f, 3.0f, 11.25f)
                horizontalLineTo(21.0f)
                curveTo(21.55f, 11.25f, 22.0f, 10.8f, 22.0f, 10.25f)
                verticalLineTo(7.81f)
                curveTo(22.0f, 4.6f, 19.4f, 2.0f, 16.19f, 2.0f)
                close()
                // This slot spans y 5.5 to 9, made of 2 straight units plus two 0.75 end curves.
                // It turns clockwise on screen against the counterclockwise outline, which gives
                // winding 0 inside it.
                moveTo(6.75f, 8.25f)
                curveTo(6.75f, 8.66f, 6.41f, 9.0f, 6.0f, 9.0f)
                curveTo(5.59f, 9.0f, 5.25f, 8.66f, 5.25f, 8.25f)
                verticalLineTo(6.25f)
                curveTo(5.25f, 5.84f, 5.59f, 5.5f, 6.0f, 5.5f)
                curveTo(6.41f, 5.5f, 6.75f, 5.84f, 6.75f, 6.25f)
                verticalLineTo(8.25f)
                close()
                moveTo(10.75f, 8.25f)
                curveTo(10.75f, 8.66f, 10.41f, 9.0f, 10.0f, 9.0f)
                curveTo(9.59f, 9.0f, 9.25f, 8.66f, 9.25f, 8.25f)
                verticalLineTo(6.25f)
                curveTo(9.25f, 5.84f, 9.59f, 5.5f, 10.0f, 5.5f)
                curveTo(10.41f, 5.5f, 10.75f, 5.84f, 10.75f, 6.25f)
                verticalLineTo(8.25f)
                close()
                // The bar is centred on y 7.25, is 1.5 units tall and spans x 13.25 to 18.75.
                moveTo(18.0f, 8.0f)
                horizontalLineTo(14.0f)
                curveTo(13.59f, 8.0f, 13.25f, 7.66f, 13.25f, 7.25f)
                curveTo(13.25f, 6.84f, 13.59f, 6.5f, 14.0f, 6.5f)
                horizontalLineTo(18.0f)
                curveTo(18.41f, 6.5f, 18.75f, 6.84f, 18.75f, 7.25f)
                curveTo(18.75f, 7.66f, 18.41f, 8.0f, 18.0f, 8.0f)
                close()
            }
            // The lower block starts on its left edge and mirrors the upper outline, with large
            // 5.81 corners at the bottom and 1-unit corners along the gap at y 12.75.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(2.0f, 16.19f)
                curveTo(2.0f, 19.4f, 4.6f, 22.0f, 7.81f, 22.0f)
                horizontalLineTo(16.18f)
                curveTo(19.4f, 22.0f, 22.0f, 19.4f, 22.0f, 16.19f)
                verticalLineTo(13.75f)
                curveTo(22.0f, 13.2f, 21.55f, 12.75f, 21.0f, 12.75f)
                horizontalLineTo(3.0f)
                curveTo(2.45f, 12.75f, 2.0f, 13.2f, 2.0f, 13.75f)
                verticalLineTo(16.19f)
                close()
                // Here the bar comes first and the slots begin at their left edge, yet each still
                // turns clockwise on screen, so the cut-outs work as in the upper block; the order
                // of subpaths does not change the fill.
                moveTo(14.0f, 16.25f)
                horizontalLineTo(18.0f)
                curveTo(18.41f, 16.25f, 18.75f, 16.59f, 18.75f, 17.0f)
                curveTo(18.75f, 17.41f, 18.41f, 17.75f, 18.0f, 17.75f)
                horizontalLineTo(14.0f)
                curveTo(13.59f, 17.75f, 13.25f, 17.41f, 13.25f, 17.0f)
                curveTo(13.25f, 16.59f, 13.59f, 16.25f, 14.0f, 16.25f)
                close()
                moveTo(9.25f, 16.0f)
                curveTo(9.25f, 15.59f, 9.59f, 15.25f, 10.0f, 15.25f)
                curveTo(10.41f, 15.25f, 10.75f, 15.59f, 10.75f, 16.0f)
                verticalLineTo(18.0f)
                curveTo(10.75f, 18.41f, 10.41f, 18.75f, 10.0f, 18.75f)
                curveTo(9.59f, 18.75f, 9.25f, 18.41f, 9.25f, 18.0f)
                verticalLineTo(16.0f)
                close()
                moveTo(5.25f, 16.0f)
                curveTo(5.25f, 15.59f, 5.59f, 15.25f, 6.0f, 15.25f)
                curveTo(6.41f, 15.25f, 6.75f, 15.59f, 6.75f, 16.0f)
                verticalLineTo(18.0f)
                curveTo(6.75f, 18.41f, 6.41f, 18.75f, 6.0f, 18.75f)
                curveTo(5.59f, 18.75f, 5.25f, 18.41f, 5.25f, 18.0f)
                verticalLineTo(16.0f)
                close()
            }
        }.build()
        // This cannot be null, since the assignment just above stored the built vector.
        return _Driver2!!
    }

/**
 * Cache for this icon alone, separate from the other icon's variable.
 */
private var _Driver2: ImageVector? = null
