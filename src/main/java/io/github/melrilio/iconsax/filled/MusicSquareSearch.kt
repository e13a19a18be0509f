/*
 * Provides a second cached filled icon on Iconsax.Filled that is built in the same way: a null
 * check on a file-private field, one Builder run on the first read, then the stored instance on
 * every later read. Its last three paths repeat the coordinates of the sibling icon above, and
 * only the first path differs.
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

val Iconsax.Filled.MusicSquareSearch: ImageVector
    get() {
        // After the first successful build this branch is always taken, so the path data below
        // runs once per process.
        if (_musicSquareSearch != null) {
            return _musicSquareSearch!!
        }
        // The vector uses a 24 by 24 unit viewport with a default size of 24 dp, and apply
        // collects the paths before build() freezes them.
        _musicSquareSearch = Builder(name = "Filled.MusicSquareSearch", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // The fill is opaque black, and the stroke is null, so the stroke settings are
            // ignored.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // This single closed subpath loops around (19.08, 19.08) with a 3.58 unit reach
                // (15.5 to 22.66). It leaves the loop at (22.07, 21.04), runs diagonally to
                // (21.76, 22.79), rounds off through (22.27, 23) and returns to the start.
                moveTo(22.79f, 21.76f)
                lineTo(22.07f, 21.04f)
                curveTo(22.44f, 20.48f, 22.66f, 19.8f, 22.66f, 19.08f)
                curveTo(22.66f, 17.1f, 21.06f, 15.5f, 19.08f, 15.5f)
                curveTo(17.1f, 15.5f, 15.5f, 17.1f, 15.5f, 19.08f)
                curveTo(15.5f, 21.06f, 17.1f, 22.66f, 19.08f, 22.66f)
                curveTo(19.81f, 22.66f, 20.48f, 22.44f, 21.04f, 22.07f)
                lineTo(21.76f, 22.79f)
                curveTo(21.9f, 22.93f, 22.09f, 23.0f, 22.27f, 23.0f)
                curveTo(22.46f, 23.0f, 22.64f, 22.93f, 22.78f, 22.79f)
                curveTo(23.07f, 22.5f, 23.07f, 22.04f, 22.79f, 21.76f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // This small closed loop spans 11.488 to 12.968 across and 12.07 to 13.55 down.
                moveTo(12.228f, 12.07f)
                curveTo(11.818f, 12.07f, 11.488f, 12.4f, 11.488f, 12.81f)
                curveTo(11.488f, 13.22f, 11.818f, 13.55f, 12.228f, 13.55f)
                curveTo(12.638f, 13.55f, 12.968f, 13.22f, 12.968f, 12.81f)
                curveTo(12.968f, 12.4f, 12.638f, 12.07f, 12.228f, 12.07f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // This is the same loop shape, centred on (6.76, 13.799).
                moveTo(6.76f, 13.059f)
                curveTo(6.35f, 13.059f, 6.02f, 13.389f, 6.02f, 13.799f)
                curveTo(6.02f, 14.209f, 6.35f, 14.539f, 6.76f, 14.539f)
                curveTo(7.17f, 14.539f, 7.5f, 14.209f, 7.5f, 13.799f)
                curveTo(7.5f, 13.389f, 7.17f, 13.059f, 6.76f, 13.059f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // The outline follows the square's top, left and bottom edges, then curves in
                // through (19, 13.5) before reaching the right edge at (22, 13.46). The first path
                // fills that inward gap.
                moveTo(16.19f, 2.0f)
                horizontalLineTo(7.81f)
                curveTo(7.53f, 2.0f, 7.26f, 2.01f, 7.0f, 2.05f)
                curveTo(3.85f, 2.34f, 2.0f, 4.45f, 2.0f, 7.81f)
                verticalLineTo(16.19f)
                curveTo(2.0f, 19.55f, 3.85f, 21.66f, 7.0f, 21.95f)
                curveTo(7.26f, 21.99f, 7.53f, 22.0f, 7.81f, 22.0f)
                horizontalLineTo(13.5f)
                curveTo(13.89f, 22.0f, 14.14f, 21.56f, 13.99f, 21.2f)
                curveTo(13.7f, 20.51f, 13.5f, 19.71f, 13.5f, 19.0f)
                curveTo(13.5f, 15.97f, 15.97f, 13.5f, 19.0f, 13.5f)
                curveTo(19.76f, 13.5f, 20.5f, 13.65f, 21.18f, 13.95f)
                curveTo(21.55f, 14.11f, 22.0f, 13.86f, 22.0f, 13.46f)
                verticalLineTo(7.81f)
                curveTo(22.0f, 4.17f, 19.83f, 2.0f, 16.19f, 2.0f)
                close()
                // This inner subpath traces loops around (12.23, 12.82) and (6.76, 13.8), and the
                // two small paths above paint over those spots.
                moveTo(14.48f, 8.05f)
                verticalLineTo(12.81f)
                curveTo(14.48f, 12.82f, 14.47f, 12.83f, 14.47f, 12.85f)
                curveTo(14.45f, 14.07f, 13.46f, 15.06f, 12.23f, 15.06f)
                curveTo(10.99f, 15.06f, 9.99f, 14.05f, 9.99f, 12.82f)
                curveTo(9.99f, 11.58f, 11.0f, 10.58f, 12.23f, 10.58f)
                curveTo(12.49f, 10.58f, 12.74f, 10.63f, 12.98f, 10.72f)
                verticalLineTo(9.03f)
                lineTo(9.01f, 10.11f)
                verticalLineTo(13.81f)
                curveTo(9.01f, 13.82f, 9.0f, 13.83f, 9.0f, 13.84f)
                curveTo(8.98f, 15.06f, 7.99f, 16.04f, 6.76f, 16.04f)
                curveTo(5.52f, 16.04f, 4.52f, 15.03f, 4.52f, 13.8f)
                curveTo(4.52f, 12.57f, 5.53f, 11.56f, 6.76f, 11.56f)
                curveTo(7.02f, 11.56f, 7.27f, 11.61f, 7.5f, 11.7f)
                verticalLineTo(9.54f)
                verticalLineTo(7.79f)
                curveTo(7.5f, 6.86f, 8.08f, 6.11f, 8.97f, 5.87f)
                lineTo(11.95f, 5.05f)
                curveTo(12.88f, 4.8f, 13.45f, 5.05f, 13.77f, 5.29f)
                curveTo(14.23f, 5.64f, 14.46f, 6.21f, 14.46f, 6.97f)
                verticalLineTo(8.05f)
                horizontalLineTo(14.48f)
                close()
            }
        }
        .build()
        // Non-null by construction, because the field was set just before this return.
        return _musicSquareSearch!!
    }

/**
 * This private field is separate from the sibling file's field, so each icon builds and caches on
 * its own.
 */
private var _musicSquareSearch: ImageVector? = null
