/*
 * Builds a 24 by 24 dp filled icon once and returns the same ImageVector on every later read of
 * the DriverRefresh extension property. The getter checks the file-private backing field. While
 * that field is null, it runs the ImageVector builder, which adds three solid black paths in a 24
 * by 24 viewport, then stores the result in the field and returns it. Each path uses the non-zero
 * fill rule, so the small inner shapes show as holes because they wind opposite to the outline
 * around them.
 */
package io.github.melrilio.iconsax.filled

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

public val Iconsax.Filled.DriverRefresh: ImageVector
    get() {
        // Once the field holds a built icon, every read returns that instance and skips all of the
        // path construction below.
        if (_driverRefresh != null) {
            return _driverRefresh!!
        }
        // Default size equals the viewport, so one unit is 1 dp at 24 dp; drawn at 48 dp, the
        // circle's 6-unit radius below becomes 12 dp.
        _driverRefresh = Builder(name = "Filled.DriverRefresh", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Opaque black fill with stroke set to null, so the stroke width, cap, join and miter
            // settings draw nothing.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Lower-left panel from x = 2 to about 10.5 and y = 12.75 to 22. Its corner
                // control points sit about 0.552 of the corner size from the end, the usual cubic
                // quarter-circle factor: for the bottom-left corner, (19.4 - 16.19) / 5.81 ≈
                // 0.552. The right edge bows inward and stops near x = 10.54, short of the
                // circle's leftmost point at x = 11.
                moveTo(9.93f, 12.75f)
                horizontalLineTo(3.0f)
                curveTo(2.45f, 12.75f, 2.0f, 13.2f, 2.0f, 13.75f)
                verticalLineTo(16.19f)
                curveTo(2.0f, 19.4f, 4.6f, 22.0f, 7.81f, 22.0f)
                horizontalLineTo(9.51f)
                curveTo(10.28f, 22.0f, 10.75f, 21.18f, 10.38f, 20.5f)
                curveTo(9.59f, 19.03f, 9.28f, 17.26f, 9.67f, 15.4f)
                curveTo(9.81f, 14.72f, 10.05f, 14.08f, 10.37f, 13.48f)
                curveTo(10.54f, 13.15f, 10.31f, 12.75f, 9.93f, 12.75f)
                close()
                // Slot 1.5 wide, from y 15.25 to 18.75, traced right, bottom, left, top, which
                // turns the opposite way to the outline above, so non-zero filling leaves it
                // empty.
                moveTo(6.75f, 18.0f)
                curveTo(6.75f, 18.41f, 6.41f, 18.75f, 6.0f, 18.75f)
                curveTo(5.59f, 18.75f, 5.25f, 18.41f, 5.25f, 18.0f)
                verticalLineTo(16.0f)
                curveTo(5.25f, 15.59f, 5.59f, 15.25f, 6.0f, 15.25f)
                curveTo(6.41f, 15.25f, 6.75f, 15.59f, 6.75f, 16.0f)
                verticalLineTo(18.0f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                moveTo(16.19f, 2.0f)
                horizontalLineTo(7.81f)
                curveTo(4.6f, 2.0f, 2.0f, 4.6f, 2.0f, 7.81f)
                verticalLineTo(10.25f)
                curveTo(2.0f, 10.8f, 2.45f, 11.25f, 3.0f, 11.25f)
                horizontalLineTo(11.84f)
                // From x ≈ 12 the lower edge lifts off y = 11.25, reaching about 9.58 near x =
                // 18.1 and ending at (22, 9.51), which keeps this top panel clear of the circle's
                // top point (17, 11).
                curveTo(12.06f, 11.25f, 12.27f, 11.17f, 12.45f, 11.03f)
                curveTo(13.31f, 10.37f, 14.32f, 9.89f, 15.4f, 9.67f)
                curveTo(17.26f, 9.28f, 19.03f, 9.59f, 20.5f, 10.38f)
                curveTo(21.18f, 10.74f, 22.0f, 10.28f, 22.0f, 9.51f)
                verticalLineTo(7.81f)
                curveTo(22.0f, 4.6f, 19.4f, 2.0f, 16.19f, 2.0f)
                close()
                // Two matching 1.5 by 3.5 slots (y 5.5 to 9), the next one shifted 4 units right;
                // both wind against the outline, so both render as holes.
                moveTo(6.75f, 8.25f)
                curveTo(6.75f, 8.66f, 6.41f, 9.0f, 6.0f, 9.0f)
                curveTo(5.59f, 9.0f, 5.25f, 8.66f, 5.25f, 8.25f)
                verticalLineTo(6.25f)
                curveTo(5.25f, 5.84f, 5.59f, 5.5f, 6.0f, 5.5f)
                curveTo(6.41f, 5.5f, 6.75f, 5.84f, 6.75f, 6.25f)
                verticalLineTo(8.25f)
                close()
                moveTo(10.75f, 8.25f)
                curveTo(10.75f, 8.66f, 10.41f, 9.0f, 10.0f, 9.0f)
                curveTo(9.59f, 9.0f, 9.25f, 8.66f, 9.25f, 8.25f)
                verticalLineTo(6.25f)
                curveTo(9.25f, 5.84f, 9.59f, 5.5f, 10.0f, 5.5f)
                curveTo(10.41f, 5.5f, 10.75f, 5.84f, 10.75f, 6.25f)
                verticalLineTo(8.25f)
                close()
                // Horizontal slot from x 13.25 to 18.75 and y 6.5 to 8, with half-round ends of
                // radius 0.75, also wound as a hole.
                moveTo(18.0f, 8.0f)
                horizontalLineTo(14.0f)
                curveTo(13.59f, 8.0f, 13.25f, 7.66f, 13.25f, 7.25f)
                curveTo(13.25f, 6.84f, 13.59f, 6.5f, 14.0f, 6.5f)
                horizontalLineTo(18.0f)
                curveTo(18.41f, 6.5f, 18.75f, 6.84f, 18.75f, 7.25f)
                curveTo(18.75f, 7.66f, 18.41f, 8.0f, 18.0f, 8.0f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Circle of radius 6 centred at (17, 17), reaching x = 23 and y = 23 inside the
                // viewport; its control offset 3.31 is 6 × 0.552.
                moveTo(17.0f, 11.0f)
                curveTo(13.69f, 11.0f, 11.0f, 13.69f, 11.0f, 17.0f)
                curveTo(11.0f, 20.31f, 13.69f, 23.0f, 17.0f, 23.0f)
                curveTo(20.31f, 23.0f, 23.0f, 20.31f, 23.0f, 17.0f)
                curveTo(23.0f, 13.69f, 20.31f, 11.0f, 17.0f, 11.0f)
                close()
                // Cut-out inside the circle: a lower arc with a square tab at its left end,
                // spanning about x 14 to 20 and y 17.3 to 20.3.
                moveTo(19.93f, 18.2f)
                curveTo(19.77f, 18.59f, 19.54f, 18.94f, 19.24f, 19.24f)
                curveTo(18.64f, 19.84f, 17.85f, 20.17f, 17.0f, 20.17f)
                curveTo(16.32f, 20.17f, 15.68f, 19.95f, 15.14f, 19.55f)
                verticalLineTo(19.69f)
                curveTo(15.14f, 20.0f, 14.89f, 20.26f, 14.57f, 20.26f)
                curveTo(14.25f, 20.25f, 14.0f, 20.0f, 14.0f, 19.68f)
                verticalLineTo(18.24f)
                curveTo(14.0f, 17.93f, 14.25f, 17.67f, 14.57f, 17.67f)
                horizontalLineTo(16.01f)
                curveTo(16.32f, 17.67f, 16.58f, 17.92f, 16.58f, 18.24f)
                curveTo(16.58f, 18.53f, 16.37f, 18.75f, 16.09f, 18.79f)
                curveTo(16.85f, 19.16f, 17.82f, 19.04f, 18.43f, 18.43f)
                curveTo(18.62f, 18.24f, 18.77f, 18.01f, 18.87f, 17.76f)
                curveTo(18.99f, 17.47f, 19.32f, 17.33f, 19.61f, 17.45f)
                curveTo(19.91f, 17.57f, 20.05f, 17.91f, 19.93f, 18.2f)
                close()
                // This cut-out is the previous one turned half a turn about (17, 17): the tab
                // corner (14.0, 19.68) above maps to (20.0, 14.32) here, each 3 and 2.68 units
                // from the centre.
                moveTo(20.0f, 15.76f)
                curveTo(20.0f, 16.07f, 19.75f, 16.33f, 19.43f, 16.33f)
                horizontalLineTo(17.99f)
                curveTo(17.68f, 16.33f, 17.42f, 16.08f, 17.42f, 15.76f)
                curveTo(17.42f, 15.47f, 17.63f, 15.25f, 17.91f, 15.21f)
                curveTo(17.15f, 14.84f, 16.18f, 14.96f, 15.56f, 15.57f)
                curveTo(15.39f, 15.74f, 15.26f, 15.93f, 15.16f, 16.14f)
                curveTo(15.06f, 16.35f, 14.86f, 16.47f, 14.65f, 16.47f)
                curveTo(14.57f, 16.47f, 14.49f, 16.45f, 14.41f, 16.42f)
                curveTo(14.13f, 16.29f, 14.0f, 15.95f, 14.14f, 15.66f)
                curveTo(14.3f, 15.33f, 14.51f, 15.03f, 14.76f, 14.77f)
                curveTo(15.36f, 14.17f, 16.15f, 13.84f, 17.0f, 13.84f)
                curveTo(17.68f, 13.84f, 18.32f, 14.06f, 18.86f, 14.46f)
                verticalLineTo(14.33f)
                curveTo(18.86f, 14.02f, 19.11f, 13.76f, 19.43f, 13.76f)
                curveTo(19.75f, 13.76f, 20.0f, 14.0f, 20.0f, 14.32f)
                verticalLineTo(15.76f)
                close()
            }
        }
        .build()
        // The field was assigned just above, so the non-null assertion holds on this path.
        return _driverRefresh!!
    }

/**
 * File-private cache for the built icon; null until the first read of the property, then shared by
 * every later read.
 */
private var _driverRefresh: ImageVector? = null
