/*
 * Builds a 24×24 vector image from three solid-filled paths and caches it in a file-private
 * variable. On the first read, the getter runs ImageVector.Builder, appends the paths in order,
 * then builds, stores and returns the image; later reads return that same instance. Two paths are
 * bands of one ring around (12, 12). The third is a single path whose two inner subpaths become
 * holes through their winding direction.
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
 * Null until the first read of the getter below, its only writer; afterwards it holds the image
 * every read returns.
 */
private var cachedBitcoinRefresh: ImageVector? = null

public val Iconsax.Filled.BitcoinRefresh: ImageVector
    get() {
        // Cache hit: skips all the building below.
        cachedBitcoinRefresh?.let { return it }
        // One viewport unit equals one dp at the 24.dp default; at 36.dp a unit is 1.5 dp, so (12,
        // 12) lands at (18, 18) dp.
        val VectorPath = ImageVector.Builder(
            name = "Filled.BitcoinRefresh",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // All three paths share the same settings: an opaque black ARGB fill, no stroke and
            // nonzero winding, so only the commands shape them.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // Upper band of a ring around (12, 12): the outer radius is about 10.01 (22.009 −
                // 12) and the inner about 8.51 (20.509 − 12), giving a width of 1.5. It runs from
                // a V tip on the right, lowest at (21.259, 15.058), over the top to a rounded end
                // near (4.2, 6.2).
                moveTo(23.529f, 12.048f)
                curveTo(23.239f, 11.758f, 22.759f, 11.758f, 22.469f, 12.048f)
                lineTo(22.009f, 12.508f)
                verticalLineTo(11.998f)
                curveTo(22.009f, 6.478f, 17.519f, 1.988f, 11.999f, 1.988f)
                curveTo(8.949f, 1.988f, 6.099f, 3.358f, 4.189f, 5.738f)
                curveTo(3.929f, 6.058f, 3.979f, 6.538f, 4.309f, 6.798f)
                curveTo(4.629f, 7.048f, 5.099f, 6.998f, 5.359f, 6.678f)
                curveTo(6.989f, 4.648f, 9.409f, 3.488f, 11.999f, 3.488f)
                curveTo(16.689f, 3.488f, 20.509f, 7.308f, 20.509f, 11.998f)
                verticalLineTo(12.498f)
                lineTo(20.049f, 12.038f)
                curveTo(19.759f, 11.748f, 19.279f, 11.748f, 18.989f, 12.038f)
                curveTo(18.699f, 12.328f, 18.699f, 12.808f, 18.989f, 13.098f)
                lineTo(20.729f, 14.838f)
                curveTo(20.799f, 14.908f, 20.879f, 14.958f, 20.969f, 14.998f)
                curveTo(21.059f, 15.038f, 21.159f, 15.058f, 21.259f, 15.058f)
                curveTo(21.359f, 15.058f, 21.449f, 15.038f, 21.549f, 14.998f)
                curveTo(21.639f, 14.958f, 21.719f, 14.908f, 21.789f, 14.838f)
                lineTo(23.529f, 13.098f)
                curveTo(23.819f, 12.818f, 23.819f, 12.338f, 23.529f, 12.048f)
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
                // Lower-left band with the same radii (12 − 1.989 and 12 − 3.489). It runs from a
                // rounded end near (19.7, 17.2) round to an upward V tip whose apex is near (2.7,
                // 8.93).
                moveTo(19.69f, 17.2f)
                curveTo(19.369f, 16.94f, 18.889f, 16.99f, 18.639f, 17.32f)
                curveTo(17.010f, 19.35f, 14.59f, 20.510f, 12.0f, 20.510f)
                curveTo(7.309f, 20.510f, 3.489f, 16.690f, 3.489f, 12.0f)
                verticalLineTo(11.5f)
                lineTo(3.949f, 11.960f)
                curveTo(4.099f, 12.11f, 4.289f, 12.18f, 4.479f, 12.180f)
                curveTo(4.669f, 12.18f, 4.859f, 12.1f, 4.999f, 11.95f)
                curveTo(5.289f, 11.660f, 5.289f, 11.18f, 4.999f, 10.89f)
                lineTo(3.269f, 9.150f)
                curveTo(3.199f, 9.09f, 3.109f, 9.03f, 3.019f, 8.99f)
                curveTo(2.839f, 8.910f, 2.629f, 8.910f, 2.449f, 8.99f)
                curveTo(2.359f, 9.030f, 2.279f, 9.090f, 2.209f, 9.150f)
                lineTo(0.469f, 10.890f)
                curveTo(0.179f, 11.180f, 0.179f, 11.660f, 0.469f, 11.950f)
                curveTo(0.759f, 12.240f, 1.239f, 12.240f, 1.529f, 11.950f)
                lineTo(1.989f, 11.490f)
                verticalLineTo(12.0f)
                curveTo(1.989f, 17.52f, 6.479f, 22.010f, 12.0f, 22.010f)
                curveTo(15.050f, 22.010f, 17.899f, 20.640f, 19.809f, 18.260f)
                curveTo(20.069f, 17.940f, 20.020f, 17.460f, 19.690f, 17.200f)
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
                // Outer outline, traced counter-clockwise on screen: the right side goes up, the
                // top goes left through a tab reaching y 6.0, the left side goes down at x 8.25,
                // and the bottom goes right through a tab reaching y 18.0.
                moveTo(15.45f, 11.64f)
                curveTo(15.72f, 11.24f, 15.87f, 10.77f, 15.87f, 10.25f)
                curveTo(15.87f, 8.920f, 14.7f, 7.750f, 13.37f, 7.750f)
                horizontalLineTo(12.55f)
                verticalLineTo(6.750f)
                curveTo(12.55f, 6.340f, 12.21f, 6.0f, 11.8f, 6.0f)
                curveTo(11.39f, 6.0f, 11.05f, 6.340f, 11.05f, 6.750f)
                verticalLineTo(7.750f)
                horizontalLineTo(9.0f)
                curveTo(8.59f, 7.750f, 8.25f, 8.090f, 8.25f, 8.5f)
                verticalLineTo(12.0f)
                verticalLineTo(15.5f)
                curveTo(8.25f, 15.910f, 8.59f, 16.250f, 9.0f, 16.250f)
                horizontalLineTo(11.05f)
                verticalLineTo(17.250f)
                curveTo(11.05f, 17.660f, 11.39f, 18.0f, 11.8f, 18.0f)
                curveTo(12.21f, 18.0f, 12.55f, 17.660f, 12.55f, 17.250f)
                verticalLineTo(16.250f)
                horizontalLineTo(14.0f)
                curveTo(15.52f, 16.250f, 16.75f, 15.130f, 16.75f, 13.750f)
                curveTo(16.75f, 12.860f, 16.23f, 12.080f, 15.45f, 11.640f)
                close()
                // Inner subpath, x 9.75–14.37 and y 9.25–11.25, traced clockwise; under the
                // nonzero rule, its direction opposite to the outer outline makes it a hole.
                moveTo(9.75f, 9.25f)
                horizontalLineTo(13.37f)
                curveTo(13.92f, 9.250f, 14.37f, 9.800f, 14.37f, 10.25f)
                curveTo(14.37f, 10.8f, 13.92f, 11.25f, 13.37f, 11.250f)
                horizontalLineTo(9.75f)
                verticalLineTo(9.250f)
                close()
                // Second clockwise hole, x 9.75–15.25 and y 12.75–14.75, which leaves a solid
                // strip between y 11.25 and 12.75.
                moveTo(14.0f, 14.75f)
                horizontalLineTo(9.75f)
                verticalLineTo(12.75f)
                horizontalLineTo(13.37f)
                horizontalLineTo(14.0f)
                curveTo(14.69f, 12.75f, 15.25f, 13.2f, 15.25f, 13.75f)
                curveTo(15.25f, 14.3f, 14.69f, 14.75f, 14.0f, 14.75f)
                close()
            }
        }.build()

        // Saved so every later read returns this instance through the early return above.
        cachedBitcoinRefresh = VectorPath
        return VectorPath
    }
