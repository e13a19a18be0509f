/*
 * Defines an outlined icon as a Compose ImageVector. The vector is built on the first read of an
 * extension property and cached in a private file-level variable, so later reads return the same
 * instance. The image is five solid black filled paths on a 24 by 24 viewport. Four are small
 * rings at the corners, centred at (5.35, 5.35), (18.651, 5.35), (5.35, 18.65) and (18.651,
 * 18.65). The fifth is a large ring around the centre (12, 12) whose edges are notched where it
 * meets each corner ring. Each ring is an outer contour followed by an inner contour wound the
 * opposite way.
 */
package io.github.melrilio.iconsax.outline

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
 * Extension property on Iconsax.Outline; every read goes through this getter, which returns the
 * cached vector when one exists and otherwise builds, stores and returns it.
 */
public val Iconsax.Outline.FormatCircle: ImageVector
    get() {
        // The backing field is a mutable property, so Kotlin cannot smart-cast it after the null
        // check; the !! asserts the value that the check has just confirmed.
        if (_FormatCircle != null) return _FormatCircle!!
        // Building happens only while the cache is null; with a 24 dp default size over a 24-unit
        // viewport, one path unit draws as one dp, so the coordinates below read directly as dp at
        // default size.
        _FormatCircle = ImageVector.Builder(
            name = "Outline.FormatCircle",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            // Top-right corner ring centred at (18.651, 5.35); the outer contour reaches x 22.251
            // and y 1.75, a radius of 3.6. All five paths share this paint setup: opaque black
            // fill and no stroke, so the stroke width, cap, join and miter values have no visible
            // effect.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Outer contour runs clockwise on screen: from the bottom point to the left, top
                // and right points, then back to the bottom.
                moveTo(18.651f, 8.95f)
                curveTo(16.661f, 8.95f, 15.051f, 7.33f, 15.051f, 5.35f)
                curveTo(15.051f, 4.54f, 15.321f, 3.77f, 15.821f, 3.13f)
                curveTo(15.841f, 3.1f, 15.871f, 3.08f, 15.891f, 3.05f)
                curveTo(16.571f, 2.22f, 17.571f, 1.75f, 18.651f, 1.75f)
                curveTo(20.631f, 1.75f, 22.251f, 3.37f, 22.251f, 5.35f)
                curveTo(22.251f, 6.46f, 21.751f, 7.49f, 20.871f, 8.18f)
                curveTo(20.231f, 8.68f, 19.461f, 8.95f, 18.651f, 8.95f)
                close()
                // Inner contour of radius 2.1 (20.751 − 18.651) runs counterclockwise; under the
                // default non-zero fill rule its opposite winding cancels the outer one, leaving a
                // ring 1.5 units thick.
                moveTo(16.951f, 4.12f)
                curveTo(16.691f, 4.48f, 16.551f, 4.9f, 16.551f, 5.35f)
                curveTo(16.551f, 6.51f, 17.491f, 7.45f, 18.651f, 7.45f)
                curveTo(19.121f, 7.45f, 19.571f, 7.29f, 19.941f, 7.0f)
                curveTo(20.451f, 6.6f, 20.751f, 6.0f, 20.751f, 5.35f)
                curveTo(20.751f, 4.19f, 19.811f, 3.25f, 18.651f, 3.25f)
                curveTo(18.001f, 3.25f, 17.401f, 3.54f, 17.011f, 4.05f)
                curveTo(16.991f, 4.08f, 16.971f, 4.1f, 16.951f, 4.12f)
                close()
            }
            // Top-left corner ring centred at (5.35, 5.35), with the same radii, 3.6 and 2.1, as
            // the top-right ring.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Clockwise outer contour: from the bottom at (5.35, 8.95) to the left at (1.75,
                // 5.35), the top at (5.35, 1.75) and the right at (8.95, 5.35).
                moveTo(5.35f, 8.95f)
                curveTo(4.54f, 8.95f, 3.77f, 8.68f, 3.13f, 8.18f)
                curveTo(2.25f, 7.49f, 1.75f, 6.46f, 1.75f, 5.35f)
                curveTo(1.75f, 3.37f, 3.37f, 1.75f, 5.35f, 1.75f)
                curveTo(6.46f, 1.75f, 7.49f, 2.25f, 8.18f, 3.13f)
                curveTo(8.68f, 3.77f, 8.95f, 4.54f, 8.95f, 5.35f)
                curveTo(8.95f, 7.33f, 7.33f, 8.95f, 5.35f, 8.95f)
                close()
                // The hole contour starts at the top (5.35, 3.25) and turns left first, against
                // the clockwise outer contour, so the centre is left unfilled.
                moveTo(5.35f, 3.25f)
                curveTo(4.19f, 3.25f, 3.25f, 4.19f, 3.25f, 5.35f)
                curveTo(3.25f, 6.0f, 3.54f, 6.6f, 4.06f, 7.0f)
                curveTo(4.43f, 7.29f, 4.88f, 7.45f, 5.35f, 7.45f)
                curveTo(6.51f, 7.45f, 7.45f, 6.51f, 7.45f, 5.35f)
                curveTo(7.45f, 4.88f, 7.29f, 4.43f, 7.0f, 4.06f)
                curveTo(6.6f, 3.54f, 6.0f, 3.25f, 5.35f, 3.25f)
                close()
            }
            // Bottom-right ring centred at (18.651, 18.65), the top-right ring mirrored
            // vertically, with the same outer radius of 3.6.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(18.651f, 22.25f)
                curveTo(17.571f, 22.25f, 16.571f, 21.78f, 15.891f, 20.95f)
                curveTo(15.861f, 20.93f, 15.841f, 20.9f, 15.821f, 20.87f)
                curveTo(15.321f, 20.23f, 15.051f, 19.46f, 15.051f, 18.65f)
                curveTo(15.051f, 16.66f, 16.671f, 15.05f, 18.651f, 15.05f)
                curveTo(19.461f, 15.05f, 20.231f, 15.32f, 20.871f, 15.82f)
                curveTo(20.901f, 15.84f, 20.921f, 15.87f, 20.951f, 15.89f)
                curveTo(21.781f, 16.57f, 22.251f, 17.57f, 22.251f, 18.65f)
                curveTo(22.251f, 20.63f, 20.631f, 22.25f, 18.651f, 22.25f)
                close()
                // Inner contour of radius 2.1, wound opposite to the outer contour above, which
                // cuts the hole.
                moveTo(16.951f, 19.88f)
                curveTo(16.971f, 19.9f, 16.991f, 19.92f, 17.011f, 19.95f)
                curveTo(17.401f, 20.46f, 18.001f, 20.75f, 18.651f, 20.75f)
                curveTo(19.811f, 20.75f, 20.751f, 19.81f, 20.751f, 18.65f)
                curveTo(20.751f, 18.0f, 20.461f, 17.4f, 19.951f, 17.01f)
                curveTo(19.921f, 16.99f, 19.901f, 16.97f, 19.881f, 16.95f)
                curveTo(19.521f, 16.69f, 19.101f, 16.55f, 18.651f, 16.55f)
                curveTo(17.491f, 16.55f, 16.551f, 17.49f, 16.551f, 18.65f)
                curveTo(16.551f, 19.1f, 16.691f, 19.52f, 16.951f, 19.88f)
                close()
            }
            // Bottom-left ring centred at (5.35, 18.65); its outer contour spans from x 1.75 to
            // 8.95, the same 3.6 radius as the other corner rings.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(5.35f, 22.25f)
                curveTo(3.37f, 22.25f, 1.75f, 20.63f, 1.75f, 18.65f)
                curveTo(1.75f, 17.57f, 2.22f, 16.57f, 3.05f, 15.89f)
                curveTo(3.07f, 15.86f, 3.1f, 15.84f, 3.13f, 15.82f)
                curveTo(3.77f, 15.32f, 4.54f, 15.05f, 5.35f, 15.05f)
                curveTo(7.34f, 15.05f, 8.95f, 16.67f, 8.95f, 18.65f)
                curveTo(8.95f, 19.46f, 8.68f, 20.23f, 8.18f, 20.87f)
                curveTo(7.49f, 21.75f, 6.46f, 22.25f, 5.35f, 22.25f)
                close()
                // Opposite-wound inner contour of radius 2.1 around (5.35, 18.65) that turns the
                // filled disc into a ring.
                moveTo(4.12f, 16.95f)
                curveTo(4.1f, 16.97f, 4.08f, 16.99f, 4.05f, 17.01f)
                curveTo(3.54f, 17.4f, 3.25f, 18.0f, 3.25f, 18.65f)
                curveTo(3.25f, 19.81f, 4.19f, 20.75f, 5.35f, 20.75f)
                curveTo(6.0f, 20.75f, 6.6f, 20.46f, 7.0f, 19.94f)
                curveTo(7.29f, 19.57f, 7.45f, 19.12f, 7.45f, 18.65f)
                curveTo(7.45f, 17.49f, 6.51f, 16.55f, 5.35f, 16.55f)
                curveTo(4.9f, 16.55f, 4.48f, 16.69f, 4.12f, 16.95f)
                close()
            }
            // Large ring around (12, 12) with an outer radius of 10.25 (22.25 − 12). This ring is
            // drawn last, so it paints over the corner rings wherever they overlap.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(12.0f, 22.25f)
                curveTo(10.34f, 22.25f, 8.69f, 21.84f, 7.24f, 21.07f)
                // The outer contour alternates between arcs of the big circle and inward bites.
                // From (7.0, 19.94) to (4.06, 17.0), it follows the bottom-left ring's inner
                // radius of 2.1 around (5.35, 18.65), so the large shape covers that ring's band
                // there; the other three corners repeat this.
                curveTo(7.04f, 20.97f, 6.91f, 20.78f, 6.86f, 20.56f)
                curveTo(6.81f, 20.34f, 6.86f, 20.12f, 7.0f, 19.94f)
                curveTo(7.29f, 19.57f, 7.45f, 19.12f, 7.45f, 18.65f)
                curveTo(7.45f, 17.49f, 6.51f, 16.55f, 5.35f, 16.55f)
                curveTo(4.88f, 16.55f, 4.43f, 16.71f, 4.06f, 17.0f)
                curveTo(3.89f, 17.14f, 3.66f, 17.19f, 3.44f, 17.14f)
                curveTo(3.22f, 17.09f, 3.04f, 16.96f, 2.93f, 16.76f)
                curveTo(2.15f, 15.29f, 1.75f, 13.69f, 1.75f, 12.0f)
                curveTo(1.75f, 10.34f, 2.16f, 8.69f, 2.93f, 7.24f)
                curveTo(3.03f, 7.04f, 3.22f, 6.91f, 3.44f, 6.86f)
                curveTo(3.66f, 6.81f, 3.88f, 6.87f, 4.06f, 7.0f)
                curveTo(4.43f, 7.29f, 4.88f, 7.45f, 5.35f, 7.45f)
                curveTo(6.51f, 7.45f, 7.45f, 6.51f, 7.45f, 5.35f)
                curveTo(7.45f, 4.88f, 7.29f, 4.43f, 7.0f, 4.06f)
                curveTo(6.86f, 3.89f, 6.81f, 3.66f, 6.86f, 3.44f)
                curveTo(6.91f, 3.22f, 7.04f, 3.04f, 7.24f, 2.93f)
                curveTo(8.69f, 2.16f, 10.34f, 1.75f, 12.0f, 1.75f)
                curveTo(13.69f, 1.75f, 15.29f, 2.15f, 16.76f, 2.93f)
                curveTo(16.96f, 3.03f, 17.09f, 3.22f, 17.14f, 3.44f)
                curveTo(17.19f, 3.66f, 17.13f, 3.88f, 17.0f, 4.06f)
                curveTo(16.71f, 4.43f, 16.55f, 4.88f, 16.55f, 5.35f)
                curveTo(16.55f, 6.51f, 17.49f, 7.45f, 18.65f, 7.45f)
                curveTo(19.12f, 7.45f, 19.57f, 7.29f, 19.94f, 7.0f)
                curveTo(20.11f, 6.86f, 20.34f, 6.81f, 20.56f, 6.86f)
                curveTo(20.78f, 6.91f, 20.96f, 7.04f, 21.07f, 7.24f)
                curveTo(21.84f, 8.69f, 22.25f, 10.34f, 22.25f, 12.0f)
                curveTo(22.25f, 13.69f, 21.85f, 15.29f, 21.07f, 16.76f)
                curveTo(20.97f, 16.96f, 20.78f, 17.09f, 20.56f, 17.14f)
                curveTo(20.34f, 17.19f, 20.12f, 17.13f, 19.94f, 17.0f)
                curveTo(19.57f, 16.71f, 19.12f, 16.55f, 18.65f, 16.55f)
                curveTo(17.49f, 16.55f, 16.55f, 17.49f, 16.55f, 18.65f)
                curveTo(16.55f, 19.12f, 16.71f, 19.57f, 17.0f, 19.94f)
                curveTo(17.14f, 20.11f, 17.19f, 20.34f, 17.14f, 20.56f)
                curveTo(17.09f, 20.78f, 16.96f, 20.96f, 16.76f, 21.07f)
                curveTo(15.29f, 21.85f, 13.69f, 22.25f, 12.0f, 22.25f)
                close()
                // Inner contour, about 8.74 from the centre at the sides (20.74 − 12), wound
                // opposite to the outer contour so the middle stays empty. Its bites follow the
                // corner rings' outer radius of 3.6, for example from (5.35, 15.05) to (8.95,
                // 18.65) around (5.35, 18.65).
                moveTo(8.65f, 20.08f)
                curveTo(10.77f, 20.97f, 13.25f, 20.96f, 15.34f, 20.08f)
                curveTo(15.14f, 19.63f, 15.04f, 19.15f, 15.04f, 18.65f)
                curveTo(15.04f, 16.66f, 16.66f, 15.05f, 18.64f, 15.05f)
                curveTo(19.14f, 15.05f, 19.62f, 15.15f, 20.07f, 15.35f)
                curveTo(20.51f, 14.3f, 20.74f, 13.18f, 20.74f, 12.0f)
                curveTo(20.74f, 10.85f, 20.51f, 9.7f, 20.07f, 8.65f)
                curveTo(19.62f, 8.85f, 19.14f, 8.95f, 18.64f, 8.95f)
                curveTo(16.65f, 8.95f, 15.04f, 7.33f, 15.04f, 5.35f)
                curveTo(15.04f, 4.85f, 15.14f, 4.37f, 15.34f, 3.92f)
                curveTo(13.25f, 3.04f, 10.76f, 3.04f, 8.65f, 3.92f)
                curveTo(8.85f, 4.37f, 8.95f, 4.85f, 8.95f, 5.35f)
                curveTo(8.95f, 7.34f, 7.33f, 8.95f, 5.35f, 8.95f)
                curveTo(4.85f, 8.95f, 4.37f, 8.85f, 3.92f, 8.65f)
                curveTo(3.48f, 9.7f, 3.25f, 10.85f, 3.25f, 12.0f)
                curveTo(3.25f, 13.17f, 3.47f, 14.29f, 3.92f, 15.35f)
                curveTo(4.37f, 15.15f, 4.85f, 15.05f, 5.35f, 15.05f)
                curveTo(7.34f, 15.05f, 8.95f, 16.67f, 8.95f, 18.65f)
                curveTo(8.95f, 19.15f, 8.85f, 19.63f, 8.65f, 20.08f)
                close()
            }
        }.build()

        // Returns the instance just stored, so the first call and every later call hand out the
        // same object.
        return _FormatCircle!!
    }

/**
 * Holds the built icon and stays null until the getter first runs. The suppression silences the
 * naming inspection that flags the leading underscore.
 */
@Suppress("ObjectPropertyName")
private var _FormatCircle: ImageVector? = null
