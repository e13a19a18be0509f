/*
 * Builds a 24 by 24 filled vector from four black paths and exposes it as an extension property on
 * Iconsax.Filled, caching the result in a private file-level variable. The shapes are a small
 * rounded bar on the right, a disc with a diagonal cross at the lower left, a curved band across
 * the top, and a large body. The body has two cutouts that keep it clear of the bar and the disc.
 * The first read builds and stores the vector, and later reads return the stored one.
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

public val Iconsax.Filled.WalletRemove: ImageVector
    get() {
        // A non-null cache means a previous read already built the vector, so the same instance is
        // handed back.
        if (_walletRemove != null) {
            return _walletRemove!!
        }
        // Viewport and default size are both 24, so one path unit maps to one dp at the default
        // size.
        _walletRemove = Builder(
            name = "Filled.WalletRemove", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
            viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            // Rounded bar from x 17 to 22 and y 12.5 to 16.5. Its left end is a half circle of
            // radius 2 around (19, 14.5), while the right corners use a 0.5 radius.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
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
                // Disc of radius 4 centred at (5, 19), traced from its top point (5, 15) through
                // (1, 19), (5, 23) and (9, 19) and back to the top.
                moveTo(5.0f, 15.0f)
                curveTo(3.8f, 15.0f, 2.73f, 15.53f, 2.0f, 16.36f)
                curveTo(1.38f, 17.07f, 1.0f, 17.99f, 1.0f, 19.0f)
                curveTo(1.0f, 19.75f, 1.21f, 20.46f, 1.58f, 21.06f)
                curveTo(2.27f, 22.22f, 3.54f, 23.0f, 5.0f, 23.0f)
                curveTo(6.01f, 23.0f, 6.93f, 22.63f, 7.63f, 22.0f)
                curveTo(7.94f, 21.74f, 8.21f, 21.42f, 8.42f, 21.06f)
                curveTo(8.79f, 20.46f, 9.0f, 19.75f, 9.0f, 19.0f)
                curveTo(9.0f, 16.79f, 7.21f, 15.0f, 5.0f, 15.0f)
                close()
                // Second subpath of the same path: a diagonal cross centred near (5.01, 18.99),
                // with rounded arm ends. Because it shares one path with the disc, whether it
                // shows as a cutout depends on its winding under the default nonzero fill rule.
                moveTo(6.6f, 20.58f)
                curveTo(6.45f, 20.73f, 6.26f, 20.8f, 6.07f, 20.8f)
                curveTo(5.88f, 20.8f, 5.69f, 20.73f, 5.54f, 20.58f)
                lineTo(5.01f, 20.05f)
                lineTo(4.46f, 20.6f)
                curveTo(4.31f, 20.75f, 4.12f, 20.82f, 3.93f, 20.82f)
                curveTo(3.74f, 20.82f, 3.55f, 20.75f, 3.4f, 20.6f)
                curveTo(3.11f, 20.31f, 3.11f, 19.83f, 3.4f, 19.54f)
                lineTo(3.95f, 18.99f)
                lineTo(3.42f, 18.46f)
                curveTo(3.13f, 18.17f, 3.13f, 17.69f, 3.42f, 17.4f)
                curveTo(3.71f, 17.11f, 4.19f, 17.11f, 4.48f, 17.4f)
                lineTo(5.01f, 17.93f)
                lineTo(5.51f, 17.43f)
                curveTo(5.8f, 17.14f, 6.28f, 17.14f, 6.57f, 17.43f)
                curveTo(6.86f, 17.72f, 6.86f, 18.2f, 6.57f, 18.49f)
                lineTo(6.07f, 18.99f)
                lineTo(6.6f, 19.52f)
                curveTo(6.89f, 19.81f, 6.89f, 20.28f, 6.6f, 20.58f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Top band from about x 7.16 to 16.83 with a flat base near y 6.13. It curves up
                // between (9.249, 3.45) and (14.599, 3.45), and its ends are rounded.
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
                // Main body between y 7 and 22. On the right, the edge steps in between y 11 and
                // 18 and reaches x 15.679, so the bar starting at x 17 keeps about 1.3 units of
                // clearance. At the lower left, the arc from (5.109, 13.5) to (10.609, 19) has
                // radius 5.5 around (5.109, 19). That keeps it about 1.5 units outside the disc of
                // radius 4.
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
        // The cache was set just above, so this returns the newly built vector.
        return _walletRemove!!
    }

/**
 * Backing store for the getter. It is null until the first read, and nothing here clears it.
 */
private var _walletRemove: ImageVector? = null
