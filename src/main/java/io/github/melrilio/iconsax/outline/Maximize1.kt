/*
 * Builds a 24 by 24 outline icon the first time it is read and keeps it in a private top-level
 * variable, so every later read returns that same ImageVector. The getter checks the cache first.
 * Only when the cache is empty does it run the Builder with six path calls and store the result.
 * The first four paths are L-shaped corner brackets; the fifth is a horizontal bar with upright
 * end ticks and the sixth a vertical bar with crosswise end serifs, the two bars crossing at the
 * centre. Every shape is a closed outline filled in opaque black with no stroke, so line thickness
 * comes from the coordinates (1.5 units) and not from strokeLineWidth.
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

public val Iconsax.Outline.Maximize1: ImageVector
    get() {
        // A non-null cache skips the whole build. The !! cannot throw here because the value was
        // just checked, and nothing in this file assigns null to it after its initializer.
        if (_Maximize1 != null) {
            return _Maximize1!!
        }
        // The viewport matches the default size, so one path unit draws as one dp at the default
        // size. For example, a 1.5-unit arm is 1.5 dp wide.
        _Maximize1 = Builder(
            name = "Outline.Maximize1",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            // Top-left bracket: the outline goes from the lower end of the vertical arm, up the
            // outer edge, round the corner and along the top arm, then back along the inner edge.
            // Fill is the only paint; with stroke null, the width, cap, join and miter values
            // produce nothing visible.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Starts at the bottom of the vertical arm's round end. The arm spans x 1.25 to
                // 2.75, 1.5 units wide and centred on x = 2.
                moveTo(x = 2.0f, y = 9.75f)
                // Quarter circle of radius 0.75 about (2, 9). Its control points sit 0.41 from the
                // ends, and 0.41 / 0.75 ≈ 0.55 is the usual cubic approximation of a circular arc.
                // With the last curve of this path it forms a semicircular end cap.
                curveTo(
                    x1 = 1.59f,
                    y1 = 9.75f,
                    x2 = 1.25f,
                    y2 = 9.41f,
                    x3 = 1.25f,
                    y3 = 9.0f,
                )
                // The outer edge climbs only to y 6.5, where the corner arc takes over.
                verticalLineTo(6.5f)
                // Outer corner arc of radius 5.25 about (6.5, 6.5), from (1.25, 6.5) to (6.5,
                // 1.25). The controls sit 6.5 − 3.61 = 2.89 from the ends, and 2.89 / 5.25 ≈ 0.55.
                curveTo(
                    x1 = 1.25f,
                    y1 = 3.61f,
                    x2 = 3.61f,
                    y2 = 1.25f,
                    x3 = 6.5f,
                    y3 = 1.25f,
                )
                // The top arm's straight outer edge stops at x = 9. The next two curves round its
                // end about (9, 2) with radius 0.75, so the arm reaches x 9.75.
                horizontalLineTo(9.0f)
                curveTo(
                    x1 = 9.41f,
                    y1 = 1.25f,
                    x2 = 9.75f,
                    y2 = 1.59f,
                    x3 = 9.75f,
                    y3 = 2.0f,
                )
                // The second half of the cap lands on the inner edge at y 2.75, 1.5 below the
                // outer edge at y 1.25.
                curveTo(
                    x1 = 9.75f,
                    y1 = 2.41f,
                    x2 = 9.41f,
                    y2 = 2.75f,
                    x3 = 9.0f,
                    y3 = 2.75f,
                )
                horizontalLineTo(6.5f)
                // Inner corner arc of radius 3.75 about the same centre (6.5, 6.5). Here 6.5 −
                // 4.43 = 2.07 and 2.07 / 3.75 ≈ 0.55, so the inner and outer edges stay 1.5 apart
                // all round the bend.
                curveTo(
                    x1 = 4.43f,
                    y1 = 2.75f,
                    x2 = 2.75f,
                    y2 = 4.43f,
                    x3 = 2.75f,
                    y3 = 6.5f,
                )
                // The inner edge runs back down to y 9, where the closing cap's quarter circle
                // starts.
                verticalLineTo(9.0f)
                curveTo(
                    x1 = 2.75f,
                    y1 = 9.41f,
                    x2 = 2.41f,
                    y2 = 9.75f,
                    x3 = 2.0f,
                    y3 = 9.75f,
                )
                // The last curve already ends at the start point (2, 9.75), so close() adds no
                // visible segment.
                close()
            }
            // Top-right bracket, the first one mirrored about x = 12: each x becomes 24 − x (1.25
            // → 22.75, 6.5 → 17.5), and each y is unchanged.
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
                // This arc follows the inner edge (radius 3.75) before the outer one, the reverse
                // of the first bracket's order, because the trace starts on the inner side of the
                // cap.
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
            // Bottom-right bracket, the first one turned half a turn about (12, 12): both
            // coordinates become 24 minus their value, so (6.5, 1.25) maps to (17.5, 22.75).
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Starts at the end of the outer corner arc on the bottom edge and runs toward the
                // horizontal arm's round end at x = 15.
                moveTo(x = 17.5f, y = 22.75f)
                horizontalLineTo(15.0f)
                curveTo(
                    x1 = 14.59f,
                    y1 = 22.75f,
                    x2 = 14.25f,
                    y2 = 22.41f,
                    x3 = 14.25f,
                    y3 = 22.0f,
                )
                curveTo(
                    x1 = 14.25f,
                    y1 = 21.59f,
                    x2 = 14.59f,
                    y2 = 21.25f,
                    x3 = 15.0f,
                    y3 = 21.25f,
                )
                horizontalLineTo(17.5f)
                // Inner corner arc. Its controls 19.57 = 24 − 4.43 mirror those of the first
                // bracket.
                curveTo(
                    x1 = 19.57f,
                    y1 = 21.25f,
                    x2 = 21.25f,
                    y2 = 19.57f,
                    x3 = 21.25f,
                    y3 = 17.5f,
                )
                verticalLineTo(15.0f)
                curveTo(
                    x1 = 21.25f,
                    y1 = 14.59f,
                    x2 = 21.59f,
                    y2 = 14.25f,
                    x3 = 22.0f,
                    y3 = 14.25f,
                )
                curveTo(
                    x1 = 22.41f,
                    y1 = 14.25f,
                    x2 = 22.75f,
                    y2 = 14.59f,
                    x3 = 22.75f,
                    y3 = 15.0f,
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
            // Bottom-left bracket, the first one mirrored about y = 12: each y becomes 24 − y, so
            // the arm ends sit at y 14.25 and 21.25 instead of 9.75 and 2.75.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Starts on the bottom edge where the horizontal arm's round end begins. The outer
                // corner arc comes next, the reverse of the first bracket's trace direction.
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
            // Horizontal bar with upright end ticks. The bar fills y 11.25 to 12.75 between x 6.75
            // and 17.25. Each tick is a 1.5-wide rounded strip centred on x = 6 or x = 18, running
            // from y 9.25 to 14.75. Bar and ticks form one outline, with no inner edges.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Starts at the bottom of the right tick's round end.
                moveTo(x = 18.0f, y = 14.75f)
                curveTo(
                    x1 = 17.59f,
                    y1 = 14.75f,
                    x2 = 17.25f,
                    y2 = 14.41f,
                    x3 = 17.25f,
                    y3 = 14.0f,
                )
                // The inner side of the right tick rises only to the bar's lower edge. The next
                // line then runs along that edge to the left tick.
                verticalLineTo(12.75f)
                horizontalLineTo(6.75f)
                verticalLineTo(14.0f)
                curveTo(
                    x1 = 6.75f,
                    y1 = 14.41f,
                    x2 = 6.41f,
                    y2 = 14.75f,
                    x3 = 6.0f,
                    y3 = 14.75f,
                )
                curveTo(
                    x1 = 5.59f,
                    y1 = 14.75f,
                    x2 = 5.25f,
                    y2 = 14.41f,
                    x3 = 5.25f,
                    y3 = 14.0f,
                )
                // The left tick's straight side spans y 14 to 10. With its two 0.75-radius caps
                // the tick covers 9.25 to 14.75, 5.5 units centred on y = 12.
                verticalLineTo(10.0f)
                curveTo(
                    x1 = 5.25f,
                    y1 = 9.59f,
                    x2 = 5.59f,
                    y2 = 9.25f,
                    x3 = 6.0f,
                    y3 = 9.25f,
                )
                curveTo(
                    x1 = 6.41f,
                    y1 = 9.25f,
                    x2 = 6.75f,
                    y2 = 9.59f,
                    x3 = 6.75f,
                    y3 = 10.0f,
                )
                // On the inner side, the trace leaves the tick at the bar's upper edge, y = 11.25,
                // and the next line returns along it to the right tick.
                verticalLineTo(11.25f)
                horizontalLineTo(17.25f)
                verticalLineTo(10.0f)
                curveTo(
                    x1 = 17.25f,
                    y1 = 9.59f,
                    x2 = 17.59f,
                    y2 = 9.25f,
                    x3 = 18.0f,
                    y3 = 9.25f,
                )
                curveTo(
                    x1 = 18.41f,
                    y1 = 9.25f,
                    x2 = 18.75f,
                    y2 = 9.59f,
                    x3 = 18.75f,
                    y3 = 10.0f,
                )
                // The right tick's outer side mirrors the left one about x = 12: 18.75 = 24 −
                // 5.25.
                verticalLineTo(14.0f)
                curveTo(
                    x1 = 18.75f,
                    y1 = 14.41f,
                    x2 = 18.41f,
                    y2 = 14.75f,
                    x3 = 18.0f,
                    y3 = 14.75f,
                )
                close()
            }
            // Vertical bar with crosswise serifs, the previous shape turned a quarter turn. The
            // bar spans x 11.25 to 12.75 from y 6.75 to 17.25, and the serifs span x 9.25 to
            // 14.75, centred on y 6 and y 18. The bars overlap in the centre square, drawn by both
            // paths in the same opaque colour.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Starts at the lower right of the bottom serif. Its straight edges run from x 14
                // to 10 between round ends of radius 0.75.
                moveTo(x = 14.0f, y = 18.75f)
                horizontalLineTo(10.0f)
                curveTo(
                    x1 = 9.59f,
                    y1 = 18.75f,
                    x2 = 9.25f,
                    y2 = 18.41f,
                    x3 = 9.25f,
                    y3 = 18.0f,
                )
                curveTo(
                    x1 = 9.25f,
                    y1 = 17.59f,
                    x2 = 9.59f,
                    y2 = 17.25f,
                    x3 = 10.0f,
                    y3 = 17.25f,
                )
                // The trace leaves the serif at the bar's left edge, x = 11.25.
                horizontalLineTo(11.25f)
                // The bar's left edge runs from the bottom serif's top (17.25) to the top serif's
                // underside (6.75).
                verticalLineTo(6.75f)
                horizontalLineTo(10.0f)
                curveTo(
                    x1 = 9.59f,
                    y1 = 6.75f,
                    x2 = 9.25f,
                    y2 = 6.41f,
                    x3 = 9.25f,
                    y3 = 6.0f,
                )
                curveTo(
                    x1 = 9.25f,
                    y1 = 5.59f,
                    x2 = 9.59f,
                    y2 = 5.25f,
                    x3 = 10.0f,
                    y3 = 5.25f,
                )
                horizontalLineTo(14.0f)
                curveTo(
                    x1 = 14.41f,
                    y1 = 5.25f,
                    x2 = 14.75f,
                    y2 = 5.59f,
                    x3 = 14.75f,
                    y3 = 6.0f,
                )
                curveTo(
                    x1 = 14.75f,
                    y1 = 6.41f,
                    x2 = 14.41f,
                    y2 = 6.75f,
                    x3 = 14.0f,
                    y3 = 6.75f,
                )
                horizontalLineTo(12.75f)
                // The bar's right edge runs back down at x 12.75, 1.5 units from the left edge.
                verticalLineTo(17.25f)
                horizontalLineTo(14.0f)
                curveTo(
                    x1 = 14.41f,
                    y1 = 17.25f,
                    x2 = 14.75f,
                    y2 = 17.59f,
                    x3 = 14.75f,
                    y3 = 18.0f,
                )
                curveTo(
                    x1 = 14.75f,
                    y1 = 18.41f,
                    x2 = 14.41f,
                    y2 = 18.75f,
                    x3 = 14.0f,
                    y3 = 18.75f,
                )
                // Closes at the start point (14, 18.75), which the last curve already reaches.
                close()
            }
        }.build()
        // By now the cache is set, so this returns the vector just built. Any later read takes the
        // early return above.
        return _Maximize1!!
    }

/**
 * Backing cache for the getter. It is null until the first read, and after that it holds the
 * single built vector. Being private to the file, it can be written only by the getter above.
 */
private var _Maximize1: ImageVector? = null
