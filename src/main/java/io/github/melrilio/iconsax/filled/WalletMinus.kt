/*
 * Lazily builds a filled wallet-with-minus icon as an ImageVector held in a file-private variable.
 * On the first read the getter adds three black-filled paths to a 24 by 24 viewport, builds the
 * vector and stores it. Each later read returns that stored instance without running the path
 * commands again.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Null until first access, then holds the built vector for the rest of the process.
 */
private var _walletMinus: ImageVector? = null

/**
 * Filled/WalletMinus
 *
 * - Name: WalletMinus
 * - Variant: Filled
 */
val Iconsax.Filled.WalletMinus: ImageVector
    get() {
        // Early return means the path commands run at most once while the stored value stays set.
        if (_walletMinus != null) return _walletMinus!!
        // A 24f viewport against a 24.dp default gives one path unit per dp at the default size.
        _walletMinus = ImageVector.Builder(
            name = "Filled.WalletMinus",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                // The outline starts at (11.939, 2.212), and its last curve returns to this same
                // point before close.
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
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                // Begins with a 0.02-unit step to (18.711, 8.08); the final curve comes back to
                // the start at (18.731, 8.09).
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
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                // Outer outline spanning x 2.238 to 21.758 and y 9.32 to 22, with curved corners.
                moveTo(18.288f, 9.52f)
                curveTo(17.838f, 9.39f, 17.368f, 9.32f, 16.878f, 9.32f)
                horizontalLineTo(7.118f)
                curveTo(6.438f, 9.32f, 5.798f, 9.45f, 5.198f, 9.71f)
                curveTo(3.458f, 10.46f, 2.238f, 12.19f, 2.238f, 14.2f)
                verticalLineTo(16.15f)
                curveTo(2.238f, 16.39f, 2.258f, 16.62f, 2.288f, 16.86f)
                curveTo(2.508f, 20.04f, 4.208f, 21.74f, 7.388f, 21.95f)
                curveTo(7.618f, 21.98f, 7.848f, 22f, 8.098f, 22f)
                horizontalLineTo(15.898f)
                curveTo(19.598f, 22f, 21.548f, 20.24f, 21.738f, 16.74f)
                curveTo(21.748f, 16.55f, 21.758f, 16.35f, 21.758f, 16.15f)
                verticalLineTo(14.2f)
                curveTo(21.758f, 11.99f, 20.288f, 10.13f, 18.288f, 9.52f)
                close()
                // A second subpath: a bar from x 8.748 to 15.248 and y 15.25 to 16.75, with
                // half-circle ends of radius 0.75. How it combines with the outline depends on its
                // winding under the default nonzero fill type.
                moveTo(14.498f, 16.75f)
                horizontalLineTo(9.498f)
                curveTo(9.088f, 16.75f, 8.748f, 16.41f, 8.748f, 16f)
                curveTo(8.748f, 15.59f, 9.088f, 15.25f, 9.498f, 15.25f)
                horizontalLineTo(14.498f)
                curveTo(14.908f, 15.25f, 15.248f, 15.59f, 15.248f, 16f)
                curveTo(15.248f, 16.41f, 14.908f, 16.75f, 14.498f, 16.75f)
                close()
            }
        }.build()
        // The assignment above has already set the value, so the non-null assertion finds it
        // filled.
        return _walletMinus!!
    }
