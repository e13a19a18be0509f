/*
 * Defines an outline icon as a Compose ImageVector property on Iconsax.Outline. The getter builds
 * the vector from three opaque black filled paths on a 24 by 24 viewport, stores it in a private
 * file-level variable and returns that stored instance on later reads. Each path pairs an outer
 * contour with an inner one drawn in the opposite direction, so the default non-zero fill leaves
 * the inside open and only an outline band is painted.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import io.github.melrilio.iconsax.Iconsax

/**
 * After the first read this returns the instance held in _Clipboard; the 24 dp default size over a
 * 24-unit viewport maps one path unit to one dp.
 */
val Iconsax.Outline.Clipboard: ImageVector
    get() {
        // The !! is needed because _Clipboard is a mutable top-level var, which Kotlin will not
        // smart-cast to non-null after the null check.
        if (_Clipboard != null) return _Clipboard!!
        _Clipboard = ImageVector.Builder(
            name = "Outline.Clipboard",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // First shape: a rounded four-sided outline whose straight edges slope, for example
            // 6.629,18.53 to 11.319,19.27, instead of running along the axes; this outer contour
            // runs clockwise on screen.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(13.05f, 19.42f)
                curveTo(12.509f, 19.42f, 11.939f, 19.37f, 11.319f, 19.27f)
                lineTo(6.629f, 18.53f)
                curveTo(5.149f, 18.3f, 4.01f, 17.89f, 3.159f, 17.29f)
                curveTo(0.969f, 15.77f, 1.099f, 13.16f, 1.38f, 11.33f)
                lineTo(2.119f, 6.64f)
                curveTo(2.799f, 2.34f, 5.019f, 0.73f, 9.319f, 1.4f)
                lineTo(14.009f, 2.14f)
                curveTo(16.219f, 2.49f, 19.19f, 3.38f, 19.379f, 7.11f)
                curveTo(19.42f, 7.75f, 19.379f, 8.48f, 19.24f, 9.34f)
                lineTo(18.51f, 14.03f)
                curveTo(17.93f, 17.7f, 16.219f, 19.42f, 13.05f, 19.42f)
                close()
                // Inner contour runs counterclockwise to cut the hole; its edges sit about 1.5
                // units inside the outer ones, for example x 2.119 against 3.599 near y 6.7, which
                // sets the band width.
                moveTo(7.53f, 2.75f)
                curveTo(5.149f, 2.75f, 4.069f, 3.96f, 3.599f, 6.88f)
                lineTo(2.859f, 11.57f)
                curveTo(2.399f, 14.52f, 3.24f, 15.52f, 4.019f, 16.07f)
                curveTo(4.68f, 16.54f, 5.609f, 16.86f, 6.859f, 17.05f)
                lineTo(11.55f, 17.79f)
                curveTo(15.04f, 18.34f, 16.479f, 17.29f, 17.029f, 13.79f)
                lineTo(17.76f, 9.1f)
                curveTo(17.879f, 8.35f, 17.92f, 7.72f, 17.879f, 7.19f)
                verticalLineTo(7.18f)
                curveTo(17.77f, 5.08f, 16.58f, 4.05f, 13.769f, 3.61f)
                lineTo(9.09f, 2.88f)
                curveTo(8.509f, 2.79f, 7.999f, 2.75f, 7.53f, 2.75f)
                close()
            }
            // Second shape lies along the lower right of the first; its stretch from 6.859,17.05
            // to 17.879,7.19 repeats the first shape's inner edge points to within 0.001, so both
            // fills share that edge.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(14.679f, 22.75f)
                curveTo(13.829f, 22.75f, 12.869f, 22.57f, 11.759f, 22.2f)
                lineTo(7.249f, 20.7f)
                curveTo(4.679f, 19.85f, 3.289f, 18.63f, 2.869f, 16.85f)
                curveTo(2.799f, 16.55f, 2.919f, 16.23f, 3.179f, 16.06f)
                curveTo(3.439f, 15.89f, 3.779f, 15.89f, 4.029f, 16.07f)
                curveTo(4.689f, 16.54f, 5.609f, 16.86f, 6.859f, 17.05f)
                lineTo(11.549f, 17.79f)
                curveTo(15.039f, 18.34f, 16.479f, 17.29f, 17.029f, 13.79f)
                lineTo(17.759f, 9.1f)
                curveTo(17.879f, 8.35f, 17.919f, 7.72f, 17.879f, 7.19f)
                curveTo(17.869f, 6.93f, 17.999f, 6.67f, 18.229f, 6.52f)
                curveTo(18.459f, 6.37f, 18.749f, 6.36f, 18.989f, 6.49f)
                curveTo(21.669f, 7.92f, 22.379f, 10.21f, 21.219f, 13.71f)
                lineTo(19.719f, 18.22f)
                curveTo(19.009f, 20.34f, 18.079f, 21.64f, 16.779f, 22.29f)
                curveTo(16.149f, 22.6f, 15.459f, 22.75f, 14.679f, 22.75f)
                close()
                // Hole of the second shape, again wound against its outer contour; the run from
                // 18.509,14.03 through 11.309,19.28 to 6.619,18.54 repeats the first shape's outer
                // edge points almost exactly.
                moveTo(5.729f, 18.36f)
                curveTo(6.209f, 18.68f, 6.849f, 18.99f, 7.719f, 19.28f)
                lineTo(12.229f, 20.78f)
                curveTo(13.949f, 21.35f, 15.179f, 21.4f, 16.099f, 20.95f)
                curveTo(17.019f, 20.49f, 17.719f, 19.47f, 18.289f, 17.75f)
                lineTo(19.789f, 13.24f)
                curveTo(20.609f, 10.76f, 20.289f, 9.44f, 19.339f, 8.55f)
                curveTo(19.319f, 8.8f, 19.279f, 9.06f, 19.239f, 9.34f)
                lineTo(18.509f, 14.03f)
                curveTo(17.829f, 18.33f, 15.609f, 19.94f, 11.309f, 19.28f)
                lineTo(6.619f, 18.54f)
                curveTo(6.309f, 18.48f, 6.009f, 18.42f, 5.729f, 18.36f)
                close()
            }
            // Ring centred at 8.24,7.23 with outer radius 2.49 (x 5.75 to 10.73); each control
            // point sits 1.37 from its end point, and 1.37 / 2.49 is about 0.55, the usual factor
            // for drawing a quarter circle with one cubic curve.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(8.24f, 9.72f)
                curveTo(6.87f, 9.72f, 5.75f, 8.6f, 5.75f, 7.23f)
                curveTo(5.75f, 5.86f, 6.87f, 4.74f, 8.24f, 4.74f)
                curveTo(9.61f, 4.74f, 10.73f, 5.86f, 10.73f, 7.23f)
                curveTo(10.73f, 8.6f, 9.61f, 9.72f, 8.24f, 9.72f)
                close()
                // Inner circle of radius about 0.99 (x 7.25 to 9.23), wound the other way so the
                // ring stays open; 0.54 / 0.99 gives the same 0.55 factor.
                moveTo(8.24f, 6.25f)
                curveTo(7.7f, 6.25f, 7.25f, 6.69f, 7.25f, 7.24f)
                curveTo(7.25f, 7.79f, 7.69f, 8.23f, 8.24f, 8.23f)
                curveTo(8.78f, 8.23f, 9.23f, 7.79f, 9.23f, 7.24f)
                curveTo(9.23f, 6.69f, 8.78f, 6.25f, 8.24f, 6.25f)
                close()
            }
        }.build()
        // Same !! reasoning as the early return; the variable was assigned just above.
        return _Clipboard!!
    }

/**
 * Cache slot for the getter, private to this file so only that getter writes it.
 */
private var _Clipboard: ImageVector? = null
