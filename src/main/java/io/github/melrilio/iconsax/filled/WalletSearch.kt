/*
 * Builds a 24 by 24 filled vector from four black paths and exposes it as an extension property on
 * Iconsax.Filled, caching it in a private file-level variable after the first read. Three of the
 * paths repeat WalletRemove's coordinates exactly: the rounded bar, the top band and the body with
 * its two cutouts. Only the first path differs, placing a disc with a short diagonal handle in the
 * lower-left cutout. Later reads return the stored instance without rebuilding.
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

public val Iconsax.Filled.WalletSearch: ImageVector
    get() {
        // A non-null cache means the vector was already built, so every later read gets the same
        // instance.
        if (_walletSearch != null) {
            return _walletSearch!!
        }
        // The 24 unit viewport matches the 24 dp default size, so coordinates map one to one onto
        // dp at that size.
        _walletSearch = Builder(
            name = "Filled.WalletSearch", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
            viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            // Disc of radius about 3.82 centred near (5.18, 18.82), joined to a handle that leaves
            // it at (1.99, 20.922) and runs diagonally to (1.23, 21.682). The handle ends in a
            // rounded cap near (1.77, 23.0). It is one closed subpath, so the disc is filled
            // solid.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                moveTo(1.23f, 21.682f)
                lineTo(1.99f, 20.922f)
                curveTo(1.59f, 20.322f, 1.36f, 19.602f, 1.36f, 18.832f)
                curveTo(1.36f, 16.722f, 3.07f, 15.012f, 5.18f, 15.012f)
                curveTo(7.29f, 15.012f, 9.0f, 16.712f, 9.0f, 18.822f)
                curveTo(9.0f, 20.932f, 7.29f, 22.642f, 5.18f, 22.642f)
                curveTo(4.41f, 22.642f, 3.69f, 22.412f, 3.09f, 22.012f)
                lineTo(2.33f, 22.772f)
                curveTo(2.17f, 22.922f, 1.97f, 23.002f, 1.77f, 23.002f)
                curveTo(1.57f, 23.002f, 1.37f, 22.922f, 1.22f, 22.772f)
                curveTo(0.92f, 22.472f, 0.92f, 21.982f, 1.23f, 21.682f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Same rounded bar as in WalletRemove, spanning x 17 to 22 and y 12.5 to 16.5,
                // with a radius 2 left end.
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
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Same top band as in WalletRemove, with a flat base near y 6.13 and ends rounded
                // at about x 7.16 and 16.83.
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
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Same body as in WalletRemove. Its lower-left arc has radius 5.5 around (5.109,
                // 19), while the disc reaches about 3.82 around (5.18, 18.82). That leaves roughly
                // 1.6 units between them. The right notch clears the bar by about 1.3 units.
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
                horizontalLineTo(19.099f)
                curveTo(16.929f, 11.0f, 15.209f, 12.98f, 15.679f, 15.23f)
                curveTo(16.009f, 16.87f, 17.529f, 18.0f, 19.199f, 18.0f)
                horizontalLineTo(21.389f)
                curveTo(21.739f, 18.0f, 21.969f, 18.34f, 21.869f, 18.66f)
                close()
            }
        }
            .build()
        // The cache was assigned just above, so this returns the vector built on this read.
        return _walletSearch!!
    }

/**
 * Backing store for the getter. It is null until the first read, and nothing in this file resets
 * it.
 */
private var _walletSearch: ImageVector? = null
