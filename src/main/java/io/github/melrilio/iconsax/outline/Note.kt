/*
 * Builds and memoizes a 24-by-24 Compose vector icon as an extension property on Iconsax.Outline.
 * The getter returns the file-private _note when it is already set. Otherwise it runs
 * ImageVector.Builder, adds two black-filled paths, stores the result in _note and returns it, so
 * later reads get that same instance. Each path has an outer contour followed by an inner contour
 * wound the other way. The nonzero fill leaves the inner area empty, turning each shape into a
 * band about 1.5 units wide. The two bands are rounded rectangles tilted in opposite directions,
 * and they overlap along one side.
 */
package io.github.melrilio.iconsax.outline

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
 * The property has only a getter, so nothing is built until the first read; the getter both reads
 * and writes the _note field declared at the bottom of the file.
 */
public val Iconsax.Outline.Note: ImageVector
    get() {
        // After the first build this check succeeds, and the builder below is skipped.
        if (_note != null) {
            return _note!!
        }
        // The viewport is 24 by 24 units and the default size is 24 by 24 dp, so at default size
        // one path unit equals one dp; drawn at 48 dp, the coordinate 15.81 lands at 31.62 dp.
        _note = Builder(
            name = "Outline.Note",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            // The fill is opaque black (alpha byte FF) and there is no stroke, so the cap, join
            // and miter values have no visible effect. DefaultFillType is the nonzero rule, which
            // the inner contour below relies on to cut its hole.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The outer contour of the first shape runs clockwise on screen from its bottom
                // edge. Its straight top run from (15.68, 2.09) to (17.35, 2.48) drops 0.39 over
                // 1.67, a tilt of about 13 degrees that all four sides share.
                moveTo(x = 15.81f, y = 20.18f)
                curveTo(
                    x1 = 15.55f,
                    y1 = 20.18f,
                    x2 = 15.28f,
                    y2 = 20.17f,
                    x3 = 14.99f,
                    y3 = 20.14f,
                )
                curveTo(
                    x1 = 14.47f,
                    y1 = 20.1f,
                    x2 = 13.88f,
                    y2 = 20.0f,
                    x3 = 13.27f,
                    y3 = 19.85f,
                )
                lineTo(x = 11.59f, y = 19.45f)
                curveTo(
                    x1 = 6.98f,
                    y1 = 18.36f,
                    x2 = 5.47f,
                    y2 = 15.92f,
                    x3 = 6.55f,
                    y3 = 11.32f,
                )
                lineTo(x = 7.53f, y = 7.13f)
                curveTo(
                    x1 = 7.75f,
                    y1 = 6.18f,
                    x2 = 8.01f,
                    y2 = 5.41f,
                    x3 = 8.33f,
                    y3 = 4.77f,
                )
                curveTo(
                    x1 = 10.05f,
                    y1 = 1.22f,
                    x2 = 13.34f,
                    y2 = 1.54f,
                    x3 = 15.68f,
                    y3 = 2.09f,
                )
                lineTo(x = 17.35f, y = 2.48f)
                curveTo(
                    x1 = 19.69f,
                    y1 = 3.03f,
                    x2 = 21.17f,
                    y2 = 3.9f,
                    x3 = 22.0f,
                    y3 = 5.23f,
                )
                curveTo(
                    x1 = 22.82f,
                    y1 = 6.56f,
                    x2 = 22.95f,
                    y2 = 8.27f,
                    x3 = 22.4f,
                    y3 = 10.61f,
                )
                lineTo(x = 21.42f, y = 14.79f)
                curveTo(
                    x1 = 20.56f,
                    y1 = 18.45f,
                    x2 = 18.77f,
                    y2 = 20.18f,
                    x3 = 15.81f,
                    y3 = 20.18f,
                )
                // close() joins the subpath back to its start at (15.81, 20.18), which the curve
                // above already reaches, so the outline ends where it began.
                close()
                // The inner contour runs counterclockwise, so under nonzero filling its winding
                // cancels the outer one and the area inside stays unpainted. Its top run starts at
                // (15.33, 3.55), offset (-0.35, 1.46) from the outer top run at (15.68, 2.09);
                // that offset has a length of about 1.50, which is the band width.
                moveTo(x = 13.12f, y = 3.25f)
                curveTo(
                    x1 = 11.45f,
                    y1 = 3.25f,
                    x2 = 10.39f,
                    y2 = 3.94f,
                    x3 = 9.68f,
                    y3 = 5.42f,
                )
                curveTo(
                    x1 = 9.42f,
                    y1 = 5.96f,
                    x2 = 9.19f,
                    y2 = 6.63f,
                    x3 = 8.99f,
                    y3 = 7.47f,
                )
                lineTo(x = 8.01f, y = 11.66f)
                curveTo(
                    x1 = 7.12f,
                    y1 = 15.44f,
                    x2 = 8.15f,
                    y2 = 17.09f,
                    x3 = 11.93f,
                    y3 = 17.99f,
                )
                lineTo(x = 13.61f, y = 18.39f)
                curveTo(
                    x1 = 14.15f,
                    y1 = 18.52f,
                    x2 = 14.66f,
                    y2 = 18.6f,
                    x3 = 15.12f,
                    y3 = 18.64f,
                )
                curveTo(
                    x1 = 17.83f,
                    y1 = 18.91f,
                    x2 = 19.19f,
                    y2 = 17.72f,
                    x3 = 19.95f,
                    y3 = 14.45f,
                )
                lineTo(x = 20.93f, y = 10.27f)
                curveTo(
                    x1 = 21.38f,
                    y1 = 8.34f,
                    x2 = 21.32f,
                    y2 = 6.99f,
                    x3 = 20.72f,
                    y3 = 6.02f,
                )
                curveTo(
                    x1 = 20.12f,
                    y1 = 5.05f,
                    x2 = 18.94f,
                    y2 = 4.39f,
                    x3 = 17.0f,
                    y3 = 3.94f,
                )
                lineTo(x = 15.33f, y = 3.55f)
                curveTo(
                    x1 = 14.5f,
                    y1 = 3.35f,
                    x2 = 13.76f,
                    y2 = 3.25f,
                    x3 = 13.12f,
                    y3 = 3.25f,
                )
                close()
            }
            // The second shape is added after the first, so it is painted on top; both use the
            // same opaque color, so overlapping areas show as one.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The outer contour of the second shape runs clockwise and tilts the other way:
                // its left run from (1.789, 13.51) to (3.069, 17.46) leans about 18 degrees from
                // vertical.
                moveTo(x = 8.329f, y = 22.25f)
                curveTo(
                    x1 = 5.759f,
                    y1 = 22.25f,
                    x2 = 4.119f,
                    y2 = 20.71f,
                    x3 = 3.069f,
                    y3 = 17.46f,
                )
                lineTo(x = 1.789f, y = 13.51f)
                curveTo(
                    x1 = 0.369f,
                    y1 = 9.11f,
                    x2 = 1.639f,
                    y2 = 6.63f,
                    x3 = 6.019f,
                    y3 = 5.21f,
                )
                lineTo(x = 7.599f, y = 4.7f)
                curveTo(
                    x1 = 8.119f,
                    y1 = 4.54f,
                    x2 = 8.509f,
                    y2 = 4.43f,
                    x3 = 8.859f,
                    y3 = 4.37f,
                )
                curveTo(
                    x1 = 9.139f,
                    y1 = 4.31f,
                    x2 = 9.429f,
                    y2 = 4.42f,
                    x3 = 9.599f,
                    y3 = 4.65f,
                )
                curveTo(
                    x1 = 9.769f,
                    y1 = 4.88f,
                    x2 = 9.799f,
                    y2 = 5.18f,
                    x3 = 9.679f,
                    y3 = 5.44f,
                )
                // From (8.999, 7.48) to (15.129, 18.65), this contour retraces the first shape's
                // inner edge, offset by about 0.009 units. As a result, in that stretch the second
                // band lies over the first band and leaves no gap between them.
                curveTo(
                    x1 = 9.419f,
                    y1 = 5.97f,
                    x2 = 9.189f,
                    y2 = 6.64f,
                    x3 = 8.999f,
                    y3 = 7.48f,
                )
                lineTo(x = 8.019f, y = 11.67f)
                curveTo(
                    x1 = 7.129f,
                    y1 = 15.45f,
                    x2 = 8.159f,
                    y2 = 17.1f,
                    x3 = 11.939f,
                    y3 = 18.0f,
                )
                lineTo(x = 13.619f, y = 18.4f)
                curveTo(
                    x1 = 14.159f,
                    y1 = 18.53f,
                    x2 = 14.669f,
                    y2 = 18.61f,
                    x3 = 15.129f,
                    y3 = 18.65f,
                )
                curveTo(
                    x1 = 15.449f,
                    y1 = 18.68f,
                    x2 = 15.709f,
                    y2 = 18.9f,
                    x3 = 15.799f,
                    y3 = 19.21f,
                )
                curveTo(
                    x1 = 15.879f,
                    y1 = 19.52f,
                    x2 = 15.759f,
                    y2 = 19.84f,
                    x3 = 15.499f,
                    y3 = 20.02f,
                )
                curveTo(
                    x1 = 14.839f,
                    y1 = 20.47f,
                    x2 = 14.009f,
                    y2 = 20.85f,
                    x3 = 12.959f,
                    y3 = 21.19f,
                )
                lineTo(x = 11.379f, y = 21.71f)
                curveTo(
                    x1 = 10.229f,
                    y1 = 22.07f,
                    x2 = 9.229f,
                    y2 = 22.25f,
                    x3 = 8.329f,
                    y3 = 22.25f,
                )
                close()
                // This is the inner contour of the second shape; it is wound counterclockwise so
                // that the nonzero rule cuts it out.
                moveTo(x = 7.779f, y = 6.22f)
                lineTo(x = 6.489f, y = 6.64f)
                curveTo(
                    x1 = 2.919f,
                    y1 = 7.79f,
                    x2 = 2.069f,
                    y2 = 9.47f,
                    x3 = 3.219f,
                    y3 = 13.05f,
                )
                lineTo(x = 4.499f, y = 17.0f)
                curveTo(
                    x1 = 5.659f,
                    y1 = 20.57f,
                    x2 = 7.339f,
                    y2 = 21.43f,
                    x3 = 10.909f,
                    y3 = 20.28f,
                )
                lineTo(x = 12.489f, y = 19.76f)
                curveTo(
                    x1 = 12.549f,
                    y1 = 19.74f,
                    x2 = 12.599f,
                    y2 = 19.72f,
                    x3 = 12.659f,
                    y3 = 19.7f,
                )
                // From here to (7.539, 7.13), the hole's edge follows the first shape's outer edge
                // through (11.59, 19.45), (6.55, 11.32) and (7.53, 7.13), again offset by 0.009.
                // The hole therefore stops at that edge and never reaches into the first band.
                lineTo(x = 11.599f, y = 19.45f)
                curveTo(
                    x1 = 6.989f,
                    y1 = 18.36f,
                    x2 = 5.479f,
                    y2 = 15.92f,
                    x3 = 6.559f,
                    y3 = 11.32f,
                )
                lineTo(x = 7.539f, y = 7.13f)
                curveTo(
                    x1 = 7.609f,
                    y1 = 6.81f,
                    x2 = 7.689f,
                    y2 = 6.5f,
                    x3 = 7.779f,
                    y3 = 6.22f,
                )
                close()
            }
        }.build()
        // The field was assigned just above, so the assertion returns the new vector; later calls
        // leave at the early return instead.
        return _note!!
    }

/**
 * This cache belongs to the Note getter and starts out null; nothing in this file resets it, so
 * once set it keeps the built vector.
 */
private var _note: ImageVector? = null
