/*
 * Provides a 24 by 24 vector icon as an extension property on Iconsax.Outline, built on first use
 * and cached. The first read runs the ImageVector builder, which assembles six filled black paths,
 * stores the result in the private file-level variable and returns it. Later reads return that
 * stored object without rebuilding. Three paths draw rings by pairing an outer contour with an
 * inner one traced the other way, and three are small solid bars.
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
 * The getter runs in this order: check the cache, build, store, then return. The null test must
 * come first so the vector is constructed only on the first read.
 */
public val Iconsax.Outline.Broom: ImageVector
    get() {
        if (_broom != null) {
            return _broom!!
        }
        // The default size and the viewport are both 24, so path coordinates map one to one onto
        // dp at the default size. A point at (12, 12) lands at the center, and drawing the icon at
        // 48 dp doubles every coordinate.
        _broom = Builder(
            name = "Outline.Broom", defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp, viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // All six paths use an opaque black fill and a null stroke, so the stroke width, cap,
            // join and miter values have no visible effect. Every line in the icon is a thin
            // filled area, not a stroked line.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null,
                strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                moveTo(6.45f, 8.5f)
                curveTo(6.39f, 8.5f, 6.33f, 8.49f, 6.27f, 8.48f)
                curveTo(6.08f, 8.43f, 5.91f, 8.31f, 5.81f, 8.14f)
                lineTo(4.25f, 5.58f)
                curveTo(3.87f, 4.96f, 3.75f, 4.22f, 3.93f, 3.5f)
                curveTo(4.1f, 2.79f, 4.54f, 2.18f, 5.17f, 1.8f)
                curveTo(5.79f, 1.42f, 6.53f, 1.3f, 7.25f, 1.48f)
                curveTo(7.97f, 1.65f, 8.57f, 2.09f, 8.95f, 2.72f)
                lineTo(10.51f, 5.28f)
                curveTo(10.73f, 5.63f, 10.61f, 6.09f, 10.26f, 6.31f)
                lineTo(6.84f, 8.39f)
                curveTo(6.72f, 8.46f, 6.59f, 8.5f, 6.45f, 8.5f)
                close()
                // This inner contour runs top, left, bottom, right, the reverse of the outer
                // contour above. Under the default non-zero fill type the area it encloses stays
                // unfilled, so the first shape renders as a ring.
                moveTo(6.59f, 2.9f)
                curveTo(6.36f, 2.9f, 6.14f, 2.96f, 5.95f, 3.08f)
                curveTo(5.67f, 3.25f, 5.47f, 3.53f, 5.39f, 3.85f)
                curveTo(5.31f, 4.18f, 5.36f, 4.51f, 5.53f, 4.79f)
                lineTo(6.7f, 6.71f)
                lineTo(8.84f, 5.41f)
                lineTo(7.67f, 3.49f)
                curveTo(7.5f, 3.21f, 7.22f, 3.01f, 6.9f, 2.93f)
                curveTo(6.79f, 2.91f, 6.69f, 2.9f, 6.59f, 2.9f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null,
                strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                moveTo(11.419f, 22.61f)
                curveTo(11.119f, 22.61f, 10.819f, 22.57f, 10.529f, 22.48f)
                curveTo(9.649f, 22.22f, 8.939f, 21.62f, 8.529f, 20.77f)
                lineTo(6.479f, 16.59f)
                curveTo(5.389f, 14.37f, 6.159f, 11.73f, 8.269f, 10.44f)
                lineTo(11.429f, 8.52f)
                curveTo(13.539f, 7.23f, 16.249f, 7.76f, 17.719f, 9.75f)
                lineTo(20.489f, 13.49f)
                curveTo(21.049f, 14.25f, 21.259f, 15.16f, 21.089f, 16.05f)
                curveTo(20.919f, 16.94f, 20.379f, 17.71f, 19.569f, 18.2f)
                lineTo(13.139f, 22.11f)
                curveTo(12.599f, 22.44f, 12.009f, 22.61f, 11.419f, 22.61f)
                close()
                // This inner loop turns the opposite way to the outer contour above and cancels
                // the fill inside it, leaving a band. On the left side the two edges pass x 6.479
                // and x 7.809, about 1.3 units apart.
                moveTo(13.899f, 9.32f)
                curveTo(13.319f, 9.32f, 12.739f, 9.48f, 12.199f, 9.8f)
                lineTo(9.039f, 11.72f)
                curveTo(7.589f, 12.6f, 7.069f, 14.41f, 7.809f, 15.93f)
                lineTo(9.859f, 20.11f)
                curveTo(10.089f, 20.57f, 10.469f, 20.9f, 10.939f, 21.04f)
                curveTo(11.409f, 21.18f, 11.909f, 21.1f, 12.339f, 20.84f)
                lineTo(18.769f, 16.93f)
                curveTo(19.209f, 16.66f, 19.499f, 16.25f, 19.599f, 15.77f)
                curveTo(19.689f, 15.29f, 19.579f, 14.8f, 19.269f, 14.39f)
                lineTo(16.499f, 10.65f)
                curveTo(15.869f, 9.78f, 14.899f, 9.32f, 13.899f, 9.32f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null,
                strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                moveTo(7.68f, 12.43f)
                curveTo(7.62f, 12.43f, 7.56f, 12.42f, 7.5f, 12.41f)
                curveTo(7.31f, 12.36f, 7.14f, 12.24f, 7.04f, 12.07f)
                lineTo(4.96f, 8.65f)
                curveTo(4.74f, 8.3f, 4.86f, 7.84f, 5.21f, 7.62f)
                lineTo(10.33f, 4.5f)
                curveTo(10.68f, 4.29f, 11.15f, 4.4f, 11.36f, 4.75f)
                lineTo(13.44f, 8.17f)
                curveTo(13.54f, 8.34f, 13.58f, 8.54f, 13.53f, 8.74f)
                curveTo(13.48f, 8.93f, 13.36f, 9.1f, 13.19f, 9.2f)
                lineTo(8.07f, 12.32f)
                curveTo(7.95f, 12.4f, 7.81f, 12.43f, 7.68f, 12.43f)
                close()
                // This straight-edged contour is wound against the outer one, so it cuts a
                // four-sided hole. The last lineTo already returns to (6.63, 8.52), so close adds
                // no further edge.
                moveTo(6.63f, 8.52f)
                lineTo(7.93f, 10.66f)
                lineTo(11.77f, 8.32f)
                lineTo(10.47f, 6.18f)
                lineTo(6.63f, 8.52f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null,
                strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                // Each of the last three paths is one closed capsule, with curves rounding both
                // ends. Here the straight side runs from (15.319, 19.91) to (13.669, 17.2), an
                // offset of (-1.65, -2.71).
                moveTo(15.959f, 20.27f)
                curveTo(15.709f, 20.27f, 15.459f, 20.14f, 15.319f, 19.91f)
                lineTo(13.669f, 17.2f)
                curveTo(13.449f, 16.85f, 13.569f, 16.39f, 13.919f, 16.17f)
                curveTo(14.269f, 15.96f, 14.739f, 16.07f, 14.949f, 16.42f)
                lineTo(16.599f, 19.13f)
                curveTo(16.819f, 19.48f, 16.699f, 19.94f, 16.349f, 20.16f)
                curveTo(16.229f, 20.23f, 16.089f, 20.27f, 15.959f, 20.27f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null,
                strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                // The straight side again moves by (-1.65, -2.71), from (12.761, 21.47) to
                // (11.111, 18.76), so this bar is parallel to the previous one and the same
                // length.
                moveTo(13.401f, 21.83f)
                curveTo(13.151f, 21.83f, 12.901f, 21.7f, 12.761f, 21.47f)
                lineTo(11.111f, 18.76f)
                curveTo(10.891f, 18.41f, 11.011f, 17.95f, 11.361f, 17.73f)
                curveTo(11.711f, 17.52f, 12.181f, 17.63f, 12.391f, 17.98f)
                lineTo(14.041f, 20.69f)
                curveTo(14.261f, 21.04f, 14.141f, 21.5f, 13.791f, 21.72f)
                curveTo(13.671f, 21.79f, 13.531f, 21.83f, 13.401f, 21.83f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null,
                strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                // The third bar repeats that offset, from (17.88, 18.35) to (16.23, 15.64), and
                // sits to the right of the other two.
                moveTo(18.52f, 18.71f)
                curveTo(18.27f, 18.71f, 18.02f, 18.58f, 17.88f, 18.35f)
                lineTo(16.23f, 15.64f)
                curveTo(16.01f, 15.29f, 16.13f, 14.83f, 16.48f, 14.61f)
                curveTo(16.83f, 14.4f, 17.3f, 14.51f, 17.51f, 14.86f)
                lineTo(19.16f, 17.57f)
                curveTo(19.38f, 17.92f, 19.26f, 18.38f, 18.91f, 18.6f)
                curveTo(18.79f, 18.67f, 18.66f, 18.71f, 18.52f, 18.71f)
                close()
            }
        }
        .build()
        // Returns the value stored just above, so the first call and each later one get the same
        // ImageVector instance.
        return _broom!!
    }

/**
 * Holds the built vector. It is null until the getter's first read, and only that getter assigns
 * it. The suppression silences the naming inspection that flags the leading underscore.
 */
@Suppress("ObjectPropertyName")
private var _broom: ImageVector? = null
