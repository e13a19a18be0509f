/*
 * Supplies a second Iconsax.Filled ImageVector with the same build-once pattern. The getter checks
 * its private backing field, and on the first read it builds seven filled paths on a 24 by 24
 * viewport, stores the result and returns that instance on each later read. Six paths repeat,
 * coordinate for coordinate, the left, top and center grid boxes of GridEraser. The first path
 * fills the lower-right region with a shape spanning x 14.26 to 23 and y 14.25 to 23 that has an
 * inner cut-out.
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

public val Iconsax.Filled.GridLock: ImageVector
    get() {
        if (_gridLock != null) {
            // Mutable top-level properties are never smart-cast, so the !! restates a null check
            // that has already passed.
            return _gridLock!!
        }
        // One dp per unit at the default size; at 36 dp each unit becomes 1.5 dp, so the right
        // edge of the first shape at x 23 draws at 34.5 dp.
        _gridLock = ImageVector.Builder(
            name = "Filled.GridLock", defaultWidth = 24.0.dp, defaultHeight =
            24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            // This path holds two subpaths, each ended by close(), and both use the path's default
            // non-zero fill rule.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                // The outer contour goes up its right side and left across the arched top through
                // (18.63, 14.25). It then runs down the left side, right along the bottom and back
                // up to the start, which makes a counterclockwise loop on screen.
                moveTo(21.53f, 17.31f)
                verticalLineTo(17.15f)
                curveTo(21.53f, 15.22f, 20.55f, 14.25f, 18.63f, 14.25f)
                curveTo(16.71f, 14.25f, 15.73f, 15.23f, 15.73f, 17.15f)
                verticalLineTo(17.31f)
                curveTo(14.68f, 17.57f, 14.26f, 18.29f, 14.26f, 19.73f)
                verticalLineTo(20.47f)
                curveTo(14.26f, 22.32f, 14.95f, 23.0f, 16.79f, 23.0f)
                horizontalLineTo(20.47f)
                curveTo(22.32f, 23.0f, 23.0f, 22.31f, 23.0f, 20.47f)
                verticalLineTo(19.73f)
                curveTo(23.0f, 18.3f, 22.58f, 17.57f, 21.53f, 17.31f)
                close()
                // The inner contour spans x 17.1 to 20.14 and y 15.63 to 17.2 and is wound
                // clockwise on screen, opposite to the outer contour. Under non-zero filling the
                // two windings cancel inside it, so this region stays unfilled; reversing either
                // contour's direction would fill it.
                moveTo(18.62f, 15.63f)
                curveTo(19.91f, 15.63f, 20.14f, 16.12f, 20.14f, 17.15f)
                verticalLineTo(17.2f)
                horizontalLineTo(17.1f)
                verticalLineTo(17.15f)
                curveTo(17.1f, 16.12f, 17.33f, 15.63f, 18.62f, 15.63f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                // The top-left grid box is one wide outer-corner curve plus straight sides,
                // spanning x 2 to 7.75 and y 2 to 7.8.
                moveTo(6.747f, 2.065f)
                curveTo(7.297f, 1.994f, 7.75f, 2.451f, 7.75f, 3.006f)
                verticalLineTo(6.8f)
                curveTo(7.75f, 7.352f, 7.302f, 7.8f, 6.75f, 7.8f)
                horizontalLineTo(3.0f)
                curveTo(2.448f, 7.8f, 1.992f, 7.35f, 2.059f, 6.802f)
                curveTo(2.386f, 4.115f, 4.072f, 2.412f, 6.747f, 2.065f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                // The top-right box mirrors the top-left box, with its wide curve reaching x
                // 21.93.
                moveTo(20.93f, 7.8f)
                horizontalLineTo(17.25f)
                curveTo(16.698f, 7.8f, 16.25f, 7.352f, 16.25f, 6.8f)
                verticalLineTo(3.006f)
                curveTo(16.25f, 2.452f, 16.704f, 1.995f, 17.254f, 2.066f)
                curveTo(19.888f, 2.41f, 21.565f, 4.068f, 21.93f, 6.68f)
                curveTo(22.01f, 7.27f, 21.53f, 7.8f, 20.93f, 7.8f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                // The bottom-left box runs from y 16.301 down to 21.921, with its wide curve on
                // the lower-left corner.
                moveTo(6.75f, 16.301f)
                curveTo(7.302f, 16.301f, 7.75f, 16.749f, 7.75f, 17.301f)
                verticalLineTo(20.921f)
                curveTo(7.75f, 21.521f, 7.22f, 22.001f, 6.62f, 21.921f)
                curveTo(4.051f, 21.538f, 2.43f, 19.892f, 2.074f, 17.311f)
                curveTo(1.998f, 16.759f, 2.455f, 16.301f, 3.013f, 16.301f)
                horizontalLineTo(6.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                // The middle-left box is 5.75 by 5.5 with radius-1 corners. Between columns the
                // gap from x 7.75 to 9.25 is 1.5 units, and between rows the gaps are 7.8 to 9.301
                // and 14.801 to 16.301, also about 1.5.
                moveTo(7.75f, 10.301f)
                curveTo(7.75f, 9.748f, 7.302f, 9.301f, 6.75f, 9.301f)
                horizontalLineTo(3.0f)
                curveTo(2.448f, 9.301f, 2.0f, 9.748f, 2.0f, 10.301f)
                verticalLineTo(13.801f)
                curveTo(2.0f, 14.353f, 2.448f, 14.801f, 3.0f, 14.801f)
                horizontalLineTo(6.75f)
                curveTo(7.302f, 14.801f, 7.75f, 14.353f, 7.75f, 13.801f)
                verticalLineTo(10.301f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                // The center box is a 5.5 by 5.5 square with the same radius-1 corners.
                moveTo(14.75f, 10.301f)
                curveTo(14.75f, 9.748f, 14.302f, 9.301f, 13.75f, 9.301f)
                horizontalLineTo(10.25f)
                curveTo(9.698f, 9.301f, 9.25f, 9.748f, 9.25f, 10.301f)
                verticalLineTo(13.801f)
                curveTo(9.25f, 14.353f, 9.698f, 14.801f, 10.25f, 14.801f)
                horizontalLineTo(13.75f)
                curveTo(14.3f, 14.801f, 14.75f, 14.351f, 14.75f, 13.801f)
                verticalLineTo(10.301f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                // The top-middle box is the last path; nothing else is drawn between the grid
                // boxes and the first shape.
                moveTo(14.75f, 3.0f)
                curveTo(14.75f, 2.448f, 14.302f, 2.0f, 13.75f, 2.0f)
                horizontalLineTo(10.25f)
                curveTo(9.698f, 2.0f, 9.25f, 2.448f, 9.25f, 3.0f)
                verticalLineTo(6.8f)
                curveTo(9.25f, 7.352f, 9.698f, 7.8f, 10.25f, 7.8f)
                horizontalLineTo(13.75f)
                curveTo(14.302f, 7.8f, 14.75f, 7.352f, 14.75f, 6.8f)
                verticalLineTo(3.0f)
                close()
            }
        }
            .build()
        // The field was assigned just above, so the !! cannot fail here.
        return _gridLock!!
    }

/**
 * This is the cache for the GridLock getter, where null means not yet built, and it is private to
 * this file.
 */
private var _gridLock: ImageVector? = null
