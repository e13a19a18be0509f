/*
 * Builds a second outline variant as a cached Compose ImageVector on a 24 by 24 viewport, using
 * the same lazy pattern: the extension getter reads a file-private nullable variable, fills it on
 * first access and returns it afterwards. The image is seven filled black paths, each a closed
 * band 1.5 units wide with rounded ends. They form a capsule outline split into an upper and a
 * lower piece, an outer arc split into a right part and a separate left piece, a diagonal bar, a
 * short inner bar and a vertical stem below. Nothing resets the variable, so every read after the
 * first returns the same instance.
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
 * Returns the cached vector when present; otherwise the getter runs the builder once, stores the
 * result and returns it.
 */
public val Iconsax.Outline.MicrophoneSlash1: ImageVector
    get() {
        if (_MicrophoneSlash1 != null) {
            return _MicrophoneSlash1!!
        }
        // The viewport matches the 24dp default size, so coordinates read directly as dp; a band
        // 1.5 units wide is 1.5dp at the default size and scales with any other requested size.
        _MicrophoneSlash1 = Builder(
            name = "Outline.MicrophoneSlash1",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            // Each path is fill-only with opaque black; stroke is null and its width is 0, so the
            // cap, join and miter arguments repeated on every path are inert.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Upper part of the capsule: it starts at the bottom of the left leg (8, 11.75)
                // and climbs the outer edge at x 7.25 over a half-circle of radius 4.75 around
                // (12, 6). It drops the right leg only to y 6.3, where a rounded 0.75 cap at (16,
                // 7.05) turns back along the inner radius of 3.25.
                moveTo(8.0f, 11.75f)
                curveTo(7.59f, 11.75f, 7.25f, 11.41f, 7.25f, 11.0f)
                verticalLineTo(6.0f)
                curveTo(7.25f, 3.38f, 9.38f, 1.25f, 12.0f, 1.25f)
                curveTo(14.62f, 1.25f, 16.75f, 3.38f, 16.75f, 6.0f)
                verticalLineTo(6.3f)
                curveTo(16.75f, 6.71f, 16.41f, 7.05f, 16.0f, 7.05f)
                curveTo(15.59f, 7.05f, 15.25f, 6.71f, 15.25f, 6.3f)
                verticalLineTo(6.0f)
                curveTo(15.25f, 4.21f, 13.79f, 2.75f, 12.0f, 2.75f)
                curveTo(10.21f, 2.75f, 8.75f, 4.21f, 8.75f, 6.0f)
                verticalLineTo(11.0f)
                curveTo(8.75f, 11.41f, 8.41f, 11.75f, 8.0f, 11.75f)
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
                // Lower part of the capsule: it begins at the bottom centre (12.001, 16.25) and
                // sweeps left to a rounded end near (8.5, 14). On the right, the band spans x
                // 15.25 to 16.75 and reaches up to a rounded top at y 10.25. Because the upper
                // part's right leg ends at y 7.05, a gap remains on that side between y 7.05 and
                // 10.25.
                moveTo(12.001f, 16.25f)
                curveTo(10.661f, 16.25f, 9.381f, 15.68f, 8.481f, 14.69f)
                curveTo(8.201f, 14.38f, 8.231f, 13.91f, 8.531f, 13.63f)
                curveTo(8.841f, 13.35f, 9.311f, 13.38f, 9.591f, 13.68f)
                curveTo(10.201f, 14.36f, 11.081f, 14.75f, 12.001f, 14.75f)
                curveTo(13.791f, 14.75f, 15.251f, 13.29f, 15.251f, 11.5f)
                verticalLineTo(11.0f)
                curveTo(15.251f, 10.59f, 15.591f, 10.25f, 16.001f, 10.25f)
                curveTo(16.411f, 10.25f, 16.751f, 10.59f, 16.751f, 11.0f)
                verticalLineTo(11.5f)
                curveTo(16.751f, 14.12f, 14.621f, 16.25f, 12.001f, 16.25f)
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
                // Outer arc around (12, 11.35) with an outer radius of 8.4, so its bottom lies at
                // y 19.75. The left end is capped near (6.2, 16.4), and the right column runs from
                // x 18.9 to 20.4 up to a rounded top at y 8.9.
                moveTo(11.999f, 19.75f)
                curveTo(9.869f, 19.75f, 7.829f, 18.95f, 6.269f, 17.5f)
                curveTo(5.969f, 17.22f, 5.949f, 16.74f, 6.229f, 16.44f)
                curveTo(6.519f, 16.13f, 6.999f, 16.12f, 7.299f, 16.4f)
                curveTo(8.579f, 17.59f, 10.249f, 18.25f, 11.999f, 18.25f)
                curveTo(15.799f, 18.25f, 18.899f, 15.15f, 18.899f, 11.35f)
                verticalLineTo(9.65f)
                curveTo(18.899f, 9.24f, 19.239f, 8.9f, 19.649f, 8.9f)
                curveTo(20.059f, 8.9f, 20.399f, 9.24f, 20.399f, 9.65f)
                verticalLineTo(11.35f)
                curveTo(20.399f, 15.98f, 16.629f, 19.75f, 11.999f, 19.75f)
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
                // Left remnant of the outer arc, drawn as its own path: its column spans x 3.6 to
                // 5.1 between y 8.9 and a rounded lower end at (4.95, 15.08). This leaves a break
                // in the arc between here and the cap near (6.2, 16.4).
                moveTo(4.95f, 15.08f)
                curveTo(4.66f, 15.08f, 4.38f, 14.91f, 4.26f, 14.62f)
                curveTo(3.82f, 13.58f, 3.6f, 12.49f, 3.6f, 11.35f)
                verticalLineTo(9.65f)
                curveTo(3.6f, 9.24f, 3.94f, 8.9f, 4.35f, 8.9f)
                curveTo(4.76f, 8.9f, 5.1f, 9.24f, 5.1f, 9.65f)
                verticalLineTo(11.35f)
                curveTo(5.1f, 12.28f, 5.28f, 13.18f, 5.64f, 14.03f)
                curveTo(5.8f, 14.41f, 5.62f, 14.85f, 5.24f, 15.01f)
                curveTo(5.15f, 15.06f, 5.05f, 15.08f, 4.95f, 15.08f)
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
                // Diagonal bar from near (3.4, 19.5) up to near (20.6, 2.3). The two lineTo calls
                // are its long parallel edges, offset so the bar is about 1.5 units across, and
                // the curve pairs at each end form rounded caps.
                moveTo(3.919f, 19.74f)
                curveTo(3.729f, 19.74f, 3.539f, 19.67f, 3.389f, 19.52f)
                curveTo(3.099f, 19.23f, 3.099f, 18.75f, 3.389f, 18.46f)
                lineTo(19.539f, 2.31f)
                curveTo(19.829f, 2.02f, 20.309f, 2.02f, 20.599f, 2.31f)
                curveTo(20.889f, 2.6f, 20.889f, 3.08f, 20.599f, 3.37f)
                lineTo(4.459f, 19.52f)
                curveTo(4.309f, 19.67f, 4.119f, 19.74f, 3.919f, 19.74f)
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
                // Short bar inside the top of the capsule, spanning x 10.25 to 11.75 and y 2.25 to
                // 6.75, with half-round ends of radius 0.75.
                moveTo(11.0f, 6.75f)
                curveTo(10.59f, 6.75f, 10.25f, 6.41f, 10.25f, 6.0f)
                verticalLineTo(3.0f)
                curveTo(10.25f, 2.59f, 10.59f, 2.25f, 11.0f, 2.25f)
                curveTo(11.41f, 2.25f, 11.75f, 2.59f, 11.75f, 3.0f)
                verticalLineTo(6.0f)
                curveTo(11.75f, 6.41f, 11.41f, 6.75f, 11.0f, 6.75f)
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
                // Stem under the outer arc, spanning x 11.25 to 12.75 from y 18.25 to 22.75. Its
                // top overlaps the outer arc band between y 18.25 and 19.75, and since both are
                // filled the same black the overlap renders as a single black area.
                moveTo(12.0f, 22.75f)
                curveTo(11.59f, 22.75f, 11.25f, 22.41f, 11.25f, 22.0f)
                verticalLineTo(19.0f)
                curveTo(11.25f, 18.59f, 11.59f, 18.25f, 12.0f, 18.25f)
                curveTo(12.41f, 18.25f, 12.75f, 18.59f, 12.75f, 19.0f)
                verticalLineTo(22.0f)
                curveTo(12.75f, 22.41f, 12.41f, 22.75f, 12.0f, 22.75f)
                close()
            }
        }.build()
        // The assertion is satisfied because the branch above has just stored the built vector.
        return _MicrophoneSlash1!!
    }

/**
 * Backing cache for this getter alone; it is file-private, starts null and is written only on the
 * first read.
 */
private var _MicrophoneSlash1: ImageVector? = null
