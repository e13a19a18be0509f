/*
 * Builds a filled "WalletAdd" icon as a Compose ImageVector on first access and caches it in a
 * private file-level variable, so later reads reuse the same instance. The getter runs one Builder
 * chain that adds four black paths, which draw in the order they are added. The paths are a circle
 * with a plus, a rounded tab, a top flap and a wallet body. The body is cut so it leaves space
 * around the circle and the tab.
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
 * Lazy getter: the first read builds the vector and stores it in _WalletAdd, and every later read
 * returns that stored object. Nothing else writes the field, so the icon is built at most once per
 * cached value.
 */
public val Iconsax.Filled.`WalletAdd`: ImageVector
    get() {
        // The early return skips the whole Builder chain once the vector exists. The later `!!`
        // cannot fail because the field was just assigned a non-null build() result.
        if (_WalletAdd != null) {
            return _WalletAdd!!
        }
        // The default size of 24 dp matches the 24×24 viewport, so at default size one path unit
        // is one dp. For example, the circle's radius of 4 draws as 4 dp.
        _WalletAdd = Builder(name = "Filled.WalletAdd", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // First path: four curves trace a circle of radius 4 centred at (5,19), from the top
            // (5,15) through the left (1,19), the bottom (5,23) and the right (9,19).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(5.0f, 15.0f)
                curveTo(2.79f, 15.0f, 1.0f, 16.79f, 1.0f, 19.0f)
                curveTo(1.0f, 19.75f, 1.21f, 20.46f, 1.58f, 21.06f)
                curveTo(2.27f, 22.22f, 3.54f, 23.0f, 5.0f, 23.0f)
                curveTo(6.46f, 23.0f, 7.73f, 22.22f, 8.42f, 21.06f)
                curveTo(8.79f, 20.46f, 9.0f, 19.75f, 9.0f, 19.0f)
                curveTo(9.0f, 16.79f, 7.21f, 15.0f, 5.0f, 15.0f)
                close()
                // This subpath traces a plus whose arms are 1.5 units wide (x 4.25–5.75 and y
                // 18.23–19.73). It runs in the opposite direction to the circle, so under the
                // default non-zero fill rule the plus stays unfilled inside the filled disc.
                moveTo(6.49f, 19.73f)
                horizontalLineTo(5.75f)
                verticalLineTo(20.51f)
                curveTo(5.75f, 20.92f, 5.41f, 21.26f, 5.0f, 21.26f)
                curveTo(4.59f, 21.26f, 4.25f, 20.92f, 4.25f, 20.51f)
                verticalLineTo(19.73f)
                horizontalLineTo(3.51f)
                curveTo(3.1f, 19.73f, 2.76f, 19.39f, 2.76f, 18.98f)
                curveTo(2.76f, 18.57f, 3.1f, 18.23f, 3.51f, 18.23f)
                horizontalLineTo(4.25f)
                verticalLineTo(17.52f)
                curveTo(4.25f, 17.11f, 4.59f, 16.77f, 5.0f, 16.77f)
                curveTo(5.41f, 16.77f, 5.75f, 17.11f, 5.75f, 17.52f)
                verticalLineTo(18.23f)
                horizontalLineTo(6.49f)
                curveTo(6.9f, 18.23f, 7.24f, 18.57f, 7.24f, 18.98f)
                curveTo(7.24f, 19.39f, 6.91f, 19.73f, 6.49f, 19.73f)
                close()
            }
            // Second path: a tab from x 17 to 22 and y 12.5 to 16.5. Its left end is a half-circle
            // of radius 2 centred at (19,14.5), and its right corners are rounded with radius 0.5.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(21.5f, 12.5f)
                horizontalLineTo(19.0f)
                curveTo(17.9f, 12.5f, 17.0f, 13.4f, 17.0f, 14.5f)
                curveTo(17.0f, 15.6f, 17.9f, 16.5f, 19.0f, 16.5f)
                horizontalLineTo(21.5f)
                curveTo(21.78f, 16.5f, 22.0f, 16.28f, 22.0f, 16.0f)
                verticalLineTo(13.0f)
                curveTo(22.0f, 12.72f, 21.78f, 12.5f, 21.5f, 12.5f)
                close()
            }
            // Third path: a flap spanning roughly y 2 to 6.14, closed along its bottom by the line
            // from (16.159,6.14) to (7.879,6.13).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(16.529f, 5.4f)
                curveTo(16.829f, 5.69f, 16.579f, 6.14f, 16.159f, 6.14f)
                lineTo(7.879f, 6.13f)
                curveTo(7.399f, 6.13f, 7.159f, 5.55f, 7.499f, 5.21f)
                lineTo(9.249f, 3.45f)
                curveTo(10.729f, 1.98f, 13.119f, 1.98f, 14.599f, 3.45f)
                lineTo(16.489f, 5.36f)
                curveTo(16.499f, 5.37f, 16.519f, 5.39f, 16.529f, 5.4f)
                close()
            }
            // Fourth path: the wallet body. Between (10.119,21.21) and (2.929,13.96) its edge
            // bends around the first path's circle instead of covering it, so a gap stays visible
            // around the disc.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(21.869f, 18.66f)
                curveTo(21.259f, 20.72f, 19.499f, 22.0f, 17.099f, 22.0f)
                horizontalLineTo(10.599f)
                curveTo(10.209f, 22.0f, 9.959f, 21.57f, 10.119f, 21.21f)
                curveTo(10.419f, 20.51f, 10.609f, 19.72f, 10.609f, 19.0f)
                curveTo(10.609f, 15.97f, 8.139f, 13.5f, 5.109f, 13.5f)
                curveTo(4.349f, 13.5f, 3.609f, 13.66f, 2.929f, 13.96f)
                curveTo(2.559f, 14.12f, 2.109f, 13.87f, 2.109f, 13.47f)
                verticalLineTo(12.0f)
                curveTo(2.109f, 9.28f, 3.749f, 7.38f, 6.299f, 7.06f)
                curveTo(6.549f, 7.02f, 6.819f, 7.0f, 7.099f, 7.0f)
                horizontalLineTo(17.099f)
                curveTo(17.359f, 7.0f, 17.609f, 7.01f, 17.849f, 7.05f)
                curveTo(19.869f, 7.28f, 21.329f, 8.51f, 21.869f, 10.34f)
                curveTo(21.969f, 10.67f, 21.729f, 11.0f, 21.389f, 11.0f)
                // The right edge steps in from x 21.389 to about 15.68 between y 11 and 18. This
                // notch surrounds the second path's tab (y 12.5–16.5) with a margin of 1.5 above
                // and below.
                horizontalLineTo(19.099f)
                curveTo(16.929f, 11.0f, 15.209f, 12.98f, 15.679f, 15.23f)
                curveTo(16.009f, 16.87f, 17.529f, 18.0f, 19.199f, 18.0f)
                horizontalLineTo(21.389f)
                curveTo(21.739f, 18.0f, 21.969f, 18.34f, 21.869f, 18.66f)
                close()
            }
        }
        .build()
        // Both branches return the same cached object, so callers can compare icons by identity.
        return _WalletAdd!!
    }

/**
 * Backing field for the cache, null until the getter first runs. Because it is private to this
 * file, only that getter can set it.
 */
private var _WalletAdd: ImageVector? = null
