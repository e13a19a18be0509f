/*
 * Provides an extension property that lazily builds the 24 by 24 icon named Outline.Microscope as
 * a Compose ImageVector and caches it in a private file-level variable. The getter checks the
 * cache first. On the first read it runs the builder, which adds five filled black paths: three
 * joined boxes with holes and two legs. It then stores the built vector and returns it. Each later
 * read returns that same instance without rebuilding.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Read-only extension on Iconsax.Outline, so callers write Iconsax.Outline.Microscope; the
 * property has no backing field of its own and relies on _microscope below.
 */
public val Iconsax.Outline.Microscope: ImageVector
    get() {
        // Fast path: once the vector has been built, every later read returns the cached instance.
        // The !! is needed because Kotlin does not smart-cast a mutable top-level var after a null
        // check.
        if (_microscope != null) {
            return _microscope!!
        }
        // Viewport and default size are both 24, so one path unit maps to one dp at the default
        // size; for example the point (15.03, 11.52) sits about 15 dp across and 11.5 dp down.
        _microscope = Builder(
            name = "Outline.Microscope", defaultWidth = 24.0.dp, defaultHeight =
            24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            // First shape is a tilted rounded box with a hole. Each curveTo takes two control
            // points and then the end point. Fill is opaque black with no stroke, so the stroke
            // width, cap, join and miter values have no visible effect.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
            0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
            4.0f, pathFillType = NonZero) {
                moveTo(15.03f, 11.52f)
                curveTo(14.79f, 11.52f, 14.55f, 11.4f, 14.41f, 11.19f)
                lineTo(11.21f, 6.41f)
                curveTo(11.1f, 6.24f, 11.06f, 6.04f, 11.1f, 5.85f)
                curveTo(11.14f, 5.66f, 11.25f, 5.48f, 11.42f, 5.37f)
                lineTo(17.08f, 1.58f)
                curveTo(17.52f, 1.28f, 18.05f, 1.18f, 18.57f, 1.28f)
                curveTo(19.09f, 1.38f, 19.54f, 1.68f, 19.84f, 2.12f)
                lineTo(21.66f, 4.83f)
                curveTo(22.27f, 5.74f, 22.03f, 6.98f, 21.11f, 7.59f)
                lineTo(15.46f, 11.38f)
                curveTo(15.32f, 11.48f, 15.18f, 11.52f, 15.03f, 11.52f)
                close()
                // This inner contour cuts the hole. Under NonZero filling it stays empty only
                // because it winds opposite to the outer contour. The shoelace sum of the outer
                // corners (15.03,11.52), (11.21,6.41), (17.08,1.58), (21.66,4.83) is about +101,
                // while the inner corners give about -54, so the winding numbers cancel to zero
                // inside.
                moveTo(12.88f, 6.2f)
                lineTo(15.24f, 9.73f)
                lineTo(20.27f, 6.36f)
                curveTo(20.5f, 6.21f, 20.56f, 5.9f, 20.4f, 5.68f)
                lineTo(18.58f, 2.97f)
                curveTo(18.51f, 2.86f, 18.4f, 2.79f, 18.27f, 2.76f)
                curveTo(18.14f, 2.73f, 18.01f, 2.76f, 17.9f, 2.83f)
                lineTo(12.88f, 6.2f)
                close()
            }
            // Second box, lower and to the left, spanning from (6.76, 10.09) to (15.35, 9.88); its
            // corner near (11.75, 5.85) overlaps the first box around (11.4, 5.4), so the two read
            // as one tube.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
            0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
            4.0f, pathFillType = NonZero) {
                moveTo(9.94f, 14.24f)
                curveTo(9.7f, 14.24f, 9.46f, 14.12f, 9.32f, 13.91f)
                lineTo(6.76f, 10.09f)
                curveTo(6.53f, 9.75f, 6.62f, 9.28f, 6.97f, 9.05f)
                lineTo(11.75f, 5.85f)
                curveTo(11.92f, 5.74f, 12.12f, 5.7f, 12.31f, 5.74f)
                curveTo(12.51f, 5.78f, 12.68f, 5.89f, 12.79f, 6.06f)
                lineTo(15.35f, 9.88f)
                curveTo(15.58f, 10.22f, 15.49f, 10.69f, 15.14f, 10.92f)
                lineTo(10.36f, 14.12f)
                curveTo(10.23f, 14.2f, 10.08f, 14.24f, 9.94f, 14.24f)
                close()
                // Straight-edged quadrilateral hole, closed back at its start point (8.42, 9.88).
                moveTo(8.42f, 9.88f)
                lineTo(10.14f, 12.45f)
                lineTo(13.67f, 10.09f)
                lineTo(11.95f, 7.51f)
                lineTo(8.42f, 9.88f)
                close()
            }
            // Third, smallest box at the lower-left end of the chain; its edge from (7.12, 9.3) to
            // (8.16, 9.51) lies against the second box's corner near (6.97, 9.05).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
            0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
            4.0f, pathFillType = NonZero) {
                moveTo(5.28f, 16.82f)
                curveTo(4.72f, 16.82f, 4.16f, 16.55f, 3.82f, 16.04f)
                lineTo(2.69f, 14.36f)
                curveTo(2.43f, 13.97f, 2.34f, 13.51f, 2.43f, 13.05f)
                curveTo(2.52f, 12.59f, 2.78f, 12.2f, 3.17f, 11.94f)
                lineTo(7.12f, 9.3f)
                curveTo(7.46f, 9.07f, 7.93f, 9.16f, 8.16f, 9.51f)
                lineTo(10.4f, 12.85f)
                curveTo(10.63f, 13.19f, 10.54f, 13.66f, 10.19f, 13.89f)
                lineTo(6.24f, 16.53f)
                curveTo(5.95f, 16.72f, 5.61f, 16.82f, 5.28f, 16.82f)
                close()
                // Hole with rounded corners near (3.94, 13.52) and (5.07, 15.2); the straight
                // edges to (8.74, 13.05) and (7.33, 10.95) close it.
                moveTo(7.33f, 10.95f)
                lineTo(4.01f, 13.17f)
                curveTo(3.9f, 13.25f, 3.86f, 13.4f, 3.94f, 13.52f)
                lineTo(5.07f, 15.2f)
                curveTo(5.15f, 15.31f, 5.3f, 15.35f, 5.42f, 15.27f)
                lineTo(8.74f, 13.05f)
                lineTo(7.33f, 10.95f)
                close()
            }
            // Left leg: a bar with rounded ends running from about (12, 11.7) down to (7.56,
            // 22.75). It is a filled outline rather than a stroked line, so its thickness is set
            // by the coordinates, not by strokeLineWidth.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
            0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
            4.0f, pathFillType = NonZero) {
                moveTo(7.56f, 22.75f)
                curveTo(7.46f, 22.75f, 7.35f, 22.73f, 7.25f, 22.68f)
                curveTo(6.87f, 22.51f, 6.71f, 22.06f, 6.88f, 21.69f)
                lineTo(11.37f, 11.89f)
                curveTo(11.54f, 11.51f, 11.99f, 11.35f, 12.36f, 11.52f)
                curveTo(12.74f, 11.69f, 12.9f, 12.14f, 12.73f, 12.51f)
                lineTo(8.24f, 22.31f)
                curveTo(8.11f, 22.59f, 7.84f, 22.75f, 7.56f, 22.75f)
                close()
            }
            // Right leg, mirroring the left one from the same upper point down to (16.44, 22.75);
            // the two bars overlap near (12, 11.7), where the filled areas merge in the same
            // color.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
            0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
            4.0f, pathFillType = NonZero) {
                moveTo(16.44f, 22.75f)
                curveTo(16.15f, 22.75f, 15.88f, 22.59f, 15.76f, 22.31f)
                lineTo(11.32f, 12.51f)
                curveTo(11.15f, 12.13f, 11.32f, 11.69f, 11.69f, 11.52f)
                curveTo(12.06f, 11.35f, 12.51f, 11.52f, 12.68f, 11.89f)
                lineTo(17.12f, 21.69f)
                curveTo(17.29f, 22.07f, 17.12f, 22.51f, 16.75f, 22.68f)
                curveTo(16.65f, 22.73f, 16.55f, 22.75f, 16.44f, 22.75f)
                close()
            }
        }.build()
        // Non-null here because the assignment above has just run.
        return _microscope!!
    }

/**
 * Cache shared by every read of the property; null until the first read and never reset in this
 * file.
 */
private var _microscope: ImageVector? = null
