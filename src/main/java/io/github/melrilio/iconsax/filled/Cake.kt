/*
 * Supplies an icon drawn from six separate shapes, built lazily as an ImageVector and exposed as
 * an extension property on Iconsax.Filled. The getter first reads the file-private _cake field and
 * returns it if it is set. Otherwise it runs ImageVector.Builder on a 24 by 24 viewport, adds six
 * opaque black filled paths and builds the vector. It then stores the result in _cake through also
 * before returning it, so later reads get the same instance without rebuilding.
 */
package io.github.melrilio.iconsax.filled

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
 * The getter is the only code that writes _cake. The null check must come before the builder call,
 * or every access would allocate and build a new vector.
 */
public val Iconsax.Filled.Cake: ImageVector
    get() {
        val current = _cake
        if (current != null) return current

        // defaultWidth and defaultHeight match viewportWidth and viewportHeight, so at the default
        // size one path unit is one dp. Drawn at 48.dp, the point (12, 2) lands at (24 dp, 4 dp).
        return ImageVector.Builder(
            name = "Filled.Cake",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // Each path here uses fill only: stroke is null and strokeLineWidth is 0, so the cap,
            // join and miter values do not change the output. Color(0xFF000000) is opaque black in
            // ARGB. This first shape spans x 3.109 to 20.889 and y 10 to 17.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                moveTo(20.889f, 13.0f)
                verticalLineTo(14.0f)
                horizontalLineTo(20.019f)
                // The lower edge runs right to left as repeated dips. Curves reach y 17 at x
                // 17.329, 11.949 and 6.569, each 5.38 units apart, and rise back to y 14 between
                // them at x 14.639 and 9.259.
                curveTo(19.279f, 14.0f, 18.679f, 14.6f, 18.679f, 15.35f)
                verticalLineTo(15.65f)
                curveTo(18.679f, 16.4f, 18.079f, 17.0f, 17.329f, 17.0f)
                curveTo(16.589f, 17.0f, 15.989f, 16.4f, 15.989f, 15.65f)
                verticalLineTo(15.35f)
                curveTo(15.989f, 14.6f, 15.379f, 14.0f, 14.639f, 14.0f)
                curveTo(13.899f, 14.0f, 13.299f, 14.6f, 13.299f, 15.35f)
                verticalLineTo(15.65f)
                curveTo(13.299f, 16.4f, 12.689f, 17.0f, 11.949f, 17.0f)
                curveTo(11.209f, 17.0f, 10.599f, 16.4f, 10.599f, 15.65f)
                verticalLineTo(15.35f)
                curveTo(10.599f, 14.6f, 9.999f, 14.0f, 9.259f, 14.0f)
                curveTo(8.519f, 14.0f, 7.909f, 14.6f, 7.909f, 15.35f)
                verticalLineTo(15.65f)
                curveTo(7.909f, 16.4f, 7.309f, 17.0f, 6.569f, 17.0f)
                curveTo(5.819f, 17.0f, 5.219f, 16.4f, 5.219f, 15.65f)
                verticalLineTo(15.33f)
                curveTo(5.219f, 14.59f, 4.629f, 13.99f, 3.899f, 13.98f)
                horizontalLineTo(3.109f)
                verticalLineTo(13.0f)
                // Paired curves round the upper corners and meet the straight top edge at y 10,
                // which runs from x 6.439 to 17.559.
                curveTo(3.109f, 11.62f, 4.149f, 10.45f, 5.559f, 10.11f)
                curveTo(5.839f, 10.04f, 6.129f, 10.0f, 6.439f, 10.0f)
                horizontalLineTo(17.559f)
                curveTo(17.869f, 10.0f, 18.159f, 10.04f, 18.439f, 10.11f)
                curveTo(19.849f, 10.45f, 20.889f, 11.62f, 20.889f, 13.0f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // This band has a rounded top at y 5 and a lowest point of about y 8.59. That
                // leaves a gap of about 1.4 units above the first shape's top at y 10.
                moveTo(18.441f, 7.17f)
                verticalLineTo(8.58f)
                curveTo(18.15f, 8.52f, 17.861f, 8.5f, 17.56f, 8.5f)
                horizontalLineTo(6.441f)
                curveTo(6.141f, 8.5f, 5.851f, 8.53f, 5.561f, 8.59f)
                verticalLineTo(7.17f)
                curveTo(5.561f, 5.97f, 6.641f, 5.0f, 7.981f, 5.0f)
                horizontalLineTo(16.021f)
                curveTo(17.361f, 5.0f, 18.441f, 5.97f, 18.441f, 7.17f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // Three narrow uprights follow, each 1.5 units wide with a rounded top, centred at
                // x 8, 16 and 12. Their lower ends stop near y 5, where the band's top edge lies.
                moveTo(8.75f, 3.548f)
                verticalLineTo(5.008f)
                horizontalLineTo(7.98f)
                curveTo(7.72f, 5.008f, 7.48f, 5.038f, 7.25f, 5.098f)
                verticalLineTo(3.548f)
                curveTo(7.25f, 3.198f, 7.59f, 2.898f, 8.0f, 2.898f)
                curveTo(8.41f, 2.898f, 8.75f, 3.198f, 8.75f, 3.548f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                moveTo(16.75f, 3.328f)
                verticalLineTo(5.098f)
                curveTo(16.52f, 5.028f, 16.28f, 4.998f, 16.02f, 4.998f)
                horizontalLineTo(15.25f)
                verticalLineTo(3.328f)
                curveTo(15.25f, 2.918f, 15.59f, 2.578f, 16.0f, 2.578f)
                curveTo(16.41f, 2.578f, 16.75f, 2.918f, 16.75f, 3.328f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                moveTo(12.75f, 2.82f)
                verticalLineTo(5.0f)
                horizontalLineTo(11.25f)
                verticalLineTo(2.82f)
                curveTo(11.25f, 2.37f, 11.59f, 2.0f, 12.0f, 2.0f)
                curveTo(12.41f, 2.0f, 12.75f, 2.37f, 12.75f, 2.82f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // The last shape is a base bar from x 2 to 22 between y 20.5 and 22, with ends
                // rounded by curves of radius 0.75. It joins a raised block that spans x 3.11 to
                // 20.89 and reaches up to about y 15.5.
                moveTo(22.0f, 21.25f)
                curveTo(22.0f, 21.66f, 21.66f, 22.0f, 21.25f, 22.0f)
                horizontalLineTo(2.75f)
                curveTo(2.34f, 22.0f, 2.0f, 21.66f, 2.0f, 21.25f)
                curveTo(2.0f, 20.84f, 2.34f, 20.5f, 2.75f, 20.5f)
                horizontalLineTo(3.11f)
                verticalLineTo(15.481f)
                horizontalLineTo(3.72f)
                verticalLineTo(15.55f)
                // The block's upper edge sinks to about y 18.5 at x 5.91, 11.95 and 17.99 and
                // rises to about y 17.3 between them. This follows the rhythm of the first shape's
                // dips, so a strip of unfilled space traces the scallops.
                curveTo(3.72f, 16.89f, 4.6f, 18.131f, 5.91f, 18.42f)
                curveTo(6.93f, 18.66f, 7.9f, 18.33f, 8.56f, 17.681f)
                curveTo(8.94f, 17.301f, 9.56f, 17.291f, 9.94f, 17.67f)
                curveTo(10.46f, 18.181f, 11.17f, 18.5f, 11.95f, 18.5f)
                curveTo(12.73f, 18.5f, 13.44f, 18.191f, 13.96f, 17.67f)
                curveTo(14.34f, 17.301f, 14.95f, 17.301f, 15.34f, 17.681f)
                curveTo(15.99f, 18.33f, 16.96f, 18.66f, 17.99f, 18.42f)
                curveTo(19.3f, 18.131f, 20.18f, 16.89f, 20.18f, 15.55f)
                verticalLineTo(15.5f)
                horizontalLineTo(20.89f)
                verticalLineTo(20.5f)
                horizontalLineTo(21.25f)
                curveTo(21.66f, 20.5f, 22.0f, 20.84f, 22.0f, 21.25f)
                close()
            }
        }.build().also { _cake = it }
    }

/**
 * Cache for the Cake getter: null until the first read, then the built vector from then on. Being
 * private to the file, only that getter assigns it.
 */
private var _cake: ImageVector? = null
