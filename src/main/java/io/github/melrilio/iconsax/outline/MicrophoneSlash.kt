/*
 * Builds an outline glyph as a Compose ImageVector on a 24 by 24 viewport and caches it in a
 * file-private nullable variable. The first read of the extension property builds the vector, and
 * later reads return that same object. The drawing is six filled paths, each tracing a closed band
 * about 1.5 units wide with rounded ends rather than using strokes: an upper open arch, two nested
 * lower arcs, a long diagonal bar and two short vertical bars. All six paths share one opaque
 * black fill.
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
 * The getter checks the backing variable and builds and stores the vector only while it is still
 * null, then returns the stored instance, so repeated reads hand back the same reference.
 */
public val Iconsax.Outline.MicrophoneSlash: ImageVector
    get() {
        if (_MicrophoneSlash != null) {
            return _MicrophoneSlash!!
        }
        // Viewport and default size are both 24, so one path unit maps to one dp at the default
        // size; a band running from x 5.25 to 6.75 is therefore drawn 1.5dp wide.
        _MicrophoneSlash = Builder(
            name = "Outline.MicrophoneSlash",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            // Each path is fill-only: stroke is null and the stroke width is 0, so the cap, join
            // and miter values have no visible effect; every other path repeats these same
            // arguments.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Upper arch: it starts at the lower end of its left leg and runs up the outer
                // edge at x 5.25, over a circle of radius 6.75 around (12, 8). It ends near
                // (18.55, 6.35), where a rounded cap turns back along the inner edge at radius
                // 5.25.
                moveTo(7.39f, 17.59f)
                curveTo(7.18f, 17.59f, 6.96f, 17.5f, 6.81f, 17.32f)
                curveTo(5.8f, 16.11f, 5.25f, 14.58f, 5.25f, 13.0f)
                verticalLineTo(8.0f)
                curveTo(5.25f, 4.28f, 8.28f, 1.25f, 12.0f, 1.25f)
                curveTo(15.1f, 1.25f, 17.79f, 3.35f, 18.55f, 6.35f)
                // These two curves form the rounded end on the right, stepping from the outer edge
                // across to the inner edge at (17.1, 6.72).
                curveTo(18.65f, 6.75f, 18.41f, 7.16f, 18.01f, 7.26f)
                curveTo(17.62f, 7.36f, 17.2f, 7.12f, 17.1f, 6.72f)
                curveTo(16.5f, 4.38f, 14.41f, 2.75f, 12.0f, 2.75f)
                curveTo(9.11f, 2.75f, 6.75f, 5.1f, 6.75f, 8.0f)
                verticalLineTo(13.0f)
                curveTo(6.75f, 14.23f, 7.18f, 15.42f, 7.96f, 16.36f)
                // This is the cap at the bottom of the left leg; the last curve lands exactly on
                // the start point, so close() adds only a zero-length segment.
                curveTo(8.23f, 16.68f, 8.18f, 17.15f, 7.86f, 17.42f)
                curveTo(7.73f, 17.53f, 7.56f, 17.59f, 7.39f, 17.59f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Lower inner arc: from the bottom centre (12, 19.75) it bends left to a rounded
                // end near (9.4, 18.6). It then returns along the inner edge and up the right
                // column from x 17.25 to 18.75, which stops at about y 9.98 with a rounded top.
                moveTo(12.0f, 19.75f)
                curveTo(11.19f, 19.75f, 10.4f, 19.61f, 9.66f, 19.33f)
                curveTo(9.27f, 19.19f, 9.07f, 18.75f, 9.22f, 18.37f)
                curveTo(9.36f, 17.98f, 9.8f, 17.78f, 10.18f, 17.93f)
                curveTo(10.76f, 18.15f, 11.38f, 18.26f, 12.0f, 18.26f)
                curveTo(14.89f, 18.26f, 17.25f, 15.91f, 17.25f, 13.01f)
                verticalLineTo(9.98f)
                curveTo(17.25f, 9.57f, 17.59f, 9.23f, 18.0f, 9.23f)
                curveTo(18.41f, 9.23f, 18.75f, 9.57f, 18.75f, 9.98f)
                verticalLineTo(13.0f)
                curveTo(18.75f, 16.72f, 15.72f, 19.75f, 12.0f, 19.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The outer arc follows the same pattern at a larger radius. Its edge sits about
                // 9.75 from the centre line y 13, so the bottom reaches y 22.75 and the right
                // column spans x 20.24 to 21.74 up to y 10.99.
                moveTo(11.999f, 22.75f)
                curveTo(9.519f, 22.75f, 7.159f, 21.82f, 5.349f, 20.13f)
                curveTo(5.049f, 19.85f, 5.029f, 19.37f, 5.309f, 19.07f)
                curveTo(5.589f, 18.77f, 6.069f, 18.75f, 6.369f, 19.03f)
                curveTo(7.899f, 20.46f, 9.899f, 21.24f, 11.989f, 21.24f)
                curveTo(16.539f, 21.24f, 20.239f, 17.54f, 20.239f, 12.99f)
                verticalLineTo(10.99f)
                curveTo(20.239f, 10.58f, 20.579f, 10.24f, 20.989f, 10.24f)
                curveTo(21.399f, 10.24f, 21.739f, 10.58f, 21.739f, 10.99f)
                verticalLineTo(12.99f)
                curveTo(21.749f, 18.38f, 17.379f, 22.75f, 11.999f, 22.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Diagonal bar from near the bottom-left corner to near the top-right corner. The
                // two lineTo calls are its long parallel edges, offset by (1.06, 1.06), so the bar
                // is about 1.5 units across, and each curve pair forms a rounded end.
                moveTo(2.499f, 22.74f)
                curveTo(2.309f, 22.74f, 2.119f, 22.67f, 1.969f, 22.52f)
                curveTo(1.679f, 22.23f, 1.679f, 21.75f, 1.969f, 21.46f)
                lineTo(20.969f, 2.46f)
                curveTo(21.26f, 2.17f, 21.74f, 2.17f, 22.029f, 2.46f)
                curveTo(22.319f, 2.75f, 22.319f, 3.23f, 22.029f, 3.52f)
                lineTo(3.029f, 22.52f)
                curveTo(2.879f, 22.67f, 2.689f, 22.74f, 2.499f, 22.74f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Short vertical bar spanning x 10.801 to 12.301 and y 1.51 to 6.25, with
                // half-round ends of radius 0.75 drawn by the curve pairs.
                moveTo(11.551f, 6.25f)
                curveTo(11.141f, 6.25f, 10.801f, 5.91f, 10.801f, 5.5f)
                verticalLineTo(2.26f)
                curveTo(10.801f, 1.85f, 11.141f, 1.51f, 11.551f, 1.51f)
                curveTo(11.961f, 1.51f, 12.301f, 1.85f, 12.301f, 2.26f)
                verticalLineTo(5.5f)
                curveTo(12.301f, 5.92f, 11.961f, 6.25f, 11.551f, 6.25f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Second short bar, spanning x 7.75 to 9.25 and y 2.75 to 8.25, built the same way
                // with 0.75 rounded ends.
                moveTo(8.5f, 8.25f)
                curveTo(8.09f, 8.25f, 7.75f, 7.91f, 7.75f, 7.5f)
                verticalLineTo(3.5f)
                curveTo(7.75f, 3.09f, 8.09f, 2.75f, 8.5f, 2.75f)
                curveTo(8.91f, 2.75f, 9.25f, 3.09f, 9.25f, 3.5f)
                verticalLineTo(7.5f)
                curveTo(9.25f, 7.91f, 8.91f, 8.25f, 8.5f, 8.25f)
                close()
            }
        }.build()
        // The non-null assertion holds because the assignment above has just run on this path.
        return _MicrophoneSlash!!
    }

/**
 * Cache for the getter; it is private to this file and written only by the getter, so it stays
 * null until the first read.
 */
private var _MicrophoneSlash: ImageVector? = null
