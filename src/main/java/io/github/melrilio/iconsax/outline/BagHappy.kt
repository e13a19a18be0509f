/*
 * Builds a 24 by 24 outline icon as a Compose ImageVector, exposed through the getter of an
 * extension property on Iconsax.Outline. The first read runs ImageVector.Builder with five filled
 * paths and stores the result in the file-private _BagHappy. Every later read returns that stored
 * instance. The paths are a curved smile inside the body, two slanted straps mirrored about x =
 * 12, a rounded rim bar, and a bag body hanging below the rim. Only the rim uses a second,
 * opposite-wound subpath to cut a hole; each of the other paths is one closed outline of a band.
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
 * An extension property has no backing field, so the cache lives in the top-level _BagHappy below,
 * and this getter either fills it or reads it.
 */
public val Iconsax.Outline.BagHappy: ImageVector
    get() {
        // Cache hit: skips the builder entirely and hands back the stored vector.
        if (_BagHappy != null) {
            // The !! is needed because a mutable top-level var cannot be smart-cast after a null
            // check. The check has just seen a non-null value, and no shown code resets it.
            return _BagHappy!!
        }
        // A 24dp default size over a 24-unit viewport gives one dp per unit at the default size,
        // and two dp per unit if the icon is drawn at 48dp.
        _BagHappy = ImageVector.Builder(
            name = "Outline.BagHappy",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // Smile path: a U-shaped band 1.5 units thick with rounded tips. It has no stroke
            // (stroke null, width 0), so the cap, join and miter settings have no effect.
            path(
                fill = SolidColor(value = Color(4278190080)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Starts at the bottom of the outer curve, (12, 18.5). The outer edge is a half
                // circle of radius 4.25 about (12, 14.25), rising to the left tip at x 7.75.
                moveTo(x = 12f, y = 18.5f)
                curveTo(
                    x1 = 9.66f,
                    y1 = 18.5f,
                    x2 = 7.75f,
                    y2 = 16.59f,
                    x3 = 7.75f,
                    y3 = 14.25f,
                )
                // The left tip is rounded by two quarter curves about (8.5, 14.25), spanning x
                // 7.75 to 9.25, which gives the 1.5-unit band width.
                curveTo(
                    x1 = 7.75f,
                    y1 = 13.84f,
                    x2 = 8.09f,
                    y2 = 13.5f,
                    x3 = 8.5f,
                    y3 = 13.5f,
                )
                curveTo(
                    x1 = 8.91f,
                    y1 = 13.5f,
                    x2 = 9.25f,
                    y2 = 13.84f,
                    x3 = 9.25f,
                    y3 = 14.25f,
                )
                // Inner edge: a half circle of radius 2.75 about the same center, with its bottom
                // at y 17. The band thickness is therefore 18.5 minus 17, i.e. 1.5.
                curveTo(
                    x1 = 9.25f,
                    y1 = 15.77f,
                    x2 = 10.48f,
                    y2 = 17f,
                    x3 = 12f,
                    y3 = 17f,
                )
                curveTo(
                    x1 = 13.52f,
                    y1 = 17f,
                    x2 = 14.75f,
                    y2 = 15.77f,
                    x3 = 14.75f,
                    y3 = 14.25f,
                )
                // The right tip mirrors the left one about x 15.5. The last curve then follows the
                // outer edge back to the start point.
                curveTo(
                    x1 = 14.75f,
                    y1 = 13.84f,
                    x2 = 15.09f,
                    y2 = 13.5f,
                    x3 = 15.5f,
                    y3 = 13.5f,
                )
                curveTo(
                    x1 = 15.91f,
                    y1 = 13.5f,
                    x2 = 16.25f,
                    y2 = 13.84f,
                    x3 = 16.25f,
                    y3 = 14.25f,
                )
                curveTo(
                    x1 = 16.25f,
                    y1 = 16.59f,
                    x2 = 14.34f,
                    y2 = 18.5f,
                    x3 = 12f,
                    y3 = 18.5f,
                )
                close()
            }
            // Left strap: a capsule 1.5 units wide. It slants from a lower end centered near
            // (5.19, 5.63) up to an upper end near (8.82, 2). Each end is the midpoint of its two
            // edge endpoints, e.g. (4.661, 5.1) and (5.721, 6.16) give (5.191, 5.63).
            path(
                fill = SolidColor(value = Color(4278190080)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Begins at the tip of the lower cap. It rounds that end, then runs the upper edge
                // up to (8.291, 1.47), rounds the upper cap and comes back down the lower edge to
                // (5.721, 6.16).
                moveTo(x = 5.191f, y = 6.38f)
                curveTo(
                    x1 = 5.001f,
                    y1 = 6.38f,
                    x2 = 4.801f,
                    y2 = 6.3f,
                    x3 = 4.661f,
                    y3 = 6.16f,
                )
                curveTo(
                    x1 = 4.371f,
                    y1 = 5.87f,
                    x2 = 4.371f,
                    y2 = 5.39f,
                    x3 = 4.661f,
                    y3 = 5.1f,
                )
                lineTo(x = 8.291f, y = 1.47f)
                curveTo(
                    x1 = 8.581f,
                    y1 = 1.18f,
                    x2 = 9.061f,
                    y2 = 1.18f,
                    x3 = 9.351f,
                    y3 = 1.47f,
                )
                curveTo(
                    x1 = 9.641f,
                    y1 = 1.76f,
                    x2 = 9.641f,
                    y2 = 2.24f,
                    x3 = 9.351f,
                    y3 = 2.53f,
                )
                lineTo(x = 5.721f, y = 6.16f)
                curveTo(
                    x1 = 5.571f,
                    y1 = 6.3f,
                    x2 = 5.381f,
                    y2 = 6.38f,
                    x3 = 5.191f,
                    y3 = 6.38f,
                )
                close()
            }
            // Right strap: the left strap mirrored about x = 12. Each x maps to 24 minus x, e.g.
            // 5.191 becomes 18.809 and 9.351 becomes 14.649, while every y stays the same.
            path(
                fill = SolidColor(value = Color(4278190080)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(x = 18.809f, y = 6.38f)
                curveTo(
                    x1 = 18.619f,
                    y1 = 6.38f,
                    x2 = 18.429f,
                    y2 = 6.31f,
                    x3 = 18.279f,
                    y3 = 6.16f,
                )
                lineTo(x = 14.649f, y = 2.53f)
                curveTo(
                    x1 = 14.359f,
                    y1 = 2.24f,
                    x2 = 14.359f,
                    y2 = 1.76f,
                    x3 = 14.649f,
                    y3 = 1.47f,
                )
                curveTo(
                    x1 = 14.939f,
                    y1 = 1.18f,
                    x2 = 15.419f,
                    y2 = 1.18f,
                    x3 = 15.709f,
                    y3 = 1.47f,
                )
                lineTo(x = 19.339f, y = 5.1f)
                curveTo(
                    x1 = 19.629f,
                    y1 = 5.39f,
                    x2 = 19.629f,
                    y2 = 5.87f,
                    x3 = 19.339f,
                    y3 = 6.16f,
                )
                curveTo(
                    x1 = 19.199f,
                    y1 = 6.3f,
                    x2 = 18.999f,
                    y2 = 6.38f,
                    x3 = 18.809f,
                    y3 = 6.38f,
                )
                close()
            }
            // Rim path: an outer rounded bar spanning x 1.25 to 22.75 and y 5.1 to 10.6, with an
            // inner rounded cut-out. The two subpaths run in opposite directions, so the NonZero
            // default fill leaves only the frame.
            path(
                fill = SolidColor(value = Color(4278190080)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Outer edge. It starts near the bottom-right at (20.21, 10.6) and runs left along
                // y 10.6. It then curves up the left end to x 1.25, goes along the top at y 5.1
                // and comes down the right end at x 22.75. With y growing downward, this is
                // clockwise on screen.
                moveTo(x = 20.21f, y = 10.6f)
                curveTo(
                    x1 = 20.14f,
                    y1 = 10.6f,
                    x2 = 20.07f,
                    y2 = 10.6f,
                    x3 = 20f,
                    y3 = 10.6f,
                )
                horizontalLineTo(x = 19.77f)
                horizontalLineTo(x = 4f)
                curveTo(
                    x1 = 3.3f,
                    y1 = 10.61f,
                    x2 = 2.5f,
                    y2 = 10.61f,
                    x3 = 1.92f,
                    y3 = 10.03f,
                )
                curveTo(
                    x1 = 1.46f,
                    y1 = 9.58f,
                    x2 = 1.25f,
                    y2 = 8.88f,
                    x3 = 1.25f,
                    y3 = 7.85f,
                )
                curveTo(
                    x1 = 1.25f,
                    y1 = 5.1f,
                    x2 = 3.26f,
                    y2 = 5.1f,
                    x3 = 4.22f,
                    y3 = 5.1f,
                )
                horizontalLineTo(x = 19.78f)
                curveTo(
                    x1 = 20.74f,
                    y1 = 5.1f,
                    x2 = 22.75f,
                    y2 = 5.1f,
                    x3 = 22.75f,
                    y3 = 7.85f,
                )
                curveTo(
                    x1 = 22.75f,
                    y1 = 8.89f,
                    x2 = 22.54f,
                    y2 = 9.58f,
                    x3 = 22.08f,
                    y3 = 10.03f,
                )
                curveTo(
                    x1 = 21.56f,
                    y1 = 10.55f,
                    x2 = 20.86f,
                    y2 = 10.6f,
                    x3 = 20.21f,
                    y3 = 10.6f,
                )
                close()
                // Inner edge, starting at (4.22, 9.1). It runs right along y 9.1, up the right end
                // at x 21.24 to y 6.6, left along y 6.6 and down the left end at x 2.75. That is
                // counter-clockwise, opposite to the outer edge. The frame is about 1.5 units on
                // each side, e.g. 10.6 minus 9.1 at the bottom and 2.75 minus 1.25 at the left.
                moveTo(x = 4.22f, y = 9.1f)
                horizontalLineTo(x = 20.01f)
                curveTo(
                    x1 = 20.46f,
                    y1 = 9.11f,
                    x2 = 20.88f,
                    y2 = 9.11f,
                    x3 = 21.02f,
                    y3 = 8.97f,
                )
                curveTo(
                    x1 = 21.09f,
                    y1 = 8.9f,
                    x2 = 21.24f,
                    y2 = 8.66f,
                    x3 = 21.24f,
                    y3 = 7.85f,
                )
                curveTo(
                    x1 = 21.24f,
                    y1 = 6.72f,
                    x2 = 20.96f,
                    y2 = 6.6f,
                    x3 = 19.77f,
                    y3 = 6.6f,
                )
                horizontalLineTo(x = 4.22f)
                curveTo(
                    x1 = 3.03f,
                    y1 = 6.6f,
                    x2 = 2.75f,
                    y2 = 6.72f,
                    x3 = 2.75f,
                    y3 = 7.85f,
                )
                curveTo(
                    x1 = 2.75f,
                    y1 = 8.66f,
                    x2 = 2.91f,
                    y2 = 8.9f,
                    x3 = 2.97f,
                    y3 = 8.97f,
                )
                curveTo(
                    x1 = 3.11f,
                    y1 = 9.1f,
                    x2 = 3.54f,
                    y2 = 9.1f,
                    x3 = 3.98f,
                    y3 = 9.1f,
                )
                horizontalLineTo(x = 4.22f)
                close()
            }
            // Body path: an open-topped U band traced as one outline, so it needs no cut-out. Both
            // rounded top ends, near y 9.2 to 10.15, fall inside the rim's lower band (y 9.1 to
            // 10.6), so the body and rim meet without a visible gap.
            path(
                fill = SolidColor(value = Color(4278190080)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Starts at the bottom-right of the outer edge, (14.891, 22.75). It runs left,
                // then up the left side, slanting outward to the rounded left top end between
                // (2.761, 10.12) and (4.241, 9.88).
                moveTo(x = 14.891f, y = 22.75f)
                horizontalLineTo(x = 8.861f)
                curveTo(
                    x1 = 5.281f,
                    y1 = 22.75f,
                    x2 = 4.481f,
                    y2 = 20.62f,
                    x3 = 4.171f,
                    y3 = 18.77f,
                )
                lineTo(x = 2.761f, y = 10.12f)
                curveTo(
                    x1 = 2.691f,
                    y1 = 9.71f,
                    x2 = 2.971f,
                    y2 = 9.33f,
                    x3 = 3.381f,
                    y3 = 9.26f,
                )
                curveTo(
                    x1 = 3.781f,
                    y1 = 9.19f,
                    x2 = 4.171f,
                    y2 = 9.47f,
                    x3 = 4.241f,
                    y3 = 9.88f,
                )
                // The inner left side runs back down to the inner bottom at y 21.25, which is 1.5
                // units above the outer bottom at 22.75, then right to x 14.891.
                lineTo(x = 5.651f, y = 18.52f)
                curveTo(
                    x1 = 5.941f,
                    y1 = 20.29f,
                    x2 = 6.541f,
                    y2 = 21.25f,
                    x3 = 8.861f,
                    y3 = 21.25f,
                )
                horizontalLineTo(x = 14.891f)
                curveTo(
                    x1 = 17.461f,
                    y1 = 21.25f,
                    x2 = 17.751f,
                    y2 = 20.35f,
                    x3 = 18.081f,
                    y3 = 18.61f,
                )
                // The inner right side climbs to the rounded right top end around (20.641, 9.27).
                // The outer right side then descends, and the final curve returns to the start
                // point.
                lineTo(x = 19.761f, y = 9.86f)
                curveTo(
                    x1 = 19.841f,
                    y1 = 9.45f,
                    x2 = 20.231f,
                    y2 = 9.18f,
                    x3 = 20.641f,
                    y3 = 9.27f,
                )
                curveTo(
                    x1 = 21.051f,
                    y1 = 9.35f,
                    x2 = 21.311f,
                    y2 = 9.74f,
                    x3 = 21.231f,
                    y3 = 10.15f,
                )
                lineTo(x = 19.551f, y = 18.9f)
                curveTo(
                    x1 = 19.161f,
                    y1 = 20.93f,
                    x2 = 18.511f,
                    y2 = 22.75f,
                    x3 = 14.891f,
                    y3 = 22.75f,
                )
                close()
            }
        }.build()
        // Returns the instance that was just stored, which is the same one every later read
        // receives from the cache check.
        return _BagHappy!!
    }

// Built on first access, then reused.
private var _BagHappy: ImageVector? = null
