/*
 * Builds a 24 by 24 dp filled vector image for Iconsax.Filled.Wind2 on the first read, when the
 * getter finds the private cache null. It adds three black filled paths to an ImageVector.Builder,
 * then builds, stores and returns the image. Later reads return the stored instance without
 * rebuilding. Each path is one closed outline of a wavy band running across nearly the full width,
 * from about x 1.15 to 22.86, with straight sloped segments near each end and curves through the
 * middle.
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
 * Null until the first read; once set, the getter returns it unchanged on every read.
 */
private var cachedWind2: ImageVector? = null

val Iconsax.Filled.Wind2: ImageVector
    get() {
        // Read into a local so the null check can smart-cast; a mutable top-level var cannot be
        // smart-cast.
        val __wind2 = cachedWind2
        if (__wind2 != null) {
            return __wind2
        }
        // Viewport and default size are both 24, so at the default size path coordinates are dp
        // offsets from the top-left corner.
        val __builder = ImageVector.Builder(
                name = "Filled.Wind2",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            )
            .apply {
                // Middle wave. The outline starts at its right tip (22, 13.851), traces the lower
                // edge leftward, rounds the left tip, then traces the upper edge back to the right
                // and rounds the right tip.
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
                    moveTo(x = 22.0f, y = 13.851f)
                    curveTo(
                        x1 = 21.87f,
                        y1 = 13.851f,
                        x2 = 21.74f,
                        y2 = 13.821f,
                        x3 = 21.62f,
                        y3 = 13.741f
                    )
                    // Straight slope: from (21.62, 13.741) to (19.12, 12.241) the line rises 1.5
                    // in y over 2.5 in x. The matching segment at the left end drops the same 1.5
                    // over 2.5.
                    lineTo(x = 19.12f, y = 12.241f)
                    // These three curves form the wave's lower edge between x 19.12 and 4.89.
                    // Their nodes sit at y 12.241, and their control points are pulled alternately
                    // to 11.461 or 13.311, which makes the dips and crests.
                    curveTo(
                        x1 = 17.82f,
                        y1 = 11.461f,
                        x2 = 16.2f,
                        y2 = 11.461f,
                        x3 = 14.89f,
                        y3 = 12.241f
                    )
                    curveTo(
                        x1 = 13.11f,
                        y1 = 13.311f,
                        x2 = 10.9f,
                        y2 = 13.311f,
                        x3 = 9.12f,
                        y3 = 12.241f
                    )
                    curveTo(
                        x1 = 7.82f,
                        y1 = 11.461f,
                        x2 = 6.2f,
                        y2 = 11.461f,
                        x3 = 4.89f,
                        y3 = 12.241f
                    )
                    lineTo(x = 2.39f, y = 13.741f)
                    // Left tip: two curves round the end from (2.39, 13.741) around to (1.62,
                    // 12.451), where the upper edge begins.
                    curveTo(
                        x1 = 2.03f,
                        y1 = 13.951f,
                        x2 = 1.57f,
                        y2 = 13.841f,
                        x3 = 1.36f,
                        y3 = 13.481f
                    )
                    curveTo(x1 = 1.15f, y1 = 13.131f, x2 = 1.26f, y2 = 12.661f, x3 = 1.62f, y3 = 12.451f)
                    // The upper edge repeats the lower pattern 1.29 units higher, with nodes at y
                    // 10.951 instead of 12.241 and control points at 9.881 and 11.731.
                    lineTo(x = 4.12f, y = 10.951f)
                    curveTo(
                        x1 = 5.9f,
                        y1 = 9.881f,
                        x2 = 8.11f,
                        y2 = 9.881f,
                        x3 = 9.89f,
                        y3 = 10.951f
                    )
                    curveTo(
                        x1 = 11.19f,
                        y1 = 11.731f,
                        x2 = 12.81f,
                        y2 = 11.731f,
                        x3 = 14.12f,
                        y3 = 10.951f
                    )
                    curveTo(
                        x1 = 15.9f,
                        y1 = 9.881f,
                        x2 = 18.11f,
                        y2 = 9.881f,
                        x3 = 19.89f,
                        y3 = 10.951f
                    )
                    lineTo(x = 22.39f, y = 12.451f)
                    // Right tip: these two curves finish exactly at the start point (22, 13.851),
                    // so close() adds only a zero-length segment.
                    curveTo(
                        x1 = 22.75f,
                        y1 = 12.661f,
                        x2 = 22.86f,
                        y2 = 13.121f,
                        x3 = 22.65f,
                        y3 = 13.481f
                    )
                    curveTo(x1 = 22.5f, y1 = 13.721f, x2 = 22.25f, y2 = 13.851f, x3 = 22.0f, y3 = 13.851f)
                    close()
                }
                // Top wave. Its end segments slope upward toward the tips, whereas the other two
                // waves slope downward toward theirs, so it is not a plain vertical shift of the
                // middle wave.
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
                    // Starts partway along the lower edge, between nodes at x 4.111 and 9.891, so
                    // the last curve before close() returns here rather than at a tip.
                    moveTo(x = 7.001f, y = 6.848f)
                    curveTo(
                        x1 = 6.001f,
                        y1 = 6.848f,
                        x2 = 5.001f,
                        y2 = 6.578f,
                        x3 = 4.111f,
                        y3 = 6.048f
                    )
                    // The left-end slope rises from y 6.048 to 4.548, that is 1.5 over 2.5 in x,
                    // mirroring the middle wave's 12.241 to 13.741 drop.
                    lineTo(x = 1.611f, y = 4.548f)
                    curveTo(
                        x1 = 1.261f,
                        y1 = 4.328f,
                        x2 = 1.141f,
                        y2 = 3.868f,
                        x3 = 1.361f,
                        y3 = 3.518f
                    )
                    curveTo(
                        x1 = 1.571f,
                        y1 = 3.158f,
                        x2 = 2.031f,
                        y2 = 3.048f,
                        x3 = 2.391f,
                        y3 = 3.258f
                    )
                    // Upper-edge nodes sit at y 4.758, 1.29 above the lower edge's 6.048, the same
                    // band height as in the other waves.
                    lineTo(x = 4.891f, y = 4.758f)
                    curveTo(
                        x1 = 6.191f,
                        y1 = 5.538f,
                        x2 = 7.811f,
                        y2 = 5.538f,
                        x3 = 9.121f,
                        y3 = 4.758f
                    )
                    curveTo(
                        x1 = 10.901f,
                        y1 = 3.688f,
                        x2 = 13.111f,
                        y2 = 3.688f,
                        x3 = 14.891f,
                        y3 = 4.758f
                    )
                    curveTo(
                        x1 = 16.191f,
                        y1 = 5.538f,
                        x2 = 17.811f,
                        y2 = 5.538f,
                        x3 = 19.121f,
                        y3 = 4.758f
                    )
                    // Right end: after sloping up to (21.621, 3.258), two curves round the tip,
                    // and the next line comes back down to the lower edge at (19.891, 6.048).
                    lineTo(x = 21.621f, y = 3.258f)
                    curveTo(
                        x1 = 21.981f,
                        y1 = 3.048f,
                        x2 = 22.441f,
                        y2 = 3.158f,
                        x3 = 22.651f,
                        y3 = 3.518f
                    )
                    curveTo(x1 = 22.861f, y1 = 3.868f, x2 = 22.751f, y2 = 4.338f, x3 = 22.391f, y3 = 4.548f)
                    lineTo(x = 19.891f, y = 6.048f)
                    curveTo(
                        x1 = 18.111f,
                        y1 = 7.118f,
                        x2 = 15.901f,
                        y2 = 7.118f,
                        x3 = 14.121f,
                        y3 = 6.048f
                    )
                    curveTo(
                        x1 = 12.821f,
                        y1 = 5.268f,
                        x2 = 11.201f,
                        y2 = 5.268f,
                        x3 = 9.891f,
                        y3 = 6.048f
                    )
                    curveTo(x1 = 9.001f, y1 = 6.578f, x2 = 8.001f, y2 = 6.848f, x3 = 7.001f, y3 = 6.848f)
                    close()
                }
                // The bottom wave is the middle wave moved down by exactly 7: every y value is the
                // middle one plus 7 (start 13.851 becomes 20.851, control 9.881 becomes 16.881),
                // and all x values are unchanged.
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
                    moveTo(x = 22.0f, y = 20.851f)
                    curveTo(
                        x1 = 21.87f,
                        y1 = 20.851f,
                        x2 = 21.74f,
                        y2 = 20.821f,
                        x3 = 21.62f,
                        y3 = 20.741f
                    )
                    lineTo(x = 19.12f, y = 19.241f)
                    curveTo(
                        x1 = 17.82f,
                        y1 = 18.461f,
                        x2 = 16.2f,
                        y2 = 18.461f,
                        x3 = 14.89f,
                        y3 = 19.241f
                    )
                    curveTo(
                        x1 = 13.11f,
                        y1 = 20.311f,
                        x2 = 10.9f,
                        y2 = 20.311f,
                        x3 = 9.12f,
                        y3 = 19.241f
                    )
                    curveTo(
                        x1 = 7.82f,
                        y1 = 18.461f,
                        x2 = 6.2f,
                        y2 = 18.461f,
                        x3 = 4.89f,
                        y3 = 19.241f
                    )
                    lineTo(x = 2.39f, y = 20.741f)
                    curveTo(
                        x1 = 2.03f,
                        y1 = 20.951f,
                        x2 = 1.57f,
                        y2 = 20.841f,
                        x3 = 1.36f,
                        y3 = 20.481f
                    )
                    curveTo(
                        x1 = 1.15f,
                        y1 = 20.131f,
                        x2 = 1.26f,
                        y2 = 19.661f,
                        x3 = 1.62f,
                        y3 = 19.451f
                    )
                    lineTo(x = 4.12f, y = 17.951f)
                    curveTo(
                        x1 = 5.9f,
                        y1 = 16.881f,
                        x2 = 8.11f,
                        y2 = 16.881f,
                        x3 = 9.89f,
                        y3 = 17.951f
                    )
                    curveTo(
                        x1 = 11.19f,
                        y1 = 18.731f,
                        x2 = 12.81f,
                        y2 = 18.731f,
                        x3 = 14.12f,
                        y3 = 17.951f
                    )
                    curveTo(
                        x1 = 15.9f,
                        y1 = 16.881f,
                        x2 = 18.11f,
                        y2 = 16.881f,
                        x3 = 19.89f,
                        y3 = 17.951f
                    )
                    lineTo(x = 22.39f, y = 19.451f)
                    curveTo(
                        x1 = 22.75f,
                        y1 = 19.661f,
                        x2 = 22.86f,
                        y2 = 20.121f,
                        x3 = 22.65f,
                        y3 = 20.481f
                    )
                    curveTo(x1 = 22.5f, y1 = 20.721f, x2 = 22.25f, y2 = 20.851f, x3 = 22.0f, y3 = 20.851f)
                    close()
                }
            }
            .build()

        // Stored before returning so that the next read takes the early return.
        cachedWind2 = __builder

        return __builder
    }
