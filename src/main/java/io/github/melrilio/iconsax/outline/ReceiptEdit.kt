/*
 * Builds the outline receipt icon with a pencil on first read and keeps it in a private variable
 * so later reads reuse it. The getter creates a 24 by 24 dp ImageVector whose 24-unit viewport
 * maps one unit to one dp at default size. It then adds five opaque black filled paths in order:
 * the receipt frame, two text lines, the pencil and a small curved band near the pencil's head.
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
 * Cache for the built vector; it stays null until the first getter call completes and the also
 * block stores the result.
 */
private var _ReceiptEdit: ImageVector? = null

/**
 * A vector icon named "ReceiptEdit" from the "Outline" style.
 */
public val Iconsax.Outline.ReceiptEdit: ImageVector
    get() = _ReceiptEdit ?: ImageVector.Builder(
        name = "Outline.ReceiptEdit",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f, viewportHeight = 24f,
    ).apply {
        // Receipt frame as a single closed outline of a 1.5-unit band, not an outer and inner
        // contour pair. It starts near the bottom at (10.54, 21.94) and runs along the scalloped
        // bottom and up the left side. It then crosses the top and comes down the right side only
        // to y 11.3, where a half-round cap of radius 0.75 turns back inward. This leaves the
        // lower right open, where the pencil path sits.
        path(
            fill = SolidColor(Color(0xFF000000)),
            stroke = null,
            strokeLineWidth = 0f,
            strokeLineCap = Butt,
            strokeLineJoin = Miter,
            strokeLineMiter = 4f,
            pathFillType = NonZero,
        ) {
            moveTo(10.54f, 21.94f)
            curveTo(10.31f, 21.94f, 10.09f, 21.84f, 9.94f, 21.64f)
            lineTo(8.93f, 20.29f)
            curveTo(8.72f, 20.01f, 8.44f, 19.85f, 8.14f, 19.83f)
            curveTo(7.83f, 19.81f, 7.54f, 19.95f, 7.3f, 20.2f)
            curveTo(5.85f, 21.75f, 4.75f, 21.62f, 4.22f, 21.42f)
            curveTo(3.68f, 21.21f, 2.77f, 20.52f, 2.77f, 18.3f)
            verticalLineTo(7.04f)
            curveTo(2.77f, 2.6f, 4.05f, 1.25f, 8.24f, 1.25f)
            horizontalLineTo(15.79f)
            curveTo(19.98f, 1.25f, 21.26f, 2.6f, 21.26f, 7.04f)
            verticalLineTo(11.3f)
            curveTo(21.26f, 11.71f, 20.92f, 12.05f, 20.51f, 12.05f)
            curveTo(20.1f, 12.05f, 19.76f, 11.71f, 19.76f, 11.3f)
            verticalLineTo(7.04f)
            curveTo(19.76f, 3.43f, 19.13f, 2.75f, 15.79f, 2.75f)
            horizontalLineTo(8.24f)
            curveTo(4.9f, 2.75f, 4.27f, 3.43f, 4.27f, 7.04f)
            verticalLineTo(18.3f)
            curveTo(4.27f, 19.35f, 4.53f, 19.93f, 4.77f, 20.02f)
            curveTo(4.95f, 20.09f, 5.44f, 19.99f, 6.2f, 19.18f)
            curveTo(6.75f, 18.6f, 7.47f, 18.29f, 8.22f, 18.33f)
            curveTo(8.96f, 18.37f, 9.66f, 18.76f, 10.13f, 19.39f)
            lineTo(11.149f, 20.74f)
            // Rounded end of the bottom edge: the band stops near x 11.15 instead of running on to
            // the right, so the scalloped bottom appears only on the left half.
            curveTo(11.399f, 21.07f, 11.33f, 21.54f, 11f, 21.79f)
            curveTo(10.849f, 21.9f, 10.69f, 21.94f, 10.54f, 21.94f)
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
            // Upper text line: a bar 1.5 units tall from x 7.25 to 16.75, centered on y 7, with
            // semicircular ends of radius 0.75 made by the two curves.
            moveTo(16f, 7.75f)
            horizontalLineTo(8f)
            curveTo(7.59f, 7.75f, 7.25f, 7.41f, 7.25f, 7f)
            curveTo(7.25f, 6.59f, 7.59f, 6.25f, 8f, 6.25f)
            horizontalLineTo(16f)
            curveTo(16.41f, 6.25f, 16.75f, 6.59f, 16.75f, 7f)
            curveTo(16.75f, 7.41f, 16.41f, 7.75f, 16f, 7.75f)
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
            // Lower text line, the same shape one unit shorter at each end (x 8.25 to 15.75) and
            // centered on y 11.
            moveTo(15f, 11.75f)
            horizontalLineTo(9f)
            curveTo(8.59f, 11.75f, 8.25f, 11.41f, 8.25f, 11f)
            curveTo(8.25f, 10.59f, 8.59f, 10.25f, 9f, 10.25f)
            horizontalLineTo(15f)
            curveTo(15.41f, 10.25f, 15.75f, 10.59f, 15.75f, 11f)
            curveTo(15.75f, 11.41f, 15.41f, 11.75f, 15f, 11.75f)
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
            // Pencil outline, traced clockwise on screen from the nib at the lower left, up along
            // the body and around the rounded head near (20.96, 14.24), then back down the other
            // side.
            moveTo(14.82f, 21.78f)
            curveTo(14.44f, 21.78f, 14.08f, 21.64f, 13.82f, 21.38f)
            curveTo(13.51f, 21.07f, 13.37f, 20.62f, 13.44f, 20.15f)
            lineTo(13.63f, 18.8f)
            curveTo(13.68f, 18.45f, 13.89f, 18.03f, 14.14f, 17.78f)
            lineTo(17.68f, 14.24f)
            curveTo(18.16f, 13.76f, 18.63f, 13.51f, 19.14f, 13.46f)
            curveTo(19.76f, 13.4f, 20.38f, 13.66f, 20.96f, 14.24f)
            curveTo(21.54f, 14.82f, 21.8f, 15.43f, 21.74f, 16.06f)
            curveTo(21.69f, 16.56f, 21.43f, 17.04f, 20.96f, 17.52f)
            lineTo(17.42f, 21.06f)
            curveTo(17.17f, 21.31f, 16.75f, 21.52f, 16.4f, 21.57f)
            lineTo(15.05f, 21.76f)
            curveTo(14.969f, 21.77f, 14.9f, 21.78f, 14.82f, 21.78f)
            close()
            // Hollow inside the pencil, traced counterclockwise. Under NonZero it cancels the
            // outer contour, so only a thin rim stays filled. The two points (14.94, 20.26) and
            // (16.19, 20.08) shape the hollow's nib end.
            moveTo(19.31f, 14.95f)
            curveTo(19.3f, 14.95f, 19.29f, 14.95f, 19.28f, 14.95f)
            curveTo(19.14f, 14.96f, 18.95f, 15.09f, 18.74f, 15.3f)
            lineTo(15.2f, 18.84f)
            curveTo(15.17f, 18.87f, 15.12f, 18.97f, 15.12f, 19.01f)
            lineTo(14.94f, 20.26f)
            lineTo(16.19f, 20.08f)
            curveTo(16.23f, 20.07f, 16.33f, 20.02f, 16.36f, 19.99f)
            lineTo(19.9f, 16.45f)
            curveTo(20.11f, 16.23f, 20.24f, 16.05f, 20.25f, 15.91f)
            curveTo(20.27f, 15.71f, 20.07f, 15.47f, 19.9f, 15.3f)
            curveTo(19.74f, 15.14f, 19.51f, 14.95f, 19.31f, 14.95f)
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
            // Curved band across the pencil near its head, running from about (17, 15.5) to (20.6,
            // 17.7) with round ends. It fills after the pencil, but both are the same black, so
            // the overlap does not show.
            moveTo(19.921f, 18.25f)
            curveTo(19.851f, 18.25f, 19.781f, 18.24f, 19.721f, 18.22f)
            curveTo(18.401f, 17.85f, 17.351f, 16.8f, 16.981f, 15.48f)
            curveTo(16.871f, 15.08f, 17.101f, 14.67f, 17.501f, 14.55f)
            curveTo(17.901f, 14.44f, 18.311f, 14.67f, 18.421f, 15.07f)
            curveTo(18.651f, 15.89f, 19.301f, 16.54f, 20.121f, 16.77f)
            curveTo(20.521f, 16.88f, 20.751f, 17.3f, 20.641f, 17.7f)
            curveTo(20.551f, 18.03f, 20.251f, 18.25f, 19.921f, 18.25f)
            close()
        }
    }.build().also { _ReceiptEdit = it }
