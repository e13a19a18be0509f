/*
 * Builds a 24 by 24 dp icon the first time it is read and keeps it in the private `_driverRefresh`
 * variable below, so later reads return that same ImageVector. On a miss, the getter fills a
 * Builder with seven filled black shapes and one stroked path, builds it, stores it and returns
 * it. The filled shapes are a rounded frame left open at its lower right, a full-width middle bar
 * and five short rounded bars. The stroked path draws two arcs with L-shaped ticks inside that
 * open corner.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

public val Iconsax.Outline.DriverRefresh: ImageVector
    get() {
        // A cached value skips the Builder work, so each read after the first costs only this
        // check.
        if (_driverRefresh != null) {
            return _driverRefresh!!
        }
        // The viewport units equal the dp size, so each path coordinate below maps to one dp at
        // the default size.
        _driverRefresh = Builder(
            name = "Outline.DriverRefresh", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            // This is a capsule 1.5 units wide, from x 5.25 to 6.75, and tall from y 5.5 to 9.
            // Each end is rounded by two curves that reach 0.75 past the straight edge, for
            // example from y 8.25 down to 9.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(6.0f, 9.0f)
                curveTo(5.59f, 9.0f, 5.25f, 8.66f, 5.25f, 8.25f)
                verticalLineTo(6.25f)
                curveTo(5.25f, 5.84f, 5.59f, 5.5f, 6.0f, 5.5f)
                curveTo(6.41f, 5.5f, 6.75f, 5.84f, 6.75f, 6.25f)
                verticalLineTo(8.25f)
                curveTo(6.75f, 8.66f, 6.41f, 9.0f, 6.0f, 9.0f)
                close()
            }
            // The frame is traced as one closed ring, outer edge first and then inner edge back,
            // which makes it 1.5 thick (1.25 to 2.75 on each side). Its right side ends at y 12
            // and its bottom at x 12, so the lower right quadrant stays open.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(12.0f, 22.75f)
                horizontalLineTo(9.0f)
                curveTo(3.57f, 22.75f, 1.25f, 20.43f, 1.25f, 15.0f)
                verticalLineTo(9.0f)
                curveTo(1.25f, 3.57f, 3.57f, 1.25f, 9.0f, 1.25f)
                horizontalLineTo(15.0f)
                curveTo(20.43f, 1.25f, 22.75f, 3.57f, 22.75f, 9.0f)
                verticalLineTo(12.0f)
                curveTo(22.75f, 12.41f, 22.41f, 12.75f, 22.0f, 12.75f)
                curveTo(21.59f, 12.75f, 21.25f, 12.41f, 21.25f, 12.0f)
                verticalLineTo(9.0f)
                curveTo(21.25f, 4.39f, 19.61f, 2.75f, 15.0f, 2.75f)
                horizontalLineTo(9.0f)
                curveTo(4.39f, 2.75f, 2.75f, 4.39f, 2.75f, 9.0f)
                verticalLineTo(15.0f)
                curveTo(2.75f, 19.61f, 4.39f, 21.25f, 9.0f, 21.25f)
                horizontalLineTo(12.0f)
                curveTo(12.41f, 21.25f, 12.75f, 21.59f, 12.75f, 22.0f)
                curveTo(12.75f, 22.41f, 12.41f, 22.75f, 12.0f, 22.75f)
                close()
            }
            // This is the first capsule shifted 4 units right, to centre x 10.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(10.0f, 9.0f)
                curveTo(9.59f, 9.0f, 9.25f, 8.66f, 9.25f, 8.25f)
                verticalLineTo(6.25f)
                curveTo(9.25f, 5.84f, 9.59f, 5.5f, 10.0f, 5.5f)
                curveTo(10.41f, 5.5f, 10.75f, 5.84f, 10.75f, 6.25f)
                verticalLineTo(8.25f)
                curveTo(10.75f, 8.66f, 10.41f, 9.0f, 10.0f, 9.0f)
                close()
            }
            // This is the first capsule shifted 9.75 units down, spanning y 15.25 to 18.75.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(6.0f, 18.75f)
                curveTo(5.59f, 18.75f, 5.25f, 18.41f, 5.25f, 18.0f)
                verticalLineTo(16.0f)
                curveTo(5.25f, 15.59f, 5.59f, 15.25f, 6.0f, 15.25f)
                curveTo(6.41f, 15.25f, 6.75f, 15.59f, 6.75f, 16.0f)
                verticalLineTo(18.0f)
                curveTo(6.75f, 18.41f, 6.41f, 18.75f, 6.0f, 18.75f)
                close()
            }
            // This is the capsule above shifted 4 units right, to centre x 10.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(10.0f, 18.75f)
                curveTo(9.59f, 18.75f, 9.25f, 18.41f, 9.25f, 18.0f)
                verticalLineTo(16.0f)
                curveTo(9.25f, 15.59f, 9.59f, 15.25f, 10.0f, 15.25f)
                curveTo(10.41f, 15.25f, 10.75f, 15.59f, 10.75f, 16.0f)
                verticalLineTo(18.0f)
                curveTo(10.75f, 18.41f, 10.41f, 18.75f, 10.0f, 18.75f)
                close()
            }
            // This is a horizontal capsule from x 13.25 to 18.75, with y from 6.5 to 8 and rounded
            // left and right ends.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(18.0f, 8.0f)
                horizontalLineTo(14.0f)
                curveTo(13.59f, 8.0f, 13.25f, 7.66f, 13.25f, 7.25f)
                curveTo(13.25f, 6.84f, 13.59f, 6.5f, 14.0f, 6.5f)
                horizontalLineTo(18.0f)
                curveTo(18.41f, 6.5f, 18.75f, 6.84f, 18.75f, 7.25f)
                curveTo(18.75f, 7.66f, 18.41f, 8.0f, 18.0f, 8.0f)
                close()
            }
            // The bar spans x 1.25 to 22.75 at y 11.25 to 12.75. This is the full outer width of
            // the frame, so it joins the frame's side edges and marks the top of the open corner.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(22.0f, 12.75f)
                horizontalLineTo(2.0f)
                curveTo(1.59f, 12.75f, 1.25f, 12.41f, 1.25f, 12.0f)
                curveTo(1.25f, 11.59f, 1.59f, 11.25f, 2.0f, 11.25f)
                horizontalLineTo(22.0f)
                curveTo(22.41f, 11.25f, 22.75f, 11.59f, 22.75f, 12.0f)
                curveTo(22.75f, 12.41f, 22.41f, 12.75f, 22.0f, 12.75f)
                close()
            }
            // With fill null, only the 1.5 wide outline is drawn, and round caps and joins round
            // off each open end. No subpath is closed, so the arcs stay open curves. Every
            // coordinate lies within x 15.859 to 22 and y 15.25 to 22, inside the open corner left
            // by the frame.
            path(
                fill = null, stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 1.5f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType
            ) {
                moveTo(21.559f, 20.33f)
                curveTo(20.999f, 21.3f, 19.949f, 21.95f, 18.749f, 21.95f)
                curveTo(16.959f, 21.95f, 15.859f, 20.15f, 15.859f, 20.15f)
                // moveTo begins a new subpath without a connecting line. The upper arc then runs
                // from (15.929, 17.09) over y 15.46 to (21.999, 17.26).
                moveTo(15.929f, 17.09f)
                curveTo(16.489f, 16.11f, 17.539f, 15.46f, 18.749f, 15.46f)
                curveTo(20.919f, 15.46f, 21.999f, 17.26f, 21.999f, 17.26f)
                // This L starts at the upper arc's end: up to y 15.25, down the vertical to 17.25,
                // then left to x 19.999.
                moveTo(21.999f, 15.25f)
                verticalLineTo(17.25f)
                horizontalLineTo(19.999f)
                // This L sits by the lower arc's end (15.859, 20.15). It runs left from x 17.859
                // to 15.859 and then down to y 22.
                moveTo(17.859f, 20.14f)
                horizontalLineTo(15.859f)
                verticalLineTo(22.0f)
            }
        }
            .build()
        // The non-null assertion relies on the assignment made earlier in this same call.
        return _driverRefresh!!
    }

// Built once on first access and reused afterwards.
private var _driverRefresh: ImageVector? = null
