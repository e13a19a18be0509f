/*
 * Builds a 24 by 24 filled vector from two black shapes and exposes it as an extension property on
 * Iconsax.Filled, with a private file-level variable holding the result. The first read builds the
 * ImageVector through the Compose Builder and stores it. Every later read returns that stored
 * instance, so the path data is not rebuilt.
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

public val Iconsax.Filled.WalletMoney: ImageVector
    get() {
        // A non-null cache means an earlier read already built the vector, so callers keep getting
        // the same ImageVector instance.
        if (_walletMoney != null) {
            return _walletMoney!!
        }
        // The default size and the viewport are both 24, so at the default size one path unit is
        // one dp. Any other requested size scales all coordinates together.
        _walletMoney = Builder(
            name = "Filled.WalletMoney", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
            viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            // Main body, drawn with an opaque black fill and no stroke, so the stroke width, cap,
            // join and miter settings have no visible effect. Its right edge is indented between y
            // 8.45 and 15.55, reaching left to x 15.38 at y 12.3.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                moveTo(20.97f, 16.08f)
                curveTo(20.73f, 18.75f, 18.8f, 20.5f, 16.0f, 20.5f)
                horizontalLineTo(7.0f)
                curveTo(4.24f, 20.5f, 2.0f, 18.26f, 2.0f, 15.5f)
                verticalLineTo(8.5f)
                curveTo(2.0f, 5.78f, 3.64f, 3.88f, 6.19f, 3.56f)
                curveTo(6.45f, 3.52f, 6.72f, 3.5f, 7.0f, 3.5f)
                horizontalLineTo(16.0f)
                curveTo(16.26f, 3.5f, 16.51f, 3.51f, 16.75f, 3.55f)
                curveTo(19.14f, 3.83f, 20.76f, 5.5f, 20.97f, 7.92f)
                curveTo(21.0f, 8.21f, 20.76f, 8.45f, 20.47f, 8.45f)
                horizontalLineTo(18.92f)
                curveTo(17.96f, 8.45f, 17.07f, 8.82f, 16.43f, 9.48f)
                curveTo(15.67f, 10.22f, 15.29f, 11.26f, 15.38f, 12.3f)
                curveTo(15.54f, 14.12f, 17.14f, 15.55f, 19.04f, 15.55f)
                horizontalLineTo(20.47f)
                curveTo(20.76f, 15.55f, 21.0f, 15.79f, 20.97f, 16.08f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Small rounded tab spanning x 16.88 to 22 and y 9.949 to 14.049. Its left edge at
                // 16.88 sits 1.5 units right of the body's indent at 15.38, which leaves a visible
                // gap instead of merging the two shapes.
                moveTo(22.0f, 10.969f)
                verticalLineTo(13.029f)
                curveTo(22.0f, 13.579f, 21.56f, 14.029f, 21.0f, 14.049f)
                horizontalLineTo(19.04f)
                curveTo(17.96f, 14.049f, 16.97f, 13.259f, 16.88f, 12.179f)
                curveTo(16.82f, 11.549f, 17.06f, 10.959f, 17.48f, 10.549f)
                curveTo(17.85f, 10.169f, 18.36f, 9.949f, 18.92f, 9.949f)
                horizontalLineTo(21.0f)
                curveTo(21.56f, 9.969f, 22.0f, 10.419f, 22.0f, 10.969f)
                close()
            }
        }
            .build()
        // The cache was assigned just above, so this returns the freshly built vector.
        return _walletMoney!!
    }

/**
 * Backing store for the getter. It stays null until the first read, and nothing in this file
 * resets it.
 */
private var _walletMoney: ImageVector? = null
