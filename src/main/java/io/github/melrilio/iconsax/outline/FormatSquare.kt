/*
 * Builds a 24 by 24 unit vector icon once and caches it in a private file-level variable, so every
 * later read of this extension property on Iconsax.Outline returns the same ImageVector. The
 * drawing is five filled black paths with no stroke. One is a square frame whose corners are cut
 * away in arcs. The others are four circular rings, centred at (4.5, 4.5), (19.5, 4.5), (4.5,
 * 19.5) and (19.5, 19.5). The frame and each ring is a band 1.5 units wide, and each hole is a
 * second subpath wound the opposite way, so the default non-zero fill leaves it empty.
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

/**
 * The getter checks the cache first. Only the first read pays for running the path commands and
 * building the vector.
 */
public val Iconsax.Outline.FormatSquare: ImageVector
    get() {
        if (_formatSquare != null) {
            // The `!!` is needed because Kotlin will not smart-cast a mutable top-level property
            // after a null check, even a private one.
            return _formatSquare!!
        }
        // Viewport and default size are both 24, so one path unit draws as one dp at the default
        // size. All coordinates below fall inside 0 to 24.
        _formatSquare = Builder(name = "Outline.FormatSquare", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // The fill is opaque black (ARGB 0xFF000000) and stroke is null, so the stroke width,
            // cap, join and miter arguments have no visible effect on any of these paths.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // Outer edge of the frame. Its straight sides lie at x and y 3.25 and 20.75. Each
                // corner is replaced by an inward arc of radius 1.75 about the nearby ring centre,
                // reached through short fillets; for example, from (6.95, 20.75) round to (3.25,
                // 17.05) about (4.5, 19.5), where (6.21, 19.86) is 1.75 from the centre.
                moveTo(17.05f, 20.75f)
                horizontalLineTo(6.95f)
                curveTo(6.73f, 20.75f, 6.52f, 20.65f, 6.37f, 20.48f)
                curveTo(6.22f, 20.31f, 6.17f, 20.08f, 6.21f, 19.86f)
                curveTo(6.23f, 19.74f, 6.25f, 19.62f, 6.25f, 19.5f)
                curveTo(6.25f, 18.54f, 5.46f, 17.75f, 4.5f, 17.75f)
                curveTo(4.38f, 17.75f, 4.25f, 17.76f, 4.14f, 17.79f)
                curveTo(3.92f, 17.83f, 3.69f, 17.77f, 3.52f, 17.63f)
                curveTo(3.35f, 17.49f, 3.25f, 17.28f, 3.25f, 17.05f)
                verticalLineTo(6.95f)
                curveTo(3.25f, 6.73f, 3.35f, 6.52f, 3.52f, 6.37f)
                curveTo(3.69f, 6.22f, 3.91f, 6.17f, 4.14f, 6.21f)
                curveTo(4.25f, 6.24f, 4.38f, 6.25f, 4.5f, 6.25f)
                curveTo(5.46f, 6.25f, 6.25f, 5.46f, 6.25f, 4.5f)
                curveTo(6.25f, 4.38f, 6.24f, 4.25f, 6.21f, 4.14f)
                curveTo(6.17f, 3.92f, 6.23f, 3.69f, 6.37f, 3.52f)
                curveTo(6.51f, 3.35f, 6.72f, 3.25f, 6.95f, 3.25f)
                horizontalLineTo(17.05f)
                curveTo(17.27f, 3.25f, 17.48f, 3.35f, 17.63f, 3.52f)
                curveTo(17.78f, 3.69f, 17.83f, 3.92f, 17.79f, 4.14f)
                curveTo(17.77f, 4.26f, 17.75f, 4.38f, 17.75f, 4.5f)
                curveTo(17.75f, 5.46f, 18.54f, 6.25f, 19.5f, 6.25f)
                curveTo(19.62f, 6.25f, 19.75f, 6.24f, 19.86f, 6.21f)
                curveTo(20.08f, 6.17f, 20.31f, 6.23f, 20.48f, 6.37f)
                curveTo(20.65f, 6.51f, 20.75f, 6.72f, 20.75f, 6.95f)
                verticalLineTo(17.05f)
                curveTo(20.75f, 17.27f, 20.65f, 17.48f, 20.48f, 17.63f)
                curveTo(20.31f, 17.78f, 20.08f, 17.83f, 19.86f, 17.79f)
                curveTo(19.74f, 17.77f, 19.62f, 17.75f, 19.5f, 17.75f)
                curveTo(18.54f, 17.75f, 17.75f, 18.54f, 17.75f, 19.5f)
                curveTo(17.75f, 19.62f, 17.76f, 19.75f, 17.79f, 19.86f)
                curveTo(17.83f, 20.08f, 17.77f, 20.31f, 17.63f, 20.48f)
                curveTo(17.49f, 20.65f, 17.27f, 20.75f, 17.05f, 20.75f)
                close()
                // Inner edge of the frame, wound opposite to the outer edge so it cuts a hole. Its
                // sides lie at 4.75 and 19.25, 1.5 units in from the outer edge. Each corner arc
                // has radius 3.25 about the same ring centre; for example, (4.75, 16.26) to (7.74,
                // 19.25) about (4.5, 19.5).
                moveTo(7.74f, 19.25f)
                horizontalLineTo(16.26f)
                curveTo(16.38f, 17.66f, 17.66f, 16.38f, 19.25f, 16.26f)
                verticalLineTo(7.74f)
                curveTo(17.66f, 7.62f, 16.38f, 6.34f, 16.26f, 4.75f)
                horizontalLineTo(7.74f)
                curveTo(7.62f, 6.34f, 6.34f, 7.62f, 4.75f, 7.74f)
                verticalLineTo(16.26f)
                curveTo(6.34f, 16.38f, 7.62f, 17.66f, 7.74f, 19.25f)
                close()
            }
            // Top-left ring centred at (4.5, 4.5). The first subpath is the outer circle of radius
            // 3.25, running from (4.5, 7.75) through (1.25, 4.5) and (4.5, 1.25).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(4.5f, 7.75f)
                curveTo(4.28f, 7.75f, 4.07f, 7.73f, 3.86f, 7.69f)
                curveTo(2.34f, 7.38f, 1.25f, 6.04f, 1.25f, 4.5f)
                curveTo(1.25f, 2.71f, 2.71f, 1.25f, 4.5f, 1.25f)
                curveTo(6.04f, 1.25f, 7.38f, 2.34f, 7.69f, 3.85f)
                curveTo(7.73f, 4.07f, 7.75f, 4.28f, 7.75f, 4.5f)
                curveTo(7.75f, 6.29f, 6.29f, 7.75f, 4.5f, 7.75f)
                close()
                // Inner circle of radius 1.75, run in the other direction. This leaves a visible
                // ring 1.5 units thick, the same width as the frame band.
                moveTo(4.5f, 2.75f)
                curveTo(3.54f, 2.75f, 2.75f, 3.54f, 2.75f, 4.5f)
                curveTo(2.75f, 5.33f, 3.34f, 6.05f, 4.15f, 6.21f)
                curveTo(4.25f, 6.24f, 4.38f, 6.25f, 4.5f, 6.25f)
                curveTo(5.46f, 6.25f, 6.25f, 5.46f, 6.25f, 4.5f)
                curveTo(6.25f, 4.38f, 6.24f, 4.25f, 6.21f, 4.14f)
                curveTo(6.05f, 3.34f, 5.33f, 2.75f, 4.5f, 2.75f)
                close()
            }
            // Top-right ring, with the same radii about (19.5, 4.5). It mirrors the top-left ring
            // across x = 12, and its subpaths are again wound in opposite directions.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(19.5f, 7.75f)
                curveTo(17.71f, 7.75f, 16.25f, 6.29f, 16.25f, 4.5f)
                curveTo(16.25f, 4.28f, 16.27f, 4.07f, 16.31f, 3.86f)
                curveTo(16.62f, 2.34f, 17.96f, 1.25f, 19.5f, 1.25f)
                curveTo(21.29f, 1.25f, 22.75f, 2.71f, 22.75f, 4.5f)
                curveTo(22.75f, 6.04f, 21.66f, 7.38f, 20.15f, 7.69f)
                curveTo(19.93f, 7.73f, 19.72f, 7.75f, 19.5f, 7.75f)
                close()
                moveTo(19.5f, 2.75f)
                curveTo(18.67f, 2.75f, 17.95f, 3.34f, 17.79f, 4.15f)
                curveTo(17.77f, 4.26f, 17.75f, 4.38f, 17.75f, 4.5f)
                curveTo(17.75f, 5.46f, 18.54f, 6.25f, 19.5f, 6.25f)
                curveTo(19.62f, 6.25f, 19.75f, 6.24f, 19.86f, 6.21f)
                curveTo(20.66f, 6.05f, 21.25f, 5.33f, 21.25f, 4.5f)
                curveTo(21.25f, 3.54f, 20.46f, 2.75f, 19.5f, 2.75f)
                close()
            }
            // Bottom-left ring about (4.5, 19.5). The frame's corner band lies between radii 1.75
            // and 3.25 about this same centre, so inside the square the frame covers exactly this
            // ring's band and leaves no gap where they meet.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(4.5f, 22.75f)
                curveTo(2.71f, 22.75f, 1.25f, 21.29f, 1.25f, 19.5f)
                curveTo(1.25f, 17.96f, 2.34f, 16.62f, 3.85f, 16.31f)
                curveTo(4.06f, 16.27f, 4.28f, 16.25f, 4.5f, 16.25f)
                curveTo(6.29f, 16.25f, 7.75f, 17.71f, 7.75f, 19.5f)
                curveTo(7.75f, 19.72f, 7.73f, 19.93f, 7.69f, 20.14f)
                curveTo(7.38f, 21.66f, 6.04f, 22.75f, 4.5f, 22.75f)
                close()
                moveTo(4.5f, 17.75f)
                curveTo(4.38f, 17.75f, 4.25f, 17.76f, 4.14f, 17.79f)
                curveTo(3.34f, 17.95f, 2.75f, 18.67f, 2.75f, 19.5f)
                curveTo(2.75f, 20.46f, 3.54f, 21.25f, 4.5f, 21.25f)
                curveTo(5.33f, 21.25f, 6.05f, 20.66f, 6.21f, 19.85f)
                curveTo(6.23f, 19.74f, 6.25f, 19.62f, 6.25f, 19.5f)
                curveTo(6.25f, 18.54f, 5.46f, 17.75f, 4.5f, 17.75f)
                close()
            }
            // Bottom-right ring about (19.5, 19.5). All five paths share one opaque colour, so the
            // order in which they are drawn does not change how the overlapping corners look.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(19.5f, 22.75f)
                curveTo(17.96f, 22.75f, 16.62f, 21.66f, 16.31f, 20.15f)
                curveTo(16.27f, 19.94f, 16.25f, 19.72f, 16.25f, 19.5f)
                curveTo(16.25f, 17.71f, 17.71f, 16.25f, 19.5f, 16.25f)
                curveTo(19.72f, 16.25f, 19.93f, 16.27f, 20.14f, 16.31f)
                curveTo(21.66f, 16.62f, 22.75f, 17.96f, 22.75f, 19.5f)
                curveTo(22.75f, 21.29f, 21.29f, 22.75f, 19.5f, 22.75f)
                close()
                moveTo(19.5f, 17.75f)
                curveTo(18.54f, 17.75f, 17.75f, 18.54f, 17.75f, 19.5f)
                curveTo(17.75f, 19.62f, 17.76f, 19.75f, 17.79f, 19.86f)
                curveTo(17.95f, 20.66f, 18.67f, 21.25f, 19.5f, 21.25f)
                curveTo(20.46f, 21.25f, 21.25f, 20.46f, 21.25f, 19.5f)
                curveTo(21.25f, 18.67f, 20.66f, 17.95f, 19.85f, 17.79f)
                curveTo(19.75f, 17.76f, 19.62f, 17.75f, 19.5f, 17.75f)
                close()
            }
        }.build()
        // The value was assigned just above, so it is non-null here. `!!` is still required for
        // the same smart-cast reason.
        return _formatSquare!!
    }

/**
 * Backs the getter. It is null until the first read and is assigned only inside that getter.
 */
private var _formatSquare: ImageVector? = null
