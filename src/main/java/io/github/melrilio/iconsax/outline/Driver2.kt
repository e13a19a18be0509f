/*
 * Draws a 24 by 24 outline icon as a Compose ImageVector built from eight filled black paths, and
 * caches the result in a file-level variable so later reads reuse it. The first read of the
 * extension property builds every path through PathBuilder, adds them in order to an
 * ImageVector.Builder, and stores the built vector. The shapes are a rounded square frame, a
 * full-width horizontal bar across its middle, and in each half two short vertical pills on the
 * left and one horizontal pill on the right. All strokes are disabled, so each outline is really a
 * thin filled shape of width 1.5 units.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Holds the built vector after the first read; it stays null until the getter assigns it, and only
 * the getter writes it.
 */
private var cachedDriver2: ImageVector? = null

/**
 * Builds the vector on first access and returns the cached instance afterwards, so repeated reads
 * do not rebuild the path data.
 */
val Iconsax.Outline.Driver2: ImageVector
    get() {
        // Returns early once built, which skips the whole builder chain below.
        cachedDriver2?.let { return it }
        // The viewport matches the 24 dp default size, so one path unit maps to one dp at default
        // size.
        cachedDriver2 = ImageVector.Builder(
            name = "Outline.Driver2",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // First vertical pill in the top half: x from 5.25 to 6.75 and y from 5.5 to 9,
            // rounded at both ends.
            addPath(pathData = PathBuilder().apply {
                moveTo(6f, 9f)
                // A control point 0.41 from the end point approximates a quarter circle of radius
                // 0.75, since 0.5523 times 0.75 is about 0.41; this is what rounds each pill end.
                curveTo(5.59f, 9f, 5.25f, 8.66f, 5.25f, 8.25f)
                // The straight side runs from y 8.25 up to 6.25, and the two end caps add 0.75
                // each, giving a pill 3.5 units tall.
                verticalLineTo(6.25f)
                curveTo(5.25f, 5.84f, 5.59f, 5.5f, 6f, 5.5f)
                curveTo(6.41f, 5.5f, 6.75f, 5.84f, 6.75f, 6.25f)
                verticalLineTo(8.25f)
                curveTo(6.75f, 8.66f, 6.41f, 9f, 6f, 9f)
                close()
            }
                .nodes,
                pathFillType = DefaultFillType,
                name = "",
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
            )
            // Same pill as the first one, shifted 4 units right to centre on x 10.
            addPath(pathData = PathBuilder().apply {
                moveTo(10f, 9f)
                curveTo(9.59f, 9f, 9.25f, 8.66f, 9.25f, 8.25f)
                verticalLineTo(6.25f)
                curveTo(9.25f, 5.84f, 9.59f, 5.5f, 10f, 5.5f)
                curveTo(10.41f, 5.5f, 10.75f, 5.84f, 10.75f, 6.25f)
                verticalLineTo(8.25f)
                curveTo(10.75f, 8.66f, 10.41f, 9f, 10f, 9f)
                close()
            }
                .nodes,
                pathFillType = DefaultFillType,
                name = "",
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
            )
            // The frame is two subpaths in one path, with an outer rounded square and an inner one
            // drawn in the opposite direction, so the default non-zero fill leaves the inside
            // empty.
            addPath(pathData = PathBuilder().apply {
                moveTo(15f, 22.75f)
                horizontalLineTo(9f)
                // The outer corners run from 1.25 to 9 on each side, so they have a radius of 7.75
                // units.
                curveTo(3.57f, 22.75f, 1.25f, 20.43f, 1.25f, 15f)
                verticalLineTo(9f)
                curveTo(1.25f, 3.57f, 3.57f, 1.25f, 9f, 1.25f)
                horizontalLineTo(15f)
                curveTo(20.43f, 1.25f, 22.75f, 3.57f, 22.75f, 9f)
                verticalLineTo(15f)
                curveTo(22.75f, 20.43f, 20.43f, 22.75f, 15f, 22.75f)
                close()
                // The inner contour is inset by 1.5 units to span 2.75 to 21.25, and that inset
                // sets the frame's visible thickness.
                moveTo(9f, 2.75f)
                curveTo(4.39f, 2.75f, 2.75f, 4.39f, 2.75f, 9f)
                verticalLineTo(15f)
                curveTo(2.75f, 19.61f, 4.39f, 21.25f, 9f, 21.25f)
                horizontalLineTo(15f)
                curveTo(19.61f, 21.25f, 21.25f, 19.61f, 21.25f, 15f)
                verticalLineTo(9f)
                curveTo(21.25f, 4.39f, 19.61f, 2.75f, 15f, 2.75f)
                horizontalLineTo(9f)
                close()
            }
                .nodes,
                pathFillType = DefaultFillType,
                name = "",
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
            )
            // Lower-half copy of the first pill, moved down 9.75 units so it spans y 15.25 to
            // 18.75.
            addPath(pathData = PathBuilder().apply {
                moveTo(6f, 18.75f)
                curveTo(5.59f, 18.75f, 5.25f, 18.41f, 5.25f, 18f)
                verticalLineTo(16f)
                curveTo(5.25f, 15.59f, 5.59f, 15.25f, 6f, 15.25f)
                curveTo(6.41f, 15.25f, 6.75f, 15.59f, 6.75f, 16f)
                verticalLineTo(18f)
                curveTo(6.75f, 18.41f, 6.41f, 18.75f, 6f, 18.75f)
                close()
            }
                .nodes,
                pathFillType = DefaultFillType,
                name = "",
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
            )
            // Lower-half copy of the second pill, at x 10 and the same y range as the pill before
            // it.
            addPath(pathData = PathBuilder().apply {
                moveTo(10f, 18.75f)
                curveTo(9.59f, 18.75f, 9.25f, 18.41f, 9.25f, 18f)
                verticalLineTo(16f)
                curveTo(9.25f, 15.59f, 9.59f, 15.25f, 10f, 15.25f)
                curveTo(10.41f, 15.25f, 10.75f, 15.59f, 10.75f, 16f)
                verticalLineTo(18f)
                curveTo(10.75f, 18.41f, 10.41f, 18.75f, 10f, 18.75f)
                close()
            }
                .nodes,
                pathFillType = DefaultFillType,
                name = "",
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
            )
            // Horizontal pill in the top half, running from x 13.25 to 18.75 between y 6.5 and 8.
            addPath(pathData = PathBuilder().apply {
                moveTo(18f, 8f)
                horizontalLineTo(14f)
                // Uses two curves of radius 0.75 to make a semicircular left end, the same
                // construction as the vertical pills turned sideways.
                curveTo(13.59f, 8f, 13.25f, 7.66f, 13.25f, 7.25f)
                curveTo(13.25f, 6.84f, 13.59f, 6.5f, 14f, 6.5f)
                horizontalLineTo(18f)
                curveTo(18.41f, 6.5f, 18.75f, 6.84f, 18.75f, 7.25f)
                curveTo(18.75f, 7.66f, 18.41f, 8f, 18f, 8f)
                close()
            }
                .nodes,
                pathFillType = DefaultFillType,
                name = "",
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
            )
            // Same horizontal pill moved down 9.75 units to y 16.25 to 17.75, matching the offset
            // used for the lower vertical pills.
            addPath(pathData = PathBuilder().apply {
                moveTo(18f, 17.75f)
                horizontalLineTo(14f)
                curveTo(13.59f, 17.75f, 13.25f, 17.41f, 13.25f, 17f)
                curveTo(13.25f, 16.59f, 13.59f, 16.25f, 14f, 16.25f)
                horizontalLineTo(18f)
                curveTo(18.41f, 16.25f, 18.75f, 16.59f, 18.75f, 17f)
                curveTo(18.75f, 17.41f, 18.41f, 17.75f, 18f, 17.75f)
                close()
            }
                .nodes,
                pathFillType = DefaultFillType,
                name = "",
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
            )
            // The middle bar spans y 11.25 to 12.75 and reaches out to x 1.25 and 22.75, so its
            // rounded ends overlap the frame's 1.5-unit border and merge into it.
            addPath(pathData = PathBuilder().apply {
                moveTo(22f, 12.75f)
                // Runs the full inner width from x 22 to 2, and the rounded caps then extend it by
                // 0.75 on each side.
                horizontalLineTo(2f)
                curveTo(1.59f, 12.75f, 1.25f, 12.41f, 1.25f, 12f)
                curveTo(1.25f, 11.59f, 1.59f, 11.25f, 2f, 11.25f)
                horizontalLineTo(22f)
                curveTo(22.41f, 11.25f, 22.75f, 11.59f, 22.75f, 12f)
                curveTo(22.75f, 12.41f, 22.41f, 12.75f, 22f, 12.75f)
                close()
            }
                .nodes,
                pathFillType = DefaultFillType,
                name = "",
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
            )
        }.build()
        // The non-null assertion cannot fail at this point, because the line above has just
        // assigned the built vector to the cache.
        return cachedDriver2!!
    }
