/*
 * Supplies a 24 by 24 dp filled vector icon as an extension property on Iconsax.Filled, built
 * lazily and cached in a file-private field. On the first read the getter runs the ImageVector
 * builder, stores the result and returns it. Every later read returns the same stored instance.
 * The builder draws three solid black paths: two short rounded bars near the top and a large
 * rounded body. The body has a notched top edge and an inner plus-shaped contour.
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

public val Iconsax.Filled.NoteAdd: ImageVector
    get() {
        // Once the cache is filled, this early return skips rebuilding the many path commands
        // below.
        if (_NoteAdd != null) {
            return _NoteAdd!!
        }
        // The name string is set on the vector. The viewport equals the default size in dp, so one
        // path unit maps to one dp.
        _NoteAdd = Builder(name = "Filled.NoteAdd", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // This is a rounded vertical bar about 1.5 units wide, centred on x 8.289, running
            // from y 2.0 down to y 6.29.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(8.289f, 6.29f)
                curveTo(7.869f, 6.29f, 7.539f, 5.95f, 7.539f, 5.54f)
                verticalLineTo(2.75f)
                curveTo(7.539f, 2.34f, 7.869f, 2.0f, 8.289f, 2.0f)
                curveTo(8.709f, 2.0f, 9.039f, 2.34f, 9.039f, 2.75f)
                verticalLineTo(5.53f)
                curveTo(9.039f, 5.95f, 8.709f, 6.29f, 8.289f, 6.29f)
                close()
            }
            // This bar mirrors the first one about x 12: 8.289 + 15.711 = 24, with the same 1.5
            // width and the same y range.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(15.711f, 6.29f)
                curveTo(15.291f, 6.29f, 14.961f, 5.95f, 14.961f, 5.54f)
                verticalLineTo(2.75f)
                curveTo(14.961f, 2.33f, 15.301f, 2.0f, 15.711f, 2.0f)
                curveTo(16.131f, 2.0f, 16.461f, 2.34f, 16.461f, 2.75f)
                verticalLineTo(5.53f)
                curveTo(16.461f, 5.95f, 16.131f, 6.29f, 15.711f, 6.29f)
                close()
            }
            // Body outline: the top edge dips between the two bars, and the corners are rounded by
            // about 4.9 units, from (2.5, 17.13) to (7.37, 22.0).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(19.57f, 4.5f)
                // The dense run of short curves from here to x 2.5 traces the notched top edge
                // around the bars' lower ends, point by point.
                curveTo(18.91f, 4.01f, 17.96f, 4.48f, 17.96f, 5.31f)
                verticalLineTo(5.41f)
                curveTo(17.96f, 6.58f, 17.12f, 7.66f, 15.95f, 7.78f)
                curveTo(14.6f, 7.92f, 13.46f, 6.86f, 13.46f, 5.54f)
                verticalLineTo(4.5f)
                curveTo(13.46f, 3.95f, 13.01f, 3.5f, 12.46f, 3.5f)
                horizontalLineTo(11.54f)
                curveTo(10.99f, 3.5f, 10.54f, 3.95f, 10.54f, 4.5f)
                verticalLineTo(5.54f)
                curveTo(10.54f, 6.33f, 10.13f, 7.03f, 9.51f, 7.42f)
                curveTo(9.42f, 7.48f, 9.32f, 7.53f, 9.22f, 7.58f)
                curveTo(9.13f, 7.63f, 9.03f, 7.67f, 8.92f, 7.7f)
                curveTo(8.8f, 7.74f, 8.67f, 7.77f, 8.53f, 7.78f)
                curveTo(8.37f, 7.8f, 8.21f, 7.8f, 8.05f, 7.78f)
                curveTo(7.91f, 7.77f, 7.78f, 7.74f, 7.66f, 7.7f)
                curveTo(7.56f, 7.67f, 7.46f, 7.63f, 7.36f, 7.58f)
                curveTo(7.26f, 7.53f, 7.16f, 7.48f, 7.07f, 7.42f)
                curveTo(6.44f, 6.98f, 6.04f, 6.22f, 6.04f, 5.41f)
                verticalLineTo(5.31f)
                curveTo(6.04f, 4.54f, 5.22f, 4.08f, 4.57f, 4.41f)
                curveTo(4.56f, 4.42f, 4.55f, 4.42f, 4.54f, 4.43f)
                curveTo(4.5f, 4.45f, 4.47f, 4.47f, 4.43f, 4.5f)
                curveTo(4.4f, 4.53f, 4.36f, 4.55f, 4.33f, 4.58f)
                curveTo(4.05f, 4.8f, 3.8f, 5.05f, 3.59f, 5.32f)
                curveTo(3.48f, 5.44f, 3.39f, 5.57f, 3.31f, 5.7f)
                curveTo(3.3f, 5.71f, 3.29f, 5.72f, 3.28f, 5.74f)
                curveTo(3.19f, 5.87f, 3.11f, 6.02f, 3.04f, 6.16f)
                curveTo(3.02f, 6.18f, 3.01f, 6.19f, 3.01f, 6.21f)
                curveTo(2.95f, 6.33f, 2.89f, 6.45f, 2.85f, 6.58f)
                curveTo(2.82f, 6.63f, 2.81f, 6.67f, 2.79f, 6.72f)
                curveTo(2.73f, 6.87f, 2.69f, 7.02f, 2.65f, 7.17f)
                curveTo(2.61f, 7.31f, 2.58f, 7.46f, 2.56f, 7.61f)
                curveTo(2.54f, 7.72f, 2.53f, 7.83f, 2.52f, 7.95f)
                curveTo(2.51f, 8.09f, 2.5f, 8.23f, 2.5f, 8.37f)
                // The left side runs straight from y 8.37 to 17.13, and the bottom runs from x
                // 7.37 to 16.63, before the right side climbs back to the start.
                verticalLineTo(17.13f)
                curveTo(2.5f, 19.82f, 4.68f, 22.0f, 7.37f, 22.0f)
                horizontalLineTo(16.63f)
                curveTo(19.32f, 22.0f, 21.5f, 19.82f, 21.5f, 17.13f)
                verticalLineTo(8.37f)
                curveTo(21.5f, 6.78f, 20.74f, 5.39f, 19.57f, 4.5f)
                close()
                // The plus sign is a second contour in the same path. Its vertical arm is centred
                // near x 9.56 and its horizontal arm is centred on y 15.5. It winds opposite to
                // the outer contour, so under the default nonzero fill it is cut out as a hole
                // instead of being filled.
                moveTo(12.0f, 16.25f)
                horizontalLineTo(10.31f)
                verticalLineTo(18.0f)
                curveTo(10.31f, 18.41f, 9.97f, 18.75f, 9.56f, 18.75f)
                curveTo(9.14f, 18.75f, 8.81f, 18.41f, 8.81f, 18.0f)
                verticalLineTo(16.25f)
                horizontalLineTo(7.0f)
                curveTo(6.59f, 16.25f, 6.25f, 15.91f, 6.25f, 15.5f)
                curveTo(6.25f, 15.09f, 6.59f, 14.75f, 7.0f, 14.75f)
                horizontalLineTo(8.81f)
                verticalLineTo(13.0f)
                curveTo(8.81f, 12.59f, 9.14f, 12.25f, 9.56f, 12.25f)
                curveTo(9.97f, 12.25f, 10.31f, 12.59f, 10.31f, 13.0f)
                verticalLineTo(14.75f)
                horizontalLineTo(12.0f)
                curveTo(12.41f, 14.75f, 12.75f, 15.09f, 12.75f, 15.5f)
                curveTo(12.75f, 15.91f, 12.41f, 16.25f, 12.0f, 16.25f)
                close()
            }
        }
        .build()
        // The cache was just assigned, so !! is non-null here.
        return _NoteAdd!!
    }

/**
 * Holds the built vector; it is null until the first read and is never cleared in this file.
 */
private var _NoteAdd: ImageVector? = null
