/*
 * Builds a 24 by 24 vector image made of sixteen filled paths on first use, then hands back that
 * same instance on every later read. The extension getter checks the file-private cache, and only
 * when it is empty does it run ImageVector.Builder, add each path in order and store the result.
 * All paths share one opaque black fill and the non-zero fill rule, so overlapping shapes merge.
 * The first path is a ring, the second a short diagonal bar inside it, and the other fourteen form
 * seven pairs of small round marks placed around the ring.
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
 * Holds the built image once the getter has finished. It starts as null, is written only by the
 * also block at the end of the getter and is never cleared, so once it is set every later read
 * skips building.
 */
private var cachedDevices: ImageVector? = null

/**
 * Read-only extension property on Iconsax.Outline. The getter returns a non-null ImageVector,
 * either the cached one or a freshly built one.
 */
public val Iconsax.Outline.Devices: ImageVector
    get() {
        // Fast path: when the cache already holds an image, it is returned at once and none of the
        // path construction below runs. The return inside let exits the whole getter, not just the
        // lambda, because let is inline.
        cachedDevices?.let {
            return it
        }
        // The 24 dp default size matches the 24 by 24 viewport, so one path unit draws as one dp
        // at default size. Drawn at 48 dp, the point (12.001, 19.42) lands at about (24, 38.84).
        // The name string is only a label stored on the image.
        return ImageVector.Builder(
            name = "Outline.Devices",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // Each path call adds one filled shape with a solid black brush whose alpha byte is
            // FF, so it is fully opaque. Paths are painted in the order they are added, but all of
            // them use the same opaque color, so reordering them leaves the picture unchanged.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                // Outer contour of the ring. It starts at the bottom point (12.001, 19.42) and
                // passes the left side, the top at y 7.39 and the right side before returning to
                // the start. Each curveTo takes two control points and then the end point, and the
                // pen's current point is the start.
                moveTo(12.001f, 19.42f)
                curveTo(10.461f, 19.42f, 8.921f, 18.83f, 7.751f, 17.66f)
                curveTo(5.401f, 15.31f, 5.401f, 11.5f, 7.751f, 9.15f)
                curveTo(8.891f, 8.01f, 10.401f, 7.39f, 12.001f, 7.39f)
                curveTo(13.601f, 7.39f, 15.121f, 8.02f, 16.251f, 9.15f)
                curveTo(18.601f, 11.5f, 18.601f, 15.31f, 16.251f, 17.66f)
                curveTo(15.081f, 18.83f, 13.541f, 19.42f, 12.001f, 19.42f)
                // close joins back to the subpath start. The last curve already ends at (12.001,
                // 19.42), so no visible segment is added, but the contour is marked closed before
                // the next moveTo.
                close()
                // Inner contour, traced the other way round (top, left, bottom, right). Under the
                // non-zero rule the opposite winding cancels the outer one, so the area inside
                // stays unpainted. Its top sits at y 8.9 against 7.39 outside, which gives a band
                // about 1.51 units thick.
                moveTo(12.001f, 8.9f)
                curveTo(10.801f, 8.9f, 9.661f, 9.37f, 8.811f, 10.22f)
                curveTo(7.051f, 11.98f, 7.051f, 14.84f, 8.811f, 16.6f)
                curveTo(10.571f, 18.36f, 13.431f, 18.35f, 15.191f, 16.6f)
                curveTo(16.951f, 14.84f, 16.951f, 11.98f, 15.191f, 10.22f)
                curveTo(14.341f, 9.37f, 13.201f, 8.9f, 12.001f, 8.9f)
                close()
            }
            // Second path: a single closed capsule with no hole, filled solid.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                // Starts at the lower tip (10.41, 15.75) and rounds the lower-left cap before the
                // first straight side.
                moveTo(10.41f, 15.75f)
                curveTo(10.22f, 15.75f, 10.02f, 15.68f, 9.88f, 15.53f)
                curveTo(9.59f, 15.24f, 9.59f, 14.76f, 9.88f, 14.46f)
                // Straight side from (9.88, 14.46) to (11.47, 12.87). Both coordinates change by
                // 1.59, so the side runs at exactly 45 degrees.
                lineTo(11.47f, 12.87f)
                curveTo(11.76f, 12.58f, 12.24f, 12.58f, 12.54f, 12.87f)
                curveTo(12.83f, 13.16f, 12.83f, 13.64f, 12.54f, 13.94f)
                // The opposite side, from (12.54, 13.94) to (10.95, 15.53), changes by the same
                // 1.59 on each axis, so it is parallel to the first. The lines x + y = 24.34 and x
                // + y = 26.48 lie 2.14 / √2 ≈ 1.51 apart, the same thickness as the ring band.
                lineTo(10.95f, 15.53f)
                curveTo(10.79f, 15.68f, 10.6f, 15.75f, 10.41f, 15.75f)
                close()
            }
            // First of the seven pairs. Each pair is a smaller and a larger closed outline around
            // nearly the same center, and their fills simply add up on screen.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                // Outer edge of the smaller upper-right mark. Its end points span y 5.73 to 7.51,
                // centered on y 6.62 at about x 18.79.
                moveTo(18.791f, 7.51f)
                curveTo(18.551f, 7.51f, 18.331f, 7.42f, 18.161f, 7.25f)
                curveTo(17.811f, 6.9f, 17.811f, 6.33f, 18.161f, 5.99f)
                curveTo(18.331f, 5.82f, 18.551f, 5.73f, 18.791f, 5.73f)
                curveTo(19.031f, 5.73f, 19.251f, 5.82f, 19.421f, 5.99f)
                curveTo(19.591f, 6.16f, 19.681f, 6.38f, 19.681f, 6.62f)
                curveTo(19.681f, 6.86f, 19.591f, 7.08f, 19.421f, 7.25f)
                curveTo(19.261f, 7.42f, 19.031f, 7.51f, 18.791f, 7.51f)
                close()
                // Tiny second subpath. verticalLineTo and horizontalLineTo take absolute
                // coordinates and keep the other axis. From (18.721, 6.54), verticalLineTo(6.69)
                // moves to (18.721, 6.69), and horizontalLineTo(18.721) later runs along y 6.54
                // back to the starting x.
                moveTo(18.721f, 6.54f)
                verticalLineTo(6.69f)
                curveTo(18.741f, 6.71f, 18.771f, 6.72f, 18.801f, 6.72f)
                curveTo(18.921f, 6.65f, 18.921f, 6.58f, 18.871f, 6.54f)
                horizontalLineTo(18.721f)
                close()
            }
            // Larger partner of the previous mark. In every pair the larger mark's bottom point
            // lies 0.25 lower, here 7.76 against 7.51.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                // End points span y 5.47 to 7.76, around the same center, so the smaller mark lies
                // inside this outer edge.
                moveTo(18.79f, 7.76f)
                curveTo(18.48f, 7.76f, 18.2f, 7.64f, 17.98f, 7.42f)
                curveTo(17.54f, 6.98f, 17.54f, 6.25f, 17.98f, 5.8f)
                curveTo(18.2f, 5.58f, 18.48f, 5.47f, 18.79f, 5.47f)
                curveTo(19.1f, 5.47f, 19.38f, 5.59f, 19.6f, 5.81f)
                curveTo(19.82f, 6.03f, 19.93f, 6.31f, 19.93f, 6.62f)
                curveTo(19.93f, 6.93f, 19.81f, 7.21f, 19.59f, 7.43f)
                curveTo(19.39f, 7.64f, 19.1f, 7.76f, 18.79f, 7.76f)
                close()
                // Inner opening. Its end points span x 18.44 to 19.04, about 0.6 units around the
                // center.
                moveTo(18.54f, 6.87f)
                curveTo(18.61f, 6.94f, 18.7f, 6.97f, 18.79f, 6.97f)
                curveTo(18.88f, 6.97f, 18.97f, 6.93f, 19.04f, 6.87f)
                curveTo(19.18f, 6.73f, 19.18f, 6.51f, 19.04f, 6.37f)
                curveTo(18.91f, 6.24f, 18.67f, 6.24f, 18.54f, 6.37f)
                curveTo(18.48f, 6.43f, 18.44f, 6.52f, 18.44f, 6.62f)
                curveTo(18.44f, 6.71f, 18.47f, 6.8f, 18.54f, 6.87f)
                close()
            }
            // Smaller mark of the lower-left pair. Its end points run from y 19.31 to 21.09,
            // centered on y 20.2.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(5.21f, 21.09f)
                curveTo(4.98f, 21.09f, 4.75f, 21.0f, 4.58f, 20.83f)
                curveTo(4.41f, 20.66f, 4.32f, 20.43f, 4.32f, 20.2f)
                curveTo(4.32f, 19.96f, 4.41f, 19.74f, 4.58f, 19.57f)
                curveTo(4.75f, 19.4f, 4.97f, 19.31f, 5.21f, 19.31f)
                curveTo(5.45f, 19.31f, 5.67f, 19.4f, 5.84f, 19.57f)
                curveTo(6.19f, 19.92f, 6.19f, 20.49f, 5.84f, 20.83f)
                curveTo(5.67f, 21.0f, 5.44f, 21.09f, 5.21f, 21.09f)
                close()
                // Tiny inner subpath near (5.2, 20.2). The lineTo to (5.3, 20.21) cuts a straight
                // chord across it.
                moveTo(5.19f, 20.1f)
                curveTo(5.17f, 20.1f, 5.15f, 20.11f, 5.13f, 20.13f)
                curveTo(5.09f, 20.17f, 5.09f, 20.24f, 5.13f, 20.28f)
                curveTo(5.15f, 20.3f, 5.18f, 20.31f, 5.2f, 20.31f)
                lineTo(5.3f, 20.21f)
                curveTo(5.27f, 20.12f, 5.23f, 20.1f, 5.19f, 20.1f)
                close()
            }
            // Larger partner. Its bottom (21.34) and top (19.06) average to the same y center,
            // 20.2.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(5.211f, 21.34f)
                curveTo(4.921f, 21.34f, 4.621f, 21.23f, 4.401f, 21.01f)
                curveTo(4.181f, 20.79f, 4.061f, 20.5f, 4.061f, 20.2f)
                curveTo(4.061f, 19.89f, 4.181f, 19.61f, 4.401f, 19.39f)
                curveTo(4.611f, 19.18f, 4.901f, 19.06f, 5.211f, 19.06f)
                curveTo(5.521f, 19.06f, 5.801f, 19.18f, 6.021f, 19.4f)
                curveTo(6.471f, 19.85f, 6.471f, 20.57f, 6.021f, 21.02f)
                curveTo(5.801f, 21.23f, 5.501f, 21.34f, 5.211f, 21.34f)
                close()
                // Inner opening. Its end points span y 19.84 to 20.54, 0.7 units.
                moveTo(5.211f, 19.84f)
                curveTo(5.121f, 19.84f, 5.031f, 19.87f, 4.961f, 19.94f)
                curveTo(4.821f, 20.08f, 4.821f, 20.3f, 4.961f, 20.44f)
                curveTo(5.031f, 20.51f, 5.121f, 20.54f, 5.211f, 20.54f)
                curveTo(5.301f, 20.54f, 5.401f, 20.5f, 5.461f, 20.43f)
                curveTo(5.521f, 20.37f, 5.561f, 20.28f, 5.561f, 20.18f)
                curveTo(5.561f, 20.09f, 5.521f, 19.99f, 5.461f, 19.93f)
                curveTo(5.391f, 19.88f, 5.301f, 19.84f, 5.211f, 19.84f)
                close()
            }
            // Smaller mark of the right pair. Its end points run from y 12.51 to 14.3, centered
            // near (21.6, 13.4).
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(21.6f, 14.3f)
                curveTo(21.369f, 14.3f, 21.139f, 14.21f, 20.969f, 14.04f)
                curveTo(20.619f, 13.69f, 20.619f, 13.12f, 20.969f, 12.77f)
                curveTo(21.139f, 12.6f, 21.369f, 12.56f, 21.6f, 12.51f)
                curveTo(21.84f, 12.51f, 22.059f, 12.6f, 22.229f, 12.77f)
                curveTo(22.58f, 13.12f, 22.58f, 13.69f, 22.229f, 14.04f)
                curveTo(22.059f, 14.21f, 21.83f, 14.3f, 21.6f, 14.3f)
                close()
                // Tiny inner subpath. Its end points lie within about 0.2 units of (21.6, 13.4).
                moveTo(21.529f, 13.48f)
                curveTo(21.549f, 13.5f, 21.58f, 13.51f, 21.61f, 13.51f)
                curveTo(21.719f, 13.44f, 21.719f, 13.37f, 21.68f, 13.33f)
                curveTo(21.639f, 13.29f, 21.569f, 13.29f, 21.529f, 13.33f)
                curveTo(21.49f, 13.37f, 21.49f, 13.44f, 21.529f, 13.48f)
                close()
            }
            // Larger partner. Its end points run from y 12.26 to 14.55 around the same center.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(21.601f, 14.55f)
                curveTo(21.311f, 14.55f, 21.011f, 14.44f, 20.791f, 14.22f)
                curveTo(20.341f, 13.77f, 20.341f, 13.05f, 20.791f, 12.6f)
                curveTo(21.011f, 12.38f, 21.291f, 12.26f, 21.601f, 12.26f)
                curveTo(21.911f, 12.26f, 22.191f, 12.38f, 22.411f, 12.6f)
                curveTo(22.861f, 13.05f, 22.861f, 13.77f, 22.411f, 14.22f)
                curveTo(22.191f, 14.44f, 21.901f, 14.55f, 21.601f, 14.55f)
                close()
                // Inner opening. Its end points span y 13.16 to 13.76, 0.6 units.
                moveTo(21.351f, 13.66f)
                curveTo(21.421f, 13.73f, 21.511f, 13.76f, 21.601f, 13.76f)
                curveTo(21.691f, 13.76f, 21.781f, 13.72f, 21.851f, 13.66f)
                curveTo(21.991f, 13.52f, 21.991f, 13.3f, 21.851f, 13.16f)
                curveTo(21.711f, 13.02f, 21.491f, 13.02f, 21.351f, 13.16f)
                curveTo(21.221f, 13.29f, 21.211f, 13.52f, 21.351f, 13.66f)
                close()
            }
            // The left pair mirrors the right pair across x = 12: the smaller mark starts at (2.4,
            // 14.3), and 2.4 + 21.6 = 24.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(2.4f, 14.3f)
                curveTo(2.17f, 14.3f, 1.94f, 14.21f, 1.77f, 14.04f)
                curveTo(1.42f, 13.69f, 1.42f, 13.12f, 1.77f, 12.77f)
                curveTo(2.12f, 12.42f, 2.69f, 12.42f, 3.04f, 12.77f)
                curveTo(3.39f, 13.12f, 3.39f, 13.69f, 3.04f, 14.04f)
                curveTo(2.85f, 14.21f, 2.62f, 14.3f, 2.4f, 14.3f)
                close()
                // Its end points (2.32, 13.48), (2.47, 13.48), (2.47, 13.33) and (2.32, 13.33)
                // form a 0.15-unit square whose corners the curves round off.
                moveTo(2.32f, 13.48f)
                curveTo(2.36f, 13.52f, 2.43f, 13.52f, 2.47f, 13.48f)
                curveTo(2.51f, 13.44f, 2.51f, 13.37f, 2.47f, 13.33f)
                curveTo(2.43f, 13.29f, 2.36f, 13.29f, 2.32f, 13.33f)
                curveTo(2.28f, 13.37f, 2.28f, 13.44f, 2.32f, 13.48f)
                close()
            }
            // Larger partner. 2.399 + 21.601 = 24, so it also mirrors its right-hand twin across x
            // = 12.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(2.399f, 14.55f)
                curveTo(2.109f, 14.55f, 1.809f, 14.44f, 1.589f, 14.22f)
                curveTo(1.139f, 13.77f, 1.139f, 13.05f, 1.589f, 12.6f)
                curveTo(2.039f, 12.15f, 2.769f, 12.16f, 3.209f, 12.6f)
                curveTo(3.659f, 13.05f, 3.659f, 13.77f, 3.209f, 14.22f)
                curveTo(2.979f, 14.44f, 2.689f, 14.55f, 2.399f, 14.55f)
                close()
                // Inner opening. Its end points span x 2.139 to 2.639 and y 13.16 to 13.66, a
                // 0.5-unit square rounded by the curves.
                moveTo(2.139f, 13.66f)
                curveTo(2.279f, 13.8f, 2.499f, 13.8f, 2.639f, 13.66f)
                curveTo(2.779f, 13.52f, 2.779f, 13.29f, 2.639f, 13.16f)
                curveTo(2.499f, 13.02f, 2.279f, 13.02f, 2.139f, 13.16f)
                curveTo(2.009f, 13.29f, 2.009f, 13.52f, 2.139f, 13.66f)
                close()
            }
            // The lower-right pair mirrors the lower-left pair: 18.791 + 5.21 = 24.001, and both
            // sit at y 20.2.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(18.791f, 21.09f)
                curveTo(18.561f, 21.09f, 18.331f, 21.0f, 18.161f, 20.83f)
                curveTo(17.811f, 20.48f, 17.811f, 19.91f, 18.161f, 19.56f)
                curveTo(18.511f, 19.21f, 19.081f, 19.21f, 19.431f, 19.56f)
                curveTo(19.601f, 19.73f, 19.691f, 19.95f, 19.691f, 20.19f)
                curveTo(19.691f, 20.43f, 19.601f, 20.65f, 19.431f, 20.82f)
                curveTo(19.251f, 21.0f, 19.021f, 21.09f, 18.791f, 21.09f)
                close()
                // Tiny inner subpath. verticalLineTo(20.27) holds x at 18.721 and goes straight
                // from y 20.12 to 20.27.
                moveTo(18.791f, 20.09f)
                curveTo(18.761f, 20.09f, 18.741f, 20.1f, 18.721f, 20.12f)
                verticalLineTo(20.27f)
                curveTo(18.761f, 20.31f, 18.831f, 20.31f, 18.871f, 20.27f)
                curveTo(18.911f, 20.23f, 18.911f, 20.16f, 18.871f, 20.12f)
                curveTo(18.841f, 20.1f, 18.821f, 20.09f, 18.791f, 20.09f)
                close()
            }
            // Larger partner. It starts at the bottom point (18.79, 21.34), 0.25 below the smaller
            // mark's 21.09.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(18.79f, 21.34f)
                curveTo(18.5f, 21.34f, 18.2f, 21.23f, 17.98f, 21.01f)
                curveTo(17.53f, 20.56f, 17.53f, 19.84f, 17.98f, 19.39f)
                curveTo(18.43f, 18.94f, 19.15f, 18.94f, 19.6f, 19.39f)
                curveTo(19.82f, 19.61f, 19.94f, 19.89f, 19.94f, 20.2f)
                curveTo(19.94f, 20.51f, 19.82f, 20.79f, 19.6f, 21.01f)
                curveTo(19.38f, 21.23f, 19.08f, 21.34f, 18.79f, 21.34f)
                close()
                // Inner opening. Its end points span x 18.44 to 19.04, 0.6 units.
                moveTo(18.54f, 20.45f)
                curveTo(18.68f, 20.59f, 18.9f, 20.59f, 19.04f, 20.45f)
                curveTo(19.18f, 20.31f, 19.18f, 20.09f, 19.04f, 19.95f)
                curveTo(18.9f, 19.81f, 18.68f, 19.81f, 18.54f, 19.95f)
                curveTo(18.47f, 20.02f, 18.44f, 20.11f, 18.44f, 20.2f)
                curveTo(18.44f, 20.29f, 18.47f, 20.38f, 18.54f, 20.45f)
                close()
            }
            // The upper-left pair mirrors the upper-right pair across x = 12 (5.21 + 18.791 =
            // 24.001) at the same y center, 6.62.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(5.21f, 7.51f)
                curveTo(4.97f, 7.51f, 4.75f, 7.42f, 4.58f, 7.25f)
                curveTo(4.41f, 7.08f, 4.32f, 6.86f, 4.32f, 6.62f)
                curveTo(4.32f, 6.38f, 4.41f, 6.16f, 4.58f, 5.99f)
                curveTo(4.75f, 5.82f, 4.97f, 5.73f, 5.21f, 5.73f)
                curveTo(5.45f, 5.73f, 5.67f, 5.82f, 5.84f, 5.99f)
                curveTo(6.19f, 6.34f, 6.19f, 6.91f, 5.84f, 7.26f)
                curveTo(5.67f, 7.42f, 5.45f, 7.51f, 5.21f, 7.51f)
                close()
                // Tiny inner subpath. The two lineTo calls trace a wedge out from (5.2, 6.72) to
                // (5.3, 6.62) and back in to (5.2, 6.52).
                moveTo(5.13f, 6.69f)
                curveTo(5.15f, 6.71f, 5.18f, 6.72f, 5.2f, 6.72f)
                lineTo(5.3f, 6.62f)
                lineTo(5.2f, 6.52f)
                curveTo(5.09f, 6.58f, 5.09f, 6.65f, 5.13f, 6.69f)
                close()
            }
            // Larger partner. Its end points run from y 5.47 to 7.76, the same span as the larger
            // upper-right mark.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(5.21f, 7.76f)
                curveTo(4.9f, 7.76f, 4.62f, 7.64f, 4.4f, 7.42f)
                curveTo(4.19f, 7.21f, 4.07f, 6.92f, 4.07f, 6.61f)
                curveTo(4.07f, 6.3f, 4.19f, 6.02f, 4.41f, 5.8f)
                curveTo(4.62f, 5.59f, 4.91f, 5.47f, 5.22f, 5.47f)
                curveTo(5.53f, 5.47f, 5.81f, 5.59f, 6.03f, 5.81f)
                curveTo(6.47f, 6.26f, 6.47f, 6.98f, 6.03f, 7.43f)
                curveTo(5.8f, 7.64f, 5.52f, 7.76f, 5.21f, 7.76f)
                close()
                // Inner opening. Its end points span y 6.38 to 6.98, 0.6 units.
                moveTo(4.96f, 6.87f)
                curveTo(5.03f, 6.94f, 5.12f, 6.98f, 5.21f, 6.98f)
                curveTo(5.3f, 6.98f, 5.39f, 6.94f, 5.46f, 6.88f)
                curveTo(5.53f, 6.82f, 5.56f, 6.72f, 5.56f, 6.63f)
                curveTo(5.56f, 6.54f, 5.52f, 6.44f, 5.45f, 6.38f)
                curveTo(5.33f, 6.25f, 5.08f, 6.25f, 4.95f, 6.38f)
                curveTo(4.82f, 6.5f, 4.82f, 6.73f, 4.96f, 6.87f)
                close()
            }
            // Top pair, at x close to 12. The smaller mark has its bottom point at (11.999, 4.7)
            // and is made of one outer subpath plus two tiny ones.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(11.999f, 4.7f)
                curveTo(11.759f, 4.7f, 11.539f, 4.61f, 11.369f, 4.44f)
                curveTo(11.199f, 4.27f, 11.109f, 4.05f, 11.109f, 3.81f)
                curveTo(11.109f, 3.57f, 11.199f, 3.35f, 11.369f, 3.18f)
                curveTo(11.719f, 2.83f, 12.289f, 2.83f, 12.639f, 3.18f)
                curveTo(12.989f, 3.53f, 12.989f, 4.1f, 12.639f, 4.44f)
                curveTo(12.469f, 4.6f, 12.239f, 4.7f, 11.999f, 4.7f)
                close()
                // First tiny subpath. lineTo runs diagonally from (12.069, 3.73) to (11.919,
                // 3.88), and verticalLineTo(3.73) later goes straight from y 3.88 to 3.73 at x
                // 12.069.
                moveTo(12.069f, 3.73f)
                lineTo(11.919f, 3.88f)
                curveTo(11.959f, 3.92f, 12.029f, 3.92f, 12.069f, 3.88f)
                verticalLineTo(3.73f)
                close()
                // Second tiny subpath, just left of the first. horizontalLineTo(11.929) runs along
                // y 3.73 back to its starting x.
                moveTo(11.929f, 3.73f)
                curveTo(11.889f, 3.77f, 11.889f, 3.84f, 11.929f, 3.88f)
                lineTo(12.079f, 3.73f)
                horizontalLineTo(11.929f)
                close()
            }
            // Larger top mark. Its bottom point (11.999, 4.95) lies 0.25 below the smaller mark's
            // 4.7, matching the gap in the other pairs.
            path(
                fill = SolidColor(value = Color(0xFF000000)),
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                pathFillType = DefaultFillType,
            ) {
                moveTo(11.999f, 4.95f)
                curveTo(11.689f, 4.95f, 11.409f, 4.83f, 11.189f, 4.61f)
                curveTo(10.979f, 4.4f, 10.859f, 4.11f, 10.859f, 3.8f)
                curveTo(10.859f, 3.49f, 10.979f, 3.21f, 11.199f, 2.99f)
                curveTo(11.649f, 2.54f, 12.369f, 2.54f, 12.819f, 2.99f)
                curveTo(13.259f, 3.44f, 13.259f, 4.16f, 12.819f, 4.61f)
                curveTo(12.599f, 4.83f, 12.309f, 4.95f, 11.999f, 4.95f)
                close()
                // Two inner subpaths split the opening along nearly the same diagonal chord. This
                // one uses the chord from (12.249, 3.55) to (11.749, 4.05) and lies right of it.
                moveTo(12.249f, 3.55f)
                lineTo(11.749f, 4.05f)
                curveTo(11.889f, 4.19f, 12.109f, 4.19f, 12.249f, 4.05f)
                curveTo(12.319f, 3.98f, 12.349f, 3.89f, 12.349f, 3.8f)
                curveTo(12.349f, 3.71f, 12.319f, 3.62f, 12.249f, 3.55f)
                close()
                // The other half of the opening, left of the chord. Its lineTo runs from (11.749,
                // 4.06) to (12.249, 3.56), 0.01 below the first chord.
                moveTo(11.999f, 3.45f)
                curveTo(11.909f, 3.45f, 11.809f, 3.49f, 11.749f, 3.56f)
                curveTo(11.609f, 3.7f, 11.609f, 3.92f, 11.749f, 4.06f)
                lineTo(12.249f, 3.56f)
                curveTo(12.189f, 3.49f, 12.099f, 3.45f, 11.999f, 3.45f)
                close()
            }
        }.build().also {
            // Stores the finished image before the getter returns it, so the next read takes the
            // early return at the top. build() runs only after every path above has been added.
            cachedDevices = it
        }
    }
