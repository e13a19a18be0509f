/*
 * Defines an outline shop icon as a Compose ImageVector on Iconsax.Outline, laid out in a 24 by 24
 * viewport shown at 24 dp. The getter reads the private shopVector cache and builds the vector
 * only while that cache is null, so later reads return the stored instance. The icon is five black
 * filled paths with stroke set to null and zero stroke width, so every visible line is a filled
 * band, mostly 1.5 units wide.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

public val Iconsax.Outline.Shop: ImageVector
    get() {
        // The double-bang is needed because shopVector is a mutable top-level var, which Kotlin
        // will not smart-cast after the null check.
        if (shopVector != null) {
            return shopVector!!
        }
        // The builder result is assigned to the cache before returning, so the path data below is
        // processed once per cache lifetime rather than on every read.
        shopVector = ImageVector.Builder(
            name = "Outline.Shop",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // First path: the lower body of the shop, a U shape with walls from y 11.22 down to
            // rounded corners and a floor band between y 21.25 and 22.75.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(14.7f, 22.75f)
                horizontalLineTo(9.3f)
                curveTo(4.36f, 22.75f, 2.26f, 20.64f, 2.26f, 15.71f)
                verticalLineTo(11.22f)
                // These two curves cap the left wall with a half round around (3.01, 11.22),
                // spanning x 2.26 to 3.76, which makes the wall 1.5 units thick.
                curveTo(2.26f, 10.81f, 2.6f, 10.47f, 3.01f, 10.47f)
                curveTo(3.42f, 10.47f, 3.76f, 10.81f, 3.76f, 11.22f)
                verticalLineTo(15.71f)
                curveTo(3.76f, 19.8f, 5.21f, 21.25f, 9.3f, 21.25f)
                horizontalLineTo(14.69f)
                curveTo(18.78f, 21.25f, 20.23f, 19.8f, 20.23f, 15.71f)
                verticalLineTo(11.22f)
                curveTo(20.23f, 10.81f, 20.57f, 10.47f, 20.98f, 10.47f)
                curveTo(21.39f, 10.47f, 21.73f, 10.81f, 21.73f, 11.22f)
                verticalLineTo(15.71f)
                curveTo(21.74f, 20.64f, 19.63f, 22.75f, 14.7f, 22.75f)
                close()
            }
            // Second path: the middle awning segment, spanning y 1.25 to 12.75, tapering from
            // about x 8.9 to 15.1 at the top.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(11.999f, 12.75f)
                curveTo(10.899f, 12.75f, 9.899f, 12.32f, 9.189f, 11.53f)
                curveTo(8.479f, 10.74f, 8.149f, 9.71f, 8.259f, 8.61f)
                lineTo(8.929f, 1.93f)
                curveTo(8.969f, 1.55f, 9.289f, 1.25f, 9.679f, 1.25f)
                horizontalLineTo(14.349f)
                curveTo(14.739f, 1.25f, 15.059f, 1.54f, 15.099f, 1.93f)
                lineTo(15.769f, 8.61f)
                curveTo(15.879f, 9.71f, 15.549f, 10.74f, 14.839f, 11.53f)
                curveTo(14.099f, 12.32f, 13.099f, 12.75f, 11.999f, 12.75f)
                close()
                // The inner contour starts at y 2.75, 1.5 below the outer top at 1.25. It winds
                // opposite to the outer contour, so NonZero fill cuts it out and leaves a ring.
                moveTo(10.349f, 2.75f)
                lineTo(9.749f, 8.76f)
                curveTo(9.679f, 9.43f, 9.879f, 10.06f, 10.299f, 10.52f)
                curveTo(11.149f, 11.46f, 12.849f, 11.46f, 13.699f, 10.52f)
                curveTo(14.119f, 10.05f, 14.319f, 9.42f, 14.249f, 8.76f)
                lineTo(13.649f, 2.75f)
                horizontalLineTo(10.349f)
                close()
            }
            // Third path: the right awning segment, from x 13.56 to 22.36, with its outer corner
            // rounded toward (17.36, 1.25).
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(18.31f, 12.75f)
                curveTo(16.28f, 12.75f, 14.47f, 11.11f, 14.26f, 9.09f)
                lineTo(13.56f, 2.08f)
                curveTo(13.54f, 1.87f, 13.61f, 1.66f, 13.75f, 1.5f)
                curveTo(13.89f, 1.34f, 14.09f, 1.25f, 14.31f, 1.25f)
                horizontalLineTo(17.36f)
                curveTo(20.3f, 1.25f, 21.67f, 2.48f, 22.08f, 5.5f)
                lineTo(22.36f, 8.28f)
                curveTo(22.48f, 9.46f, 22.12f, 10.58f, 21.35f, 11.43f)
                curveTo(20.58f, 12.28f, 19.5f, 12.75f, 18.31f, 12.75f)
                close()
                // The inner contour begins at x 15.14, 1.5 right of the shared edge near 13.6, so
                // the band between the two contours forms the segment outline.
                moveTo(15.14f, 2.75f)
                lineTo(15.76f, 8.94f)
                curveTo(15.89f, 10.19f, 17.05f, 11.25f, 18.31f, 11.25f)
                curveTo(19.07f, 11.25f, 19.75f, 10.96f, 20.24f, 10.43f)
                curveTo(20.72f, 9.9f, 20.94f, 9.19f, 20.87f, 8.43f)
                lineTo(20.59f, 5.68f)
                curveTo(20.28f, 3.42f, 19.55f, 2.75f, 17.36f, 2.75f)
                horizontalLineTo(15.14f)
                close()
            }
            // Fourth path: the left awning segment, a mirror of the third about x 12. For example,
            // the outer top edge ends at 9.639 here and begins at 14.31 there.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(5.639f, 12.75f)
                curveTo(4.449f, 12.75f, 3.369f, 12.28f, 2.599f, 11.43f)
                curveTo(1.829f, 10.58f, 1.469f, 9.46f, 1.589f, 8.28f)
                lineTo(1.859f, 5.53f)
                curveTo(2.279f, 2.48f, 3.649f, 1.25f, 6.589f, 1.25f)
                horizontalLineTo(9.639f)
                curveTo(9.849f, 1.25f, 10.049f, 1.34f, 10.199f, 1.5f)
                curveTo(10.349f, 1.66f, 10.409f, 1.87f, 10.389f, 2.08f)
                lineTo(9.689f, 9.09f)
                curveTo(9.479f, 11.11f, 7.669f, 12.75f, 5.639f, 12.75f)
                close()
                // The inner contour ends at (8.809, 2.75), matching the outer top at 1.25 plus the
                // 1.5 band width.
                moveTo(6.589f, 2.75f)
                curveTo(4.399f, 2.75f, 3.669f, 3.41f, 3.349f, 5.7f)
                lineTo(3.079f, 8.43f)
                curveTo(2.999f, 9.19f, 3.229f, 9.9f, 3.709f, 10.43f)
                curveTo(4.189f, 10.96f, 4.869f, 11.25f, 5.639f, 11.25f)
                curveTo(6.899f, 11.25f, 8.069f, 10.19f, 8.189f, 8.94f)
                lineTo(8.809f, 2.75f)
                horizontalLineTo(6.589f)
                close()
            }
            // Fifth path: the door, from x 8.75 to 15.25, with a rounded top reaching y 16.25 and
            // its bottom on the floor line at 22.75.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(14.5f, 22.75f)
                horizontalLineTo(9.5f)
                curveTo(9.09f, 22.75f, 8.75f, 22.41f, 8.75f, 22.0f)
                verticalLineTo(19.5f)
                curveTo(8.75f, 17.4f, 9.9f, 16.25f, 12.0f, 16.25f)
                curveTo(14.1f, 16.25f, 15.25f, 17.4f, 15.25f, 19.5f)
                verticalLineTo(22.0f)
                curveTo(15.25f, 22.41f, 14.91f, 22.75f, 14.5f, 22.75f)
                close()
                // The inner rectangle from x 10.25 to 13.75 runs opposite to the outer contour, so
                // NonZero fill leaves a 1.5-wide door frame open at the top curve.
                moveTo(10.25f, 21.25f)
                horizontalLineTo(13.75f)
                verticalLineTo(19.5f)
                curveTo(13.75f, 18.24f, 13.26f, 17.75f, 12.0f, 17.75f)
                curveTo(10.74f, 17.75f, 10.25f, 18.24f, 10.25f, 19.5f)
                verticalLineTo(21.25f)
                close()
            }
        }.build()

        return shopVector!!
    }

// Built on first access of the icon and reused afterwards.
private var shopVector: ImageVector? = null
