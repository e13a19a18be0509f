/*
 * Builds a 24 by 24 vector icon from eight filled black paths and exposes it through an extension
 * property on Iconsax.Outline. The getter checks a file-private nullable field first. On the first
 * call it runs the ImageVector.Builder, stores the result in that field and returns it, and every
 * later call returns that same instance. Most paths trace an outer contour and then an inner
 * contour about 1.5 units inside it; the rest are bars with rounded ends.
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
 * This getter works as a lazy cache; there is no setter, so the only write to the backing field
 * happens inside this getter.
 */
val Iconsax.Outline.ShopAdd: ImageVector
    get() {
        // Once the field holds a vector, this branch returns it and no builder or paths are
        // allocated again.
        if (_ShopAdd != null) {
            // The double bang is needed because the field is a mutable top-level var, so Kotlin
            // will not smart-cast it to non-null after the check.
            return _ShopAdd!!
        }
        // defaultWidth and viewportWidth are both 24, so at the default size one viewport unit
        // equals one dp. At 48dp the same coordinates scale by 2, so x 12.03 lands at 24.06dp.
        _ShopAdd = Builder(name = "Outline.ShopAdd", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Every path uses opaque black fill with stroke set to null, so the stroke width, cap,
            // join and miter arguments have no visible effect; only filled areas are drawn.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Band 1.5 units thick along the bottom, from x about 6.98 to the right edge, then
                // up to y 11.21. The paired curves around each end point round off its ends.
                moveTo(14.72f, 22.75f)
                horizontalLineTo(9.331f)
                curveTo(8.691f, 22.75f, 8.131f, 22.71f, 7.621f, 22.64f)
                curveTo(7.211f, 22.58f, 6.921f, 22.2f, 6.981f, 21.79f)
                curveTo(7.041f, 21.38f, 7.411f, 21.08f, 7.831f, 21.15f)
                curveTo(8.271f, 21.21f, 8.761f, 21.24f, 9.321f, 21.24f)
                horizontalLineTo(14.711f)
                curveTo(18.801f, 21.24f, 20.25f, 19.79f, 20.25f, 15.7f)
                verticalLineTo(11.21f)
                curveTo(20.25f, 10.8f, 20.59f, 10.46f, 21.0f, 10.46f)
                curveTo(21.41f, 10.46f, 21.75f, 10.8f, 21.75f, 11.21f)
                verticalLineTo(15.7f)
                curveTo(21.76f, 20.64f, 19.65f, 22.75f, 14.72f, 22.75f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Vertical bar on the left, x 2.289 to 3.789 and y 10.47 to 16.27, with each end
                // rounded by two curves of radius 0.75.
                moveTo(3.039f, 16.27f)
                curveTo(2.629f, 16.27f, 2.289f, 15.93f, 2.289f, 15.52f)
                verticalLineTo(11.22f)
                curveTo(2.289f, 10.81f, 2.629f, 10.47f, 3.039f, 10.47f)
                curveTo(3.449f, 10.47f, 3.789f, 10.81f, 3.789f, 11.22f)
                verticalLineTo(15.52f)
                curveTo(3.789f, 15.93f, 3.449f, 16.27f, 3.039f, 16.27f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Middle one of three side-by-side top shapes spanning y 1.25 to 12.75; its outer
                // contour closes here and a second subpath follows.
                moveTo(12.03f, 12.75f)
                curveTo(10.93f, 12.75f, 9.93f, 12.32f, 9.22f, 11.53f)
                curveTo(8.51f, 10.74f, 8.18f, 9.71f, 8.29f, 8.61f)
                lineTo(8.96f, 1.93f)
                curveTo(9.0f, 1.55f, 9.32f, 1.25f, 9.71f, 1.25f)
                horizontalLineTo(14.38f)
                curveTo(14.77f, 1.25f, 15.09f, 1.54f, 15.13f, 1.93f)
                lineTo(15.8f, 8.61f)
                curveTo(15.91f, 9.71f, 15.58f, 10.74f, 14.87f, 11.53f)
                curveTo(14.13f, 12.32f, 13.13f, 12.75f, 12.03f, 12.75f)
                close()
                // This inner contour sits 1.5 units below the outer top edge (2.75 against 1.25).
                // Under the default non-zero fill it shows as a hole only if it winds opposite to
                // the outer contour.
                moveTo(10.37f, 2.75f)
                lineTo(9.77f, 8.76f)
                curveTo(9.7f, 9.43f, 9.9f, 10.06f, 10.32f, 10.52f)
                curveTo(11.17f, 11.46f, 12.87f, 11.46f, 13.72f, 10.52f)
                curveTo(14.14f, 10.05f, 14.34f, 9.42f, 14.27f, 8.76f)
                lineTo(13.67f, 2.75f)
                horizontalLineTo(10.37f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Right-hand top shape, x about 13.58 to 22.5. Its left edge at 13.58 lies inside
                // the middle shape, whose right edge reaches 15.8, so the two filled areas share a
                // strip.
                moveTo(18.33f, 12.75f)
                curveTo(16.299f, 12.75f, 14.49f, 11.11f, 14.28f, 9.09f)
                lineTo(13.58f, 2.08f)
                curveTo(13.559f, 1.87f, 13.63f, 1.66f, 13.769f, 1.5f)
                curveTo(13.91f, 1.34f, 14.109f, 1.25f, 14.33f, 1.25f)
                horizontalLineTo(17.379f)
                curveTo(20.319f, 1.25f, 21.69f, 2.48f, 22.1f, 5.5f)
                lineTo(22.379f, 8.28f)
                curveTo(22.5f, 9.46f, 22.139f, 10.58f, 21.369f, 11.43f)
                curveTo(20.6f, 12.28f, 19.52f, 12.75f, 18.33f, 12.75f)
                close()
                // Inner contour of the right shape, again 1.5 units in from the outer top edge.
                moveTo(15.16f, 2.75f)
                lineTo(15.78f, 8.94f)
                curveTo(15.91f, 10.19f, 17.08f, 11.25f, 18.33f, 11.25f)
                curveTo(19.09f, 11.25f, 19.77f, 10.96f, 20.26f, 10.43f)
                curveTo(20.74f, 9.9f, 20.959f, 9.19f, 20.889f, 8.43f)
                lineTo(20.61f, 5.68f)
                curveTo(20.299f, 3.42f, 19.569f, 2.75f, 17.379f, 2.75f)
                horizontalLineTo(15.16f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Left-hand top shape, x about 1.5 to 10.45, nearly a mirror of the right-hand one
                // around x 12.
                moveTo(5.67f, 12.75f)
                curveTo(4.48f, 12.75f, 3.4f, 12.28f, 2.63f, 11.43f)
                curveTo(1.86f, 10.58f, 1.5f, 9.46f, 1.62f, 8.28f)
                lineTo(1.9f, 5.53f)
                curveTo(2.32f, 2.48f, 3.69f, 1.25f, 6.63f, 1.25f)
                horizontalLineTo(9.68f)
                curveTo(9.89f, 1.25f, 10.09f, 1.34f, 10.24f, 1.5f)
                curveTo(10.38f, 1.66f, 10.45f, 1.87f, 10.43f, 2.08f)
                lineTo(9.73f, 9.09f)
                curveTo(9.51f, 11.11f, 7.69f, 12.75f, 5.67f, 12.75f)
                close()
                // Inner contour of the left shape, starting 1.5 units below its outer top edge.
                moveTo(6.62f, 2.75f)
                curveTo(4.43f, 2.75f, 3.7f, 3.41f, 3.38f, 5.7f)
                lineTo(3.11f, 8.42f)
                curveTo(3.03f, 9.18f, 3.26f, 9.89f, 3.74f, 10.42f)
                curveTo(4.22f, 10.95f, 4.91f, 11.24f, 5.67f, 11.24f)
                curveTo(6.93f, 11.24f, 8.1f, 10.18f, 8.22f, 8.93f)
                lineTo(8.84f, 2.74f)
                horizontalLineTo(6.62f)
                // The previous line ends at y 2.74, so this 0.01-unit step returns the contour to
                // its start height of 2.75 before close.
                verticalLineTo(2.75f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Ring around roughly (5, 19): the outer contour spans x 0.25 to 9.74 and y 14.23
                // to 23.75, and the next subpath lies inside it.
                moveTo(5.0f, 23.75f)
                curveTo(3.6f, 23.75f, 2.29f, 23.14f, 1.39f, 22.07f)
                curveTo(1.38f, 22.06f, 1.34f, 22.02f, 1.31f, 21.97f)
                curveTo(1.16f, 21.79f, 1.03f, 21.61f, 0.93f, 21.42f)
                curveTo(0.49f, 20.71f, 0.25f, 19.87f, 0.25f, 18.99f)
                curveTo(0.25f, 17.53f, 0.9f, 16.18f, 2.03f, 15.28f)
                curveTo(2.23f, 15.12f, 2.45f, 14.97f, 2.69f, 14.84f)
                curveTo(3.38f, 14.45f, 4.19f, 14.23f, 5.0f, 14.23f)
                curveTo(6.16f, 14.23f, 7.23f, 14.63f, 8.09f, 15.38f)
                curveTo(8.2f, 15.46f, 8.35f, 15.61f, 8.48f, 15.75f)
                curveTo(9.29f, 16.64f, 9.74f, 17.78f, 9.74f, 18.97f)
                curveTo(9.74f, 19.84f, 9.5f, 20.69f, 9.05f, 21.42f)
                curveTo(8.83f, 21.8f, 8.56f, 22.13f, 8.26f, 22.39f)
                curveTo(8.2f, 22.45f, 8.14f, 22.51f, 8.07f, 22.56f)
                curveTo(7.28f, 23.33f, 6.17f, 23.75f, 5.0f, 23.75f)
                close()
                // Inner contour of the ring, x 1.76 to 8.26 and y about 15.5 to 22.26, roughly 1.5
                // units in from the outer one.
                moveTo(2.48f, 21.04f)
                curveTo(2.51f, 21.07f, 2.56f, 21.12f, 2.6f, 21.19f)
                curveTo(3.15f, 21.84f, 4.05f, 22.26f, 5.0f, 22.26f)
                curveTo(5.79f, 22.26f, 6.55f, 21.97f, 7.13f, 21.45f)
                curveTo(7.16f, 21.41f, 7.2f, 21.37f, 7.25f, 21.34f)
                curveTo(7.45f, 21.17f, 7.62f, 20.95f, 7.78f, 20.69f)
                curveTo(8.09f, 20.18f, 8.26f, 19.61f, 8.26f, 19.01f)
                curveTo(8.26f, 18.2f, 7.95f, 17.41f, 7.39f, 16.8f)
                curveTo(7.32f, 16.72f, 7.25f, 16.64f, 7.16f, 16.58f)
                curveTo(6.08f, 15.65f, 4.6f, 15.51f, 3.42f, 16.18f)
                curveTo(3.26f, 16.27f, 3.12f, 16.36f, 2.99f, 16.47f)
                curveTo(2.21f, 17.09f, 1.76f, 18.01f, 1.76f, 19.01f)
                curveTo(1.76f, 19.6f, 1.92f, 20.18f, 2.23f, 20.68f)
                curveTo(2.31f, 20.82f, 2.39f, 20.93f, 2.48f, 21.03f)
                // Degenerate curve that moves 0.01 units from y 21.03 to the subpath start at
                // 21.04, so close joins at the start point without a gap.
                curveTo(2.47f, 21.03f, 2.48f, 21.03f, 2.48f, 21.04f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Horizontal bar from x 2.76 to 7.25 and y 18.23 to 19.73. Together with the
                // vertical bar below, it forms a cross centred near (5, 18.98), inside the ring.
                moveTo(6.5f, 19.73f)
                horizontalLineTo(3.51f)
                curveTo(3.1f, 19.73f, 2.76f, 19.39f, 2.76f, 18.98f)
                curveTo(2.76f, 18.57f, 3.1f, 18.23f, 3.51f, 18.23f)
                horizontalLineTo(6.5f)
                curveTo(6.91f, 18.23f, 7.25f, 18.57f, 7.25f, 18.98f)
                curveTo(7.25f, 19.39f, 6.91f, 19.73f, 6.5f, 19.73f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Vertical bar from y 16.77 to 21.26 and x 4.25 to 5.75, crossing the horizontal
                // bar at its middle.
                moveTo(5.0f, 21.26f)
                curveTo(4.59f, 21.26f, 4.25f, 20.92f, 4.25f, 20.51f)
                verticalLineTo(17.52f)
                curveTo(4.25f, 17.11f, 4.59f, 16.77f, 5.0f, 16.77f)
                curveTo(5.41f, 16.77f, 5.75f, 17.11f, 5.75f, 17.52f)
                verticalLineTo(20.51f)
                curveTo(5.75f, 20.93f, 5.41f, 21.26f, 5.0f, 21.26f)
                close()
            }
        }
        .build()
        // Reached only right after the field was assigned, so the assertion holds on this path.
        return _ShopAdd!!
    }

/**
 * Backing cache for the getter, null until the first access. It is private to the file, and the
 * getter is the only code here that assigns it, so nothing else resets or replaces the built
 * vector.
 */
private var _ShopAdd: ImageVector? = null
