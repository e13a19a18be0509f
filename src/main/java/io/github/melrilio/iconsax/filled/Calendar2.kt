/*
 * Lazily builds a 24 by 24 filled calendar icon as a Compose ImageVector on Iconsax.Filled, cached
 * in the file-private _calendar2 field. The first read that finds the field null builds and stores
 * the vector, and later reads return that stored instance. It draws two black paths: a header band
 * with two pegs rising from it, and a body card below with three small circular holes.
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
 * After the first build, reads skip the builder and return the cached vector.
 */
public val Iconsax.Filled.Calendar2: ImageVector
    get() {
        if (_calendar2 != null) {
            return _calendar2!!
        }
        // Viewport equals default size, so the gap between the header's bottom at y 8.34 and the
        // body's top at y 9.84 renders as 1.5 dp at default size.
        _calendar2 = Builder(name = "Filled.Calendar2", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Header: it starts at the right peg's base and traces that peg up to y 1.25 and back
            // down. It then runs left along y 3.5 to trace the left peg, and sweeps down to a flat
            // bottom edge at y 8.34 spanning x 3.54 to 20.46.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(16.75f, 3.56f)
                verticalLineTo(2.0f)
                curveTo(16.75f, 1.59f, 16.41f, 1.25f, 16.0f, 1.25f)
                curveTo(15.59f, 1.25f, 15.25f, 1.59f, 15.25f, 2.0f)
                verticalLineTo(3.5f)
                horizontalLineTo(8.75f)
                verticalLineTo(2.0f)
                curveTo(8.75f, 1.59f, 8.41f, 1.25f, 8.0f, 1.25f)
                curveTo(7.59f, 1.25f, 7.25f, 1.59f, 7.25f, 2.0f)
                verticalLineTo(3.56f)
                curveTo(4.55f, 3.81f, 3.24f, 5.42f, 3.04f, 7.81f)
                curveTo(3.02f, 8.10f, 3.26f, 8.34f, 3.54f, 8.34f)
                horizontalLineTo(20.46f)
                curveTo(20.75f, 8.34f, 20.99f, 8.09f, 20.96f, 7.81f)
                curveTo(20.76f, 5.42f, 19.45f, 3.81f, 16.75f, 3.56f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // Body card, x 3 to 21 and y 9.84 to 22, with its outer edge wound right to left
                // across the top.
                moveTo(20.0f, 9.84f)
                horizontalLineTo(4.0f)
                curveTo(3.45f, 9.84f, 3.0f, 10.29f, 3.0f, 10.84f)
                verticalLineTo(17.0f)
                curveTo(3.0f, 20.0f, 4.5f, 22.0f, 8.0f, 22.0f)
                horizontalLineTo(16.0f)
                curveTo(19.50f, 22.0f, 21.0f, 20.0f, 21.0f, 17.0f)
                verticalLineTo(10.84f)
                curveTo(21.0f, 10.29f, 20.55f, 9.84f, 20.0f, 9.84f)
                close()
                // Each following subpath is a circle of radius 1, wound opposite to the outer edge
                // so the non-zero fill rule leaves it as a hole. This one is centred at (8.5,
                // 17.5).
                moveTo(9.21f, 18.21f)
                curveTo(9.11f, 18.3f, 9.0f, 18.37f, 8.88f, 18.42f)
                curveTo(8.76f, 18.47f, 8.63f, 18.5f, 8.50f, 18.5f)
                curveTo(8.37f, 18.5f, 8.24f, 18.47f, 8.12f, 18.42f)
                curveTo(8.0f, 18.37f, 7.89f, 18.30f, 7.79f, 18.21f)
                curveTo(7.61f, 18.02f, 7.5f, 17.76f, 7.5f, 17.5f)
                curveTo(7.5f, 17.24f, 7.61f, 16.98f, 7.79f, 16.79f)
                curveTo(7.89f, 16.70f, 8.0f, 16.63f, 8.12f, 16.58f)
                curveTo(8.36f, 16.48f, 8.64f, 16.48f, 8.88f, 16.58f)
                curveTo(9.0f, 16.63f, 9.11f, 16.70f, 9.21f, 16.79f)
                curveTo(9.39f, 16.98f, 9.5f, 17.24f, 9.5f, 17.5f)
                curveTo(9.50f, 17.76f, 9.39f, 18.02f, 9.21f, 18.21f)
                close()
                // Hole centred at (8.5, 14), 3.5 units above the previous one.
                moveTo(9.42f, 14.38f)
                curveTo(9.37f, 14.50f, 9.30f, 14.61f, 9.21f, 14.71f)
                curveTo(9.11f, 14.80f, 9.0f, 14.87f, 8.88f, 14.92f)
                curveTo(8.76f, 14.97f, 8.63f, 15.0f, 8.50f, 15.0f)
                curveTo(8.37f, 15.0f, 8.24f, 14.97f, 8.12f, 14.92f)
                curveTo(8.0f, 14.87f, 7.89f, 14.80f, 7.79f, 14.71f)
                curveTo(7.70f, 14.61f, 7.63f, 14.50f, 7.58f, 14.38f)
                curveTo(7.53f, 14.26f, 7.5f, 14.13f, 7.5f, 14.0f)
                curveTo(7.5f, 13.87f, 7.53f, 13.74f, 7.58f, 13.62f)
                curveTo(7.63f, 13.50f, 7.70f, 13.39f, 7.79f, 13.29f)
                curveTo(7.89f, 13.20f, 8.0f, 13.13f, 8.12f, 13.08f)
                curveTo(8.36f, 12.98f, 8.64f, 12.98f, 8.88f, 13.08f)
                curveTo(9.0f, 13.13f, 9.11f, 13.20f, 9.21f, 13.29f)
                curveTo(9.30f, 13.39f, 9.37f, 13.50f, 9.42f, 13.62f)
                curveTo(9.47f, 13.74f, 9.50f, 13.87f, 9.5f, 14.0f)
                curveTo(9.50f, 14.13f, 9.47f, 14.26f, 9.42f, 14.38f)
                close()
                // Hole centred at (12, 14), 3.5 units right of the previous one. This gives two
                // holes in the upper row and one below on the left.
                moveTo(12.71f, 14.71f)
                curveTo(12.61f, 14.8f, 12.5f, 14.87f, 12.38f, 14.92f)
                curveTo(12.26f, 14.97f, 12.13f, 15.0f, 12.0f, 15.0f)
                curveTo(11.87f, 15.0f, 11.74f, 14.97f, 11.62f, 14.92f)
                curveTo(11.5f, 14.87f, 11.39f, 14.80f, 11.29f, 14.71f)
                curveTo(11.11f, 14.52f, 11.0f, 14.26f, 11.0f, 14.0f)
                curveTo(11.0f, 13.74f, 11.11f, 13.48f, 11.29f, 13.29f)
                curveTo(11.39f, 13.2f, 11.5f, 13.13f, 11.62f, 13.08f)
                curveTo(11.86f, 12.97f, 12.14f, 12.97f, 12.38f, 13.08f)
                curveTo(12.5f, 13.13f, 12.61f, 13.20f, 12.71f, 13.29f)
                curveTo(12.89f, 13.48f, 13.0f, 13.74f, 13.0f, 14.0f)
                curveTo(13.0f, 14.26f, 12.89f, 14.52f, 12.71f, 14.71f)
                close()
            }
        }
        .build()
        // The field was assigned just above, so it is non-null here.
        return _calendar2!!
    }

/**
 * Cache read and written only by the getter above, where null means not yet built.
 */
private var _calendar2: ImageVector? = null
