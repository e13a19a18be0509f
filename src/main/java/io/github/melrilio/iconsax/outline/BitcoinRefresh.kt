/*
 * Builds a 24 by 24 dp outline icon as a Compose ImageVector and caches it in a private top-level
 * variable, so the shapes are built only on the first read of the property. Each later read
 * returns that same cached instance. Every shape is a filled path with no stroke, so the visible
 * line thickness comes from the path outlines themselves, mostly bands 1.5 viewport units wide.
 * The eight paths draw two small arrowheads, two arcs of a ring, a two-bowl letter shape and two
 * short stubs above and below it.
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

public val Iconsax.Outline.BitcoinRefresh: ImageVector
    get() {
        // The cache check must come first. Dropping it would rebuild all eight paths and allocate
        // a new ImageVector on every read.
        if (_BitcoinRefresh != null) {
            // The double-bang cannot throw here because the null check just above passed.
            return _BitcoinRefresh!!
        }
        // Viewport units match dp one to one (24f to 24.dp), so a coordinate such as 12.0f lands
        // at the icon's centre. Each path call appends a shape in order, and later shapes paint
        // over earlier ones.
        _BitcoinRefresh = Builder(name = "Outline.BitcoinRefresh", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // The first arrowhead's tip sits at x 2.73, which is the same x as the left end of the
            // lower ring arc (1.99 to 3.49). This places the arrow on the end of that arc.
            path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                moveTo(4.47f, 12.17f)
                curveTo(4.28f, 12.17f, 4.09f, 12.1f, 3.94f, 11.95f)
                lineTo(2.73f, 10.74f)
                lineTo(1.52f, 11.95f)
                curveTo(1.23f, 12.24f, 0.75f, 12.24f, 0.46f, 11.95f)
                curveTo(0.17f, 11.66f, 0.17f, 11.18f, 0.46f, 10.89f)
                lineTo(2.2f, 9.15f)
                curveTo(2.49f, 8.86f, 2.97f, 8.86f, 3.26f, 9.15f)
                lineTo(5.0f, 10.89f)
                curveTo(5.29f, 11.18f, 5.29f, 11.66f, 5.0f, 11.95f)
                curveTo(4.86f, 12.1f, 4.66f, 12.17f, 4.47f, 12.17f)
                close()
            }
            // The second arrowhead is the mirror of the first. Its tip points down to (21.261,
            // 15.07), the lower end of the upper ring arc at x 20.51 to 22.01.
            path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                moveTo(21.261f, 15.07f)
                curveTo(21.071f, 15.07f, 20.881f, 15.0f, 20.731f, 14.85f)
                lineTo(18.991f, 13.11f)
                curveTo(18.701f, 12.82f, 18.701f, 12.34f, 18.991f, 12.05f)
                curveTo(19.281f, 11.76f, 19.761f, 11.76f, 20.051f, 12.05f)
                lineTo(21.261f, 13.26f)
                lineTo(22.471f, 12.05f)
                curveTo(22.761f, 11.76f, 23.241f, 11.76f, 23.531f, 12.05f)
                curveTo(23.821f, 12.34f, 23.821f, 12.82f, 23.531f, 13.11f)
                lineTo(21.791f, 14.85f)
                curveTo(21.651f, 14.99f, 21.451f, 15.07f, 21.261f, 15.07f)
                close()
            }
            // This is the upper-right ring arc. Its outer edge has radius about 10 (from y 2.0 to
            // 22.01), and its inner edge has radius 8.51 (the 3.49 to 20.51 span). That gives a
            // band 1.5 units thick, ending in rounded caps at (4.19, 5.75) and (21.26, 15.07).
            path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                moveTo(21.26f, 15.07f)
                curveTo(20.85f, 15.07f, 20.51f, 14.73f, 20.51f, 14.32f)
                verticalLineTo(12.0f)
                curveTo(20.51f, 7.31f, 16.69f, 3.49f, 12.0f, 3.49f)
                curveTo(9.41f, 3.49f, 6.99f, 4.65f, 5.36f, 6.68f)
                curveTo(5.1f, 7.0f, 4.63f, 7.05f, 4.31f, 6.8f)
                curveTo(3.99f, 6.54f, 3.93f, 6.07f, 4.19f, 5.75f)
                curveTo(6.1f, 3.36f, 8.95f, 2.0f, 12.0f, 2.0f)
                curveTo(17.52f, 2.0f, 22.01f, 6.49f, 22.01f, 12.01f)
                verticalLineTo(14.33f)
                curveTo(22.01f, 14.73f, 21.68f, 15.07f, 21.26f, 15.07f)
                close()
            }
            // This arc mirrors the previous one through the centre (12, 12). It runs from the left
            // cap near (2.74, 8.93) round the bottom to the cap near (19.81, 18.25).
            path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                moveTo(12.0f, 22.01f)
                curveTo(6.48f, 22.01f, 1.99f, 17.52f, 1.99f, 12.0f)
                verticalLineTo(9.68f)
                curveTo(1.99f, 9.27f, 2.33f, 8.93f, 2.74f, 8.93f)
                curveTo(3.15f, 8.93f, 3.49f, 9.27f, 3.49f, 9.68f)
                verticalLineTo(12.0f)
                curveTo(3.49f, 16.69f, 7.31f, 20.51f, 12.0f, 20.51f)
                curveTo(14.59f, 20.51f, 17.01f, 19.35f, 18.64f, 17.32f)
                curveTo(18.9f, 17.0f, 19.37f, 16.94f, 19.69f, 17.2f)
                curveTo(20.01f, 17.46f, 20.07f, 17.93f, 19.81f, 18.25f)
                curveTo(17.9f, 20.64f, 15.05f, 22.01f, 12.0f, 22.01f)
                close()
            }
            // This is the upper bowl: an outer rounded box from x 8.25 to 15.88 and y 7.75 to
            // 12.75. Its path runs clockwise on screen, with the bottom edge going left and the
            // left edge going up.
            path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                moveTo(13.38f, 12.75f)
                horizontalLineTo(9.0f)
                curveTo(8.59f, 12.75f, 8.25f, 12.41f, 8.25f, 12.0f)
                verticalLineTo(8.5f)
                curveTo(8.25f, 8.09f, 8.59f, 7.75f, 9.0f, 7.75f)
                horizontalLineTo(13.38f)
                curveTo(14.71f, 7.75f, 15.88f, 8.92f, 15.88f, 10.25f)
                curveTo(15.88f, 11.63f, 14.75f, 12.75f, 13.38f, 12.75f)
                close()
                // The inner subpath runs the other way (bottom edge going right, right edge going
                // up). Under the default non-zero fill rule, opposite winding makes this box from
                // x 9.75 to 14.37 and y 9.25 to 11.25 a hole. Reversing either subpath would fill
                // it solid.
                moveTo(9.75f, 11.25f)
                horizontalLineTo(13.37f)
                curveTo(13.92f, 11.25f, 14.37f, 10.8f, 14.37f, 10.25f)
                curveTo(14.37f, 9.8f, 13.92f, 9.25f, 13.37f, 9.25f)
                horizontalLineTo(9.75f)
                verticalLineTo(11.25f)
                close()
            }
            // This is the lower bowl, from y 11.25 to 16.25. It overlaps the upper bowl between y
            // 11.25 and 12.75 so the two shapes join into one outline.
            path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                moveTo(14.0f, 16.25f)
                horizontalLineTo(9.0f)
                curveTo(8.59f, 16.25f, 8.25f, 15.91f, 8.25f, 15.5f)
                verticalLineTo(12.0f)
                curveTo(8.25f, 11.59f, 8.59f, 11.25f, 9.0f, 11.25f)
                horizontalLineTo(14.0f)
                curveTo(15.52f, 11.25f, 16.75f, 12.37f, 16.75f, 13.75f)
                curveTo(16.75f, 15.13f, 15.52f, 16.25f, 14.0f, 16.25f)
                close()
                // The hole here again winds opposite to the outer loop, so the box from x 9.75 to
                // 15.25 and y 12.75 to 14.75 stays empty.
                moveTo(9.75f, 14.75f)
                horizontalLineTo(14.0f)
                curveTo(14.69f, 14.75f, 15.25f, 14.3f, 15.25f, 13.75f)
                curveTo(15.25f, 13.2f, 14.69f, 12.75f, 14.0f, 12.75f)
                horizontalLineTo(9.75f)
                verticalLineTo(14.75f)
                close()
            }
            // This stub runs from y 14.75 to 18.0 and is 1.5 units wide (11.051 to 12.551). Its
            // ends are rounded with radius 0.75 around the centre x 11.801.
            path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                moveTo(11.801f, 18.0f)
                curveTo(11.391f, 18.0f, 11.051f, 17.66f, 11.051f, 17.25f)
                verticalLineTo(15.5f)
                curveTo(11.051f, 15.09f, 11.391f, 14.75f, 11.801f, 14.75f)
                curveTo(12.211f, 14.75f, 12.551f, 15.09f, 12.551f, 15.5f)
                verticalLineTo(17.25f)
                curveTo(12.551f, 17.66f, 12.211f, 18.0f, 11.801f, 18.0f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                // This stub has the same width and x as the lower one but spans y 6.0 to 9.25. It
                // touches the upper bowl's top edge at y 7.75.
                moveTo(11.801f, 9.25f)
                curveTo(11.391f, 9.25f, 11.051f, 8.91f, 11.051f, 8.5f)
                verticalLineTo(6.75f)
                curveTo(11.051f, 6.34f, 11.391f, 6.0f, 11.801f, 6.0f)
                curveTo(12.211f, 6.0f, 12.551f, 6.34f, 12.551f, 6.75f)
                verticalLineTo(8.5f)
                curveTo(12.551f, 8.91f, 12.211f, 9.25f, 11.801f, 9.25f)
                close()
            }
        }
        .build()
        // The variable cannot be null here because it was assigned just above. The build result is
        // returned through the cache so every caller shares the one instance.
        return _BitcoinRefresh!!
    }

/**
 * This variable holds the cache that the getter fills on first access. It is null until then, and
 * nothing in this file resets it.
 */
private var _BitcoinRefresh: ImageVector? = null
