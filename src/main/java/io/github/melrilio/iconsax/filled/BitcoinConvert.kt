/*
 * Builds a 24×24 vector image from six solid-filled paths and keeps it in a file-private cache. On
 * the first read, the getter runs ImageVector.Builder, adds the paths in order, calls build(),
 * stores the result and returns it. Every later read returns that stored instance. All paths share
 * the same fill settings, so the whole shape lives in the coordinate lists, given in viewport
 * units from 0 to 24.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import io.github.melrilio.iconsax.Iconsax

/**
 * Null until the first read of the getter below, which is its only writer; after that it holds the
 * instance every read returns.
 */
private var cachedBitcoinConvert: ImageVector? = null

/**
 * An extension property cannot have a backing field, so reuse depends entirely on the cache
 * variable above.
 */
public val Iconsax.Filled.BitcoinConvert: ImageVector
    get() {
        // Cache hit: returns at once, so the Builder and path commands below run only while the
        // cache is still null.
        cachedBitcoinConvert?.let { return it }
        // A 24.dp default size over a 24-unit viewport makes one unit one dp; drawn at 48.dp, the
        // point (23.0, 15.219) lands at (46, 30.438) dp.
        val VectorPath = ImageVector.Builder(
            name = "Filled.BitcoinConvert",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // Same settings on every path: 0xFF000000 is ARGB with full alpha (opaque black), a
            // null stroke with zero width draws no outline, and DefaultFillType applies the
            // nonzero winding rule.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // Closed band in the lower-right corner, about x 15.2–23.75 and y 15.2–23.72,
                // whose upper end is rounded across the 0.75-wide gap between x 22.25 and 23.0.
                moveTo(23.0f, 15.219f)
                curveTo(22.59f, 15.219f, 22.25f, 15.559f, 22.25f, 15.969f)
                curveTo(22.25f, 18.929f, 20.19f, 21.409f, 17.42f, 22.059f)
                lineTo(17.69f, 21.609f)
                curveTo(17.9f, 21.249f, 17.79f, 20.789f, 17.43f, 20.579f)
                curveTo(17.08f, 20.369f, 16.61f, 20.479f, 16.4f, 20.839f)
                lineTo(15.35f, 22.589f)
                curveTo(15.21f, 22.819f, 15.21f, 23.109f, 15.34f, 23.339f)
                curveTo(15.47f, 23.579f, 15.72f, 23.719f, 15.99f, 23.719f)
                curveTo(20.26f, 23.719f, 23.74f, 20.239f, 23.74f, 15.969f)
                curveTo(23.75f, 15.559f, 23.41f, 15.219f, 23.0f, 15.219f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // Counterpart of the first path in the upper-left corner, x 0.25 to about 8.8 and
                // y 0.219 to 8.719, with its rounded end at (1.0, 8.719).
                moveTo(8.0f, 0.219f)
                curveTo(3.73f, 0.219f, 0.250f, 3.699f, 0.250f, 7.969f)
                curveTo(0.25f, 8.379f, 0.59f, 8.719f, 1.0f, 8.719f)
                curveTo(1.41f, 8.719f, 1.75f, 8.379f, 1.75f, 7.969f)
                curveTo(1.750f, 5.009f, 3.81f, 2.529f, 6.58f, 1.879f)
                lineTo(6.31f, 2.329f)
                curveTo(6.1f, 2.689f, 6.21f, 3.149f, 6.57f, 3.359f)
                curveTo(6.92f, 3.569f, 7.39f, 3.459f, 7.60f, 3.099f)
                lineTo(8.65f, 1.349f)
                curveTo(8.78f, 1.119f, 8.79f, 0.839f, 8.65f, 0.599f)
                curveTo(8.52f, 0.369f, 8.27f, 0.219f, 8.0f, 0.219f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // Disc of radius about 6.17 around (15.33, 8.67), since the top is (15.33, 2.5)
                // and the right edge is x 21.5. The concave curve to (9.24, 7.67) cuts away its
                // lower-left part, where it would overlap the sixth path's disc.
                moveTo(21.5f, 8.67f)
                curveTo(21.5f, 11.75f, 19.26f, 14.29f, 16.33f, 14.76f)
                curveTo(16.33f, 14.75f, 16.33f, 14.75f, 16.33f, 14.74f)
                curveTo(16.04f, 11.01f, 13.02f, 7.97f, 9.24f, 7.67f)
                curveTo(9.71f, 4.74f, 12.25f, 2.5f, 15.33f, 2.5f)
                curveTo(18.74f, 2.5f, 21.5f, 5.26f, 21.5f, 8.67f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // Small bar, x 7.369–9.809 and y 13.82–14.57. As a separate path, it fills solid
                // inside the hole cut in the sixth path (x 5.87–11.87, y 12.328–18.328), whatever
                // that path's winding.
                moveTo(9.809f, 14.2f)
                curveTo(9.809f, 14.05f, 9.639f, 13.82f, 9.429f, 13.82f)
                horizontalLineTo(7.369f)
                verticalLineTo(14.57f)
                horizontalLineTo(9.429f)
                curveTo(9.639f, 14.58f, 9.809f, 14.41f, 9.809f, 14.2f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // Second bar inside the same hole, x 7.369–10.379 and y 16.078–16.828, with its
                // right end rounded at x 10.379.
                moveTo(9.829f, 16.078f)
                horizontalLineTo(9.429f)
                horizontalLineTo(7.369f)
                verticalLineTo(16.828f)
                horizontalLineTo(9.839f)
                curveTo(10.159f, 16.828f, 10.379f, 16.628f, 10.379f, 16.448f)
                curveTo(10.379f, 16.268f, 10.149f, 16.078f, 9.829f, 16.078f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // Outer disc of radius about 6.17 around (8.67, 15.328), traced counter-clockwise
                // on screen (right, top, left, bottom).
                moveTo(14.83f, 14.848f)
                curveTo(14.6f, 11.818f, 12.18f, 9.398f, 9.150f, 9.168f)
                curveTo(8.99f, 9.158f, 8.84f, 9.148f, 8.670f, 9.148f)
                curveTo(5.26f, 9.148f, 2.5f, 11.908f, 2.5f, 15.328f)
                curveTo(2.5f, 18.738f, 5.26f, 21.498f, 8.67f, 21.498f)
                curveTo(12.080f, 21.498f, 14.850f, 18.738f, 14.85f, 15.328f)
                curveTo(14.85f, 15.158f, 14.840f, 15.008f, 14.830f, 14.848f)
                close()
                // Inner subpath traced clockwise; under the nonzero rule, that opposite direction
                // is what makes it a hole, and reversing its point order would fill it solid.
                moveTo(9.83f, 18.328f)
                horizontalLineTo(9.170f)
                verticalLineTo(18.708f)
                curveTo(9.17f, 19.118f, 8.830f, 19.458f, 8.420f, 19.458f)
                curveTo(8.010f, 19.458f, 7.670f, 19.118f, 7.670f, 18.708f)
                verticalLineTo(18.328f)
                horizontalLineTo(6.620f)
                curveTo(6.210f, 18.328f, 5.870f, 17.988f, 5.870f, 17.578f)
                verticalLineTo(15.328f)
                verticalLineTo(13.078f)
                curveTo(5.870f, 12.668f, 6.210f, 12.328f, 6.620f, 12.328f)
                horizontalLineTo(7.670f)
                verticalLineTo(11.948f)
                curveTo(7.670f, 11.538f, 8.010f, 11.198f, 8.420f, 11.198f)
                curveTo(8.830f, 11.198f, 9.170f, 11.538f, 9.170f, 11.948f)
                verticalLineTo(12.328f)
                horizontalLineTo(9.43f)
                curveTo(10.43f, 12.328f, 11.31f, 13.208f, 11.31f, 14.208f)
                curveTo(11.31f, 14.498f, 11.24f, 14.768f, 11.12f, 15.018f)
                curveTo(11.58f, 15.358f, 11.87f, 15.878f, 11.87f, 16.458f)
                curveTo(11.87f, 17.488f, 10.96f, 18.328f, 9.830f, 18.328f)
                close()
            }
        }.build()

        // Stored before returning, so the next read takes the early return instead of rebuilding.
        cachedBitcoinConvert = VectorPath
        return VectorPath
    }
