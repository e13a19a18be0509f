/*
 * Builds the filled CpuSetting icon as a Compose ImageVector the first time it is read, then
 * caches it in a private file-level variable. The getter checks the cache and returns it if set.
 * Otherwise it runs an ImageVector.Builder whose four solid black paths are filled with the
 * NonZero rule, builds the vector, stores it, and returns it. All coordinates are in a 24 by 24
 * viewport, so later reads skip the path work entirely.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import io.github.melrilio.iconsax.Iconsax

/**
 * Cache for the built icon. It stays null until the first getter call and holds the same
 * ImageVector from then on.
 */
private var _CpuSetting: ImageVector? = null

/**
 * A filled CpuSetting icon. Part of the Iconsax icon collection.
 *
 * This is a Filled variant - solid, bold style design.
 *
 * Usage example:
 * ```kotlin
 * Icon(
 *     imageVector = Iconsax.Filled.CpuSetting,
 *     contentDescription = "CpuSetting",
 * )
 * ```
 */
public val Iconsax.Filled.CpuSetting: ImageVector
    get() {
        // After the first build this early return hands back the stored instance, so every caller
        // shares one vector and the paths are never rebuilt.
        if (_CpuSetting != null) return _CpuSetting!!
        // Default size and viewport are both 24, so one path unit draws as one dp at default size.
        // For example, the point (12, 12) lands at the centre of a 24dp icon.
        _CpuSetting = ImageVector.Builder(
            name = "Filled.CpuSetting",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // Each of the six subpaths runs a curve out to an end point and a second curve back
            // along almost the same arc, then closes. For example, the first goes from (4.09,
            // 8.08) to (4.0, 9.0) and back. Each therefore encloses only a sliver of area near a
            // corner of the body outline drawn by the next path.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1f,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = NonZero,
            ) {
                moveTo(4.09f, 8.08f)
                curveTo(4.04f, 8.38f, 4.0f, 8.68f, 4.0f, 9.0f)
                curveTo(4.0f, 8.69f, 4.04f, 8.38f, 4.09f, 8.08f)
                close()
                moveTo(4.0f, 15.0f)
                curveTo(4.0f, 15.32f, 4.04f, 15.62f, 4.09f, 15.92f)
                curveTo(4.04f, 15.62f, 4.0f, 15.31f, 4.0f, 15.0f)
                close()
                moveTo(8.09f, 19.91f)
                curveTo(8.38f, 19.96f, 8.69f, 20.0f, 9.0f, 20.0f)
                curveTo(8.69f, 20.0f, 8.39f, 19.96f, 8.09f, 19.91f)
                close()
                moveTo(8.09f, 4.09f)
                curveTo(8.39f, 4.04f, 8.69f, 4.0f, 9.0f, 4.0f)
                curveTo(8.69f, 4.0f, 8.38f, 4.04f, 8.09f, 4.09f)
                close()
                moveTo(15.92f, 4.09f)
                curveTo(15.62f, 4.04f, 15.32f, 4.0f, 15.0f, 4.0f)
                curveTo(15.31f, 4.0f, 15.62f, 4.04f, 15.92f, 4.09f)
                close()
                moveTo(19.91f, 8.08f)
                curveTo(19.96f, 8.38f, 20.0f, 8.69f, 20.0f, 9.0f)
                curveTo(20.0f, 8.68f, 19.96f, 8.38f, 19.91f, 8.08f)
                close()
            }
            // A single closed outline traces a frame with rounded pins, going clockwise from the
            // right-hand pin. Partway round it steps inward along the inner rounded square from
            // 6.74 to 17.26, so that square stays unfilled. Between (20, 10.887) and (12.029,
            // 20.0) it curves in around the lower-right area where the third path sits, which
            // leaves that corner of the frame open.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1f,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = NonZero,
            ) {
                moveTo(22.0f, 8.3f)
                curveTo(22.0f, 8.72f, 21.67f, 9.05f, 21.25f, 9.05f)
                horizontalLineTo(20.0f)
                verticalLineTo(10.887f)
                curveTo(20.0f, 11.221f, 19.638f, 11.428f, 19.35f, 11.26f)
                curveTo(18.92f, 11.01f, 18.42f, 10.93f, 17.94f, 11.06f)
                curveTo(17.632f, 11.134f, 17.26f, 10.935f, 17.26f, 10.618f)
                verticalLineTo(9.74f)
                curveTo(17.26f, 8.09f, 15.91f, 6.74f, 14.26f, 6.74f)
                horizontalLineTo(9.74f)
                curveTo(8.09f, 6.74f, 6.74f, 8.09f, 6.74f, 9.74f)
                verticalLineTo(14.26f)
                curveTo(6.74f, 15.91f, 8.09f, 17.26f, 9.74f, 17.26f)
                horizontalLineTo(10.19f)
                curveTo(10.306f, 17.26f, 10.4f, 17.354f, 10.4f, 17.47f)
                curveTo(10.4f, 18.434f, 11.098f, 19.244f, 12.017f, 19.43f)
                curveTo(12.19f, 19.465f, 12.307f, 19.672f, 12.25f, 19.838f)
                curveTo(12.217f, 19.934f, 12.13f, 20.0f, 12.029f, 20.0f)
                horizontalLineTo(9.06f)
                verticalLineTo(21.25f)
                curveTo(9.06f, 21.66f, 8.72f, 22.0f, 8.31f, 22.0f)
                curveTo(7.89f, 22.0f, 7.56f, 21.66f, 7.56f, 21.25f)
                verticalLineTo(19.78f)
                curveTo(5.96f, 19.29f, 4.71f, 18.04f, 4.23f, 16.45f)
                // Each side pin is a 1.5-unit-wide bar ending in a half-round cap at x = 2. For
                // the middle left pin, y runs from 11.25 to 12.75, and the cap's end point sits at
                // (2.0, 12.0), halfway between.
                horizontalLineTo(2.75f)
                curveTo(2.34f, 16.45f, 2.0f, 16.11f, 2.0f, 15.7f)
                curveTo(2.0f, 15.28f, 2.34f, 14.95f, 2.75f, 14.95f)
                horizontalLineTo(4.0f)
                verticalLineTo(12.75f)
                horizontalLineTo(2.75f)
                curveTo(2.34f, 12.75f, 2.0f, 12.41f, 2.0f, 12.0f)
                curveTo(2.0f, 11.58f, 2.34f, 11.25f, 2.75f, 11.25f)
                horizontalLineTo(4.0f)
                verticalLineTo(9.05f)
                horizontalLineTo(2.75f)
                curveTo(2.34f, 9.05f, 2.0f, 8.72f, 2.0f, 8.3f)
                curveTo(2.0f, 7.89f, 2.34f, 7.55f, 2.75f, 7.55f)
                horizontalLineTo(4.23f)
                curveTo(4.71f, 5.96f, 5.96f, 4.71f, 7.56f, 4.22f)
                verticalLineTo(2.75f)
                curveTo(7.56f, 2.34f, 7.89f, 2.0f, 8.31f, 2.0f)
                curveTo(8.72f, 2.0f, 9.06f, 2.34f, 9.06f, 2.75f)
                // Top pins mirror the side pins, with half-round caps at y = 2 centred on x =
                // 8.31, 12.0 and 15.7. The straight runs at y = 4.0 join them to the body edge.
                verticalLineTo(4.0f)
                horizontalLineTo(11.25f)
                verticalLineTo(2.75f)
                curveTo(11.25f, 2.34f, 11.59f, 2.0f, 12.0f, 2.0f)
                curveTo(12.41f, 2.0f, 12.75f, 2.34f, 12.75f, 2.75f)
                verticalLineTo(4.0f)
                horizontalLineTo(14.95f)
                verticalLineTo(2.75f)
                curveTo(14.95f, 2.34f, 15.29f, 2.0f, 15.7f, 2.0f)
                curveTo(16.11f, 2.0f, 16.45f, 2.34f, 16.45f, 2.75f)
                verticalLineTo(4.23f)
                curveTo(18.04f, 4.71f, 19.29f, 5.96f, 19.77f, 7.55f)
                horizontalLineTo(21.25f)
                curveTo(21.67f, 7.55f, 22.0f, 7.89f, 22.0f, 8.3f)
                close()
            }
            // The first subpath is a toothed outline centred near (16.7, 17.0). It goes leftward
            // along the top, down the left side, right along the bottom and up the right side. The
            // second subpath circles the other way, so under the NonZero rule its disk is left
            // unfilled.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1f,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = NonZero,
            ) {
                moveTo(20.99f, 15.531f)
                curveTo(20.31f, 15.531f, 19.92f, 15.191f, 19.92f, 14.691f)
                curveTo(19.92f, 14.491f, 19.98f, 14.262f, 20.12f, 14.021f)
                curveTo(20.4f, 13.542f, 20.23f, 12.922f, 19.75f, 12.651f)
                // Short line segments such as this one join the rounded teeth. The curve pairs
                // between them repeat with matching offsets on each side, for example x = 13.65 on
                // the left and 19.75 on the right.
                lineTo(18.84f, 12.122f)
                curveTo(18.42f, 11.872f, 17.88f, 12.021f, 17.63f, 12.441f)
                lineTo(17.57f, 12.542f)
                curveTo(17.09f, 13.372f, 16.31f, 13.372f, 15.83f, 12.542f)
                lineTo(15.77f, 12.441f)
                curveTo(15.53f, 12.021f, 14.98f, 11.872f, 14.57f, 12.122f)
                lineTo(13.65f, 12.651f)
                curveTo(13.33f, 12.832f, 13.14f, 13.172f, 13.14f, 13.521f)
                curveTo(13.14f, 13.691f, 13.19f, 13.861f, 13.28f, 14.021f)
                curveTo(13.42f, 14.262f, 13.49f, 14.491f, 13.49f, 14.691f)
                curveTo(13.49f, 15.191f, 13.09f, 15.531f, 12.41f, 15.531f)
                curveTo(11.86f, 15.531f, 11.4f, 15.981f, 11.4f, 16.531f)
                verticalLineTo(17.472f)
                curveTo(11.4f, 18.021f, 11.86f, 18.472f, 12.41f, 18.472f)
                curveTo(13.09f, 18.472f, 13.49f, 18.812f, 13.49f, 19.312f)
                curveTo(13.49f, 19.511f, 13.42f, 19.742f, 13.28f, 19.982f)
                curveTo(13.0f, 20.462f, 13.17f, 21.081f, 13.65f, 21.351f)
                lineTo(14.57f, 21.882f)
                curveTo(14.98f, 22.132f, 15.53f, 21.982f, 15.77f, 21.562f)
                lineTo(15.83f, 21.462f)
                curveTo(16.31f, 20.632f, 17.09f, 20.632f, 17.57f, 21.462f)
                lineTo(17.63f, 21.562f)
                curveTo(17.88f, 21.982f, 18.42f, 22.132f, 18.84f, 21.882f)
                lineTo(19.75f, 21.351f)
                curveTo(20.07f, 21.171f, 20.26f, 20.831f, 20.26f, 20.482f)
                curveTo(20.26f, 20.312f, 20.21f, 20.142f, 20.12f, 19.982f)
                curveTo(19.98f, 19.742f, 19.92f, 19.511f, 19.92f, 19.312f)
                curveTo(19.92f, 18.812f, 20.31f, 18.472f, 20.99f, 18.472f)
                curveTo(21.55f, 18.472f, 22.0f, 18.021f, 22.0f, 17.472f)
                verticalLineTo(16.531f)
                curveTo(22.0f, 15.981f, 21.55f, 15.531f, 20.99f, 15.531f)
                close()
                // This is the hole: a circle built from four curves around (16.7, 17.001), with
                // radius 18.42 - 16.7 = 1.72 horizontally and 18.722 - 17.001 ≈ 1.72 vertically.
                moveTo(16.7f, 18.722f)
                curveTo(15.75f, 18.722f, 14.98f, 17.951f, 14.98f, 17.001f)
                curveTo(14.98f, 16.052f, 15.75f, 15.281f, 16.7f, 15.281f)
                curveTo(17.65f, 15.281f, 18.42f, 16.052f, 18.42f, 17.001f)
                curveTo(18.42f, 17.951f, 17.65f, 18.722f, 16.7f, 18.722f)
                close()
            }
            // Fills the inside of the frame as a rounded square from 7.75 to 16.25, with corner
            // radius 10.02 - 7.75 = 2.27. Its lower-right corner is replaced by curves that bend
            // inward around the third path's outline, so the two shapes leave a visible gap
            // between them.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1f,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = NonZero,
            ) {
                moveTo(16.25f, 10.02f)
                verticalLineTo(10.592f)
                curveTo(16.25f, 10.927f, 15.805f, 11.138f, 15.48f, 11.06f)
                curveTo(14.98f, 10.93f, 14.48f, 11.0f, 14.07f, 11.25f)
                lineTo(13.16f, 11.78f)
                curveTo(12.53f, 12.13f, 12.14f, 12.8f, 12.14f, 13.52f)
                curveTo(12.14f, 13.58f, 12.142f, 13.64f, 12.148f, 13.7f)
                curveTo(12.18f, 14.086f, 11.91f, 14.554f, 11.559f, 14.719f)
                curveTo(11.077f, 14.945f, 10.698f, 15.358f, 10.517f, 15.862f)
                curveTo(10.439f, 16.079f, 10.25f, 16.25f, 10.02f, 16.25f)
                curveTo(8.76f, 16.25f, 7.75f, 15.24f, 7.75f, 13.98f)
                verticalLineTo(10.02f)
                curveTo(7.75f, 8.76f, 8.76f, 7.75f, 10.02f, 7.75f)
                horizontalLineTo(13.98f)
                curveTo(15.24f, 7.75f, 16.25f, 8.76f, 16.25f, 10.02f)
                close()
            }
        }.build()
        // At this point the cache was just assigned a non-null built vector, so the non-null
        // assertion here cannot fail.
        return _CpuSetting!!
    }
