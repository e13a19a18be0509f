/*
 * Builds a filled 24 by 24 icon from three opaque black paths on the first read of the extension
 * property and caches it in a file-private variable, so later reads get the same ImageVector. The
 * getter checks the cache; if it is empty, it runs ImageVector.Builder with the paths in order,
 * calls build() and stores the result before returning it. Every path uses the same opaque color
 * and no stroke, so the order in which they are added does not change what is drawn.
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
 * A null cache means the icon has not been built. Nothing in this file clears the cache again, so
 * once it is set every later call returns that stored instance without rebuilding.
 */
public val Iconsax.Filled.Forward15Seconds: ImageVector
    get() {
        if (cachedForward15Seconds != null) {
            return cachedForward15Seconds!!
        }
        // The 24.dp defaults over a 24-unit viewport put one unit at one dp. Drawn at 36.dp, each
        // unit becomes 1.5dp, so the 1.5-unit band widths below become 2.25dp.
        cachedForward15Seconds = Builder(name = "Filled.Forward15Seconds", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Closed stepped outline 1.5 units thick, since 16.92 - 15.42 = 1.5. Its top bar
            // reaches x 15.961, and a slanted edge runs from (11.431, 12.87) up to (12.191,
            // 10.58). Its lower part wraps around (14.431, 14.64) with an inner radius of 0.78
            // (15.211 - 14.431) and an outer radius of 2.28 (16.711 - 14.431).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineMiter = 4.0f) {
                moveTo(14.431f, 16.92f)
                horizontalLineTo(12.141f)
                curveTo(11.731f, 16.92f, 11.391f, 16.58f, 11.391f, 16.17f)
                curveTo(11.391f, 15.76f, 11.731f, 15.42f, 12.141f, 15.42f)
                horizontalLineTo(14.431f)
                curveTo(14.861f, 15.42f, 15.211f, 15.07f, 15.211f, 14.64f)
                curveTo(15.211f, 14.21f, 14.861f, 13.86f, 14.431f, 13.86f)
                horizontalLineTo(12.141f)
                curveTo(11.901f, 13.86f, 11.671f, 13.74f, 11.531f, 13.55f)
                curveTo(11.391f, 13.36f, 11.351f, 13.1f, 11.431f, 12.87f)
                // These lineTo segments are straight, so the slanted edge keeps sharp corners
                // where it meets the horizontal runs.
                lineTo(12.191f, 10.58f)
                curveTo(12.291f, 10.27f, 12.581f, 10.07f, 12.901f, 10.07f)
                horizontalLineTo(15.961f)
                curveTo(16.371f, 10.07f, 16.711f, 10.41f, 16.711f, 10.82f)
                curveTo(16.711f, 11.23f, 16.371f, 11.57f, 15.961f, 11.57f)
                horizontalLineTo(13.441f)
                lineTo(13.181f, 12.36f)
                horizontalLineTo(14.431f)
                curveTo(15.691f, 12.36f, 16.711f, 13.38f, 16.711f, 14.64f)
                curveTo(16.711f, 15.9f, 15.681f, 16.92f, 14.431f, 16.92f)
                close()
            }
            // Upright bar about 1.51 units wide, between x 8.79 and 10.3, running from y 10.831 to
            // 16.171 with rounded ends, plus a short leg angled down-left from its top to about
            // (7.49, 12.001).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineMiter = 4.0f) {
                moveTo(9.54f, 16.921f)
                curveTo(9.13f, 16.921f, 8.79f, 16.581f, 8.79f, 16.171f)
                verticalLineTo(12.781f)
                lineTo(8.6f, 13.001f)
                curveTo(8.32f, 13.311f, 7.85f, 13.331f, 7.54f, 13.061f)
                curveTo(7.24f, 12.781f, 7.21f, 12.311f, 7.49f, 12.001f)
                lineTo(8.99f, 10.331f)
                curveTo(9.2f, 10.101f, 9.53f, 10.021f, 9.82f, 10.131f)
                curveTo(10.11f, 10.241f, 10.3f, 10.521f, 10.3f, 10.831f)
                verticalLineTo(16.181f)
                curveTo(10.29f, 16.591f, 9.96f, 16.921f, 9.54f, 16.921f)
                close()
            }
            // Ring open at its upper right: the outer edge has radius 9.64 around (11.992, 13.109)
            // and the inner edge has radius 8.14 around (12.002, 13.109), so the band is 1.5 units
            // wide. The opening between (18.492, 8.249) and the top is closed off by a pointed tip
            // reaching up to (12.582, 1.529).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineMiter = 4.0f) {
                moveTo(19.692f, 7.349f)
                curveTo(19.442f, 7.019f, 18.972f, 6.949f, 18.642f, 7.199f)
                curveTo(18.312f, 7.449f, 18.242f, 7.919f, 18.492f, 8.249f)
                curveTo(19.572f, 9.689f, 20.142f, 11.369f, 20.142f, 13.109f)
                curveTo(20.142f, 17.599f, 16.492f, 21.249f, 12.002f, 21.249f)
                curveTo(7.512f, 21.249f, 3.862f, 17.599f, 3.862f, 13.109f)
                curveTo(3.862f, 8.619f, 7.512f, 4.979f, 12.002f, 4.979f)
                curveTo(12.582f, 4.979f, 13.172f, 5.049f, 13.812f, 5.199f)
                curveTo(13.842f, 5.209f, 13.872f, 5.199f, 13.902f, 5.199f)
                curveTo(13.932f, 5.199f, 13.952f, 5.219f, 13.972f, 5.219f)
                curveTo(14.002f, 5.219f, 14.022f, 5.209f, 14.052f, 5.209f)
                curveTo(14.082f, 5.209f, 14.112f, 5.199f, 14.152f, 5.189f)
                curveTo(14.212f, 5.179f, 14.262f, 5.149f, 14.312f, 5.129f)
                curveTo(14.342f, 5.109f, 14.372f, 5.099f, 14.402f, 5.079f)
                curveTo(14.412f, 5.069f, 14.432f, 5.069f, 14.442f, 5.059f)
                curveTo(14.472f, 5.039f, 14.482f, 5.009f, 14.502f, 4.989f)
                curveTo(14.542f, 4.949f, 14.572f, 4.919f, 14.602f, 4.869f)
                curveTo(14.632f, 4.829f, 14.642f, 4.779f, 14.662f, 4.729f)
                curveTo(14.672f, 4.699f, 14.692f, 4.669f, 14.702f, 4.639f)
                curveTo(14.702f, 4.619f, 14.702f, 4.609f, 14.702f, 4.589f)
                curveTo(14.712f, 4.539f, 14.712f, 4.489f, 14.702f, 4.439f)
                curveTo(14.702f, 4.389f, 14.702f, 4.349f, 14.692f, 4.299f)
                curveTo(14.682f, 4.259f, 14.662f, 4.219f, 14.642f, 4.169f)
                curveTo(14.622f, 4.119f, 14.602f, 4.069f, 14.572f, 4.029f)
                curveTo(14.572f, 4.019f, 14.572f, 4.009f, 14.562f, 3.999f)
                // Straight segments into and out of the tip keep its corners sharp, where the
                // surrounding edges are all curves.
                lineTo(12.582f, 1.529f)
                curveTo(12.322f, 1.209f, 11.852f, 1.149f, 11.532f, 1.409f)
                curveTo(11.212f, 1.669f, 11.162f, 2.139f, 11.412f, 2.459f)
                lineTo(12.232f, 3.479f)
                curveTo(12.152f, 3.479f, 12.072f, 3.469f, 11.992f, 3.469f)
                curveTo(6.682f, 3.469f, 2.352f, 7.789f, 2.352f, 13.109f)
                curveTo(2.352f, 18.429f, 6.672f, 22.749f, 11.992f, 22.749f)
                curveTo(17.312f, 22.749f, 21.632f, 18.429f, 21.632f, 13.109f)
                curveTo(21.642f, 11.039f, 20.962f, 9.049f, 19.692f, 7.349f)
                close()
            }
        }
        .build()
        // Safe to assert here because the cache was assigned just above from build(), which
        // returns a non-null ImageVector.
        return cachedForward15Seconds!!
    }

/**
 * Written only by the getter above and never reset, so it stays null until the first read and then
 * holds the built icon.
 */
private var cachedForward15Seconds: ImageVector? = null
