/*
 * Supplies an icon as a Compose ImageVector, exposed as an extension property on Iconsax.Outline
 * and built only once. The getter first checks a private file-level cache. Only when the cache is
 * empty does it run the Builder, which adds two black-filled paths in a 24 by 24 viewport, calls
 * build and stores the result. The first path draws an outlined figure in the middle and the
 * second draws a square frame with rounded corners around it.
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
 * Every read after the first returns the same object, so comparing results of two reads by
 * identity holds once the vector exists.
 */
public val Iconsax.Outline.AirplaneSquare: ImageVector
    get() {
        // A non-null cache means an earlier read already built the vector. The !! is needed
        // because Kotlin cannot smart-cast a mutable top-level var.
        if (_AirplaneSquare != null) {
            return _AirplaneSquare!!
        }
        // The viewport of 24 by 24 units equals the default size of 24 by 24 dp, so one path unit
        // is 1 dp at default size. At 48 dp, each unit becomes 2 dp.
        _AirplaneSquare = Builder(name = "Outline.AirplaneSquare", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // The path is opaque black with a null stroke, so the cap, join and miter arguments
            // have no visible effect. NonZero winding decides which enclosed areas are painted.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // The outer contour of the figure spans about x 4.77 to 19.26 and y 4.13 to 19.83.
                // It runs from the bottom leftwards, up the left side, across the top and down the
                // right side, then closes back at (14.46, 19.83).
                moveTo(14.46f, 19.83f)
                curveTo(14.229f, 19.83f, 14.0f, 19.78f, 13.79f, 19.67f)
                curveTo(13.74f, 19.64f, 13.689f, 19.61f, 13.649f, 19.57f)
                lineTo(11.979f, 18.15f)
                lineTo(10.34f, 19.57f)
                curveTo(10.29f, 19.61f, 10.24f, 19.64f, 10.189f, 19.67f)
                curveTo(9.8f, 19.86f, 9.36f, 19.88f, 8.97f, 19.71f)
                curveTo(8.57f, 19.54f, 8.27f, 19.21f, 8.13f, 18.8f)
                lineTo(7.81f, 17.84f)
                curveTo(7.64f, 17.34f, 7.79f, 16.71f, 8.16f, 16.33f)
                lineTo(9.83f, 14.69f)
                lineTo(9.82f, 13.24f)
                lineTo(6.81f, 14.53f)
                curveTo(6.31f, 14.74f, 5.79f, 14.72f, 5.39f, 14.45f)
                curveTo(5.0f, 14.2f, 4.77f, 13.73f, 4.77f, 13.19f)
                verticalLineTo(12.26f)
                curveTo(4.77f, 11.48f, 5.31f, 10.65f, 6.03f, 10.34f)
                lineTo(9.82f, 8.71f)
                verticalLineTo(6.8f)
                curveTo(9.82f, 5.82f, 10.469f, 4.76f, 11.34f, 4.34f)
                curveTo(11.769f, 4.13f, 12.259f, 4.13f, 12.689f, 4.34f)
                curveTo(13.559f, 4.79f, 14.21f, 5.85f, 14.21f, 6.8f)
                verticalLineTo(8.71f)
                lineTo(18.0f, 10.34f)
                curveTo(18.719f, 10.64f, 19.26f, 11.47f, 19.26f, 12.26f)
                verticalLineTo(13.19f)
                curveTo(19.26f, 13.73f, 19.029f, 14.2f, 18.619f, 14.46f)
                curveTo(18.209f, 14.72f, 17.699f, 14.75f, 17.199f, 14.54f)
                lineTo(14.2f, 13.25f)
                verticalLineTo(14.72f)
                lineTo(15.83f, 16.35f)
                curveTo(16.199f, 16.72f, 16.35f, 17.36f, 16.18f, 17.86f)
                lineTo(15.859f, 18.81f)
                curveTo(15.719f, 19.22f, 15.42f, 19.55f, 15.019f, 19.71f)
                curveTo(14.84f, 19.79f, 14.649f, 19.83f, 14.46f, 19.83f)
                close()
                // The inner contour starts at (12.0, 16.67) and runs the opposite way round. Under
                // NonZero the area inside it cancels to winding zero, so only a band about 1.5
                // units wide between the two contours is filled. For example, the top goes from
                // 4.13 on the outer contour to 5.68 on the inner.
                moveTo(12.0f, 16.67f)
                curveTo(12.34f, 16.67f, 12.67f, 16.78f, 12.939f, 16.99f)
                lineTo(14.49f, 18.31f)
                lineTo(14.759f, 17.38f)
                lineTo(13.13f, 15.76f)
                curveTo(12.87f, 15.51f, 12.7f, 15.09f, 12.7f, 14.72f)
                verticalLineTo(12.87f)
                curveTo(12.7f, 12.42f, 12.889f, 12.03f, 13.229f, 11.8f)
                curveTo(13.569f, 11.57f, 14.009f, 11.54f, 14.429f, 11.72f)
                lineTo(17.75f, 13.14f)
                lineTo(17.76f, 12.26f)
                curveTo(17.76f, 12.07f, 17.58f, 11.79f, 17.41f, 11.72f)
                lineTo(13.46f, 10.02f)
                curveTo(13.03f, 9.84f, 12.71f, 9.36f, 12.71f, 8.87f)
                verticalLineTo(6.8f)
                curveTo(12.71f, 6.41f, 12.37f, 5.86f, 12.019f, 5.68f)
                curveTo(11.66f, 5.86f, 11.319f, 6.4f, 11.319f, 6.8f)
                verticalLineTo(8.87f)
                curveTo(11.319f, 9.34f, 11.009f, 9.83f, 10.569f, 10.02f)
                lineTo(6.63f, 11.72f)
                curveTo(6.46f, 11.79f, 6.27f, 12.08f, 6.27f, 12.26f)
                verticalLineTo(13.14f)
                lineTo(9.58f, 11.73f)
                curveTo(9.99f, 11.55f, 10.42f, 11.57f, 10.769f, 11.8f)
                curveTo(11.12f, 12.03f, 11.319f, 12.42f, 11.319f, 12.88f)
                verticalLineTo(14.73f)
                curveTo(11.319f, 15.09f, 11.149f, 15.51f, 10.889f, 15.77f)
                lineTo(9.21f, 17.42f)
                lineTo(9.53f, 18.3f)
                lineTo(11.04f, 17.02f)
                curveTo(11.319f, 16.79f, 11.66f, 16.67f, 12.0f, 16.67f)
                close()
                moveTo(14.05f, 8.64f)
                lineTo(14.059f, 8.65f)
                curveTo(14.059f, 8.64f, 14.05f, 8.64f, 14.05f, 8.64f)
                close()
            }
            // This path is independent of the first one and draws the surrounding frame.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // The outer rounded square spans 1.25 to 22.75 on both axes. Its edges are
                // straight between 9 and 15, with curved corners joining them.
                moveTo(15.0f, 22.75f)
                horizontalLineTo(9.0f)
                curveTo(3.57f, 22.75f, 1.25f, 20.43f, 1.25f, 15.0f)
                verticalLineTo(9.0f)
                curveTo(1.25f, 3.57f, 3.57f, 1.25f, 9.0f, 1.25f)
                horizontalLineTo(15.0f)
                curveTo(20.43f, 1.25f, 22.75f, 3.57f, 22.75f, 9.0f)
                verticalLineTo(15.0f)
                curveTo(22.75f, 20.43f, 20.43f, 22.75f, 15.0f, 22.75f)
                close()
                // This contour is inset by 1.5 units (2.75 to 21.25) and wound opposite to the
                // outer one. Its interior therefore has winding zero and stays empty, leaving a
                // ring 1.5 units thick.
                moveTo(9.0f, 2.75f)
                curveTo(4.39f, 2.75f, 2.75f, 4.39f, 2.75f, 9.0f)
                verticalLineTo(15.0f)
                curveTo(2.75f, 19.61f, 4.39f, 21.25f, 9.0f, 21.25f)
                horizontalLineTo(15.0f)
                curveTo(19.61f, 21.25f, 21.25f, 19.61f, 21.25f, 15.0f)
                verticalLineTo(9.0f)
                curveTo(21.25f, 4.39f, 19.61f, 2.75f, 15.0f, 2.75f)
                horizontalLineTo(9.0f)
                close()
            }
        }
        .build()
        // The cache was assigned just above, so on the first read it is non-null here.
        return _AirplaneSquare!!
    }

/**
 * Backing cache for the getter. It is null until the first read and then holds the built vector.
 * Being private to this file, it is assigned only by the getter.
 */
private var _AirplaneSquare: ImageVector? = null
