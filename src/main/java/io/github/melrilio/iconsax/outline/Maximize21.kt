/*
 * Builds a 24 by 24 outline icon of four corner brackets the first time it is read, keeps it in a
 * private top-level variable, and returns that same ImageVector on later reads. Each bracket is a
 * closed outline filled in opaque black with no stroke, its arms 1.5 units wide with round ends
 * and a rounded corner. The top-left, top-right and bottom-left brackets match those of Maximize1
 * point for point. In the bottom-right bracket, the round ends are centred at 16 instead of 15, so
 * both of its arms are one unit shorter.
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

public val Iconsax.Outline.Maximize21: ImageVector
    get() {
        // A non-null cache skips the build entirely. The !! follows the check directly, and this
        // file never assigns null to the variable after its initializer.
        if (_Maximize21 != null) {
            return _Maximize21!!
        }
        // Viewport and default size are both 24, so path units map one to one onto dp at the
        // default size.
        _Maximize21 = Builder(
            name = "Outline.Maximize21",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            // Top-left bracket: an outer corner arc of radius 5.25 and an inner one of radius
            // 3.75, both about (6.5, 6.5), keep the arm 1.5 wide round the bend. The null stroke
            // leaves the stroke width, cap, join and miter values with no visible effect.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Starts at the bottom of the vertical arm's round end, a semicircle of radius
                // 0.75 about (2, 9) built from two quarter curves.
                moveTo(x = 2.0f, y = 9.75f)
                curveTo(
                    x1 = 1.59f,
                    y1 = 9.75f,
                    x2 = 1.25f,
                    y2 = 9.41f,
                    x3 = 1.25f,
                    y3 = 9.0f,
                )
                verticalLineTo(6.5f)
                // The controls sit 6.5 − 3.61 = 2.89 from the ends, and 2.89 / 5.25 ≈ 0.55 is the
                // usual cubic factor for a circular quarter arc.
                curveTo(
                    x1 = 1.25f,
                    y1 = 3.61f,
                    x2 = 3.61f,
                    y2 = 1.25f,
                    x3 = 6.5f,
                    y3 = 1.25f,
                )
                horizontalLineTo(9.0f)
                curveTo(
                    x1 = 9.41f,
                    y1 = 1.25f,
                    x2 = 9.75f,
                    y2 = 1.59f,
                    x3 = 9.75f,
                    y3 = 2.0f,
                )
                curveTo(
                    x1 = 9.75f,
                    y1 = 2.41f,
                    x2 = 9.41f,
                    y2 = 2.75f,
                    x3 = 9.0f,
                    y3 = 2.75f,
                )
                horizontalLineTo(6.5f)
                curveTo(
                    x1 = 4.43f,
                    y1 = 2.75f,
                    x2 = 2.75f,
                    y2 = 4.43f,
                    x3 = 2.75f,
                    y3 = 6.5f,
                )
                verticalLineTo(9.0f)
                curveTo(
                    x1 = 2.75f,
                    y1 = 9.41f,
                    x2 = 2.41f,
                    y2 = 9.75f,
                    x3 = 2.0f,
                    y3 = 9.75f,
                )
                close()
            }
            // Top-right bracket, the first one mirrored about x = 12: each x becomes 24 − x (for
            // example 1.25 → 22.75), with y unchanged.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(x = 22.0f, y = 9.75f)
                curveTo(
                    x1 = 21.59f,
                    y1 = 9.75f,
                    x2 = 21.25f,
                    y2 = 9.41f,
                    x3 = 21.25f,
                    y3 = 9.0f,
                )
                verticalLineTo(6.5f)
                // This inner arc (radius 3.75) comes before the outer one because the trace starts
                // on the inner side of the cap.
                curveTo(
                    x1 = 21.25f,
                    y1 = 4.43f,
                    x2 = 19.57f,
                    y2 = 2.75f,
                    x3 = 17.5f,
                    y3 = 2.75f,
                )
                horizontalLineTo(15.0f)
                curveTo(
                    x1 = 14.59f,
                    y1 = 2.75f,
                    x2 = 14.25f,
                    y2 = 2.41f,
                    x3 = 14.25f,
                    y3 = 2.0f,
                )
                curveTo(
                    x1 = 14.25f,
                    y1 = 1.59f,
                    x2 = 14.59f,
                    y2 = 1.25f,
                    x3 = 15.0f,
                    y3 = 1.25f,
                )
                horizontalLineTo(17.5f)
                curveTo(
                    x1 = 20.39f,
                    y1 = 1.25f,
                    x2 = 22.75f,
                    y2 = 3.61f,
                    x3 = 22.75f,
                    y3 = 6.5f,
                )
                verticalLineTo(9.0f)
                curveTo(
                    x1 = 22.75f,
                    y1 = 9.41f,
                    x2 = 22.41f,
                    y2 = 9.75f,
                    x3 = 22.0f,
                    y3 = 9.75f,
                )
                close()
            }
            // Bottom-right bracket. Its corner arcs match those of a half-turned first bracket,
            // but its arm caps are centred at (16, 22) and (22, 16), so each arm measures 22.75 −
            // 15.25 = 7.5 units instead of 8.5.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(x = 17.5f, y = 22.75f)
                // The horizontal arm's straight bottom edge runs to x = 16. The next two curves
                // form its round end, reaching x 15.25.
                horizontalLineTo(16.0f)
                curveTo(
                    x1 = 15.59f,
                    y1 = 22.75f,
                    x2 = 15.25f,
                    y2 = 22.41f,
                    x3 = 15.25f,
                    y3 = 22.0f,
                )
                curveTo(
                    x1 = 15.25f,
                    y1 = 21.59f,
                    x2 = 15.59f,
                    y2 = 21.25f,
                    x3 = 16.0f,
                    y3 = 21.25f,
                )
                horizontalLineTo(17.5f)
                curveTo(
                    x1 = 19.57f,
                    y1 = 21.25f,
                    x2 = 21.25f,
                    y2 = 19.57f,
                    x3 = 21.25f,
                    y3 = 17.5f,
                )
                // The vertical arm's inner edge stops at y = 16, and its cap reaches up to y
                // 15.25.
                verticalLineTo(16.0f)
                curveTo(
                    x1 = 21.25f,
                    y1 = 15.59f,
                    x2 = 21.59f,
                    y2 = 15.25f,
                    x3 = 22.0f,
                    y3 = 15.25f,
                )
                curveTo(
                    x1 = 22.41f,
                    y1 = 15.25f,
                    x2 = 22.75f,
                    y2 = 15.59f,
                    x3 = 22.75f,
                    y3 = 16.0f,
                )
                verticalLineTo(17.5f)
                curveTo(
                    x1 = 22.75f,
                    y1 = 20.39f,
                    x2 = 20.39f,
                    y2 = 22.75f,
                    x3 = 17.5f,
                    y3 = 22.75f,
                )
                close()
            }
            // Bottom-left bracket, the first one mirrored about y = 12 (y → 24 − y). Its arms run
            // to 15 and 9 like those of the first three brackets.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(x = 9.0f, y = 22.75f)
                horizontalLineTo(6.5f)
                curveTo(
                    x1 = 3.61f,
                    y1 = 22.75f,
                    x2 = 1.25f,
                    y2 = 20.39f,
                    x3 = 1.25f,
                    y3 = 17.5f,
                )
                // The outer edge rises to y = 15. The cap about (2, 15) then reaches y 14.25,
                // mirroring the top-left arm's end at 9.75.
                verticalLineTo(15.0f)
                curveTo(
                    x1 = 1.25f,
                    y1 = 14.59f,
                    x2 = 1.59f,
                    y2 = 14.25f,
                    x3 = 2.0f,
                    y3 = 14.25f,
                )
                curveTo(
                    x1 = 2.41f,
                    y1 = 14.25f,
                    x2 = 2.75f,
                    y2 = 14.59f,
                    x3 = 2.75f,
                    y3 = 15.0f,
                )
                verticalLineTo(17.5f)
                curveTo(
                    x1 = 2.75f,
                    y1 = 19.57f,
                    x2 = 4.43f,
                    y2 = 21.25f,
                    x3 = 6.5f,
                    y3 = 21.25f,
                )
                horizontalLineTo(9.0f)
                curveTo(
                    x1 = 9.41f,
                    y1 = 21.25f,
                    x2 = 9.75f,
                    y2 = 21.59f,
                    x3 = 9.75f,
                    y3 = 22.0f,
                )
                curveTo(
                    x1 = 9.75f,
                    y1 = 22.41f,
                    x2 = 9.41f,
                    y2 = 22.75f,
                    x3 = 9.0f,
                    y3 = 22.75f,
                )
                close()
            }
        }.build()
        // The cache now holds the vector just built, so this and every later read return that same
        // instance.
        return _Maximize21!!
    }

/**
 * Backing cache for the getter. It is null until the first read and is written only by the getter
 * above, since it is private to this file.
 */
private var _Maximize21: ImageVector? = null
