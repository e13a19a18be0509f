/*
 * Builds a 24 by 24 vector icon the first time it is read and keeps it in a file-private field so
 * that later reads return the same ImageVector. The getter checks the cache, and on a miss runs
 * the Builder once. The Builder adds eight filled path blocks, and build() freezes them. Two
 * arrow-tipped arcs sit at opposite corners, and two hexagonal outlines with their inner edges sit
 * top right and bottom left. Nothing is stroked: every visible line is a thin closed region filled
 * black.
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
 * Getter of the extension property; its only state is _Convert3DCube, which it fills on the first
 * read and returns on every later read.
 */
public val Iconsax.Outline.Convert3DCube: ImageVector
    get() {
        // Cache check: a non-null field means the vector was built earlier, so the path parsing
        // below is skipped.
        if (_Convert3DCube != null) {
            // The !! is needed because Kotlin will not smart-cast a mutable top-level property
            // after a null check, even one just made.
            return _Convert3DCube!!
        }
        // With a 24 dp default size and a 24 by 24 viewport, one path unit equals one dp at
        // default size; drawn at 48 dp, the point (15, 22.75) lands at (30, 45.5).
        _Convert3DCube = Builder(name = "Outline.Convert3DCube", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Fill only, with stroke null, so the stroke width, cap, join and miter settings never
            // take effect; the black is what shows unless the caller applies a tint or colour
            // filter.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Bottom-right arc, a band 1.5 units thick (x runs from 21.26 to 22.76 at y 15).
                // The short spur through (16.43, 21.09) and (15.41, 19.87) forms the arrow tip at
                // its left end.
                moveTo(15.0f, 22.75f)
                curveTo(14.73f, 22.75f, 14.48f, 22.6f, 14.35f, 22.37f)
                curveTo(14.22f, 22.14f, 14.22f, 21.85f, 14.36f, 21.62f)
                lineTo(15.41f, 19.87f)
                curveTo(15.62f, 19.51f, 16.08f, 19.4f, 16.44f, 19.61f)
                curveTo(16.8f, 19.82f, 16.91f, 20.28f, 16.7f, 20.64f)
                lineTo(16.43f, 21.09f)
                curveTo(19.19f, 20.44f, 21.26f, 17.96f, 21.26f, 15.0f)
                curveTo(21.26f, 14.59f, 21.6f, 14.25f, 22.01f, 14.25f)
                curveTo(22.42f, 14.25f, 22.76f, 14.59f, 22.76f, 15.0f)
                curveTo(22.75f, 19.27f, 19.27f, 22.75f, 15.0f, 22.75f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Top-left arc, the bottom-right arc turned half a turn about the centre (12, 12):
                // (15, 22.75) maps to (9, 1.25) and (22.01, 14.25) maps to (1.99, 9.75).
                moveTo(2.0f, 9.75f)
                curveTo(1.59f, 9.75f, 1.25f, 9.41f, 1.25f, 9.0f)
                curveTo(1.25f, 4.73f, 4.73f, 1.25f, 9.0f, 1.25f)
                curveTo(9.27f, 1.25f, 9.52f, 1.4f, 9.65f, 1.63f)
                curveTo(9.78f, 1.86f, 9.78f, 2.15f, 9.64f, 2.38f)
                lineTo(8.59f, 4.13f)
                curveTo(8.38f, 4.49f, 7.92f, 4.6f, 7.56f, 4.39f)
                curveTo(7.2f, 4.18f, 7.09f, 3.72f, 7.3f, 3.36f)
                lineTo(7.57f, 2.91f)
                curveTo(4.81f, 3.56f, 2.74f, 6.04f, 2.74f, 9.0f)
                curveTo(2.75f, 9.41f, 2.41f, 9.75f, 2.0f, 9.75f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Chevron of the top-right hexagon's inner edges: two arms, each 1.5 units across,
                // that meet at (17.68, 5.88).
                moveTo(17.68f, 7.5f)
                curveTo(17.55f, 7.5f, 17.42f, 7.47f, 17.3f, 7.4f)
                lineTo(13.33f, 5.1f)
                curveTo(12.97f, 4.89f, 12.85f, 4.43f, 13.06f, 4.07f)
                curveTo(13.27f, 3.71f, 13.73f, 3.59f, 14.08f, 3.8f)
                lineTo(17.68f, 5.88f)
                lineTo(21.25f, 3.81f)
                curveTo(21.61f, 3.6f, 22.07f, 3.73f, 22.27f, 4.08f)
                curveTo(22.48f, 4.44f, 22.35f, 4.9f, 22.0f, 5.11f)
                lineTo(18.05f, 7.39f)
                curveTo(17.94f, 7.46f, 17.81f, 7.5f, 17.68f, 7.5f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Vertical inner edge of the same hexagon, a capsule from y 6.74 to 10.82, 1.5
                // units wide (x 16.93 to 18.43), rounded at both ends.
                moveTo(17.68f, 11.57f)
                curveTo(17.27f, 11.57f, 16.93f, 11.23f, 16.93f, 10.82f)
                verticalLineTo(6.74f)
                curveTo(16.93f, 6.33f, 17.27f, 5.99f, 17.68f, 5.99f)
                curveTo(18.09f, 5.99f, 18.43f, 6.33f, 18.43f, 6.74f)
                verticalLineTo(10.82f)
                curveTo(18.43f, 11.24f, 18.09f, 11.57f, 17.68f, 11.57f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Outer edge of the top-right hexagon; together with the second subpath it makes a
                // ring instead of a solid shape.
                moveTo(17.679f, 11.75f)
                curveTo(17.219f, 11.75f, 16.749f, 11.65f, 16.379f, 11.44f)
                lineTo(13.979f, 10.11f)
                curveTo(13.199f, 9.68f, 12.609f, 8.67f, 12.609f, 7.78f)
                verticalLineTo(5.24f)
                curveTo(12.609f, 4.34f, 13.199f, 3.34f, 13.989f, 2.9f)
                lineTo(16.389f, 1.57f)
                curveTo(17.129f, 1.16f, 18.239f, 1.16f, 18.989f, 1.57f)
                lineTo(21.389f, 2.9f)
                curveTo(22.169f, 3.33f, 22.759f, 4.34f, 22.759f, 5.23f)
                verticalLineTo(7.77f)
                curveTo(22.759f, 8.67f, 22.169f, 9.67f, 21.389f, 10.1f)
                lineTo(18.989f, 11.43f)
                curveTo(18.599f, 11.65f, 18.139f, 11.75f, 17.679f, 11.75f)
                close()
                // Inner cut-out. The outer contour runs bottom, left, top, right, and this one
                // runs top, left, bottom, right, the opposite way round, so under NonZero their
                // winding numbers cancel inside and leave a hole about 1.5 units inside the outer
                // edge.
                moveTo(17.109f, 2.87f)
                lineTo(14.709f, 4.2f)
                curveTo(14.409f, 4.37f, 14.109f, 4.88f, 14.109f, 5.22f)
                verticalLineTo(7.76f)
                curveTo(14.109f, 8.11f, 14.409f, 8.62f, 14.709f, 8.78f)
                lineTo(17.109f, 10.12f)
                curveTo(17.399f, 10.28f, 17.959f, 10.28f, 18.249f, 10.12f)
                lineTo(20.649f, 8.79f)
                curveTo(20.949f, 8.62f, 21.249f, 8.11f, 21.249f, 7.77f)
                verticalLineTo(5.23f)
                curveTo(21.249f, 4.88f, 20.949f, 4.37f, 20.649f, 4.21f)
                lineTo(18.249f, 2.88f)
                curveTo(17.959f, 2.71f, 17.389f, 2.71f, 17.109f, 2.87f)
                close()
            }
            // Chevron of the bottom-left hexagon, the top-right chevron shifted by (-11.36, +11):
            // (17.68, 7.5) becomes (6.32, 18.5).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                moveTo(6.321f, 18.5f)
                curveTo(6.191f, 18.5f, 6.061f, 18.47f, 5.941f, 18.4f)
                lineTo(1.971f, 16.1f)
                curveTo(1.611f, 15.89f, 1.491f, 15.43f, 1.701f, 15.07f)
                curveTo(1.911f, 14.71f, 2.371f, 14.59f, 2.721f, 14.8f)
                lineTo(6.321f, 16.88f)
                lineTo(9.891f, 14.81f)
                curveTo(10.251f, 14.6f, 10.711f, 14.73f, 10.911f, 15.08f)
                curveTo(11.121f, 15.44f, 10.991f, 15.9f, 10.641f, 16.11f)
                lineTo(6.691f, 18.39f)
                curveTo(6.581f, 18.46f, 6.451f, 18.5f, 6.321f, 18.5f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Vertical inner edge of the bottom-left hexagon, the same capsule as the
                // top-right one moved by the same offset, spanning y 17.74 to 22.57.
                moveTo(6.32f, 22.57f)
                curveTo(5.91f, 22.57f, 5.57f, 22.23f, 5.57f, 21.82f)
                verticalLineTo(17.74f)
                curveTo(5.57f, 17.33f, 5.91f, 16.99f, 6.32f, 16.99f)
                curveTo(6.73f, 16.99f, 7.07f, 17.33f, 7.07f, 17.74f)
                verticalLineTo(21.82f)
                curveTo(7.07f, 22.24f, 6.74f, 22.57f, 6.32f, 22.57f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Outer edge of the bottom-left hexagon. The subpath at 162 turns the opposite
                // way, so under NonZero it is cut out exactly as in the top-right hexagon.
                moveTo(6.32f, 22.75f)
                curveTo(5.86f, 22.75f, 5.39f, 22.65f, 5.02f, 22.44f)
                lineTo(2.62f, 21.11f)
                curveTo(1.84f, 20.68f, 1.25f, 19.67f, 1.25f, 18.78f)
                verticalLineTo(16.24f)
                curveTo(1.25f, 15.34f, 1.84f, 14.34f, 2.62f, 13.91f)
                lineTo(5.02f, 12.58f)
                curveTo(5.76f, 12.17f, 6.88f, 12.17f, 7.62f, 12.58f)
                lineTo(10.02f, 13.91f)
                curveTo(10.8f, 14.34f, 11.39f, 15.35f, 11.39f, 16.24f)
                verticalLineTo(18.78f)
                curveTo(11.39f, 19.68f, 10.8f, 20.68f, 10.01f, 21.12f)
                lineTo(7.61f, 22.45f)
                curveTo(7.25f, 22.65f, 6.79f, 22.75f, 6.32f, 22.75f)
                close()
                // Inner contour of the bottom-left ring. Its corners, such as (5.75, 13.87) and
                // (9.29, 19.78), sit inside the outer corners at (5.02, 12.58) and (10.01, 21.12).
                moveTo(5.75f, 13.87f)
                lineTo(3.35f, 15.2f)
                curveTo(3.05f, 15.37f, 2.75f, 15.88f, 2.75f, 16.22f)
                verticalLineTo(18.76f)
                curveTo(2.75f, 19.11f, 3.05f, 19.62f, 3.35f, 19.78f)
                lineTo(5.75f, 21.11f)
                curveTo(6.04f, 21.27f, 6.6f, 21.27f, 6.89f, 21.11f)
                lineTo(9.29f, 19.78f)
                curveTo(9.59f, 19.61f, 9.89f, 19.1f, 9.89f, 18.76f)
                verticalLineTo(16.22f)
                curveTo(9.89f, 15.87f, 9.59f, 15.36f, 9.29f, 15.2f)
                lineTo(6.89f, 13.86f)
                curveTo(6.61f, 13.71f, 6.04f, 13.71f, 5.75f, 13.87f)
                close()
            }
        }
        .build()
        // The field was assigned on the line above, so the !! cannot fail here; the getter returns
        // the cached instance instead of a second build.
        return _Convert3DCube!!
    }

/**
 * Null until the first read of Convert3DCube. It is private to this file, so only the getter above
 * sets it, and it is never reset afterwards.
 */
private var _Convert3DCube: ImageVector? = null
