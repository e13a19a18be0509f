/*
 * Provides the StopCircle icon as a cached ImageVector on Iconsax.Filled, built on the first read
 * from one black filled path. That path has two subpaths: a circle and a rounded square left
 * hollow inside it. Later reads return the stored instance.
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

public val Iconsax.Filled.StopCircle: ImageVector
    get() {
        if (_stopCircle != null) {
            return _stopCircle!!
        }
        _stopCircle = Builder(name = "Filled.StopCircle", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(11.969f, 2.0f)
                // The outer subpath is a circle of radius 10 around (11.969, 12.0), drawn as four
                // curves: top, then left, bottom and right.
                curveTo(6.449f, 2.0f, 1.969f, 6.48f, 1.969f, 12.0f)
                curveTo(1.969f, 17.52f, 6.449f, 22.0f, 11.969f, 22.0f)
                curveTo(17.489f, 22.0f, 21.969f, 17.52f, 21.969f, 12.0f)
                curveTo(21.969f, 6.48f, 17.499f, 2.0f, 11.969f, 2.0f)
                close()
                // The inner square spans 7.769 to 16.229 on both axes, 8.46 across, with corners
                // of radius 3 (16.229 - 13.229). Because it runs opposite to the circle, the
                // nonzero fill rule leaves it as a hole.
                moveTo(16.229f, 13.23f)
                curveTo(16.229f, 14.89f, 14.889f, 16.23f, 13.229f, 16.23f)
                horizontalLineTo(10.769f)
                curveTo(9.109f, 16.23f, 7.769f, 14.89f, 7.769f, 13.23f)
                verticalLineTo(10.77f)
                curveTo(7.769f, 9.11f, 9.109f, 7.77f, 10.769f, 7.77f)
                horizontalLineTo(13.229f)
                curveTo(14.889f, 7.77f, 16.229f, 9.11f, 16.229f, 10.77f)
                verticalLineTo(13.23f)
                close()
            }
        }
        .build()
        return _stopCircle!!
    }

/**
 * This field is written only by the getter above and is never reset.
 */
private var _stopCircle: ImageVector? = null
