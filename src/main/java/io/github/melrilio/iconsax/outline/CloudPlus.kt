/*
 * Builds the outline cloud-with-plus icon as a Compose ImageVector and keeps it in a file-private
 * nullable field, so the geometry is built once and reused on later reads. The getter checks that
 * field and runs the Builder only while it is null. The Builder fills five paths in drawing order:
 * two cloud pieces, a small inner curve, and the two bars of a plus sign, all in a 24 by 24
 * viewport.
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

public val Iconsax.Outline.CloudPlus: ImageVector
    get() {
        if (_CloudPlus != null) {
            // The double-bang is needed because a mutable top-level var cannot be smart-cast after
            // a null check. It cannot throw here, since this branch runs only when the field is
            // non-null.
            return _CloudPlus!!
        }
        // Viewport and default size are both 24, so one path unit maps to one dp at the default
        // size, and resizing the icon scales every path together.
        _CloudPlus = Builder(
            name = "Outline.CloudPlus", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            // Each path uses an opaque black fill with stroke set to null, so the stroke width,
            // cap, join and miter values have no visible effect; the shape comes only from filling
            // each closed outline.
            path(
                fill = SolidColor(Color(0xFF000000)), fillAlpha = 1.0f, stroke = null,
                strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Right part of the cloud, traced as a closed band about 1.5 units thick. It
                // starts at the bottom edge y 20.75, comes back along y 19.25, sweeps over the top
                // and ends again at (16.65, 20.75), leaving the base left of x 15.87 open for the
                // plus.
                moveTo(16.65f, 20.75f)
                curveTo(16.64f, 20.75f, 16.62f, 20.75f, 16.61f, 20.75f)
                curveTo(16.2f, 20.75f, 15.86f, 20.41f, 15.87f, 19.99f)
                curveTo(15.87f, 19.58f, 16.21f, 19.25f, 16.62f, 19.25f)
                curveTo(16.63f, 19.25f, 16.65f, 19.25f, 16.66f, 19.25f)
                curveTo(17.8f, 19.25f, 18.89f, 18.83f, 19.73f, 18.05f)
                curveTo(21.28f, 16.69f, 21.39f, 14.75f, 20.97f, 13.38f)
                curveTo(20.55f, 12.01f, 19.39f, 10.46f, 17.36f, 10.2f)
                curveTo(17.03f, 10.16f, 16.77f, 9.91f, 16.71f, 9.58f)
                curveTo(16.31f, 7.19f, 15.02f, 5.54f, 13.08f, 4.94f)
                curveTo(11.06f, 4.32f, 8.73f, 4.93f, 7.27f, 6.46f)
                curveTo(5.85f, 7.95f, 5.52f, 10.02f, 6.34f, 12.31f)
                curveTo(6.48f, 12.7f, 6.28f, 13.13f, 5.89f, 13.27f)
                curveTo(5.5f, 13.41f, 5.07f, 13.21f, 4.93f, 12.82f)
                curveTo(3.92f, 10.01f, 4.38f, 7.32f, 6.19f, 5.43f)
                curveTo(8.04f, 3.5f, 10.98f, 2.73f, 13.53f, 3.52f)
                curveTo(15.86f, 4.24f, 17.51f, 6.16f, 18.1f, 8.82f)
                curveTo(20.14f, 9.28f, 21.77f, 10.82f, 22.42f, 12.95f)
                curveTo(23.13f, 15.27f, 22.48f, 17.65f, 20.75f, 19.17f)
                curveTo(19.61f, 20.19f, 18.16f, 20.75f, 16.65f, 20.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), fillAlpha = 1.0f, stroke = null,
                strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Left lobe of the cloud, a band spanning x 1.33 to 6.33. With the right part,
                // this leaves a gap along the base from about x 6.3 to 15.9, where the plus sits.
                moveTo(5.57f, 20.75f)
                curveTo(5.55f, 20.75f, 5.53f, 20.75f, 5.52f, 20.75f)
                curveTo(2.64f, 20.55f, 1.33f, 18.29f, 1.33f, 16.28f)
                curveTo(1.33f, 14.27f, 2.64f, 12.02f, 5.52f, 11.81f)
                curveTo(6.26f, 11.8f, 6.99f, 11.97f, 7.63f, 12.29f)
                curveTo(8.0f, 12.48f, 8.14f, 12.93f, 7.96f, 13.3f)
                curveTo(7.77f, 13.67f, 7.32f, 13.81f, 6.95f, 13.63f)
                curveTo(6.53f, 13.41f, 6.05f, 13.32f, 5.59f, 13.31f)
                curveTo(3.7f, 13.45f, 2.84f, 14.9f, 2.84f, 16.28f)
                curveTo(2.84f, 17.66f, 3.7f, 19.11f, 5.64f, 19.25f)
                curveTo(6.05f, 19.28f, 6.36f, 19.64f, 6.33f, 20.05f)
                curveTo(6.29f, 20.45f, 5.96f, 20.75f, 5.57f, 20.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), fillAlpha = 1.0f, stroke = null,
                strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Small crescent inside the right part, from about (15.15, 10.2) to (18.23, 9.46),
                // filled as its own closed shape.
                moveTo(15.821f, 10.64f)
                curveTo(15.551f, 10.64f, 15.281f, 10.49f, 15.151f, 10.22f)
                curveTo(14.961f, 9.85f, 15.111f, 9.4f, 15.491f, 9.21f)
                curveTo(16.101f, 8.9f, 16.791f, 8.73f, 17.471f, 8.72f)
                curveTo(17.861f, 8.74f, 18.231f, 9.04f, 18.231f, 9.46f)
                curveTo(18.241f, 9.87f, 17.911f, 10.22f, 17.491f, 10.22f)
                curveTo(17.031f, 10.23f, 16.571f, 10.34f, 16.151f, 10.55f)
                curveTo(16.051f, 10.62f, 15.931f, 10.64f, 15.821f, 10.64f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), fillAlpha = 1.0f, stroke = null,
                strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Horizontal bar of the plus: x 8.221 to 13.721 and y 19.25 to 20.75, with ends
                // rounded by radius 0.75, so its centre is (10.971, 20.0).
                moveTo(12.971f, 20.75f)
                horizontalLineTo(8.971f)
                curveTo(8.561f, 20.75f, 8.221f, 20.41f, 8.221f, 20.0f)
                curveTo(8.221f, 19.59f, 8.561f, 19.25f, 8.971f, 19.25f)
                horizontalLineTo(12.971f)
                curveTo(13.381f, 19.25f, 13.721f, 19.59f, 13.721f, 20.0f)
                curveTo(13.721f, 20.41f, 13.391f, 20.75f, 12.971f, 20.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), fillAlpha = 1.0f, stroke = null,
                strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Vertical bar of the plus: y 17.25 to 22.75 at x 10.221 to 11.721, sharing the
                // centre (10.971, 20.0) with the horizontal bar. It reaches 2 units below the
                // cloud base at 20.75. Where the two bars overlap, the same opaque colour is
                // filled twice, so the result looks the same.
                moveTo(10.971f, 22.75f)
                curveTo(10.561f, 22.75f, 10.221f, 22.41f, 10.221f, 22.0f)
                verticalLineTo(18.0f)
                curveTo(10.221f, 17.59f, 10.561f, 17.25f, 10.971f, 17.25f)
                curveTo(11.381f, 17.25f, 11.721f, 17.59f, 11.721f, 18.0f)
                verticalLineTo(22.0f)
                curveTo(11.721f, 22.41f, 11.391f, 22.75f, 10.971f, 22.75f)
                close()
            }
        }.build()
        // Returns the instance just assigned, so the first read and later reads get the same
        // object.
        return _CloudPlus!!
    }

/**
 * File-private cache, null until the getter first runs; only the getter above writes it.
 */
private var _CloudPlus: ImageVector? = null
