/*
 * Builds a 24 by 24 dp vector image from six black-filled paths and exposes it through an
 * extension property on Iconsax.Outline. The getter checks the private _CloudSnow field first and
 * runs the Builder only while that field is still null, then stores the result so later reads
 * reuse the same ImageVector. Each path is a closed filled outline, not a stroke: two banded lobes
 * about 1.5 units thick, a short band between them, and three discs of radius 1 below them.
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

public val Iconsax.Outline.CloudSnow: ImageVector
    get() {
        if (_CloudSnow != null) {
            // The double-bang is needed because _CloudSnow is a mutable top-level var, and Kotlin
            // will not smart-cast such a property after a null check.
            return _CloudSnow!!
        }
        // Default size and viewport are both 24, so one path unit draws as 1 dp at the default
        // size; drawn at 48 dp, each unit becomes 2 dp.
        _CloudSnow = Builder(name = "Outline.CloudSnow", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Opaque black fill (alpha byte FF) with no stroke, so the stroke width, cap, join and
            // miter arguments have no visible effect; the thickness comes only from the path
            // tracing both edges of each band.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null,
                    strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                            DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                // Traces the larger lobe as one closed band: from (16.649, 20.75) a rounded end
                // drops to y 19.25, the curves then follow the inner edge over to (6.349, 12.31),
                // turn through a rounded end at (4.939, 12.82) and return along the outer edge to
                // the start.
                moveTo(16.649f, 20.75f)
                curveTo(16.639f, 20.75f, 16.619f, 20.75f, 16.61f, 20.75f)
                curveTo(16.199f, 20.75f, 15.859f, 20.41f, 15.87f, 19.99f)
                curveTo(15.87f, 19.58f, 16.24f, 19.21f, 16.629f, 19.25f)
                curveTo(17.729f, 19.25f, 18.889f, 18.83f, 19.74f, 18.05f)
                curveTo(21.289f, 16.69f, 21.399f, 14.75f, 20.979f, 13.38f)
                curveTo(20.559f, 12.01f, 19.389f, 10.46f, 17.369f, 10.2f)
                curveTo(17.039f, 10.16f, 16.779f, 9.91f, 16.719f, 9.58f)
                curveTo(16.33f, 7.19f, 15.03f, 5.54f, 13.09f, 4.94f)
                curveTo(11.069f, 4.32f, 8.739f, 4.93f, 7.279f, 6.46f)
                curveTo(5.859f, 7.95f, 5.529f, 10.02f, 6.349f, 12.31f)
                curveTo(6.489f, 12.7f, 6.289f, 13.13f, 5.899f, 13.27f)
                curveTo(5.509f, 13.41f, 5.079f, 13.21f, 4.939f, 12.82f)
                curveTo(3.929f, 10.01f, 4.389f, 7.32f, 6.199f, 5.43f)
                curveTo(8.049f, 3.5f, 10.99f, 2.73f, 13.54f, 3.52f)
                curveTo(15.87f, 4.24f, 17.52f, 6.16f, 18.11f, 8.82f)
                curveTo(20.149f, 9.28f, 21.779f, 10.82f, 22.43f, 12.95f)
                curveTo(23.139f, 15.27f, 22.5f, 17.65f, 20.76f, 19.17f)
                curveTo(19.61f, 20.19f, 18.16f, 20.75f, 16.649f, 20.75f)
                close()
            }
            // Smaller left lobe, built the same way: the outer edge reaches x 1.33 and the inner
            // edge x 2.84, so the band is about 1.5 units thick, with rounded ends at y 20.75 and
            // near (7.63, 12.29).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null,
                    strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                            DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                moveTo(5.57f, 20.75f)
                curveTo(5.55f, 20.75f, 5.53f, 20.75f, 5.52f, 20.75f)
                curveTo(2.64f, 20.55f, 1.33f, 18.29f, 1.33f, 16.28f)
                curveTo(1.33f, 14.27f, 2.64f, 12.02f, 5.52f, 11.81f)
                curveTo(6.28f, 11.82f, 6.99f, 11.97f, 7.63f, 12.29f)
                curveTo(8.0f, 12.48f, 8.14f, 12.93f, 7.96f, 13.3f)
                curveTo(7.77f, 13.67f, 7.32f, 13.81f, 6.95f, 13.63f)
                curveTo(6.53f, 13.41f, 6.06f, 13.31f, 5.59f, 13.31f)
                curveTo(3.7f, 13.45f, 2.84f, 14.9f, 2.84f, 16.28f)
                curveTo(2.84f, 17.66f, 3.7f, 19.11f, 5.63f, 19.25f)
                curveTo(6.04f, 19.28f, 6.35f, 19.64f, 6.33f, 20.05f)
                curveTo(6.29f, 20.45f, 5.96f, 20.75f, 5.57f, 20.75f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null,
                    strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                            DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                // Short rounded band from (15.821, 10.64) to about (17.49, 9.47), 1.5 units thick
                // (y 8.72 to 10.22), lying next to the point (16.719, 9.58) on the larger lobe's
                // inner edge.
                moveTo(15.821f, 10.64f)
                curveTo(15.541f, 10.64f, 15.281f, 10.49f, 15.151f, 10.22f)
                curveTo(14.961f, 9.85f, 15.111f, 9.4f, 15.491f, 9.21f)
                curveTo(16.101f, 8.9f, 16.791f, 8.73f, 17.471f, 8.72f)
                horizontalLineTo(17.481f)
                curveTo(17.891f, 8.72f, 18.221f, 9.05f, 18.231f, 9.46f)
                curveTo(18.241f, 9.87f, 17.911f, 10.22f, 17.491f, 10.22f)
                curveTo(17.031f, 10.23f, 16.571f, 10.34f, 16.151f, 10.55f)
                curveTo(16.041f, 10.62f, 15.931f, 10.64f, 15.821f, 10.64f)
                close()
            }
            // Disc of radius 1 centred on (12.981, 18.0), made of four cubic curves through its
            // bottom, left, top and right points; each disc is its own path, so moving one leaves
            // the others in place.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null,
                    strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                            DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                moveTo(12.981f, 19.0f)
                curveTo(12.42f, 19.0f, 11.981f, 18.55f, 11.981f, 18.0f)
                curveTo(11.981f, 17.45f, 12.431f, 17.0f, 12.981f, 17.0f)
                curveTo(13.531f, 17.0f, 13.981f, 17.45f, 13.981f, 18.0f)
                curveTo(13.981f, 18.55f, 13.531f, 19.0f, 12.981f, 19.0f)
                close()
            }
            // The same disc centred 4 units further left, at (8.98, 18.0).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null,
                    strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                            DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                moveTo(8.98f, 19.0f)
                curveTo(8.42f, 19.0f, 7.98f, 18.55f, 7.98f, 18.0f)
                curveTo(7.98f, 17.45f, 8.43f, 17.0f, 8.98f, 17.0f)
                curveTo(9.53f, 17.0f, 9.98f, 17.45f, 9.98f, 18.0f)
                curveTo(9.98f, 18.55f, 9.53f, 19.0f, 8.98f, 19.0f)
                close()
            }
            // Third disc, centred at (10.981, 21.0): halfway between the other two horizontally
            // and 3 units lower, so its bottom touches the viewport edge at y 22.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null,
                    strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin =
                            DefaultStrokeLineJoin, strokeLineMiter = 4.0f, pathFillType =
                            DefaultFillType) {
                moveTo(10.981f, 22.0f)
                curveTo(10.42f, 22.0f, 9.98f, 21.55f, 9.98f, 21.0f)
                curveTo(9.98f, 20.45f, 10.431f, 20.0f, 10.981f, 20.0f)
                curveTo(11.531f, 20.0f, 11.981f, 20.45f, 11.981f, 21.0f)
                curveTo(11.981f, 21.55f, 11.531f, 22.0f, 10.981f, 22.0f)
                close()
            }
        }
        .build()
        return _CloudSnow!!
    }

/**
 * Holds the built image; it is private to this file, so only the getter above writes it, and it
 * stays null until the property is first read.
 */
private var _CloudSnow: ImageVector? = null
