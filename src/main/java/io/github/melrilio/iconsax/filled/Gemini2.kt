/*
 * Builds a 24 by 24 black filled ImageVector for the Gemini2 extension property on first read and
 * caches it in a file-private variable, so every later read returns the stored instance. The
 * drawing uses two paths. The first is one outline tracing a centre stem with three arrowheads,
 * joined at the bottom by curved side arms. The second is a separate short horizontal bar crossing
 * the stem near its foot.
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

public val Iconsax.Filled.Gemini2: ImageVector
    get() {
        // The paths are built only once; after that, this early return hands back the cached
        // image.
        if (_Gemini2 != null) {
            return _Gemini2!!
        }
        // The viewport and the default size are both 24, so path coordinates equal dp at the
        // default size.
        _Gemini2 = Builder(name = "Filled.Gemini2", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Starts at the right arrowhead and traces the whole shape as one closed loop;
                // each arm is 1.5 units wide, for example the stem runs from x 11.25 to 12.75 and
                // the left arm from 2.249 to 3.749.
                moveTo(23.529f, 6.47f)
                lineTo(21.529f, 4.47f)
                curveTo(21.389f, 4.33f, 21.199f, 4.25f, 21.0f, 4.25f)
                curveTo(20.799f, 4.25f, 20.61f, 4.33f, 20.469f, 4.47f)
                lineTo(18.469f, 6.47f)
                curveTo(18.18f, 6.76f, 18.18f, 7.24f, 18.469f, 7.53f)
                curveTo(18.76f, 7.82f, 19.24f, 7.82f, 19.529f, 7.53f)
                lineTo(20.25f, 6.81f)
                // Inner edge of the right arm; it bends at y 11 into the curve that meets the
                // stem's right side at y 16.25.
                verticalLineTo(11.0f)
                curveTo(20.25f, 14.58f, 18.58f, 16.25f, 15.0f, 16.25f)
                horizontalLineTo(12.75f)
                // Right side of the stem, rising to the top arrowhead, whose tip is at (12, 1.25).
                verticalLineTo(3.81f)
                lineTo(14.769f, 5.83f)
                curveTo(14.92f, 5.98f, 15.109f, 6.05f, 15.3f, 6.05f)
                curveTo(15.49f, 6.05f, 15.679f, 5.98f, 15.83f, 5.83f)
                curveTo(16.119f, 5.54f, 16.119f, 5.06f, 15.83f, 4.77f)
                lineTo(12.53f, 1.47f)
                curveTo(12.389f, 1.33f, 12.2f, 1.25f, 12.0f, 1.25f)
                curveTo(11.8f, 1.25f, 11.609f, 1.33f, 11.469f, 1.47f)
                lineTo(8.169f, 4.77f)
                curveTo(7.879f, 5.06f, 7.879f, 5.54f, 8.169f, 5.83f)
                curveTo(8.459f, 6.12f, 8.939f, 6.12f, 9.229f, 5.83f)
                lineTo(11.25f, 3.81f)
                verticalLineTo(16.25f)
                horizontalLineTo(8.999f)
                // Inner edge of the left arm, mirroring the right arm across x = 12: the right
                // arm's 15.0 becomes 8.999 here, about 24 − 15.
                curveTo(5.419f, 16.25f, 3.749f, 14.58f, 3.749f, 11.0f)
                verticalLineTo(6.81f)
                lineTo(4.469f, 7.53f)
                curveTo(4.619f, 7.68f, 4.809f, 7.75f, 4.999f, 7.75f)
                curveTo(5.189f, 7.75f, 5.379f, 7.68f, 5.529f, 7.53f)
                curveTo(5.819f, 7.24f, 5.819f, 6.76f, 5.529f, 6.47f)
                lineTo(3.529f, 4.47f)
                curveTo(3.389f, 4.33f, 3.199f, 4.25f, 2.999f, 4.25f)
                curveTo(2.799f, 4.25f, 2.609f, 4.33f, 2.469f, 4.47f)
                lineTo(0.469f, 6.47f)
                curveTo(0.179f, 6.76f, 0.179f, 7.24f, 0.469f, 7.53f)
                curveTo(0.759f, 7.82f, 1.239f, 7.82f, 1.529f, 7.53f)
                lineTo(2.249f, 6.81f)
                verticalLineTo(11.0f)
                // Outer curve of the left arm, widening down to y 17.75, where the stem continues
                // to its rounded bottom end at y 22.75.
                curveTo(2.249f, 15.42f, 4.579f, 17.75f, 8.999f, 17.75f)
                horizontalLineTo(11.25f)
                verticalLineTo(22.0f)
                curveTo(11.25f, 22.41f, 11.59f, 22.75f, 12.0f, 22.75f)
                curveTo(12.41f, 22.75f, 12.75f, 22.41f, 12.75f, 22.0f)
                verticalLineTo(17.75f)
                horizontalLineTo(15.0f)
                curveTo(19.42f, 17.75f, 21.75f, 15.42f, 21.75f, 11.0f)
                verticalLineTo(6.81f)
                lineTo(22.469f, 7.53f)
                curveTo(22.619f, 7.68f, 22.809f, 7.75f, 23.0f, 7.75f)
                curveTo(23.19f, 7.75f, 23.379f, 7.68f, 23.529f, 7.53f)
                curveTo(23.819f, 7.24f, 23.819f, 6.76f, 23.529f, 6.47f)
                close()
            }
            // Bar from x 8.25 to 15.75 and y 19.25 to 20.75 with ends of radius 0.75; it is its
            // own filled path, so where it overlaps the stem the area stays filled.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                moveTo(15.0f, 20.75f)
                horizontalLineTo(9.0f)
                curveTo(8.59f, 20.75f, 8.25f, 20.41f, 8.25f, 20.0f)
                curveTo(8.25f, 19.59f, 8.59f, 19.25f, 9.0f, 19.25f)
                horizontalLineTo(15.0f)
                curveTo(15.41f, 19.25f, 15.75f, 19.59f, 15.75f, 20.0f)
                curveTo(15.75f, 20.41f, 15.41f, 20.75f, 15.0f, 20.75f)
                close()
            }
        }
        .build()
        return _Gemini2!!
    }

/**
 * Null until the first read of the property; after that it holds the built image.
 */
private var _Gemini2: ImageVector? = null
