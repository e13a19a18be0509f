/*
 * Builds a filled "WalletAdd1" icon as a Compose ImageVector on first access and keeps it in a
 * private file-level variable for reuse. The getter adds three black paths inside a 24×24
 * viewport: two slanted flaps near the top and a rounded body below them. The body has a plus cut
 * out of it. Reads after the first skip building and return the stored vector.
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
 * Lazy getter: it checks _WalletAdd1, builds and stores the vector only when the field is null,
 * and otherwise returns the stored instance.
 */
public val Iconsax.Filled.`WalletAdd1`: ImageVector
    get() {
        if (_WalletAdd1 != null) {
            return _WalletAdd1!!
        }
        // The default size of 24 dp equals the viewport size, so at default size path coordinates
        // map one-to-one onto dp.
        _WalletAdd1 = Builder(name = "Filled.WalletAdd1", defaultWidth = 24.0.dp, defaultHeight
                = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // First path: a left flap whose lower edge runs from (11.939,2.212) down to
            // (9.529,7.822). It ends at about y 7.9, just above where the body starts at y 9.32.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(11.939f, 2.212f)
                lineTo(9.529f, 7.822f)
                horizontalLineTo(7.119f)
                curveTo(6.719f, 7.822f, 6.329f, 7.852f, 5.949f, 7.932f)
                lineTo(6.949f, 5.532f)
                lineTo(6.989f, 5.442f)
                lineTo(7.049f, 5.282f)
                curveTo(7.079f, 5.212f, 7.099f, 5.152f, 7.129f, 5.102f)
                curveTo(8.289f, 2.412f, 9.589f, 1.572f, 11.939f, 2.212f)
                close()
            }
            // Second path: a right flap bounded by x 10.621–18.871 and y 2.52–8.09. Its bottom
            // edge at y 7.82 lines up with the first flap's bottom edge.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(18.731f, 8.09f)
                lineTo(18.711f, 8.08f)
                curveTo(18.111f, 7.91f, 17.501f, 7.82f, 16.881f, 7.82f)
                horizontalLineTo(10.621f)
                lineTo(12.871f, 2.59f)
                lineTo(12.901f, 2.52f)
                curveTo(13.041f, 2.57f, 13.191f, 2.64f, 13.341f, 2.69f)
                lineTo(15.551f, 3.62f)
                curveTo(16.781f, 4.13f, 17.641f, 4.66f, 18.171f, 5.3f)
                curveTo(18.261f, 5.42f, 18.341f, 5.53f, 18.421f, 5.66f)
                curveTo(18.511f, 5.8f, 18.581f, 5.94f, 18.621f, 6.09f)
                curveTo(18.661f, 6.18f, 18.691f, 6.26f, 18.711f, 6.35f)
                curveTo(18.861f, 6.86f, 18.871f, 7.44f, 18.731f, 8.09f)
                close()
            }
            // Third path: the body, from x 2.238 to 21.758 and y 9.32 to 22, with rounded corners
            // built from curves.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(18.288f, 9.52f)
                curveTo(17.838f, 9.39f, 17.368f, 9.32f, 16.878f, 9.32f)
                horizontalLineTo(7.118f)
                curveTo(6.438f, 9.32f, 5.798f, 9.45f, 5.198f, 9.71f)
                curveTo(3.458f, 10.46f, 2.238f, 12.19f, 2.238f, 14.2f)
                verticalLineTo(16.15f)
                curveTo(2.238f, 16.39f, 2.258f, 16.62f, 2.288f, 16.86f)
                curveTo(2.508f, 20.04f, 4.208f, 21.74f, 7.388f, 21.95f)
                curveTo(7.618f, 21.98f, 7.848f, 22.0f, 8.098f, 22.0f)
                horizontalLineTo(15.898f)
                curveTo(19.598f, 22.0f, 21.548f, 20.24f, 21.738f, 16.74f)
                curveTo(21.748f, 16.55f, 21.758f, 16.35f, 21.758f, 16.15f)
                verticalLineTo(14.2f)
                curveTo(21.758f, 11.99f, 20.288f, 10.13f, 18.288f, 9.52f)
                close()
                // This subpath traces a plus whose vertical arm spans y 12.25–18.75 and horizontal
                // arm spans x 8.748–15.248. It runs opposite to the body outline, so under the
                // default non-zero fill rule the plus is left as a hole.
                moveTo(14.498f, 16.19f)
                horizontalLineTo(12.748f)
                verticalLineTo(18.0f)
                curveTo(12.748f, 18.41f, 12.408f, 18.75f, 11.998f, 18.75f)
                curveTo(11.588f, 18.75f, 11.248f, 18.41f, 11.248f, 18.0f)
                verticalLineTo(16.19f)
                horizontalLineTo(9.498f)
                curveTo(9.088f, 16.19f, 8.748f, 15.86f, 8.748f, 15.44f)
                curveTo(8.748f, 15.03f, 9.088f, 14.69f, 9.498f, 14.69f)
                horizontalLineTo(11.248f)
                verticalLineTo(13.0f)
                curveTo(11.248f, 12.59f, 11.588f, 12.25f, 11.998f, 12.25f)
                curveTo(12.408f, 12.25f, 12.748f, 12.59f, 12.748f, 13.0f)
                verticalLineTo(14.69f)
                horizontalLineTo(14.498f)
                curveTo(14.908f, 14.69f, 15.248f, 15.03f, 15.248f, 15.44f)
                curveTo(15.248f, 15.86f, 14.908f, 16.19f, 14.498f, 16.19f)
                close()
            }
        }
        .build()
        // The field was assigned just above, so the `!!` always sees a non-null value here.
        return _WalletAdd1!!
    }

/**
 * Cache for the built vector, null until the first read. Being private, it is reachable only
 * through this file's getter.
 */
private var _WalletAdd1: ImageVector? = null
