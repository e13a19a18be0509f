/*
 * Builds the Devices1 outline icon once as a Compose ImageVector, caches it in a file-private
 * field, and returns that same instance on every later read of the extension property. The getter
 * checks the field first. Only while the field is null does it run ImageVector.Builder over a 24
 * by 24 viewport, adding nine paths in order. Eight are opaque black filled shapes, and one is a
 * stroked outline whose 1.5-wide bands match several of the filled rings. Every path uses the same
 * opaque black, so although later paths paint over earlier ones, the drawing order does not change
 * the visible result.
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
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Holds the built vector after the first read. Null means it has not been built yet, and nothing
 * in this file resets it.
 */
private var _Devices1: ImageVector? = null

/**
 * Lazily initialising getter: the first call pays for building all nine paths, and later calls
 * only read the cached field.
 */
val Iconsax.Outline.Devices1: ImageVector
    get() {
        // Once the field is set it is returned without rebuilding, so every caller shares one
        // ImageVector.
        if (_Devices1 != null) {
            return _Devices1!!
        }
        // A 24.dp default size over a 24-unit viewport makes one path unit equal one dp at default
        // size. For example, the point (17.01, 13.48) lands 17.01dp from the left and 13.48dp from
        // the top.
        _Devices1 = ImageVector.Builder(
            name = "Outline.Devices1",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Filled ring centred at (17.01, 11.66). Its outer circle spans x 15.189 to 18.829, a
            // radius of about 1.82, and is traced from the bottom point through left, top and
            // right.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(17.01f, 13.48f)
                curveTo(16.01f, 13.48f, 15.189f, 12.66f, 15.189f, 11.66f)
                curveTo(15.189f, 10.66f, 16.01f, 9.84f, 17.01f, 9.84f)
                curveTo(18.01f, 9.84f, 18.829f, 10.66f, 18.829f, 11.66f)
                curveTo(18.829f, 12.66f, 18.01f, 13.48f, 17.01f, 13.48f)
                close()
                // Inner circle of radius about 0.32 (16.69 to 17.329), traced top, left, bottom,
                // right. That is the opposite turn to the outer circle, so the default non-zero
                // fill leaves it as a hole.
                moveTo(17.01f, 11.34f)
                curveTo(16.83f, 11.34f, 16.69f, 11.48f, 16.69f, 11.66f)
                curveTo(16.69f, 11.84f, 16.83f, 11.98f, 17.01f, 11.98f)
                curveTo(17.19f, 11.98f, 17.329f, 11.84f, 17.329f, 11.66f)
                curveTo(17.329f, 11.48f, 17.19f, 11.34f, 17.01f, 11.34f)
                close()
            }
            // Frame with a cut-away lower right corner: a 1.5-wide band between the outer edge at
            // 1.25 and the inner edge at 2.75. Its two subpaths wind in opposite directions, so
            // only the band is filled.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The outer edge stops at x 12.77 and y 8.49 instead of closing the rectangle.
                // These are the stroked outline's centre lines, 12.019 and 7.74, plus half its 1.5
                // width, so the frame ends flush against that stroke.
                moveTo(12.02f, 16.45f)
                horizontalLineTo(6.0f)
                curveTo(2.4f, 16.45f, 1.25f, 15.3f, 1.25f, 11.7f)
                verticalLineTo(6.0f)
                curveTo(1.25f, 2.4f, 2.4f, 1.25f, 6.0f, 1.25f)
                horizontalLineTo(16.0f)
                curveTo(19.6f, 1.25f, 20.75f, 2.4f, 20.75f, 6.0f)
                verticalLineTo(7.79f)
                curveTo(20.75f, 8.0f, 20.66f, 8.21f, 20.5f, 8.35f)
                curveTo(20.34f, 8.49f, 20.13f, 8.56f, 19.91f, 8.53f)
                curveTo(19.69f, 8.5f, 19.43f, 8.49f, 19.15f, 8.49f)
                horizontalLineTo(14.87f)
                curveTo(13.14f, 8.49f, 12.77f, 8.86f, 12.77f, 10.59f)
                verticalLineTo(15.7f)
                curveTo(12.77f, 16.11f, 12.43f, 16.45f, 12.02f, 16.45f)
                close()
                // The inner edge likewise stops at x 11.27 and y 6.99, which are 12.019 and 7.74
                // minus 0.75.
                moveTo(6.0f, 2.75f)
                curveTo(3.21f, 2.75f, 2.75f, 3.21f, 2.75f, 6.0f)
                verticalLineTo(11.7f)
                curveTo(2.75f, 14.49f, 3.21f, 14.95f, 6.0f, 14.95f)
                horizontalLineTo(11.27f)
                verticalLineTo(10.59f)
                curveTo(11.27f, 8.03f, 12.31f, 6.99f, 14.87f, 6.99f)
                horizontalLineTo(19.15f)
                curveTo(19.18f, 6.99f, 19.22f, 6.99f, 19.25f, 6.99f)
                verticalLineTo(6.0f)
                curveTo(19.25f, 3.21f, 18.79f, 2.75f, 16.0f, 2.75f)
                horizontalLineTo(6.0f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Vertical bar 1.5 wide (x 8.25 to 9.75) running from y 14.95 to 20.75. Its ends
                // are rounded by curves of radius 0.75 about (9, 15.7) and (9, 20).
                moveTo(9.0f, 20.75f)
                curveTo(8.59f, 20.75f, 8.25f, 20.41f, 8.25f, 20.0f)
                verticalLineTo(15.7f)
                curveTo(8.25f, 15.29f, 8.59f, 14.95f, 9.0f, 14.95f)
                curveTo(9.41f, 14.95f, 9.75f, 15.29f, 9.75f, 15.7f)
                verticalLineTo(20.0f)
                curveTo(9.75f, 20.41f, 9.41f, 20.75f, 9.0f, 20.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Horizontal bar from x 1.25 to 12.75 between y 11.15 and 12.65, with half-round
                // ends of radius 0.75.
                moveTo(12.0f, 12.65f)
                horizontalLineTo(2.0f)
                curveTo(1.59f, 12.65f, 1.25f, 12.31f, 1.25f, 11.9f)
                curveTo(1.25f, 11.49f, 1.59f, 11.15f, 2.0f, 11.15f)
                horizontalLineTo(12.0f)
                curveTo(12.41f, 11.15f, 12.75f, 11.49f, 12.75f, 11.9f)
                curveTo(12.75f, 12.31f, 12.41f, 12.65f, 12.0f, 12.65f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Bottom bar from x 5.2 to 12.75 between y 19.25 and 20.75. It overlaps the lower
                // end of the vertical bar, so the two merge in the same colour.
                moveTo(12.0f, 20.75f)
                horizontalLineTo(5.95f)
                curveTo(5.54f, 20.75f, 5.2f, 20.41f, 5.2f, 20.0f)
                curveTo(5.2f, 19.59f, 5.54f, 19.25f, 5.95f, 19.25f)
                horizontalLineTo(12.0f)
                curveTo(12.41f, 19.25f, 12.75f, 19.59f, 12.75f, 20.0f)
                curveTo(12.75f, 20.41f, 12.41f, 20.75f, 12.0f, 20.75f)
                close()
            }
            // Same ring as the first path, with identical coordinates and winding.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(17.01f, 13.48f)
                curveTo(16.01f, 13.48f, 15.189f, 12.66f, 15.189f, 11.66f)
                curveTo(15.189f, 10.66f, 16.01f, 9.84f, 17.01f, 9.84f)
                curveTo(18.01f, 9.84f, 18.829f, 10.66f, 18.829f, 11.66f)
                curveTo(18.829f, 12.66f, 18.01f, 13.48f, 17.01f, 13.48f)
                close()
                moveTo(17.01f, 11.34f)
                curveTo(16.83f, 11.34f, 16.69f, 11.48f, 16.69f, 11.66f)
                curveTo(16.69f, 11.84f, 16.83f, 11.98f, 17.01f, 11.98f)
                curveTo(17.19f, 11.98f, 17.329f, 11.84f, 17.329f, 11.66f)
                curveTo(17.329f, 11.48f, 17.19f, 11.34f, 17.01f, 11.34f)
                close()
            }
            // The only stroked path: fill is null, so just a 1.5-wide line is drawn along each
            // subpath, with round caps and joins.
            path(
                fill = null,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 1.5f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Centre line of a rounded rectangle from x 12.019 to 22 and y 7.74 to 22. With
                // half the stroke width added, its outer edge reaches 11.27 and 22.75, meeting the
                // frame's cut-away edges.
                moveTo(20.0f, 7.79f)
                curveTo(19.75f, 7.76f, 19.459f, 7.74f, 19.149f, 7.74f)
                horizontalLineTo(14.87f)
                curveTo(12.729f, 7.74f, 12.019f, 8.45f, 12.019f, 10.59f)
                verticalLineTo(19.15f)
                curveTo(12.019f, 21.29f, 12.729f, 22.0f, 14.87f, 22.0f)
                horizontalLineTo(19.149f)
                curveTo(21.289f, 22.0f, 22.0f, 21.29f, 22.0f, 19.15f)
                verticalLineTo(10.59f)
                curveTo(22.0f, 8.76f, 21.479f, 7.98f, 20.0f, 7.79f)
                close()
                // Circle of radius 1.07 (10.59 to 12.73) about (17.01, 11.66). Stroked 0.75 either
                // side, it covers radii 0.32 to 1.82, the same band as the filled small rings.
                moveTo(17.01f, 10.59f)
                curveTo(17.6f, 10.59f, 18.08f, 11.07f, 18.08f, 11.66f)
                curveTo(18.08f, 12.25f, 17.6f, 12.73f, 17.01f, 12.73f)
                curveTo(16.42f, 12.73f, 15.939f, 12.25f, 15.939f, 11.66f)
                curveTo(15.939f, 11.07f, 16.42f, 10.59f, 17.01f, 10.59f)
                close()
                // Circle about (17.01, 17.01) with radius 2.14 (14.87 to 19.15), built from six
                // curves. Its stroke band runs from radius 1.39 to 2.89.
                moveTo(17.01f, 19.15f)
                curveTo(15.83f, 19.15f, 14.87f, 18.19f, 14.87f, 17.01f)
                curveTo(14.87f, 16.52f, 15.04f, 16.06f, 15.319f, 15.7f)
                curveTo(15.71f, 15.2f, 16.32f, 14.87f, 17.01f, 14.87f)
                curveTo(17.55f, 14.87f, 18.039f, 15.07f, 18.41f, 15.39f)
                curveTo(18.86f, 15.79f, 19.149f, 16.37f, 19.149f, 17.01f)
                curveTo(19.149f, 18.19f, 18.19f, 19.15f, 17.01f, 19.15f)
                close()
            }
            // Filled ring matching that stroke band: outer radius 2.89 (14.12 to 19.9) and inner
            // radius 1.39 (15.62 to 18.4) about (17.01, 17.01).
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(17.01f, 19.9f)
                curveTo(15.42f, 19.9f, 14.12f, 18.6f, 14.12f, 17.01f)
                curveTo(14.12f, 16.37f, 14.34f, 15.74f, 14.73f, 15.24f)
                curveTo(15.28f, 14.53f, 16.12f, 14.12f, 17.01f, 14.12f)
                curveTo(17.7f, 14.12f, 18.38f, 14.37f, 18.9f, 14.82f)
                curveTo(19.54f, 15.39f, 19.9f, 16.18f, 19.9f, 17.01f)
                curveTo(19.9f, 18.6f, 18.6f, 19.9f, 17.01f, 19.9f)
                close()
                // This inner subpath turns top, left, bottom, right, opposite to the outer one's
                // bottom, left, top, right. Non-zero filling therefore leaves the centre empty.
                moveTo(17.01f, 15.62f)
                curveTo(16.58f, 15.62f, 16.18f, 15.82f, 15.91f, 16.16f)
                curveTo(15.72f, 16.4f, 15.62f, 16.7f, 15.62f, 17.01f)
                curveTo(15.62f, 17.78f, 16.24f, 18.4f, 17.01f, 18.4f)
                curveTo(17.78f, 18.4f, 18.4f, 17.78f, 18.4f, 17.01f)
                curveTo(18.4f, 16.61f, 18.22f, 16.23f, 17.91f, 15.95f)
                curveTo(17.67f, 15.74f, 17.34f, 15.62f, 17.01f, 15.62f)
                close()
            }
            // Third copy of the small ring, identical to the first path.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(17.01f, 13.48f)
                curveTo(16.01f, 13.48f, 15.189f, 12.66f, 15.189f, 11.66f)
                curveTo(15.189f, 10.66f, 16.01f, 9.84f, 17.01f, 9.84f)
                curveTo(18.01f, 9.84f, 18.829f, 10.66f, 18.829f, 11.66f)
                curveTo(18.829f, 12.66f, 18.01f, 13.48f, 17.01f, 13.48f)
                close()
                moveTo(17.01f, 11.34f)
                curveTo(16.83f, 11.34f, 16.69f, 11.48f, 16.69f, 11.66f)
                curveTo(16.69f, 11.84f, 16.83f, 11.98f, 17.01f, 11.98f)
                curveTo(17.19f, 11.98f, 17.329f, 11.84f, 17.329f, 11.66f)
                curveTo(17.329f, 11.48f, 17.19f, 11.34f, 17.01f, 11.34f)
                close()
            }
        }.build()
        // The field was assigned just above, so the non-null assertion holds for this return.
        return _Devices1!!
    }
