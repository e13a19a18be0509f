/*
 * Supplies an icon as a Compose ImageVector through an extension property on Iconsax.Outline,
 * built from seven filled paths on a 24 by 24 viewport. The getter builds the vector on its first
 * read and stores it in a private top-level field, so later reads return that stored instance
 * instead of building it again. Each path is filled with a solid color and has no stroke, so the
 * shapes alone, not line widths, give the outlines their thickness.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Callers read this like a constant, but the work is in the getter, which is the only code in this
 * file that reads or writes the private field declared below it.
 */
public val Iconsax.Outline.Designtools: ImageVector
    get() {
        // A non-null field means the vector was already built, so the builder and all the path
        // data below are skipped; until the field is set, every read falls through to the build.
        if (_Designtools != null) {
            return _Designtools!!
        }
        // Viewport and default size are both 24, so one path unit equals 1 dp at default size;
        // drawn at 48 dp every coordinate doubles, e.g. the start point (10.43, 18.37) lands at
        // (20.86, 36.74).
        _Designtools = ImageVector.Builder(name = "Outline.Designtools", defaultWidth =
                24.0.dp, defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight =
                24.0f).apply {
            // Fill is opaque black (alpha byte FF); the stroke is null and its width is 0, so the
            // cap, join and miter values have no visible effect here or in the later paths that
            // repeat them.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // The first path holds two closed subpaths: an outer contour starting here and an
                // inner contour starting at (7.54, 12.94).
                moveTo(10.43f, 18.37f)
                curveTo(10.28f, 18.37f, 10.14f, 18.33f, 10.01f, 18.24f)
                curveTo(9.8f, 18.1f, 9.68f, 17.87f, 9.68f, 17.62f)
                curveTo(9.68f, 17.47f, 9.67f, 17.31f, 9.65f, 17.15f)
                curveTo(9.56f, 16.44f, 9.24f, 15.82f, 8.7f, 15.28f)
                curveTo(8.16f, 14.74f, 7.49f, 14.4f, 6.77f, 14.31f)
                curveTo(6.65f, 14.3f, 6.48f, 14.29f, 6.32f, 14.3f)
                curveTo(6.06f, 14.32f, 5.82f, 14.21f, 5.67f, 14.0f)
                curveTo(5.52f, 13.8f, 5.48f, 13.53f, 5.56f, 13.29f)
                curveTo(5.71f, 12.88f, 5.93f, 12.51f, 6.19f, 12.21f)
                lineTo(7.73f, 10.27f)
                curveTo(10.38f, 6.96f, 15.75f, 2.98f, 19.68f, 1.4f)
                curveTo(20.52f, 1.08f, 21.4f, 1.27f, 22.01f, 1.87f)
                curveTo(22.64f, 2.5f, 22.83f, 3.4f, 22.5f, 4.22f)
                curveTo(20.92f, 8.16f, 16.95f, 13.52f, 13.64f, 16.17f)
                lineTo(11.67f, 17.75f)
                curveTo(11.3f, 18.02f, 11.0f, 18.19f, 10.7f, 18.31f)
                curveTo(10.62f, 18.35f, 10.52f, 18.37f, 10.43f, 18.37f)
                // close() adds a straight segment back to (10.43, 18.37), sealing the outer
                // contour before the next moveTo starts a new one.
                close()
                // Under the default nonzero fill rule this inner contour leaves a hole only if it
                // winds opposite to the outer contour; if both wind the same way the area stays
                // filled.
                moveTo(7.54f, 12.94f)
                curveTo(8.38f, 13.16f, 9.13f, 13.6f, 9.76f, 14.23f)
                curveTo(10.39f, 14.85f, 10.81f, 15.57f, 11.02f, 16.37f)
                lineTo(12.71f, 15.01f)
                curveTo(15.85f, 12.5f, 19.62f, 7.41f, 21.11f, 3.67f)
                curveTo(21.26f, 3.3f, 21.05f, 3.04f, 20.95f, 2.95f)
                curveTo(20.88f, 2.88f, 20.62f, 2.66f, 20.22f, 2.81f)
                curveTo(16.5f, 4.31f, 11.41f, 8.08f, 8.89f, 11.22f)
                lineTo(7.54f, 12.94f)
                close()
            }
            // The second path uses the same fill settings and again pairs an outer contour with an
            // inner one that starts at (6.449, 14.3).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // This start point has y = 22.75, the largest y in this path, just inside the
                // 24-unit viewport edge.
                moveTo(4.079f, 22.75f)
                curveTo(3.329f, 22.75f, 2.609f, 22.45f, 2.069f, 21.91f)
                curveTo(1.449f, 21.29f, 1.149f, 20.43f, 1.249f, 19.55f)
                lineTo(1.519f, 17.09f)
                curveTo(1.779f, 14.65f, 3.779f, 12.84f, 6.259f, 12.79f)
                curveTo(6.449f, 12.78f, 6.699f, 12.79f, 6.929f, 12.81f)
                curveTo(8.019f, 12.95f, 8.989f, 13.44f, 9.769f, 14.22f)
                curveTo(10.539f, 14.99f, 10.999f, 15.91f, 11.139f, 16.94f)
                curveTo(11.169f, 17.16f, 11.189f, 17.4f, 11.189f, 17.61f)
                curveTo(11.189f, 18.93f, 10.679f, 20.16f, 9.759f, 21.09f)
                curveTo(8.989f, 21.85f, 7.999f, 22.32f, 6.879f, 22.46f)
                lineTo(4.409f, 22.73f)
                curveTo(4.299f, 22.74f, 4.189f, 22.75f, 4.079f, 22.75f)
                close()
                // The inner contour's segments from (9.649, 17.14) to (6.769, 14.3) match within
                // 0.01 units the first path's points (9.65, 17.15) to (6.77, 14.31), so the two
                // shapes meet along nearly the same curve.
                moveTo(6.449f, 14.3f)
                curveTo(6.409f, 14.3f, 6.359f, 14.3f, 6.319f, 14.3f)
                curveTo(4.809f, 14.33f, 3.209f, 15.36f, 3.009f, 17.26f)
                lineTo(2.739f, 19.72f)
                curveTo(2.689f, 20.14f, 2.839f, 20.55f, 3.129f, 20.85f)
                curveTo(3.419f, 21.14f, 3.829f, 21.29f, 4.239f, 21.24f)
                lineTo(6.699f, 20.97f)
                curveTo(7.469f, 20.87f, 8.159f, 20.55f, 8.679f, 20.03f)
                curveTo(9.319f, 19.39f, 9.679f, 18.53f, 9.679f, 17.61f)
                curveTo(9.679f, 17.46f, 9.669f, 17.3f, 9.649f, 17.14f)
                curveTo(9.559f, 16.43f, 9.239f, 15.81f, 8.699f, 15.27f)
                curveTo(8.159f, 14.73f, 7.489f, 14.39f, 6.769f, 14.3f)
                curveTo(6.689f, 14.3f, 6.569f, 14.3f, 6.449f, 14.3f)
                close()
            }
            // The third path is a single closed contour with no inner part, running from (14.24,
            // 15.22) back to the same point.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(14.24f, 15.22f)
                curveTo(13.83f, 15.22f, 13.49f, 14.88f, 13.49f, 14.47f)
                curveTo(13.49f, 12.27f, 11.7f, 10.49f, 9.51f, 10.49f)
                curveTo(9.1f, 10.49f, 8.76f, 10.15f, 8.76f, 9.74f)
                curveTo(8.76f, 9.33f, 9.09f, 8.99f, 9.5f, 8.99f)
                curveTo(12.52f, 8.99f, 14.98f, 11.45f, 14.98f, 14.47f)
                curveTo(14.99f, 14.89f, 14.65f, 15.22f, 14.24f, 15.22f)
                close()
            }
            // The fourth path is one contour whose lineTo steps give straight edges between curved
            // ends, e.g. from (17.36, 20.34) to (20.32, 17.38), a diagonal of 2.96 units in both x
            // and y.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(15.68f, 22.73f)
                curveTo(14.75f, 22.73f, 13.82f, 22.29f, 12.93f, 21.4f)
                curveTo(12.64f, 21.11f, 12.64f, 20.63f, 12.93f, 20.34f)
                curveTo(13.22f, 20.05f, 13.7f, 20.05f, 13.99f, 20.34f)
                curveTo(15.17f, 21.52f, 16.18f, 21.52f, 17.36f, 20.34f)
                lineTo(20.32f, 17.38f)
                curveTo(21.51f, 16.19f, 21.51f, 15.18f, 20.32f, 14.0f)
                lineTo(19.58f, 13.27f)
                curveTo(19.29f, 12.98f, 19.28f, 12.5f, 19.57f, 12.21f)
                curveTo(19.86f, 11.91f, 20.34f, 11.91f, 20.63f, 12.2f)
                lineTo(21.37f, 12.93f)
                curveTo(23.15f, 14.71f, 23.15f, 16.66f, 21.37f, 18.44f)
                lineTo(18.41f, 21.4f)
                curveTo(17.54f, 22.28f, 16.61f, 22.73f, 15.68f, 22.73f)
                close()
            }
            // The fifth path is one closed contour with every point in the upper-left area of the
            // viewport, x from about 0.82 to 12.07.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(3.11f, 11.26f)
                curveTo(2.92f, 11.26f, 2.72f, 11.19f, 2.58f, 11.04f)
                curveTo(0.82f, 9.27f, 0.82f, 7.31f, 2.58f, 5.54f)
                lineTo(5.54f, 2.58f)
                curveTo(7.3f, 0.82f, 9.28f, 0.82f, 11.04f, 2.58f)
                lineTo(11.78f, 3.32f)
                curveTo(12.07f, 3.61f, 12.07f, 4.09f, 11.78f, 4.38f)
                curveTo(11.49f, 4.67f, 11.01f, 4.67f, 10.72f, 4.38f)
                lineTo(9.97f, 3.64f)
                curveTo(8.79f, 2.46f, 7.77f, 2.46f, 6.6f, 3.64f)
                lineTo(3.64f, 6.6f)
                curveTo(2.46f, 7.79f, 2.46f, 8.8f, 3.64f, 9.99f)
                curveTo(3.93f, 10.28f, 3.93f, 10.76f, 3.64f, 11.05f)
                curveTo(3.49f, 11.19f, 3.3f, 11.26f, 3.11f, 11.26f)
                close()
            }
            // The sixth path passes through (11.78, 3.32) and (11.78, 4.38) with the same curve
            // between them as the fifth path, so the two filled shapes overlap there.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(7.55f, 8.3f)
                curveTo(7.36f, 8.3f, 7.17f, 8.23f, 7.02f, 8.08f)
                curveTo(6.73f, 7.79f, 6.73f, 7.31f, 7.02f, 7.02f)
                lineTo(10.72f, 3.32f)
                curveTo(11.01f, 3.03f, 11.49f, 3.03f, 11.78f, 3.32f)
                curveTo(12.07f, 3.61f, 12.07f, 4.09f, 11.78f, 4.38f)
                lineTo(8.08f, 8.08f)
                curveTo(7.93f, 8.23f, 7.74f, 8.3f, 7.55f, 8.3f)
                close()
            }
            // The seventh and last path is a closed contour with straight diagonal sides, e.g. the
            // lineTo from (16.63, 15.15) to (19.59, 12.19) moves 2.96 units along each axis.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(17.16f, 16.43f)
                curveTo(16.97f, 16.43f, 16.78f, 16.36f, 16.63f, 16.21f)
                curveTo(16.34f, 15.92f, 16.34f, 15.44f, 16.63f, 15.15f)
                lineTo(19.59f, 12.19f)
                curveTo(19.88f, 11.9f, 20.36f, 11.9f, 20.65f, 12.19f)
                curveTo(20.94f, 12.48f, 20.94f, 12.96f, 20.65f, 13.25f)
                lineTo(17.69f, 16.21f)
                curveTo(17.55f, 16.36f, 17.36f, 16.43f, 17.16f, 16.43f)
                close()
            }
        }
        .build()
        // build() has finished and the field was just assigned, so this returns the same instance
        // that the null check above hands back on later reads.
        return _Designtools!!
    }

/**
 * Backing cache for the getter: null until the first read, then it holds the built vector, since
 * no code in this file sets it back to null.
 */
private var _Designtools: ImageVector? = null
