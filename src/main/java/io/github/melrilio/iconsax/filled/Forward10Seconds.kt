/*
 * Defines an extension property that builds a 24 by 24 filled vector icon from three opaque black
 * paths the first time it is read and keeps the result in a file-private variable. On the first
 * read the getter runs ImageVector.Builder, adds each path's drawing commands in order, calls
 * build(), stores the result and returns it. Later reads skip the builder and return the stored
 * ImageVector.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import io.github.melrilio.iconsax.Iconsax

/**
 * A null cache means the icon has not been built yet. Only this getter writes the cache and
 * nothing clears it, so once it is set every later read returns that same stored instance.
 */
public val Iconsax.Filled.Forward10Seconds: ImageVector
    get() {
        if (cachedForward10Seconds != null) {
            return cachedForward10Seconds!!
        }
        // The 24.dp defaults over a 24-unit viewport map one path unit to one dp at default size;
        // drawn at 48.dp, each unit becomes 2dp and every coordinate scales with it.
        cachedForward10Seconds = Builder(name = "Filled.Forward10Seconds", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Stroke is null, so strokeLineWidth and strokeLineMiter have no visible effect and
            // only the fill paints. This path is a ring open at its upper right. Its outer edge
            // has radius 9.64 around (11.992, 13.108), since 21.632 - 11.992 = 9.64. Its inner
            // edge has radius 8.14 around (12.002, 13.108), giving a band 1.5 units wide.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineMiter = 4.0f) {
                moveTo(19.692f, 7.348f)
                curveTo(19.442f, 7.018f, 18.972f, 6.948f, 18.642f, 7.198f)
                curveTo(18.312f, 7.448f, 18.242f, 7.918f, 18.492f, 8.248f)
                curveTo(19.572f, 9.688f, 20.142f, 11.368f, 20.142f, 13.108f)
                curveTo(20.142f, 17.598f, 16.492f, 21.249f, 12.002f, 21.249f)
                curveTo(7.512f, 21.249f, 3.862f, 17.598f, 3.862f, 13.108f)
                curveTo(3.862f, 8.618f, 7.512f, 4.978f, 12.002f, 4.978f)
                curveTo(12.582f, 4.978f, 13.172f, 5.048f, 13.812f, 5.198f)
                curveTo(13.842f, 5.208f, 13.872f, 5.198f, 13.912f, 5.198f)
                curveTo(13.932f, 5.198f, 13.962f, 5.218f, 13.982f, 5.218f)
                curveTo(14.012f, 5.218f, 14.032f, 5.208f, 14.062f, 5.208f)
                curveTo(14.102f, 5.208f, 14.132f, 5.198f, 14.162f, 5.188f)
                curveTo(14.212f, 5.178f, 14.262f, 5.158f, 14.312f, 5.128f)
                curveTo(14.342f, 5.108f, 14.382f, 5.098f, 14.412f, 5.078f)
                curveTo(14.422f, 5.068f, 14.442f, 5.068f, 14.452f, 5.058f)
                curveTo(14.482f, 5.038f, 14.492f, 5.008f, 14.512f, 4.988f)
                curveTo(14.552f, 4.948f, 14.582f, 4.918f, 14.612f, 4.868f)
                curveTo(14.642f, 4.828f, 14.652f, 4.778f, 14.672f, 4.738f)
                curveTo(14.682f, 4.708f, 14.702f, 4.678f, 14.712f, 4.648f)
                curveTo(14.712f, 4.628f, 14.712f, 4.618f, 14.712f, 4.598f)
                curveTo(14.722f, 4.548f, 14.722f, 4.498f, 14.712f, 4.448f)
                curveTo(14.712f, 4.398f, 14.712f, 4.358f, 14.702f, 4.308f)
                curveTo(14.692f, 4.268f, 14.672f, 4.228f, 14.652f, 4.178f)
                curveTo(14.632f, 4.128f, 14.612f, 4.078f, 14.582f, 4.038f)
                curveTo(14.572f, 4.018f, 14.572f, 4.008f, 14.562f, 3.998f)
                // Straight segments run into the tip near (12.582, 1.528) and back out at (12.232,
                // 3.478), so the tip keeps sharp corners, unlike the rounded curves around it.
                lineTo(12.582f, 1.528f)
                curveTo(12.322f, 1.208f, 11.852f, 1.158f, 11.532f, 1.408f)
                curveTo(11.212f, 1.668f, 11.162f, 2.138f, 11.412f, 2.458f)
                lineTo(12.232f, 3.478f)
                curveTo(12.152f, 3.478f, 12.072f, 3.468f, 11.992f, 3.468f)
                curveTo(6.682f, 3.468f, 2.352f, 7.788f, 2.352f, 13.108f)
                curveTo(2.352f, 18.428f, 6.672f, 22.749f, 11.992f, 22.749f)
                curveTo(17.312f, 22.749f, 21.632f, 18.428f, 21.632f, 13.108f)
                curveTo(21.642f, 11.038f, 20.962f, 9.048f, 19.692f, 7.348f)
                close()
            }
            // Upright bar 1.5 units wide, from x 8.792 to 10.292, running from y 10.581 to 15.921
            // with rounded ends, plus a short leg angled down-left from its top to about (7.482,
            // 11.751).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineMiter = 4.0f) {
                moveTo(9.542f, 16.671f)
                curveTo(9.132f, 16.671f, 8.792f, 16.331f, 8.792f, 15.921f)
                verticalLineTo(12.531f)
                lineTo(8.601f, 12.751f)
                curveTo(8.321f, 13.061f, 7.852f, 13.081f, 7.542f, 12.811f)
                curveTo(7.232f, 12.531f, 7.212f, 12.061f, 7.482f, 11.751f)
                lineTo(8.981f, 10.081f)
                curveTo(9.191f, 9.851f, 9.521f, 9.771f, 9.811f, 9.881f)
                curveTo(10.101f, 9.991f, 10.292f, 10.271f, 10.292f, 10.581f)
                verticalLineTo(15.931f)
                curveTo(10.292f, 16.341f, 9.962f, 16.671f, 9.542f, 16.671f)
                close()
            }
            // Two closed contours: an outer rounded outline spanning x 11.25 to 16.75 and y 9.82
            // to 16.67, and an inner one inset by 1.5 units, since 12.75 - 11.25 = 1.5.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineMiter = 4.0f) {
                moveTo(14.0f, 16.67f)
                curveTo(12.48f, 16.67f, 11.25f, 15.44f, 11.25f, 13.92f)
                verticalLineTo(12.57f)
                curveTo(11.25f, 11.05f, 12.48f, 9.82f, 14.0f, 9.82f)
                curveTo(15.52f, 9.82f, 16.75f, 11.05f, 16.75f, 12.57f)
                verticalLineTo(13.92f)
                curveTo(16.75f, 15.44f, 15.52f, 16.67f, 14.0f, 16.67f)
                close()
                // The inner contour runs top, left, bottom, right, which is opposite to the outer
                // one's bottom, left, top, right. Under path()'s default non-zero fill rule its
                // area winds to zero, so it is left unpainted as a hole.
                moveTo(14.0f, 11.33f)
                curveTo(13.31f, 11.33f, 12.75f, 11.89f, 12.75f, 12.58f)
                verticalLineTo(13.93f)
                curveTo(12.75f, 14.62f, 13.31f, 15.18f, 14.0f, 15.18f)
                curveTo(14.69f, 15.18f, 15.25f, 14.62f, 15.25f, 13.93f)
                verticalLineTo(12.58f)
                curveTo(15.25f, 11.89f, 14.69f, 11.33f, 14.0f, 11.33f)
                close()
            }
        }
        .build()
        // The assertion holds because the cache was assigned just above from build(), which
        // returns a non-null ImageVector.
        return cachedForward10Seconds!!
    }

/**
 * File-private, so only the getter above fills it; it stays null until the first read.
 */
private var cachedForward10Seconds: ImageVector? = null
