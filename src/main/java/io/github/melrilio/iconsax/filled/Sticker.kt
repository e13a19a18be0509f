/*
 * Provides the Sticker icon as an ImageVector on Iconsax.Filled, filled with solid black. The
 * first read builds two filled paths on a 24 by 24 viewport and stores the result in a
 * file-private field. Every later read returns that same stored instance, so the path data is only
 * fed to the builder once.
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

public val Iconsax.Filled.Sticker: ImageVector
    get() {
        // Only this getter writes the field and it never sets it back to null, so a non-null value
        // is always a finished vector.
        if (_sticker != null) {
            return _sticker!!
        }
        // The viewport and the default size are both 24, so one path unit is one dp; drawn at 48
        // dp, the point (12, 12) lands at (24, 24).
        _sticker = Builder(name = "Filled.Sticker", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(21.959f, 11.661f)
                // From the right edge the outline bends inward along a curve of radius 7.5 around
                // (17.969, 18.001), since 17.969 - 10.469 and 18.001 - 10.501 both give 7.5.
                curveTo(20.77f, 10.911f, 19.389f, 10.501f, 17.969f, 10.501f)
                curveTo(13.83f, 10.501f, 10.469f, 13.861f, 10.469f, 18.001f)
                curveTo(10.469f, 19.421f, 10.87f, 20.791f, 11.62f, 21.981f)
                curveTo(11.16f, 21.971f, 10.689f, 21.921f, 10.21f, 21.851f)
                curveTo(6.1f, 21.151f, 2.789f, 17.821f, 2.109f, 13.701f)
                curveTo(0.98f, 6.851f, 6.819f, 1.011f, 13.67f, 2.141f)
                curveTo(17.789f, 2.821f, 21.119f, 6.131f, 21.819f, 10.241f)
                curveTo(21.899f, 10.721f, 21.949f, 11.201f, 21.959f, 11.661f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // This curve has radius 6 around about (17.971, 18.0) and has no close(), yet
                // filling still joins (21.831, 13.41) back to (13.381, 21.86) with a straight
                // edge.
                moveTo(13.381f, 21.86f)
                curveTo(12.501f, 20.82f, 11.971f, 19.47f, 11.971f, 18.0f)
                curveTo(11.971f, 14.69f, 14.661f, 12.0f, 17.971f, 12.0f)
                curveTo(19.441f, 12.0f, 20.791f, 12.53f, 21.831f, 13.41f)
            }
        }
        .build()
        return _sticker!!
    }

private var _sticker: ImageVector? = null
