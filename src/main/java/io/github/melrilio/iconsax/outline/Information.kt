/*
 * Builds an outlined information badge icon once and caches it. The getter assembles one
 * ImageVector from three filled paths in a 24 by 24 viewport, keeps it in a private top-level
 * variable and returns that object on later reads. The first path is a badge outline cut out as a
 * ring, the second a dot, and the third a vertical bar above the dot. The lower-case alias at the
 * end reads through this getter, so both names yield the same instance.
 */
package io.github.melrilio.iconsax.outline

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
 * Null until the getter first runs; the alias below reaches it only through the getter.
 */
private var _Information: ImageVector? = null

public val Iconsax.Outline.Information: ImageVector
    get() {
        // Fast path once the icon is built. The `!!` is required because a mutable top-level
        // property cannot be smart-cast after the null check.
        if (_Information != null) return _Information!!

        // Coordinates below are in 24 by 24 viewport units, which map to 24 dp at the default
        // size.
        _Information = ImageVector.Builder(
            name = "Outline.Information",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // Badge outline: an outer contour and an inset inner contour wound the opposite way.
            // The default non-zero fill therefore paints only the band between them, about 1.5
            // wide (left sides at x 3.489 and 4.989).
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType,
            ) {
                // The outer contour starts at the bottom tip and goes clockwise on screen (bottom,
                // left, top, right). Each side bulges to a rounded tip at its middle, reached by
                // short straight lines. Each corner is a curve of about 2.68 units (6.169 −
                // 3.489).
                moveTo(12.009f, 22.740f)
                curveTo(11.379f, 22.740f, 10.759f, 22.530f, 10.269f, 22.110f)
                lineTo(8.689f, 20.760f)
                curveTo(8.529f, 20.620f, 8.129f, 20.480f, 7.919f, 20.480f)
                horizontalLineTo(6.169f)
                curveTo(4.689f, 20.480f, 3.489f, 19.280f, 3.489f, 17.800f)
                verticalLineTo(16.090f)
                curveTo(3.489f, 15.880f, 3.349f, 15.480f, 3.219f, 15.330f)
                lineTo(1.859f, 13.730f)
                curveTo(1.039f, 12.760f, 1.039f, 11.240f, 1.859f, 10.260f)
                lineTo(3.219f, 8.660f)
                curveTo(3.349f, 8.510f, 3.489f, 8.110f, 3.489f, 7.900f)
                verticalLineTo(6.200f)
                curveTo(3.489f, 4.720f, 4.689f, 3.520f, 6.169f, 3.520f)
                horizontalLineTo(7.899f)
                curveTo(8.109f, 3.520f, 8.499f, 3.370f, 8.669f, 3.230f)
                lineTo(10.249f, 1.880f)
                curveTo(11.229f, 1.050f, 12.759f, 1.050f, 13.739f, 1.880f)
                lineTo(15.319f, 3.230f)
                curveTo(15.479f, 3.370f, 15.889f, 3.510f, 16.099f, 3.510f)
                horizontalLineTo(17.799f)
                curveTo(19.279f, 3.510f, 20.479f, 4.710f, 20.479f, 6.190f)
                verticalLineTo(7.890f)
                curveTo(20.479f, 8.100f, 20.629f, 8.490f, 20.769f, 8.660f)
                lineTo(22.119f, 10.240f)
                curveTo(22.959f, 11.230f, 22.949f, 12.760f, 22.119f, 13.730f)
                lineTo(20.769f, 15.310f)
                curveTo(20.629f, 15.480f, 20.489f, 15.870f, 20.489f, 16.080f)
                verticalLineTo(17.780f)
                curveTo(20.489f, 19.260f, 19.289f, 20.460f, 17.809f, 20.460f)
                horizontalLineTo(16.109f)
                curveTo(15.899f, 20.460f, 15.509f, 20.610f, 15.329f, 20.750f)
                lineTo(13.749f, 22.100f)
                curveTo(13.259f, 22.530f, 12.629f, 22.740f, 12.009f, 22.740f)
                close()
                // The inner contour starts at the top-left corner and runs down the left side
                // first, counter-clockwise on screen, the reverse of the outer one. It follows the
                // same outline inset by 1.5 (4.989 − 3.489), with corner curves of about 1.18
                // (6.169 − 4.989).
                moveTo(6.169f, 5.020f)
                curveTo(5.519f, 5.020f, 4.989f, 5.550f, 4.989f, 6.200f)
                verticalLineTo(7.900f)
                curveTo(4.989f, 8.470f, 4.729f, 9.190f, 4.359f, 9.630f)
                lineTo(2.999f, 11.230f)
                curveTo(2.659f, 11.640f, 2.659f, 12.360f, 2.999f, 12.760f)
                lineTo(4.349f, 14.350f)
                curveTo(4.709f, 14.760f, 4.979f, 15.510f, 4.979f, 16.080f)
                verticalLineTo(17.790f)
                curveTo(4.979f, 18.440f, 5.509f, 18.970f, 6.159f, 18.970f)
                horizontalLineTo(7.899f)
                curveTo(8.459f, 18.970f, 9.199f, 19.240f, 9.639f, 19.610f)
                lineTo(11.229f, 20.970f)
                curveTo(11.639f, 21.320f, 12.359f, 21.320f, 12.769f, 20.970f)
                lineTo(14.349f, 19.620f)
                curveTo(14.799f, 19.240f, 15.529f, 18.980f, 16.089f, 18.980f)
                horizontalLineTo(17.789f)
                curveTo(18.439f, 18.980f, 18.969f, 18.450f, 18.969f, 17.800f)
                verticalLineTo(16.100f)
                curveTo(18.969f, 15.540f, 19.239f, 14.810f, 19.609f, 14.360f)
                lineTo(20.969f, 12.770f)
                curveTo(21.319f, 12.360f, 21.319f, 11.640f, 20.969f, 11.230f)
                lineTo(19.619f, 9.650f)
                curveTo(19.239f, 9.200f, 18.979f, 8.470f, 18.979f, 7.910f)
                verticalLineTo(6.200f)
                curveTo(18.979f, 5.550f, 18.449f, 5.020f, 17.799f, 5.020f)
                horizontalLineTo(16.099f)
                curveTo(15.529f, 5.020f, 14.789f, 4.750f, 14.349f, 4.380f)
                lineTo(12.759f, 3.020f)
                curveTo(12.349f, 2.670f, 11.639f, 2.670f, 11.219f, 3.020f)
                lineTo(9.649f, 4.380f)
                curveTo(9.199f, 4.750f, 8.469f, 5.020f, 7.899f, 5.020f)
                horizontalLineTo(6.169f)
                close()
            }
            // Dot of radius 1 around (12, 15.87): 12 − 11 = 1 across and 16.87 − 15.87 = 1 down.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(12f, 16.870f)
                curveTo(11.450f, 16.870f, 11f, 16.420f, 11f, 15.870f)
                curveTo(11f, 15.320f, 11.440f, 14.870f, 12f, 14.870f)
                curveTo(12.550f, 14.870f, 13f, 15.320f, 13f, 15.870f)
                curveTo(13f, 16.420f, 12.560f, 16.870f, 12f, 16.870f)
                close()
            }
            // Bar 1.5 wide (x 11.25 to 12.75) spanning y 7.38 to 13.72, its ends rounded by curves
            // of radius 0.75. Its lower end sits 1.15 above the dot's top (14.87 − 13.72).
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(12f, 13.720f)
                curveTo(11.590f, 13.720f, 11.250f, 13.380f, 11.250f, 12.970f)
                verticalLineTo(8.130f)
                curveTo(11.250f, 7.720f, 11.590f, 7.380f, 12f, 7.380f)
                curveTo(12.410f, 7.380f, 12.750f, 7.720f, 12.750f, 8.130f)
                verticalLineTo(12.960f)
                curveTo(12.750f, 13.380f, 12.420f, 13.720f, 12f, 13.720f)
                close()
            }
        }.build()

        // Returns the instance just built; the `!!` is needed for the same smart-cast reason as
        // the fast path.
        return _Information!!
    }

/**
 * The lower-case spelling some callers use; it returns the same icon as Outline.Information. On the
 * JVM both getters would be named getInformation (and a file information.kt would clash with Information.kt),
 * so it sits in this file with its getter renamed.
 */
@Suppress("UnusedReceiverParameter")
@get:JvmName("getInformationLowerCase")
val Iconsax.Outline.information: ImageVector
    get() = Iconsax.Outline.Information
