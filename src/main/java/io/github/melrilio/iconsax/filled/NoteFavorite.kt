/*
 * Builds a 24 by 24 filled vector icon from four black paths and keeps it in a file-private
 * variable, so the path data runs once and later reads return the same instance. The first two
 * paths draw the upper halves of two tabs. The fourth draws the sheet body together with the tabs'
 * lower halves. The third draws a round badge at the lower right with a four-pointed hole. The
 * sheet's outline curves away around the badge, and its two text lines are holes made by reversed
 * winding.
 */
package io.github.melrilio.iconsax.filled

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

/**
 * The getter returns _NoteFavorite if it is set, otherwise builds the vector, stores it and
 * returns it; that variable is its only state.
 */
val Iconsax.Filled.NoteFavorite: ImageVector
    get() {
        // Every read after the first takes this branch and returns the cached vector unchanged.
        if (_NoteFavorite != null) {
            return _NoteFavorite!!
        }
        // The viewport and default size are both 24, so one path unit equals one dp at default
        // size.
        _NoteFavorite = Builder(name = "Filled.NoteFavorite", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Upper half of the left tab: a rounded top of radius 0.75 around (7, 2.0) running
            // down to about y 3.5. Its bottom steps from (6.25, 3.56) to (7, 3.5), the same points
            // the sheet outline uses, so the two paths meet without a seam.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(x = 7.75f, y = 3.5f)
                verticalLineTo(2.0f)
                curveTo(
                    x1 = 7.75f,
                    y1 = 1.59f,
                    x2 = 7.41f,
                    y2 = 1.25f,
                    x3 = 7.0f,
                    y3 = 1.25f
                )
                curveTo(
                    x1 = 6.59f,
                    y1 = 1.25f,
                    x2 = 6.25f,
                    y2 = 1.59f,
                    x3 = 6.25f,
                    y3 = 2.0f
                )
                verticalLineTo(3.56f)
                curveTo(x1 = 6.5f, y1 = 3.53f, x2 = 6.73f, y2 = 3.5f, x3 = 7.0f, y3 = 3.5f)
                horizontalLineTo(x = 7.75f)
                close()
            }
            // The right tab mirrors the left about x = 11, the centre of the sheet, which spans x
            // 2 to 20.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(x = 15.75f, y = 3.56f)
                verticalLineTo(2.0f)
                curveTo(
                    x1 = 15.75f,
                    y1 = 1.59f,
                    x2 = 15.41f,
                    y2 = 1.25f,
                    x3 = 15.0f,
                    y3 = 1.25f
                )
                curveTo(
                    x1 = 14.59f,
                    y1 = 1.25f,
                    x2 = 14.25f,
                    y2 = 1.59f,
                    x3 = 14.25f,
                    y3 = 2.0f
                )
                verticalLineTo(3.5f)
                horizontalLineTo(x = 15.0f)
                curveTo(x1 = 15.27f, y1 = 3.5f, x2 = 15.5f, y2 = 3.53f, x3 = 15.75f, y3 = 3.56f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // The badge is a circle centred at (18.5, 18.5) with radius 4.5, spanning 14 to 23
                // on both axes. It passes through its top, left, bottom and right points in that
                // order.
                moveTo(x = 21.29f, y = 14.97f)
                curveTo(
                    x1 = 20.52f,
                    y1 = 14.36f,
                    x2 = 19.55f,
                    y2 = 14.0f,
                    x3 = 18.5f,
                    y3 = 14.0f
                )
                curveTo(
                    x1 = 17.45f,
                    y1 = 14.0f,
                    x2 = 16.46f,
                    y2 = 14.37f,
                    x3 = 15.69f,
                    y3 = 14.99f
                )
                curveTo(
                    x1 = 14.65f,
                    y1 = 15.81f,
                    x2 = 14.0f,
                    y2 = 17.09f,
                    x3 = 14.0f,
                    y3 = 18.5f
                )
                curveTo(
                    x1 = 14.0f,
                    y1 = 19.34f,
                    x2 = 14.24f,
                    y2 = 20.15f,
                    x3 = 14.65f,
                    y3 = 20.81f
                )
                curveTo(
                    x1 = 14.97f,
                    y1 = 21.33f,
                    x2 = 15.38f,
                    y2 = 21.79f,
                    x3 = 15.87f,
                    y3 = 22.14f
                )
                curveTo(
                    x1 = 16.61f,
                    y1 = 22.68f,
                    x2 = 17.51f,
                    y2 = 23.0f,
                    x3 = 18.5f,
                    y3 = 23.0f
                )
                curveTo(
                    x1 = 19.64f,
                    y1 = 23.0f,
                    x2 = 20.67f,
                    y2 = 22.58f,
                    x3 = 21.46f,
                    y3 = 21.88f
                )
                curveTo(
                    x1 = 21.81f,
                    y1 = 21.59f,
                    x2 = 22.11f,
                    y2 = 21.23f,
                    x3 = 22.35f,
                    y3 = 20.82f
                )
                curveTo(
                    x1 = 22.76f,
                    y1 = 20.15f,
                    x2 = 23.0f,
                    y2 = 19.34f,
                    x3 = 23.0f,
                    y3 = 18.5f
                )
                curveTo(x1 = 23.0f, y1 = 17.07f, x2 = 22.33f, y2 = 15.79f, x3 = 21.29f, y3 = 14.97f)
                close()
                // The inner shape has four points 2.14 units from the centre, joined by curves
                // whose controls pull them inward. It runs bottom, left, top, right, opposite to
                // the circle, so under the nonzero rule it is cut out of the badge.
                moveTo(x = 18.5f, y = 20.64f)
                curveTo(
                    x1 = 18.5f,
                    y1 = 19.46f,
                    x2 = 17.54f,
                    y2 = 18.5f,
                    x3 = 16.36f,
                    y3 = 18.5f
                )
                curveTo(
                    x1 = 17.54f,
                    y1 = 18.5f,
                    x2 = 18.5f,
                    y2 = 17.54f,
                    x3 = 18.5f,
                    y3 = 16.36f
                )
                curveTo(
                    x1 = 18.5f,
                    y1 = 17.54f,
                    x2 = 19.46f,
                    y2 = 18.5f,
                    x3 = 20.64f,
                    y3 = 18.5f
                )
                curveTo(x1 = 19.46f, y1 = 18.5f, x2 = 18.5f, y2 = 19.46f, x3 = 18.5f, y3 = 20.64f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // The sheet outline starts at the right tab's base and first draws that tab's
                // lower half down to y 5.75. It then runs left along y 3.5 and does the same for
                // the left tab, so each tab looks whole only together with its separate upper-half
                // path.
                moveTo(x = 15.75f, y = 3.56f)
                verticalLineTo(5.0f)
                curveTo(x1 = 15.75f, y1 = 5.41f, x2 = 15.41f, y2 = 5.75f, x3 = 15.0f, y3 = 5.75f)
                curveTo(x1 = 14.59f, y1 = 5.75f, x2 = 14.25f, y2 = 5.41f, x3 = 14.25f, y3 = 5.0f)
                verticalLineTo(3.5f)
                horizontalLineTo(x = 7.75f)
                verticalLineTo(5.0f)
                curveTo(x1 = 7.75f, y1 = 5.41f, x2 = 7.41f, y2 = 5.75f, x3 = 7.0f, y3 = 5.75f)
                curveTo(x1 = 6.59f, y1 = 5.75f, x2 = 6.25f, y2 = 5.41f, x3 = 6.25f, y3 = 5.0f)
                verticalLineTo(3.56f)
                // The top corners curve from the tab bases at y 3.56 out to x 2 and x 20 at y 8.5.
                // The left side is straight down to y 17, and the bottom runs along y 22 from x 7
                // to 11.13.
                curveTo(x1 = 3.3f, y1 = 3.83f, x2 = 2.0f, y2 = 5.73f, x3 = 2.0f, y3 = 8.5f)
                verticalLineTo(17.0f)
                curveTo(x1 = 2.0f, y1 = 20.0f, x2 = 3.5f, y2 = 22.0f, x3 = 7.0f, y3 = 22.0f)
                horizontalLineTo(x = 11.13f)
                // From (11.13, 22) the edge climbs through (12, 18.75) to (18.75, 12), points 6.75
                // from (18.75, 18.75). Against the badge radius of 4.5, this leaves a clear ring
                // of roughly 2 units between sheet and badge.
                curveTo(
                    x1 = 11.89f,
                    y1 = 22.0f,
                    x2 = 12.4f,
                    y2 = 21.15f,
                    x3 = 12.21f,
                    y3 = 20.41f
                )
                curveTo(
                    x1 = 12.07f,
                    y1 = 19.87f,
                    x2 = 12.0f,
                    y2 = 19.31f,
                    x3 = 12.0f,
                    y3 = 18.75f
                )
                curveTo(
                    x1 = 12.0f,
                    y1 = 16.67f,
                    x2 = 12.93f,
                    y2 = 14.75f,
                    x3 = 14.54f,
                    y3 = 13.48f
                )
                curveTo(
                    x1 = 15.71f,
                    y1 = 12.53f,
                    x2 = 17.21f,
                    y2 = 12.0f,
                    x3 = 18.75f,
                    y3 = 12.0f
                )
                horizontalLineTo(x = 18.79f)
                // The right side resumes at x 20 after a small corner (18.79 to 20 across, 12 to
                // 10.91 up), then rises to y 8.5.
                curveTo(x1 = 19.42f, y1 = 12.0f, x2 = 20.0f, y2 = 11.54f, x3 = 20.0f, y3 = 10.91f)
                verticalLineTo(8.5f)
                curveTo(x1 = 20.0f, y1 = 5.73f, x2 = 18.7f, y2 = 3.83f, x3 = 15.75f, y3 = 3.56f)
                // close() ends the sheet outline; the two moveTo blocks after it are further
                // subpaths of the same path.
                close()
                // The short lower line spans x 7 to 9 between y 15.25 and 16.75, with round ends
                // of radius 0.75. It is traced clockwise on screen against the sheet's
                // anticlockwise outline, so it shows as a hole.
                moveTo(x = 9.0f, y = 16.75f)
                horizontalLineTo(x = 7.0f)
                curveTo(
                    x1 = 6.59f,
                    y1 = 16.75f,
                    x2 = 6.25f,
                    y2 = 16.41f,
                    x3 = 6.25f,
                    y3 = 16.0f
                )
                curveTo(
                    x1 = 6.25f,
                    y1 = 15.59f,
                    x2 = 6.59f,
                    y2 = 15.25f,
                    x3 = 7.0f,
                    y3 = 15.25f
                )
                horizontalLineTo(x = 9.0f)
                curveTo(
                    x1 = 9.41f,
                    y1 = 15.25f,
                    x2 = 9.75f,
                    y2 = 15.59f,
                    x3 = 9.75f,
                    y3 = 16.0f
                )
                curveTo(x1 = 9.75f, y1 = 16.41f, x2 = 9.41f, y2 = 16.75f, x3 = 9.0f, y3 = 16.75f)
                close()
                // The longer upper line spans x 7 to 12 between y 10.25 and 11.75. It has the same
                // winding and is also a hole; reversing its direction would fill it solid.
                moveTo(x = 12.0f, y = 11.75f)
                horizontalLineTo(x = 7.0f)
                curveTo(
                    x1 = 6.59f,
                    y1 = 11.75f,
                    x2 = 6.25f,
                    y2 = 11.41f,
                    x3 = 6.25f,
                    y3 = 11.0f
                )
                curveTo(
                    x1 = 6.25f,
                    y1 = 10.59f,
                    x2 = 6.59f,
                    y2 = 10.25f,
                    x3 = 7.0f,
                    y3 = 10.25f
                )
                horizontalLineTo(x = 12.0f)
                curveTo(
                    x1 = 12.41f,
                    y1 = 10.25f,
                    x2 = 12.75f,
                    y2 = 10.59f,
                    x3 = 12.75f,
                    y3 = 11.0f
                )
                curveTo(x1 = 12.75f, y1 = 11.41f, x2 = 12.41f, y2 = 11.75f, x3 = 12.0f, y3 = 11.75f)
                close()
            }
        }
        .build()
        // The !! holds because _NoteFavorite was assigned the built vector just above.
        return _NoteFavorite!!
    }

/**
 * File-private cache read and written only by the getter. It is null until the first read and
 * nothing here resets it.
 */
private var _NoteFavorite: ImageVector? = null
