/*
 * Builds a 24 by 24 dp filled vector image the first time the Iconsax.Filled.WifiSquare property
 * is read, and returns that same instance on later reads. The getter checks the private cache
 * field first. Only when the cache is empty does it run ImageVector.Builder, add one black filled
 * path made of four closed subpaths, build the image and store it before returning it. The shape
 * is a rounded square spanning about 2 to 22 on both axes, with three curved bands stacked inside
 * it, widest at the top.
 */
package io.github.melrilio.iconsax.filled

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
 * Null until the first read builds the image, and nothing in this file sets it back to null, so
 * after the first build every read returns this same object.
 */
private var cachedWifiSquare: ImageVector? = null

val Iconsax.Filled.WifiSquare: ImageVector
    get() {
        // Copied into a local so the null check and the return use one value; Kotlin cannot
        // smart-cast a mutable top-level var directly.
        val __wifi_square = cachedWifiSquare
        if (__wifi_square != null) {
            return __wifi_square
        }
        // The viewport and the default size are both 24, so one path unit maps to one dp at the
        // default size; drawn at 48 dp, the point (16.19, 2) lands at (32.38, 4).
        val __builder = ImageVector.Builder(
                name = "Filled.WifiSquare",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            )
            .apply {
                // The fill is opaque black and stroke is null, so only the filled area paints.
                // Under the default non-zero fill type, whether an inner subpath shows as a
                // cut-out depends on its winding relative to the outer outline.
                path(
                    fill = SolidColor(Color(0xFF000000)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType,
                ) {
                    // Outer outline: straight edges joined by corner curves that each span 5.81
                    // units, for example 7.81 − 2 at the top-left corner.
                    moveTo(x = 16.19f, y = 2.0f)
                    horizontalLineTo(x = 7.81f)
                    curveTo(x1 = 4.17f, y1 = 2.0f, x2 = 2.0f, y2 = 4.17f, x3 = 2.0f, y3 = 7.81f)
                    verticalLineTo(y = 16.18f)
                    curveTo(x1 = 2.0f, y1 = 19.83f, x2 = 4.17f, y2 = 22.0f, x3 = 7.81f, y3 = 22.0f)
                    horizontalLineTo(x = 16.18f)
                    curveTo(x1 = 19.82f, y1 = 22.0f, x2 = 21.99f, y2 = 19.83f, x3 = 21.99f, y3 = 16.19f)
                    verticalLineTo(y = 7.81f)
                    curveTo(x1 = 22.0f, y1 = 4.17f, x2 = 19.83f, y2 = 2.0f, x3 = 16.19f, y3 = 2.0f)
                    close()
                    // First and smallest band, running from x 9.2 to 14.79. Short curves round off
                    // its two ends, and its lower edge arches upward between x 10.25 and 13.74.
                    moveTo(x = 14.79f, y = 16.6f)
                    curveTo(x1 = 14.64f, y1 = 16.79f, x2 = 14.42f, y2 = 16.89f, x3 = 14.2f, y3 = 16.89f)
                    curveTo(x1 = 14.04f, y1 = 16.89f, x2 = 13.88f, y2 = 16.84f, x3 = 13.74f, y3 = 16.73f)
                    curveTo(x1 = 12.68f, y1 = 15.91f, x2 = 11.31f, y2 = 15.91f, x3 = 10.25f, y3 = 16.73f)
                    curveTo(x1 = 9.92f, y1 = 16.98f, x2 = 9.45f, y2 = 16.92f, x3 = 9.2f, y3 = 16.6f)
                    curveTo(x1 = 8.95f, y1 = 16.27f, x2 = 9.01f, y2 = 15.8f, x3 = 9.33f, y3 = 15.55f)
                    curveTo(x1 = 10.92f, y1 = 14.32f, x2 = 13.06f, y2 = 14.32f, x3 = 14.65f, y3 = 15.55f)
                    curveTo(x1 = 14.99f, y1 = 15.8f, x2 = 15.05f, y2 = 16.27f, x3 = 14.79f, y3 = 16.6f)
                    close()
                    // Middle band, spanning x 7.0 to 17.0. It has the same build as the band below
                    // it, with its arch raised to control points at y 11.79 and 10.18.
                    moveTo(x = 17.0f, y = 13.51f)
                    curveTo(
                        x1 = 16.85f,
                        y1 = 13.7f,
                        x2 = 16.63f,
                        y2 = 13.8f,
                        x3 = 16.41f,
                        y3 = 13.8f
                    )
                    curveTo(x1 = 16.25f, y1 = 13.8f, x2 = 16.09f, y2 = 13.75f, x3 = 15.95f, y3 = 13.64f)
                    curveTo(x1 = 13.55f, y1 = 11.79f, x2 = 10.46f, y2 = 11.79f, x3 = 8.06f, y3 = 13.64f)
                    curveTo(x1 = 7.73f, y1 = 13.9f, x2 = 7.26f, y2 = 13.84f, x3 = 7.0f, y3 = 13.51f)
                    curveTo(x1 = 6.74f, y1 = 13.18f, x2 = 6.81f, y2 = 12.71f, x3 = 7.13f, y3 = 12.46f)
                    curveTo(x1 = 10.08f, y1 = 10.18f, x2 = 13.9f, y2 = 10.18f, x3 = 16.85f, y3 = 12.46f)
                    curveTo(x1 = 17.19f, y1 = 12.71f, x2 = 17.25f, y2 = 13.18f, x3 = 17.0f, y3 = 13.51f)
                    close()
                    // Top band, spanning x 5.41 to 18.59, the widest of the three.
                    moveTo(x = 18.59f, y = 10.42f)
                    curveTo(x1 = 18.44f, y1 = 10.61f, x2 = 18.22f, y2 = 10.71f, x3 = 18.0f, y3 = 10.71f)
                    curveTo(x1 = 17.84f, y1 = 10.71f, x2 = 17.68f, y2 = 10.66f, x3 = 17.54f, y3 = 10.55f)
                    curveTo(x1 = 14.17f, y1 = 7.95f, x2 = 9.82f, y2 = 7.95f, x3 = 6.46f, y3 = 10.55f)
                    curveTo(x1 = 6.13f, y1 = 10.8f, x2 = 5.66f, y2 = 10.74f, x3 = 5.41f, y3 = 10.42f)
                    curveTo(x1 = 5.16f, y1 = 10.09f, x2 = 5.22f, y2 = 9.62f, x3 = 5.54f, y3 = 9.37f)
                    curveTo(x1 = 9.46f, y1 = 6.34f, x2 = 14.53f, y2 = 6.34f, x3 = 18.46f, y3 = 9.37f)
                    curveTo(x1 = 18.79f, y1 = 9.62f, x2 = 18.85f, y2 = 10.09f, x3 = 18.59f, y3 = 10.42f)
                    close()
                }
            }
            .build()

        // Stored before returning so that the next read takes the early return above.
        cachedWifiSquare = __builder

        return __builder
    }
