/*
 * Lazily builds a filled wallet-with-check icon as an ImageVector and keeps it in a file-private
 * variable. The getter returns the stored vector when present; otherwise it adds four black-filled
 * paths to a 24 by 24 viewport, builds the vector, stores it and returns it. Every later read gets
 * that same instance back.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Null until the first getter call, then assigned once and never reset.
 */
private var _walletCheck: ImageVector? = null

/**
 * Filled/WalletCheck
 *
 * - Name: WalletCheck
 * - Variant: Filled
 */
val Iconsax.Filled.WalletCheck: ImageVector
    get() {
        // Returning early keeps the four paths from being rebuilt on every read.
        if (_walletCheck != null) return _walletCheck!!
        // Viewport and default size are both 24, so path coordinates read directly as dp at the
        // default size.
        _walletCheck = ImageVector.Builder(
            name = "Filled.WalletCheck",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                // Four curves run from (5, 15) through (1, 19), (5, 23) and (9, 19) back to (5,
                // 15), giving a closed round outline of radius 4 around (5, 19).
                moveTo(5f, 15f)
                curveTo(2.79f, 15f, 1f, 16.79f, 1f, 19f)
                curveTo(1f, 19.75f, 1.21f, 20.46f, 1.58f, 21.06f)
                curveTo(2.27f, 22.22f, 3.54f, 23f, 5f, 23f)
                curveTo(6.46f, 23f, 7.73f, 22.22f, 8.42f, 21.06f)
                curveTo(8.79f, 20.46f, 9f, 19.75f, 9f, 19f)
                curveTo(9f, 16.79f, 7.21f, 15f, 5f, 15f)
                close()
                // A second subpath inside the same path; under the builder's default nonzero fill
                // type, whether it shows as a hole depends on its winding relative to the round
                // outline.
                moveTo(6.97f, 18.67f)
                lineTo(4.84f, 20.64f)
                curveTo(4.7f, 20.77f, 4.51f, 20.84f, 4.33f, 20.84f)
                curveTo(4.14f, 20.84f, 3.95f, 20.77f, 3.8f, 20.62f)
                lineTo(2.81f, 19.63f)
                curveTo(2.52f, 19.34f, 2.52f, 18.86f, 2.81f, 18.57f)
                curveTo(3.1f, 18.28f, 3.58f, 18.28f, 3.87f, 18.57f)
                lineTo(4.35f, 19.05f)
                lineTo(5.95f, 17.57f)
                curveTo(6.25f, 17.29f, 6.73f, 17.31f, 7.01f, 17.61f)
                curveTo(7.29f, 17.91f, 7.27f, 18.39f, 6.97f, 18.67f)
                close()
            }
            // Closed shape spanning x 17 to 22 and y 12.5 to 16.5, with 0.5-unit rounded corners
            // on the right, where the curves turn at x 22.
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(21.5f, 12.5f)
                horizontalLineTo(19f)
                curveTo(17.9f, 12.5f, 17f, 13.4f, 17f, 14.5f)
                curveTo(17f, 15.6f, 17.9f, 16.5f, 19f, 16.5f)
                horizontalLineTo(21.5f)
                curveTo(21.78f, 16.5f, 22f, 16.28f, 22f, 16f)
                verticalLineTo(13f)
                curveTo(22f, 12.72f, 21.78f, 12.5f, 21.5f, 12.5f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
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
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                // The curve through (10.609, 19) and (5.109, 13.5) bends around the round outline,
                // which spans x 1 to 9 and y 15 to 23, leaving a gap between the two shapes.
                moveTo(21.869f, 18.66f)
                curveTo(21.259f, 20.72f, 19.499f, 22f, 17.099f, 22f)
                horizontalLineTo(10.599f)
                curveTo(10.209f, 22f, 9.959f, 21.57f, 10.119f, 21.21f)
                curveTo(10.419f, 20.51f, 10.609f, 19.72f, 10.609f, 19f)
                curveTo(10.609f, 15.97f, 8.139f, 13.5f, 5.109f, 13.5f)
                curveTo(4.349f, 13.5f, 3.609f, 13.66f, 2.929f, 13.96f)
                curveTo(2.559f, 14.12f, 2.109f, 13.87f, 2.109f, 13.47f)
                verticalLineTo(12f)
                curveTo(2.109f, 9.28f, 3.749f, 7.38f, 6.299f, 7.06f)
                curveTo(6.549f, 7.02f, 6.819f, 7f, 7.099f, 7f)
                horizontalLineTo(17.099f)
                curveTo(17.359f, 7f, 17.609f, 7.01f, 17.849f, 7.05f)
                curveTo(19.869f, 7.28f, 21.329f, 8.51f, 21.869f, 10.34f)
                curveTo(21.969f, 10.67f, 21.729f, 11f, 21.389f, 11f)
                horizontalLineTo(19.099f)
                curveTo(16.929f, 11f, 15.209f, 12.98f, 15.679f, 15.23f)
                curveTo(16.009f, 16.87f, 17.529f, 18f, 19.199f, 18f)
                horizontalLineTo(21.389f)
                curveTo(21.739f, 18f, 21.969f, 18.34f, 21.869f, 18.66f)
                close()
            }
        }.build()
        // The builder result was stored just above, so the non-null assertion finds a value.
        return _walletCheck!!
    }
