/*
 * Supplies a Compose ImageVector as an extension property on Iconsax.Filled that is built lazily
 * and cached in a private top-level field. The getter is the only code that reads or writes that
 * field. The first read runs ImageVector.Builder with eight filled paths on a 24 by 24 viewport
 * and stores the result, and each later read returns the stored instance without rebuilding. Six
 * paths are boxes of a three-column grid in columns x 2 to 7.75, 9.25 to 14.75 and about 16.25 to
 * 21.93. The other two paths are diagonal bands in the region where the lower-right boxes would
 * be.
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

public val Iconsax.Filled.GridEraser: ImageVector
    get() {
        if (_gridEraser != null) {
            // A mutable top-level property cannot be smart-cast, so the !! only restates the null
            // check that has just passed.
            return _gridEraser!!
        }
        // The 24 dp default size matches the 24-unit viewport, so one path unit is one dp at
        // default size; drawn at 48 dp, the point (6.75, 9.301) lands at (13.5, 18.602) dp.
        _gridEraser = ImageVector.Builder(
            name = "Filled.GridEraser", defaultWidth = 24.0.dp, defaultHeight =
            24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            // Each path in this builder is filled opaque black (alpha byte FF) with a null stroke,
            // so the stroke width, cap, join and miter arguments have no visible effect.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                // This is the lower diagonal band; its upper edge runs from (15.31, 17.211) to
                // (18.8, 20.701), a 3.49 by 3.49 step, so it lies at exactly 45 degrees.
                moveTo(18.8f, 20.701f)
                lineTo(16.9f, 22.611f)
                // The rounded end of the band sits on its lower-left side, curving between (16.9,
                // 22.611) and (13.4, 19.101).
                curveTo(16.38f, 23.131f, 15.52f, 23.131f, 14.98f, 22.611f)
                lineTo(13.4f, 21.021f)
                curveTo(12.88f, 20.491f, 12.88f, 19.641f, 13.4f, 19.101f)
                lineTo(15.31f, 17.211f)
                lineTo(18.8f, 20.701f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                // This is the upper band; its lower edge from (16.31, 16.21) to (19.801, 19.7) is
                // also at 45 degrees. The value y minus x is about 1.9 on the lower band's edge
                // and about -0.1 on this edge, so the gap between the bands is 2 divided by the
                // square root of 2, roughly 1.41 units.
                moveTo(22.611f, 16.9f)
                lineTo(19.801f, 19.7f)
                lineTo(16.31f, 16.21f)
                lineTo(19.111f, 13.39f)
                curveTo(19.64f, 12.87f, 20.5f, 12.87f, 21.031f, 13.39f)
                lineTo(22.611f, 14.98f)
                curveTo(23.131f, 15.51f, 23.131f, 16.38f, 22.611f, 16.9f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                // The top-left box spans x 2 to 7.75 and y 2 to 7.8. Its outer corner is one wide
                // curve from (2.059, 6.802) to (6.747, 2.065), not a radius-1 round.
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
                // The top-right box is roughly the mirror of the top-left box across x = 12, with
                // its wide curve on the upper-right corner reaching x 21.93.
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
                // The bottom-left box spans y 16.301 to 21.921, with its wide curve on the
                // lower-left corner.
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
                // The middle-left box is a 5.75 by 5.5 rectangle; each curveTo turns a corner of
                // radius 1, for example from (7.75, 10.301) to (6.75, 9.301).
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
                // The center box uses the same radius-1 corners over x 9.25 to 14.75 and y 9.301
                // to 14.801, which makes a 5.5 by 5.5 square.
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
                // The top-middle box shares the center box's columns. No box is drawn at the
                // right-middle or bottom-middle positions, and the two bands fill that corner
                // instead.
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
        // The field was assigned just above, so it is non-null here and the !! only satisfies the
        // type checker.
        return _gridEraser!!
    }

/**
 * This is the backing cache for the getter, and null means not yet built; being private and
 * top-level, it is visible only within this file.
 */
private var _gridEraser: ImageVector? = null
