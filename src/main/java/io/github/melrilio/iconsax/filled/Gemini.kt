/*
 * Builds a 24 by 24 black filled ImageVector the first time the Gemini extension property is read,
 * stores it in a file-private nullable variable, and returns that same instance on every later
 * read. The getter checks the cache and, only if it is empty, runs the Builder with five filled
 * paths. The image is one large closed outline in the middle, with four small rounded bars
 * reaching out toward the corners.
 */
package io.github.melrilio.iconsax.filled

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

public val Iconsax.Filled.Gemini: ImageVector
    get() {
        // A non-null cached value means the image was already built, so returning it skips
        // rebuilding all five paths on each read.
        if (_Gemini != null) {
            return _Gemini!!
        }
        // The viewport equals the default size, so one path unit is one dp at 24dp; drawn at 48dp,
        // the point (19.23, 4.181) would land at about (38.5, 8.4) dp.
        _Gemini = Builder(name = "Filled.Gemini", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // The fill is opaque black and there is no stroke, so the stroke width, cap, join and
            // miter values have no visible effect.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // The outline spans roughly x 4.5 to 19.5 and y 2.8 to 21.2; its top and bottom
                // edges sag toward the centre, its left and right edges bow inward, and close()
                // joins the last curve back to this point.
                moveTo(19.23f, 4.181f)
                lineTo(19.36f, 3.941f)
                curveTo(19.51f, 3.671f, 19.47f, 3.331f, 19.27f, 3.091f)
                curveTo(19.07f, 2.851f, 18.74f, 2.771f, 18.44f, 2.881f)
                curveTo(14.29f, 4.401f, 9.71f, 4.401f, 5.56f, 2.881f)
                curveTo(5.26f, 2.771f, 4.94f, 2.851f, 4.73f, 3.091f)
                curveTo(4.53f, 3.331f, 4.49f, 3.661f, 4.64f, 3.941f)
                lineTo(4.77f, 4.171f)
                curveTo(7.39f, 9.161f, 7.36f, 15.09f, 4.67f, 20.051f)
                curveTo(4.52f, 20.32f, 4.56f, 20.66f, 4.76f, 20.9f)
                curveTo(4.96f, 21.14f, 5.29f, 21.221f, 5.58f, 21.111f)
                curveTo(9.71f, 19.601f, 14.27f, 19.601f, 18.41f, 21.111f)
                curveTo(18.49f, 21.14f, 18.58f, 21.16f, 18.67f, 21.16f)
                curveTo(18.88f, 21.16f, 19.09f, 21.07f, 19.24f, 20.9f)
                curveTo(19.44f, 20.66f, 19.48f, 20.33f, 19.33f, 20.051f)
                curveTo(16.65f, 15.09f, 16.61f, 9.161f, 19.23f, 4.181f)
                close()
            }
            // Each corner bar is its own path rather than a subpath of the outline, so where it
            // overlaps the outline the area simply stays filled.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Top-right bar with rounded ends, running from near the outline's corner at
                // (18.44, 2.88) out to about (22.65, 1.6).
                moveTo(18.7f, 4.332f)
                curveTo(18.39f, 4.332f, 18.11f, 4.142f, 18.0f, 3.842f)
                curveTo(17.86f, 3.452f, 18.06f, 3.022f, 18.44f, 2.882f)
                curveTo(19.52f, 2.482f, 20.58f, 1.972f, 21.62f, 1.362f)
                curveTo(21.98f, 1.152f, 22.44f, 1.272f, 22.65f, 1.622f)
                curveTo(22.86f, 1.982f, 22.74f, 2.442f, 22.39f, 2.652f)
                curveTo(21.28f, 3.312f, 20.13f, 3.862f, 18.97f, 4.292f)
                curveTo(18.87f, 4.322f, 18.79f, 4.332f, 18.7f, 4.332f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Top-left bar, a mirror of the top-right one across x = 12: its start x of 5.3
                // matches 24 − 18.7.
                moveTo(5.3f, 4.33f)
                curveTo(5.21f, 4.33f, 5.13f, 4.32f, 5.04f, 4.28f)
                curveTo(3.88f, 3.86f, 2.73f, 3.3f, 1.62f, 2.64f)
                curveTo(1.26f, 2.43f, 1.14f, 1.97f, 1.36f, 1.62f)
                curveTo(1.57f, 1.26f, 2.03f, 1.15f, 2.39f, 1.36f)
                curveTo(3.42f, 1.97f, 4.49f, 2.48f, 5.57f, 2.88f)
                curveTo(5.95f, 3.02f, 6.15f, 3.45f, 6.0f, 3.84f)
                curveTo(5.89f, 4.14f, 5.6f, 4.33f, 5.3f, 4.33f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Bottom-right bar, starting at its outer end (22, 22.751) and reaching in to the
                // outline near (18.41, 21.111).
                moveTo(22.0f, 22.751f)
                curveTo(21.87f, 22.751f, 21.74f, 22.721f, 21.62f, 22.641f)
                curveTo(20.59f, 22.031f, 19.52f, 21.511f, 18.42f, 21.111f)
                curveTo(18.03f, 20.971f, 17.83f, 20.541f, 17.97f, 20.151f)
                curveTo(18.11f, 19.761f, 18.54f, 19.561f, 18.93f, 19.701f)
                curveTo(20.12f, 20.131f, 21.28f, 20.691f, 22.39f, 21.351f)
                curveTo(22.75f, 21.561f, 22.86f, 22.021f, 22.65f, 22.381f)
                curveTo(22.5f, 22.621f, 22.25f, 22.751f, 22.0f, 22.751f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Bottom-left bar, mirroring the bottom-right one, with its outer end at x = 2.0,
                // which is 24 − 22.0.
                moveTo(2.0f, 22.751f)
                curveTo(1.75f, 22.751f, 1.5f, 22.621f, 1.36f, 22.381f)
                curveTo(1.15f, 22.021f, 1.26f, 21.561f, 1.62f, 21.351f)
                curveTo(2.73f, 20.691f, 3.89f, 20.131f, 5.08f, 19.701f)
                curveTo(5.47f, 19.561f, 5.9f, 19.761f, 6.04f, 20.151f)
                curveTo(6.18f, 20.541f, 5.98f, 20.971f, 5.59f, 21.111f)
                curveTo(4.49f, 21.511f, 3.41f, 22.031f, 2.39f, 22.641f)
                curveTo(2.26f, 22.721f, 2.13f, 22.751f, 2.0f, 22.751f)
                close()
            }
        }
        .build()
        return _Gemini!!
    }

/**
 * Cache that is read and written only by the getter above; it starts null, so the first read
 * triggers the build.
 */
private var _Gemini: ImageVector? = null
