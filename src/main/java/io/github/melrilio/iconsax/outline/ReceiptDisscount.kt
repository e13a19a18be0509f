/*
 * Builds the outline receipt icon with a percent mark as a 24 by 24 dp ImageVector and caches it
 * in a private file-level variable. The getter on Iconsax.Outline reads the cache first. Only when
 * the cache is null does it run ImageVector.Builder, add four filled paths in order, build, and
 * store the result, so later reads return the stored instance.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Null until the getter's first build finishes; the also block at the end of the getter is the
 * only writer shown.
 */
private var _ReceiptDisscount: ImageVector? = null

/**
 * A vector icon named "ReceiptDisscount" from the "Outline" style.
 */
public val Iconsax.Outline.ReceiptDisscount: ImageVector
    get() = _ReceiptDisscount ?: ImageVector.Builder(
        name = "Outline.ReceiptDisscount",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f, viewportHeight = 24f,
    ).apply {
        // Receipt body: one path holding two closed contours. Every path here fills with opaque
        // black and passes a null stroke, so the stroke width, cap, join and miter values have no
        // visible effect.
        path(
            fill = SolidColor(Color(0xFF000000)),
            stroke = null,
            strokeLineWidth = 0f,
            strokeLineCap = Butt,
            strokeLineJoin = Miter,
            strokeLineMiter = 4f,
            pathFillType = NonZero,
        ) {
            // Outer edge, traced from the bottom center leftward, up the left side, across the top
            // and down the right. Because y grows downward, that turns clockwise on screen. The
            // bottom alternates curves and short lines to form the scalloped edge.
            moveTo(12f, 22.75f)
            curveTo(11.21f, 22.75f, 10.46f, 22.35f, 9.94f, 21.64f)
            lineTo(8.93f, 20.29f)
            curveTo(8.72f, 20.01f, 8.44f, 19.85f, 8.14f, 19.83f)
            curveTo(7.84f, 19.81f, 7.54f, 19.95f, 7.3f, 20.2f)
            lineTo(6.73f, 19.7f)
            lineTo(7.28f, 20.21f)
            curveTo(5.83f, 21.75f, 4.73f, 21.63f, 4.2f, 21.42f)
            curveTo(3.66f, 21.21f, 2.75f, 20.52f, 2.75f, 18.3f)
            verticalLineTo(7.04f)
            curveTo(2.75f, 2.6f, 4.03f, 1.25f, 8.22f, 1.25f)
            horizontalLineTo(15.77f)
            curveTo(19.96f, 1.25f, 21.24f, 2.6f, 21.24f, 7.04f)
            verticalLineTo(18.3f)
            curveTo(21.24f, 20.51f, 20.33f, 21.2f, 19.79f, 21.42f)
            curveTo(19.26f, 21.63f, 18.16f, 21.75f, 16.71f, 20.21f)
            curveTo(16.47f, 19.95f, 16.16f, 19.82f, 15.86f, 19.84f)
            curveTo(15.56f, 19.86f, 15.27f, 20.02f, 15.06f, 20.3f)
            lineTo(14.05f, 21.65f)
            curveTo(13.54f, 22.35f, 12.79f, 22.75f, 12f, 22.75f)
            close()
            // Inner edge, 1.5 units inside the outer one (x 4.25 against 2.75 on the left, 19.75
            // against 21.24 on the right), traced counterclockwise. Under NonZero the opposite
            // windings cancel, so points inside both contours get winding number 0 and stay empty,
            // leaving only the band filled. Reversing either contour would fill the whole receipt.
            moveTo(8.08f, 18.33f)
            curveTo(8.12f, 18.33f, 8.17f, 18.33f, 8.21f, 18.33f)
            curveTo(8.95f, 18.37f, 9.65f, 18.76f, 10.12f, 19.39f)
            lineTo(11.14f, 20.74f)
            curveTo(11.63f, 21.39f, 12.38f, 21.39f, 12.87f, 20.74f)
            lineTo(13.88f, 19.39f)
            curveTo(14.35f, 18.76f, 15.05f, 18.37f, 15.8f, 18.33f)
            curveTo(16.55f, 18.29f, 17.28f, 18.6f, 17.82f, 19.18f)
            curveTo(18.58f, 19.99f, 19.07f, 20.09f, 19.25f, 20.02f)
            curveTo(19.49f, 19.92f, 19.75f, 19.34f, 19.75f, 18.3f)
            verticalLineTo(7.04f)
            curveTo(19.75f, 3.43f, 19.12f, 2.75f, 15.78f, 2.75f)
            horizontalLineTo(8.22f)
            curveTo(4.88f, 2.75f, 4.25f, 3.43f, 4.25f, 7.04f)
            verticalLineTo(18.3f)
            curveTo(4.25f, 19.35f, 4.51f, 19.93f, 4.75f, 20.02f)
            curveTo(4.93f, 20.09f, 5.42f, 19.99f, 6.18f, 19.18f)
            curveTo(6.7f, 18.63f, 7.38f, 18.33f, 8.08f, 18.33f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF000000)),
            stroke = null,
            strokeLineWidth = 0f,
            strokeLineCap = Butt,
            strokeLineJoin = Miter,
            strokeLineMiter = 4f,
            pathFillType = NonZero,
        ) {
            // Lower right dot: a circle of radius 1 centered at (15, 13), made of four quarter
            // curves starting at its bottom point.
            moveTo(15f, 14f)
            curveTo(14.44f, 14f, 14f, 13.55f, 14f, 13f)
            curveTo(14f, 12.45f, 14.45f, 12f, 15f, 12f)
            curveTo(15.55f, 12f, 16f, 12.45f, 16f, 13f)
            curveTo(16f, 13.55f, 15.56f, 14f, 15f, 14f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF000000)),
            stroke = null,
            strokeLineWidth = 0f,
            strokeLineCap = Butt,
            strokeLineJoin = Miter,
            strokeLineMiter = 4f,
            pathFillType = NonZero,
        ) {
            // Upper left dot, the same circle moved to center (9, 8).
            moveTo(9f, 9f)
            curveTo(8.44f, 9f, 8f, 8.55f, 8f, 8f)
            curveTo(8f, 7.45f, 8.45f, 7f, 9f, 7f)
            curveTo(9.55f, 7f, 10f, 7.45f, 10f, 8f)
            curveTo(10f, 8.55f, 9.56f, 9f, 9f, 9f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF000000)),
            stroke = null,
            strokeLineWidth = 0f,
            strokeLineCap = Butt,
            strokeLineJoin = Miter,
            strokeLineMiter = 4f,
            pathFillType = NonZero,
        ) {
            // Diagonal bar about 1.5 units wide from lower left to upper right, with rounded ends
            // made by the curve pairs near (8.1, 13.8) and (15.89, 7.07). All fills share one
            // color, so the order of the three marks does not change the look.
            moveTo(8.63f, 14.55f)
            curveTo(8.44f, 14.55f, 8.25f, 14.48f, 8.1f, 14.33f)
            curveTo(7.81f, 14.04f, 7.81f, 13.56f, 8.1f, 13.27f)
            lineTo(14.83f, 6.54f)
            curveTo(15.12f, 6.25f, 15.6f, 6.25f, 15.89f, 6.54f)
            curveTo(16.18f, 6.83f, 16.18f, 7.31f, 15.89f, 7.6f)
            lineTo(9.16f, 14.33f)
            curveTo(9.02f, 14.48f, 8.83f, 14.55f, 8.63f, 14.55f)
            close()
        }
    }.build().also { _ReceiptDisscount = it }
