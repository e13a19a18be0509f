/*
 * Builds a 24 by 24 dp icon as a Compose ImageVector and caches it, exposing it as an extension
 * property on Iconsax.Outline. The getter checks the private file-level field first. Only when
 * that field is null does it build the vector from eight black filled paths, store it, and return
 * the stored object, so later reads get that same instance. The paths draw two overlapping rings,
 * a letter-like glyph with two capsules inside the lower-left ring, and two curved arrows in
 * opposite corners.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * The receiver is used only to place the property under Iconsax.Outline; the getter never reads
 * it, which is why the unused-receiver warning is suppressed.
 */
@Suppress("UnusedReceiverParameter")
public val Iconsax.Outline.BitcoinConvert: ImageVector
    get() {
        // A null field means the vector has not been built yet, so this check is what lets every
        // later read skip the builder.
        if (_bitcoinConvert != null) {
            // The !! is needed because Kotlin does not smart-cast a mutable top-level var after a
            // null check.
            return _bitcoinConvert!!
        }
        // The viewport is 24 units and the default size is 24 dp, so at default size one path unit
        // equals one dp.
        _bitcoinConvert = ImageVector.Builder(
            name = "Outline.BitcoinConvert",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Every path here uses a black solid fill with a null stroke, so the stroke width,
            // cap, join and miter values have no visible effect. This path is the lower-right
            // arrow: an arc from (16, 23.72) up to (23.76, 15.97), with a hooked tip near (17.43,
            // 22.06).
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(16.0f, 23.72f)
                curveTo(15.73f, 23.72f, 15.48f, 23.57f, 15.35f, 23.34f)
                curveTo(15.22f, 23.11f, 15.22f, 22.82f, 15.36f, 22.59f)
                lineTo(16.41f, 20.84f)
                curveTo(16.62f, 20.48f, 17.08f, 20.37f, 17.44f, 20.58f)
                curveTo(17.8f, 20.79f, 17.91f, 21.25f, 17.7f, 21.61f)
                lineTo(17.43f, 22.06f)
                curveTo(20.19f, 21.41f, 22.26f, 18.93f, 22.26f, 15.97f)
                curveTo(22.26f, 15.56f, 22.6f, 15.22f, 23.01f, 15.22f)
                curveTo(23.42f, 15.22f, 23.76f, 15.56f, 23.76f, 15.97f)
                curveTo(23.75f, 20.24f, 20.27f, 23.72f, 16.0f, 23.72f)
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
                // This upper-left arrow is the first arrow turned half a turn about the point (12,
                // 11.97). For example, x = 16 becomes 24 − 16 = 8, and y = 23.72 becomes 23.94 −
                // 23.72 = 0.22, which gives the points (8, 0.22) and (1, 8.72) seen here.
                moveTo(1.0f, 8.72f)
                curveTo(0.59f, 8.72f, 0.25f, 8.38f, 0.25f, 7.97f)
                curveTo(0.25f, 3.7f, 3.73f, 0.22f, 8.0f, 0.22f)
                curveTo(8.27f, 0.22f, 8.52f, 0.37f, 8.65f, 0.6f)
                curveTo(8.78f, 0.83f, 8.78f, 1.12f, 8.64f, 1.35f)
                lineTo(7.59f, 3.1f)
                curveTo(7.38f, 3.46f, 6.92f, 3.57f, 6.56f, 3.36f)
                curveTo(6.2f, 3.15f, 6.09f, 2.69f, 6.3f, 2.33f)
                lineTo(6.57f, 1.88f)
                curveTo(3.81f, 2.53f, 1.74f, 5.01f, 1.74f, 7.97f)
                curveTo(1.75f, 8.38f, 1.41f, 8.72f, 1.0f, 8.72f)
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
                // The upper bowl of the glyph is outlined from x 5.871 to 11.311 and y 12.33 to
                // 16.08. On screen this outline runs left along the bottom, up, right along the
                // top, then down the rounded side, so it winds clockwise.
                moveTo(9.431f, 16.08f)
                horizontalLineTo(6.621f)
                curveTo(6.211f, 16.08f, 5.871f, 15.74f, 5.871f, 15.33f)
                verticalLineTo(13.08f)
                curveTo(5.871f, 12.67f, 6.211f, 12.33f, 6.621f, 12.33f)
                horizontalLineTo(9.431f)
                curveTo(10.431f, 12.33f, 11.311f, 13.21f, 11.311f, 14.21f)
                curveTo(11.311f, 15.23f, 10.461f, 16.08f, 9.431f, 16.08f)
                close()
                // This inner rectangle runs right, up, left, then down, so it winds
                // counterclockwise, the opposite way to the outline. Under the default non-zero
                // fill rule that leaves it as a hole; if its direction matched the outline, it
                // would fill solid.
                moveTo(7.371f, 14.58f)
                horizontalLineTo(9.431f)
                curveTo(9.641f, 14.58f, 9.811f, 14.41f, 9.811f, 14.2f)
                curveTo(9.811f, 14.05f, 9.641f, 13.82f, 9.431f, 13.82f)
                horizontalLineTo(7.371f)
                verticalLineTo(14.58f)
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
                // The lower bowl repeats the upper bowl's pattern, spanning y 14.58 to 18.33 and
                // reaching slightly further right, to x 11.869.
                moveTo(9.829f, 18.33f)
                horizontalLineTo(6.609f)
                curveTo(6.199f, 18.33f, 5.859f, 17.99f, 5.859f, 17.58f)
                verticalLineTo(15.33f)
                curveTo(5.859f, 14.92f, 6.199f, 14.58f, 6.609f, 14.58f)
                horizontalLineTo(9.829f)
                curveTo(10.949f, 14.58f, 11.869f, 15.42f, 11.869f, 16.46f)
                curveTo(11.869f, 17.5f, 10.959f, 18.33f, 9.829f, 18.33f)
                close()
                // This hole also winds opposite to its clockwise outline, so it stays unfilled. It
                // spans y 16.07 to 16.83, which touches the upper bowl's bottom edge at 16.08.
                moveTo(7.369f, 16.83f)
                horizontalLineTo(9.839f)
                curveTo(10.159f, 16.83f, 10.379f, 16.63f, 10.379f, 16.45f)
                curveTo(10.379f, 16.27f, 10.159f, 16.07f, 9.839f, 16.07f)
                horizontalLineTo(7.369f)
                verticalLineTo(16.83f)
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
                // A 1.5-unit-wide capsule centred on x 8.42 runs from y 16.82 to 19.45 and forms
                // the stub below the glyph.
                moveTo(8.42f, 19.45f)
                curveTo(8.01f, 19.45f, 7.67f, 19.11f, 7.67f, 18.7f)
                verticalLineTo(17.57f)
                curveTo(7.67f, 17.16f, 8.01f, 16.82f, 8.42f, 16.82f)
                curveTo(8.83f, 16.82f, 9.17f, 17.16f, 9.17f, 17.57f)
                verticalLineTo(18.7f)
                curveTo(9.17f, 19.12f, 8.83f, 19.45f, 8.42f, 19.45f)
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
                // The matching stub above the glyph spans y 11.19 to 13.82 on the same centre
                // line.
                moveTo(8.42f, 13.82f)
                curveTo(8.01f, 13.82f, 7.67f, 13.48f, 7.67f, 13.07f)
                verticalLineTo(11.94f)
                curveTo(7.67f, 11.53f, 8.01f, 11.19f, 8.42f, 11.19f)
                curveTo(8.83f, 11.19f, 9.17f, 11.53f, 9.17f, 11.94f)
                verticalLineTo(13.07f)
                curveTo(9.17f, 13.49f, 8.83f, 13.82f, 8.42f, 13.82f)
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
                // This ring is centred near (8.67, 15.33). Its outer radius is about 8.67 − 1.75 =
                // 6.92 and its inner radius about 8.67 − 3.25 = 5.42, so it is 1.5 units thick,
                // like the other shapes.
                moveTo(8.67f, 22.25f)
                curveTo(4.85f, 22.25f, 1.75f, 19.14f, 1.75f, 15.33f)
                curveTo(1.75f, 11.52f, 4.86f, 8.41f, 8.67f, 8.41f)
                curveTo(8.85f, 8.41f, 9.01f, 8.42f, 9.19f, 8.43f)
                curveTo(12.58f, 8.69f, 15.32f, 11.43f, 15.57f, 14.8f)
                curveTo(15.58f, 15.02f, 15.59f, 15.17f, 15.59f, 15.33f)
                curveTo(15.6f, 19.14f, 12.49f, 22.25f, 8.67f, 22.25f)
                close()
                // The inner circle runs top, left, bottom, right, which is counterclockwise
                // against the outer circle's clockwise path, so non-zero filling turns it into the
                // ring's hole.
                moveTo(8.67f, 9.9f)
                curveTo(5.68f, 9.9f, 3.25f, 12.33f, 3.25f, 15.32f)
                curveTo(3.25f, 18.31f, 5.68f, 20.74f, 8.67f, 20.74f)
                curveTo(11.66f, 20.74f, 14.1f, 18.31f, 14.1f, 15.32f)
                curveTo(14.1f, 15.19f, 14.09f, 15.06f, 14.08f, 14.93f)
                curveTo(13.88f, 12.25f, 11.73f, 10.11f, 9.09f, 9.91f)
                curveTo(8.96f, 9.91f, 8.82f, 9.9f, 8.67f, 9.9f)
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
                // The second ring is centred near (15.33, 8.68). Between (14.09, 14.91) and (9.1,
                // 9.92), its outer edge follows the first ring's inner arc, so the second ring
                // stops at the first ring instead of being drawn across it.
                moveTo(15.33f, 15.6f)
                horizontalLineTo(14.84f)
                curveTo(14.45f, 15.6f, 14.12f, 15.3f, 14.09f, 14.91f)
                curveTo(13.89f, 12.26f, 11.75f, 10.12f, 9.1f, 9.92f)
                curveTo(8.71f, 9.89f, 8.41f, 9.56f, 8.41f, 9.17f)
                verticalLineTo(8.68f)
                curveTo(8.41f, 4.86f, 11.52f, 1.76f, 15.34f, 1.76f)
                curveTo(19.16f, 1.76f, 22.26f, 4.87f, 22.26f, 8.68f)
                curveTo(22.26f, 12.49f, 19.14f, 15.6f, 15.33f, 15.6f)
                close()
                // This inner boundary begins and ends where the two circles meet, at (9.9, 8.51)
                // and (15.49, 14.1), so the cut-out leaves out the part already covered by the
                // first ring.
                moveTo(9.9f, 8.51f)
                curveTo(12.72f, 9.02f, 14.98f, 11.27f, 15.49f, 14.1f)
                curveTo(18.41f, 14.01f, 20.75f, 11.61f, 20.75f, 8.68f)
                curveTo(20.75f, 5.69f, 18.32f, 3.26f, 15.33f, 3.26f)
                curveTo(12.39f, 3.25f, 9.99f, 5.59f, 9.9f, 8.51f)
                close()
            }
        }.build()
        // This returns the instance just stored, so the first call and every later call hand back
        // the same object.
        return _bitcoinConvert!!
    }

/**
 * This private cache is shared only with the getter above; it starts as null and nothing in this
 * file resets it.
 */
private var _bitcoinConvert: ImageVector? = null
