/*
 * Builds a 24 by 24 filled vector icon from three black paths and keeps it in a file-private
 * variable, so the path data runs only once and every later read returns the same instance. The
 * getter checks that variable first; otherwise it runs the builder, stores the result and returns
 * it. Two small rounded bars stand at the top. A larger rounded body sits below them and carries
 * two horizontal bars cut out as holes.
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
 * Extension property with no backing field of its own: all of its state lives in _Note below.
 */
val Iconsax.Filled.Note: ImageVector
    get() {
        // Once _Note is set, every read returns that same object without rebuilding, so two reads
        // compare equal by identity.
        if (_Note != null) {
            return _Note!!
        }
        // The default size equals the viewport (24dp against 24 units), so at default size one
        // path unit is one dp; drawn at 48dp, every coordinate is scaled by 2.
        _Note = Builder(
            name = "Filled.Note", defaultWidth = 24.0.dp, defaultHeight =
            24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            // The fill is opaque black with no stroke, so the stroke width, cap, join and miter
            // values have no visible effect.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The left bar is a pill 1.5 units wide (x 7.539 to 9.039) running from y 2.0 to
                // 6.29. Its ends have radius 0.75, so the straight sides run only from y 2.75 to
                // about 5.54.
                moveTo(x = 8.289f, y = 6.29f)
                curveTo(x1 = 7.869f, y1 = 6.29f, x2 = 7.539f, y2 = 5.95f, x3 = 7.539f, y3 = 5.54f)
                verticalLineTo(2.75f)
                curveTo(
                    x1 = 7.539f,
                    y1 = 2.34f,
                    x2 = 7.869f,
                    y2 = 2.0f,
                    x3 = 8.289f,
                    y3 = 2.0f
                )
                curveTo(
                    x1 = 8.709f,
                    y1 = 2.0f,
                    x2 = 9.039f,
                    y2 = 2.34f,
                    x3 = 9.039f,
                    y3 = 2.75f
                )
                verticalLineTo(5.53f)
                curveTo(x1 = 9.039f, y1 = 5.95f, x2 = 8.709f, y2 = 6.29f, x3 = 8.289f, y3 = 6.29f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The right bar repeats the left one at x 15.711 instead of 8.289; since the two
                // centres sum to 24, the pair is symmetric about x = 12.
                moveTo(x = 15.711f, y = 6.29f)
                curveTo(x1 = 15.291f, y1 = 6.29f, x2 = 14.961f, y2 = 5.95f, x3 = 14.961f, y3 = 5.54f)
                verticalLineTo(2.75f)
                curveTo(
                    x1 = 14.961f,
                    y1 = 2.33f,
                    x2 = 15.301f,
                    y2 = 2.0f,
                    x3 = 15.711f,
                    y3 = 2.0f
                )
                curveTo(
                    x1 = 16.131f,
                    y1 = 2.0f,
                    x2 = 16.461f,
                    y2 = 2.34f,
                    x3 = 16.461f,
                    y3 = 2.75f
                )
                verticalLineTo(5.53f)
                curveTo(
                    x1 = 16.461f, y1 = 5.95f, x2 = 16.131f, y2 = 6.29f, x3 = 15.711f, y3 =
                    6.29f
                )
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The body outline starts near its top right. Its top edge dips to y 7.78 beneath
                // each bar (around x 8.29 and 15.95) and rises to y 3.5 between them. This leaves
                // a gap of about 1.49 units below each bar's bottom at y 6.29.
                moveTo(x = 19.57f, y = 4.5f)
                curveTo(x1 = 18.91f, y1 = 4.01f, x2 = 17.96f, y2 = 4.48f, x3 = 17.96f, y3 = 5.31f)
                verticalLineTo(5.41f)
                curveTo(
                    x1 = 17.96f,
                    y1 = 6.58f,
                    x2 = 17.12f,
                    y2 = 7.66f,
                    x3 = 15.95f,
                    y3 = 7.78f
                )
                curveTo(
                    x1 = 14.6f,
                    y1 = 7.92f,
                    x2 = 13.46f,
                    y2 = 6.86f,
                    x3 = 13.46f,
                    y3 = 5.54f
                )
                verticalLineTo(4.5f)
                // The raised tab between the bars spans x 10.54 to 13.46, with corners of radius 1
                // (from y 3.5 to 4.5).
                curveTo(x1 = 13.46f, y1 = 3.95f, x2 = 13.01f, y2 = 3.5f, x3 = 12.46f, y3 = 3.5f)
                horizontalLineTo(x = 11.54f)
                curveTo(x1 = 10.99f, y1 = 3.5f, x2 = 10.54f, y2 = 3.95f, x3 = 10.54f, y3 = 4.5f)
                verticalLineTo(5.54f)
                curveTo(
                    x1 = 10.54f,
                    y1 = 6.33f,
                    x2 = 10.13f,
                    y2 = 7.03f,
                    x3 = 9.51f,
                    y3 = 7.42f
                )
                // These short curves follow the underside around the left bar and then the upper
                // left corner. Each one starts where the previous one ended, so removing one would
                // shift the rest of the outline.
                curveTo(x1 = 9.42f, y1 = 7.48f, x2 = 9.32f, y2 = 7.53f, x3 = 9.22f, y3 = 7.58f)
                curveTo(x1 = 9.13f, y1 = 7.63f, x2 = 9.03f, y2 = 7.67f, x3 = 8.92f, y3 = 7.7f)
                curveTo(x1 = 8.8f, y1 = 7.74f, x2 = 8.67f, y2 = 7.77f, x3 = 8.53f, y3 = 7.78f)
                curveTo(x1 = 8.37f, y1 = 7.8f, x2 = 8.21f, y2 = 7.8f, x3 = 8.05f, y3 = 7.78f)
                curveTo(x1 = 7.91f, y1 = 7.77f, x2 = 7.78f, y2 = 7.74f, x3 = 7.66f, y3 = 7.7f)
                curveTo(x1 = 7.56f, y1 = 7.67f, x2 = 7.46f, y2 = 7.63f, x3 = 7.36f, y3 = 7.58f)
                curveTo(x1 = 7.26f, y1 = 7.53f, x2 = 7.16f, y2 = 7.48f, x3 = 7.07f, y3 = 7.42f)
                curveTo(x1 = 6.44f, y1 = 6.98f, x2 = 6.04f, y2 = 6.22f, x3 = 6.04f, y3 = 5.41f)
                verticalLineTo(5.31f)
                curveTo(x1 = 6.04f, y1 = 4.54f, x2 = 5.22f, y2 = 4.08f, x3 = 4.57f, y3 = 4.41f)
                curveTo(x1 = 4.56f, y1 = 4.42f, x2 = 4.55f, y2 = 4.42f, x3 = 4.54f, y3 = 4.43f)
                curveTo(x1 = 4.5f, y1 = 4.45f, x2 = 4.47f, y2 = 4.47f, x3 = 4.43f, y3 = 4.5f)
                curveTo(x1 = 4.4f, y1 = 4.53f, x2 = 4.36f, y2 = 4.55f, x3 = 4.33f, y3 = 4.58f)
                curveTo(x1 = 4.05f, y1 = 4.8f, x2 = 3.8f, y2 = 5.05f, x3 = 3.59f, y3 = 5.32f)
                curveTo(x1 = 3.48f, y1 = 5.44f, x2 = 3.39f, y2 = 5.57f, x3 = 3.31f, y3 = 5.7f)
                curveTo(x1 = 3.3f, y1 = 5.71f, x2 = 3.29f, y2 = 5.72f, x3 = 3.28f, y3 = 5.74f)
                curveTo(x1 = 3.19f, y1 = 5.87f, x2 = 3.11f, y2 = 6.02f, x3 = 3.04f, y3 = 6.16f)
                curveTo(x1 = 3.02f, y1 = 6.18f, x2 = 3.01f, y2 = 6.19f, x3 = 3.01f, y3 = 6.21f)
                curveTo(x1 = 2.95f, y1 = 6.33f, x2 = 2.89f, y2 = 6.45f, x3 = 2.85f, y3 = 6.58f)
                curveTo(x1 = 2.82f, y1 = 6.63f, x2 = 2.81f, y2 = 6.67f, x3 = 2.79f, y3 = 6.72f)
                curveTo(x1 = 2.73f, y1 = 6.87f, x2 = 2.69f, y2 = 7.02f, x3 = 2.65f, y3 = 7.17f)
                curveTo(x1 = 2.61f, y1 = 7.31f, x2 = 2.58f, y2 = 7.46f, x3 = 2.56f, y3 = 7.61f)
                curveTo(x1 = 2.54f, y1 = 7.72f, x2 = 2.53f, y2 = 7.83f, x3 = 2.52f, y3 = 7.95f)
                curveTo(x1 = 2.51f, y1 = 8.09f, x2 = 2.5f, y2 = 8.23f, x3 = 2.5f, y3 = 8.37f)
                // The left side is straight at x 2.5 and the bottom runs along y 22 from x 7.37 to
                // 16.63. The bottom corners have radius about 4.87 (17.13 to 22 down, 2.5 to 7.37
                // across).
                verticalLineTo(17.13f)
                curveTo(x1 = 2.5f, y1 = 19.82f, x2 = 4.68f, y2 = 22.0f, x3 = 7.37f, y3 = 22.0f)
                horizontalLineTo(x = 16.63f)
                curveTo(x1 = 19.32f, y1 = 22.0f, x2 = 21.5f, y2 = 19.82f, x3 = 21.5f, y3 = 17.13f)
                verticalLineTo(8.37f)
                curveTo(
                    x1 = 21.5f,
                    y1 = 6.78f,
                    x2 = 20.74f,
                    y2 = 5.39f,
                    x3 = 19.57f,
                    y3 = 4.5f
                )
                // close() ends the body outline; each following moveTo starts a new subpath within
                // the same path, which is what lets it subtract under the fill rule.
                close()
                // The lower line runs from x 7.36 to 12 between y 15.91 and 17.42. It is traced
                // clockwise on screen, opposite to the body outline, so under the default nonzero
                // fill rule their windings cancel and it shows as a hole.
                moveTo(x = 12.0f, y = 17.42f)
                horizontalLineTo(x = 7.36f)
                curveTo(
                    x1 = 6.95f,
                    y1 = 17.42f,
                    x2 = 6.61f,
                    y2 = 17.08f,
                    x3 = 6.61f,
                    y3 = 16.67f
                )
                curveTo(
                    x1 = 6.61f,
                    y1 = 16.25f,
                    x2 = 6.95f,
                    y2 = 15.91f,
                    x3 = 7.36f,
                    y3 = 15.91f
                )
                horizontalLineTo(x = 12.0f)
                curveTo(
                    x1 = 12.42f,
                    y1 = 15.91f,
                    x2 = 12.75f,
                    y2 = 16.25f,
                    x3 = 12.75f,
                    y3 = 16.67f
                )
                curveTo(x1 = 12.75f, y1 = 17.08f, x2 = 12.42f, y2 = 17.42f, x3 = 12.0f, y3 = 17.42f)
                close()
                // The upper line has the same height of about 1.51 units and the same winding but
                // ends at x 14.78; reversing either line's direction would fill it in again.
                moveTo(x = 14.78f, y = 13.71f)
                horizontalLineTo(x = 7.36f)
                curveTo(
                    x1 = 6.95f,
                    y1 = 13.71f,
                    x2 = 6.61f,
                    y2 = 13.37f,
                    x3 = 6.61f,
                    y3 = 12.96f
                )
                curveTo(
                    x1 = 6.61f,
                    y1 = 12.54f,
                    x2 = 6.95f,
                    y2 = 12.2f,
                    x3 = 7.36f,
                    y3 = 12.2f
                )
                horizontalLineTo(x = 14.78f)
                curveTo(
                    x1 = 15.2f,
                    y1 = 12.2f,
                    x2 = 15.54f,
                    y2 = 12.54f,
                    x3 = 15.54f,
                    y3 = 12.96f
                )
                curveTo(
                    x1 = 15.54f,
                    y1 = 13.37f,
                    x2 = 15.2f,
                    y2 = 13.71f,
                    x3 = 14.78f,
                    y3 = 13.71f
                )
                close()
            }
        }
            .build()
        // The !! cannot throw here because _Note was assigned the built vector just above.
        return _Note!!
    }

/**
 * File-private cache read and written only by the getter above. It is null until the first read
 * and nothing here sets it back to null.
 */
private var _Note: ImageVector? = null
