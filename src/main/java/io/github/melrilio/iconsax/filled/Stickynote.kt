/*
 * Provides the Stickynote icon as a cached ImageVector on Iconsax.Filled, built the first time it
 * is read and stored in a file-private field. The builder receives five black filled paths in
 * order. Two are small rounded bars along the top edge, two trace a corner tab at the bottom
 * right, and the last is the note body with two text lines cut out of it. The body and the tab are
 * separate shapes. The body's right edge stops at y 12.68 and its bottom edge stops at x 13.19,
 * which leaves room for the tab.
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

public val Iconsax.Filled.Stickynote: ImageVector
    get() {
        // The field starts as null and only the assignment below ever fills it, so every read
        // after the first one skips the builder.
        if (_stickynote != null) {
            return _stickynote!!
        }
        // With a 24 by 24 dp size over a 24 by 24 viewport, each coordinate below is also a dp
        // offset at the default size.
        _stickynote = Builder(name = "Filled.Stickynote", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // The left bar is 1.5 units wide (9.039 - 7.539) and runs from y 2.0 down to about
                // 6.29, with half-circle ends of radius 0.75.
                moveTo(8.289f, 6.29f)
                curveTo(7.869f, 6.29f, 7.539f, 5.95f, 7.539f, 5.54f)
                verticalLineTo(2.75f)
                curveTo(7.539f, 2.34f, 7.869f, 2.0f, 8.289f, 2.0f)
                curveTo(8.709f, 2.0f, 9.039f, 2.34f, 9.039f, 2.75f)
                verticalLineTo(5.53f)
                curveTo(9.039f, 5.95f, 8.709f, 6.29f, 8.289f, 6.29f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // The right bar has the same 1.5 width, shifted right by 7.422 units (15.711 -
                // 8.289).
                moveTo(15.711f, 6.29f)
                curveTo(15.291f, 6.29f, 14.961f, 5.95f, 14.961f, 5.54f)
                verticalLineTo(2.75f)
                curveTo(14.961f, 2.33f, 15.301f, 2.0f, 15.711f, 2.0f)
                curveTo(16.131f, 2.0f, 16.461f, 2.34f, 16.461f, 2.75f)
                verticalLineTo(5.53f)
                curveTo(16.461f, 5.95f, 16.131f, 6.29f, 15.711f, 6.29f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // The tab fits within x 14.689 to 21.5 and y 15.18 to 22. Its diagonal side runs
                // from (21.319, 16.25) to (15.809, 21.8), and its inner corner curves through
                // (17.449, 15.19).
                moveTo(21.5f, 15.82f)
                curveTo(21.5f, 15.97f, 21.449f, 16.12f, 21.319f, 16.25f)
                curveTo(19.869f, 17.71f, 17.289f, 20.31f, 15.809f, 21.8f)
                curveTo(15.679f, 21.94f, 15.509f, 22.0f, 15.34f, 22.0f)
                curveTo(15.009f, 22.0f, 14.689f, 21.74f, 14.689f, 21.36f)
                verticalLineTo(17.86f)
                curveTo(14.689f, 16.4f, 15.929f, 15.19f, 17.449f, 15.19f)
                curveTo(18.399f, 15.18f, 19.719f, 15.18f, 20.85f, 15.18f)
                curveTo(21.24f, 15.18f, 21.5f, 15.49f, 21.5f, 15.82f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(21.5f, 15.82f)
                curveTo(21.5f, 15.97f, 21.449f, 16.12f, 21.319f, 16.25f)
                curveTo(19.869f, 17.71f, 17.289f, 20.31f, 15.809f, 21.8f)
                curveTo(15.679f, 21.94f, 15.509f, 22.0f, 15.34f, 22.0f)
                curveTo(15.009f, 22.0f, 14.689f, 21.74f, 14.689f, 21.36f)
                verticalLineTo(17.86f)
                curveTo(14.689f, 16.4f, 15.929f, 15.19f, 17.449f, 15.19f)
                curveTo(18.399f, 15.18f, 19.719f, 15.18f, 20.85f, 15.18f)
                curveTo(21.24f, 15.18f, 21.5f, 15.49f, 21.5f, 15.82f)
                close()
            }
            // The body contour runs left along the top, down the left side at x 2.5, right along
            // the bottom at y 22, and then up the right side at x 21.5. The top edge dips around
            // both bars, for example between x 13.46 and 17.96.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(19.57f, 4.5f)
                curveTo(18.91f, 4.01f, 17.96f, 4.48f, 17.96f, 5.31f)
                verticalLineTo(5.41f)
                curveTo(17.96f, 6.58f, 17.12f, 7.66f, 15.95f, 7.78f)
                curveTo(14.6f, 7.92f, 13.46f, 6.86f, 13.46f, 5.54f)
                verticalLineTo(4.5f)
                curveTo(13.46f, 3.95f, 13.01f, 3.5f, 12.46f, 3.5f)
                // The flat top segment between the bars spans x 11.54 to 12.46, with corners of
                // radius 1 on each side.
                horizontalLineTo(11.54f)
                curveTo(10.99f, 3.5f, 10.54f, 3.95f, 10.54f, 4.5f)
                verticalLineTo(5.41f)
                curveTo(10.54f, 6.29f, 10.07f, 7.11f, 9.34f, 7.51f)
                curveTo(9.3f, 7.54f, 9.26f, 7.56f, 9.22f, 7.58f)
                curveTo(9.21f, 7.58f, 9.21f, 7.59f, 9.2f, 7.59f)
                curveTo(9.13f, 7.62f, 9.06f, 7.65f, 8.98f, 7.68f)
                curveTo(8.96f, 7.69f, 8.94f, 7.69f, 8.92f, 7.7f)
                curveTo(8.8f, 7.74f, 8.67f, 7.77f, 8.53f, 7.78f)
                horizontalLineTo(8.52f)
                curveTo(8.37f, 7.8f, 8.21f, 7.8f, 8.06f, 7.78f)
                horizontalLineTo(8.05f)
                curveTo(7.91f, 7.77f, 7.78f, 7.74f, 7.66f, 7.7f)
                curveTo(7.56f, 7.67f, 7.46f, 7.63f, 7.36f, 7.58f)
                curveTo(6.58f, 7.23f, 6.04f, 6.45f, 6.04f, 5.54f)
                verticalLineTo(5.31f)
                curveTo(6.04f, 4.54f, 5.22f, 4.08f, 4.57f, 4.41f)
                curveTo(4.56f, 4.42f, 4.55f, 4.42f, 4.54f, 4.43f)
                horizontalLineTo(4.53f)
                curveTo(4.46f, 4.48f, 4.4f, 4.53f, 4.33f, 4.58f)
                curveTo(4.22f, 4.67f, 4.11f, 4.76f, 4.01f, 4.86f)
                curveTo(3.94f, 4.93f, 3.87f, 5.0f, 3.81f, 5.07f)
                curveTo(3.73f, 5.15f, 3.66f, 5.23f, 3.59f, 5.32f)
                curveTo(3.54f, 5.38f, 3.48f, 5.44f, 3.44f, 5.51f)
                curveTo(3.39f, 5.57f, 3.35f, 5.64f, 3.31f, 5.7f)
                curveTo(3.3f, 5.71f, 3.29f, 5.72f, 3.28f, 5.74f)
                curveTo(3.19f, 5.87f, 3.11f, 6.02f, 3.04f, 6.16f)
                curveTo(3.02f, 6.18f, 3.01f, 6.19f, 3.01f, 6.21f)
                curveTo(2.95f, 6.33f, 2.89f, 6.45f, 2.85f, 6.58f)
                curveTo(2.82f, 6.63f, 2.81f, 6.67f, 2.79f, 6.72f)
                curveTo(2.77f, 6.76f, 2.76f, 6.81f, 2.74f, 6.85f)
                curveTo(2.71f, 6.95f, 2.68f, 7.06f, 2.65f, 7.17f)
                curveTo(2.61f, 7.31f, 2.58f, 7.46f, 2.56f, 7.61f)
                curveTo(2.54f, 7.72f, 2.53f, 7.83f, 2.52f, 7.95f)
                curveTo(2.51f, 8.09f, 2.5f, 8.23f, 2.5f, 8.37f)
                // The left edge runs straight from y 8.37 down to 17.13, then curves into the
                // bottom edge with radius 4.87 (7.37 - 2.5).
                verticalLineTo(17.13f)
                curveTo(2.5f, 19.82f, 4.68f, 22.0f, 7.37f, 22.0f)
                horizontalLineTo(12.19f)
                curveTo(12.74f, 22.0f, 13.19f, 21.55f, 13.19f, 21.0f)
                // Here the outline turns around the tab. It goes up at x 13.19 to y 17.86 and
                // curves to (17.45, 13.69). It then runs right to (20.5, 13.68) and rounds the
                // corner down to (21.5, 12.68).
                verticalLineTo(17.86f)
                curveTo(13.19f, 15.56f, 15.1f, 13.69f, 17.45f, 13.69f)
                curveTo(17.98f, 13.68f, 19.27f, 13.68f, 20.5f, 13.68f)
                curveTo(21.05f, 13.68f, 21.5f, 13.23f, 21.5f, 12.68f)
                verticalLineTo(8.37f)
                curveTo(21.5f, 6.78f, 20.74f, 5.39f, 19.57f, 4.5f)
                close()
                // This subpath is the lower text line, 6.79 to 10.43 across and 14.91 to 16.42
                // down. It runs opposite to the outer contour, so the default nonzero fill rule
                // gives it a winding of zero and leaves it unfilled.
                moveTo(11.13f, 15.91f)
                curveTo(11.04f, 16.21f, 10.76f, 16.42f, 10.43f, 16.42f)
                horizontalLineTo(6.79f)
                curveTo(6.74f, 16.42f, 6.7f, 16.42f, 6.66f, 16.4f)
                curveTo(6.3f, 16.35f, 6.04f, 16.04f, 6.04f, 15.67f)
                curveTo(6.04f, 15.25f, 6.37f, 14.91f, 6.79f, 14.91f)
                horizontalLineTo(10.43f)
                curveTo(10.84f, 14.91f, 11.18f, 15.25f, 11.18f, 15.67f)
                curveTo(11.18f, 15.75f, 11.17f, 15.84f, 11.13f, 15.91f)
                close()
                // The upper text line spans x 6.79 to 13.21 and is cut out in the same way. It is
                // 2.78 units longer than the lower one (13.21 - 10.43).
                moveTo(13.91f, 12.2f)
                curveTo(13.82f, 12.5f, 13.54f, 12.71f, 13.21f, 12.71f)
                horizontalLineTo(6.79f)
                curveTo(6.74f, 12.71f, 6.7f, 12.71f, 6.66f, 12.69f)
                curveTo(6.3f, 12.64f, 6.04f, 12.33f, 6.04f, 11.96f)
                curveTo(6.04f, 11.54f, 6.37f, 11.2f, 6.79f, 11.2f)
                horizontalLineTo(13.21f)
                curveTo(13.63f, 11.2f, 13.96f, 11.54f, 13.96f, 11.96f)
                curveTo(13.96f, 12.04f, 13.95f, 12.13f, 13.91f, 12.2f)
                close()
            }
        }
        .build()
        // The non-null assertion holds because the field was assigned just above and nothing in
        // this file clears it.
        return _stickynote!!
    }

/**
 * The field stays null until the first read of Stickynote and then keeps the built vector for the
 * rest of the process.
 */
private var _stickynote: ImageVector? = null
