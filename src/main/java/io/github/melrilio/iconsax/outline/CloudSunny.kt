/*
 * Builds a 24 by 24 dp vector image from four black-filled paths and exposes it as an extension
 * property on Iconsax.Outline, caching the result in the private _CloudSunny field after the first
 * read. The first and last paths each hold two subpaths, an outer contour and an inner one, so the
 * area between them is filled and the inner area stays open. The two middle paths are short
 * rounded bands about 1.5 units thick whose ends touch the main outline's inner edge.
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

public val Iconsax.Outline.CloudSunny: ImageVector
    get() {
        // A stored image is returned at once, skipping the Builder; the double-bang is needed
        // because a mutable top-level var cannot be smart-cast.
        if (_CloudSunny != null) {
            return _CloudSunny!!
        }
        // Viewport and default size are both 24, so path coordinates map one unit to 1 dp at the
        // default size.
        _CloudSunny = Builder(name = "Outline.CloudSunny", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Both subpaths are filled under the default nonzero rule, so the inner contour cuts a
            // hole only while it winds opposite to the outer one; reversing its point order would
            // fill the whole shape solid.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null,
                    strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                            DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                // Outer contour: starts at the lower right (16.669, 20.83), runs a straight bottom
                // edge left to x 5.539, then curves up around the left and over the top back to
                // the start.
                moveTo(16.669f, 20.83f)
                curveTo(16.649f, 20.83f, 16.639f, 20.83f, 16.629f, 20.83f)
                horizontalLineTo(5.539f)
                curveTo(2.599f, 20.62f, 1.279f, 18.35f, 1.279f, 16.34f)
                curveTo(1.279f, 14.54f, 2.329f, 12.54f, 4.609f, 11.99f)
                curveTo(3.609f, 8.15f, 5.509f, 5.46f, 7.749f, 4.19f)
                curveTo(10.349f, 2.71f, 14.219f, 2.7f, 16.569f, 5.55f)
                curveTo(16.589f, 5.58f, 16.609f, 5.61f, 16.629f, 5.64f)
                curveTo(17.329f, 6.53f, 17.819f, 7.6f, 18.099f, 8.84f)
                curveTo(19.329f, 9.11f, 20.389f, 9.77f, 21.219f, 10.75f)
                curveTo(23.109f, 12.98f, 23.469f, 16.86f, 20.769f, 19.24f)
                curveTo(19.649f, 20.27f, 18.199f, 20.83f, 16.669f, 20.83f)
                close()
                // Inner contour from (11.489, 4.7); its straight bottom edge at y 19.34 lies 1.49
                // units above the outer one at 20.83, which sets the band's thickness.
                moveTo(11.489f, 4.7f)
                curveTo(10.429f, 4.7f, 9.379f, 4.99f, 8.499f, 5.49f)
                curveTo(6.079f, 6.87f, 5.259f, 9.43f, 6.299f, 12.35f)
                curveTo(6.379f, 12.58f, 6.349f, 12.84f, 6.209f, 13.03f)
                curveTo(6.069f, 13.22f, 5.839f, 13.35f, 5.599f, 13.35f)
                curveTo(3.659f, 13.49f, 2.789f, 14.95f, 2.789f, 16.34f)
                curveTo(2.789f, 17.73f, 3.659f, 19.19f, 5.599f, 19.34f)
                horizontalLineTo(16.639f)
                curveTo(17.799f, 19.35f, 18.919f, 18.92f, 19.769f, 18.14f)
                lineTo(19.779f, 18.13f)
                curveTo(21.809f, 16.35f, 21.509f, 13.42f, 20.079f, 11.73f)
                curveTo(19.379f, 10.9f, 18.449f, 10.39f, 17.379f, 10.25f)
                curveTo(17.049f, 10.21f, 16.789f, 9.96f, 16.739f, 9.63f)
                curveTo(16.529f, 8.39f, 16.089f, 7.35f, 15.429f, 6.53f)
                curveTo(15.409f, 6.51f, 15.399f, 6.48f, 15.379f, 6.46f)
                curveTo(14.319f, 5.22f, 12.899f, 4.7f, 11.489f, 4.7f)
                close()
            }
            // Short band from (7.26, 13.76) to about (5.58, 13.35); that end sits on the inner
            // contour's point (5.599, 13.35).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null,
                    strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                            DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                moveTo(7.26f, 13.76f)
                curveTo(7.15f, 13.76f, 7.03f, 13.73f, 6.93f, 13.68f)
                curveTo(6.51f, 13.47f, 6.05f, 13.36f, 5.58f, 13.35f)
                curveTo(5.17f, 13.34f, 4.84f, 13.0f, 4.84f, 12.59f)
                curveTo(4.85f, 12.18f, 5.24f, 11.84f, 5.6f, 11.85f)
                curveTo(6.29f, 11.86f, 6.98f, 12.03f, 7.59f, 12.34f)
                curveTo(7.96f, 12.52f, 8.11f, 12.98f, 7.93f, 13.35f)
                curveTo(7.8f, 13.61f, 7.54f, 13.76f, 7.26f, 13.76f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null,
                    strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                            DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                // Short band ending at (17.53, 10.25), close to the inner contour's point (17.379,
                // 10.25); it is 1.5 units thick, from y 8.75 to 10.25.
                moveTo(15.85f, 10.67f)
                curveTo(15.57f, 10.67f, 15.31f, 10.52f, 15.18f, 10.25f)
                curveTo(14.99f, 9.88f, 15.15f, 9.43f, 15.52f, 9.24f)
                curveTo(16.14f, 8.93f, 16.83f, 8.76f, 17.51f, 8.75f)
                curveTo(17.91f, 8.74f, 18.27f, 9.07f, 18.27f, 9.49f)
                curveTo(18.28f, 9.9f, 17.95f, 10.25f, 17.53f, 10.25f)
                curveTo(17.07f, 10.26f, 16.6f, 10.37f, 16.18f, 10.58f)
                curveTo(16.07f, 10.64f, 15.96f, 10.67f, 15.85f, 10.67f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null,
                    strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                            DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                // Crescent-shaped band whose outer arc has radius 4.25 around (18.47, 8.5),
                // running from (18.47, 4.25) to (22.72, 8.5).
                moveTo(20.65f, 11.98f)
                curveTo(20.44f, 11.98f, 20.22f, 11.89f, 20.07f, 11.71f)
                // These three curves retrace the main inner contour within about 0.02 units
                // (17.37, 10.23 against 17.379, 10.25), so this shape's edge runs along that
                // contour instead of crossing it; moving one means moving both.
                curveTo(19.38f, 10.88f, 18.44f, 10.37f, 17.37f, 10.23f)
                curveTo(17.04f, 10.19f, 16.78f, 9.94f, 16.73f, 9.61f)
                curveTo(16.52f, 8.37f, 16.08f, 7.33f, 15.42f, 6.51f)
                curveTo(15.31f, 6.38f, 15.25f, 6.21f, 15.25f, 6.04f)
                curveTo(15.25f, 5.84f, 15.33f, 5.64f, 15.47f, 5.5f)
                curveTo(16.27f, 4.69f, 17.33f, 4.25f, 18.47f, 4.25f)
                curveTo(20.81f, 4.25f, 22.72f, 6.16f, 22.72f, 8.5f)
                curveTo(22.72f, 9.8f, 22.14f, 11.01f, 21.12f, 11.82f)
                curveTo(20.98f, 11.93f, 20.82f, 11.98f, 20.65f, 11.98f)
                close()
                // Inner subpath: an arc of radius 2.75 (x 18.47 to 21.22) around the same centre,
                // starting at (18.11, 8.84), which sits on the outer contour's point (18.099,
                // 8.84); it leaves a 1.5-unit ring between the two arcs.
                moveTo(18.11f, 8.84f)
                curveTo(19.07f, 9.05f, 19.94f, 9.5f, 20.66f, 10.16f)
                curveTo(21.02f, 9.69f, 21.22f, 9.11f, 21.22f, 8.5f)
                curveTo(21.22f, 6.98f, 19.99f, 5.75f, 18.47f, 5.75f)
                curveTo(17.95f, 5.75f, 17.45f, 5.89f, 17.02f, 6.17f)
                curveTo(17.53f, 6.94f, 17.89f, 7.84f, 18.11f, 8.84f)
                close()
            }
        }
        .build()
        return _CloudSunny!!
    }

/**
 * Cache for the built image; private to this file, so only the getter above sets it, and it stays
 * null until the first read.
 */
private var _CloudSunny: ImageVector? = null
