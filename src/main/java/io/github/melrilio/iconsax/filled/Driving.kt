/*
 * Builds a 24 by 24 dp filled icon once and returns the same ImageVector on every later read of
 * the Driving extension property. On the first read, the getter runs the ImageVector builder,
 * which adds six solid black paths in a 24 by 24 viewport, caches the result in the file-private
 * field and returns it. The paths are separate shapes, from the top band near y = 1 down to small
 * bars ending near y = 22.75. Only the last path has inner subpaths, which the non-zero rule
 * leaves empty through opposite winding.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

public val Iconsax.Filled.Driving: ImageVector
    get() {
        // After the first build, reads return the cached instance and skip all path construction.
        if (_driving != null) {
            return _driving!!
        }
        // Default size equals the viewport, so one unit is 1 dp at 24 dp and scales in proportion
        // when the icon is drawn at another size.
        _driving = Builder(name = "Filled.Driving", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Opaque black fill with stroke set to null, so the stroke width, cap, join and miter
            // settings draw nothing.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Vertical pill from x 11.25 to 12.75 and y 16.25 to 18.75, with half-round ends
                // of radius 0.75; the next path repeats it shifted down 4 units, to y 20.25 to
                // 22.75.
                moveTo(12.0f, 18.75f)
                curveTo(11.59f, 18.75f, 11.25f, 18.41f, 11.25f, 18.0f)
                verticalLineTo(17.0f)
                curveTo(11.25f, 16.59f, 11.59f, 16.25f, 12.0f, 16.25f)
                curveTo(12.41f, 16.25f, 12.75f, 16.59f, 12.75f, 17.0f)
                verticalLineTo(18.0f)
                curveTo(12.75f, 18.41f, 12.41f, 18.75f, 12.0f, 18.75f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                moveTo(12.0f, 22.75f)
                curveTo(11.59f, 22.75f, 11.25f, 22.41f, 11.25f, 22.0f)
                verticalLineTo(21.0f)
                curveTo(11.25f, 20.59f, 11.59f, 20.25f, 12.0f, 20.25f)
                curveTo(12.41f, 20.25f, 12.75f, 20.59f, 12.75f, 21.0f)
                verticalLineTo(22.0f)
                curveTo(12.75f, 22.41f, 12.41f, 22.75f, 12.0f, 22.75f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Slanted bar near the bottom-left whose straight sides run 1 unit across for
                // every 4 up, for example from (1.268, 21.818) to (2.268, 17.818), with rounded
                // ends.
                moveTo(1.998f, 22.748f)
                curveTo(1.938f, 22.748f, 1.878f, 22.738f, 1.818f, 22.728f)
                curveTo(1.418f, 22.628f, 1.168f, 22.218f, 1.268f, 21.818f)
                lineTo(2.268f, 17.818f)
                curveTo(2.368f, 17.418f, 2.768f, 17.168f, 3.178f, 17.268f)
                curveTo(3.578f, 17.368f, 3.828f, 17.778f, 3.728f, 18.178f)
                lineTo(2.728f, 22.178f)
                curveTo(2.638f, 22.518f, 2.338f, 22.748f, 1.998f, 22.748f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Bar with the same 1-to-4 slope leaning the other way, running from (21.023,
                // 21.933) up to (20.023, 17.933).
                moveTo(21.753f, 22.503f)
                curveTo(21.413f, 22.503f, 21.113f, 22.273f, 21.023f, 21.933f)
                lineTo(20.023f, 17.933f)
                curveTo(19.923f, 17.533f, 20.163f, 17.123f, 20.573f, 17.023f)
                curveTo(20.973f, 16.923f, 21.383f, 17.163f, 21.483f, 17.573f)
                lineTo(22.483f, 21.573f)
                curveTo(22.583f, 21.973f, 22.343f, 22.383f, 21.933f, 22.483f)
                curveTo(21.873f, 22.493f, 21.813f, 22.503f, 21.753f, 22.503f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Top shape: a thin band from x 4.988 to 19.138 and y 4.76 to 5.84, with a raised
                // section between x 6.268 and 17.848 whose sides slope up to a flat top at y = 1,
                // between x 9.508 and 14.598.
                moveTo(19.138f, 5.3f)
                curveTo(19.138f, 5.6f, 18.888f, 5.84f, 18.598f, 5.84f)
                horizontalLineTo(5.528f)
                curveTo(5.228f, 5.84f, 4.988f, 5.59f, 4.988f, 5.3f)
                curveTo(4.988f, 5.0f, 5.238f, 4.76f, 5.528f, 4.76f)
                horizontalLineTo(6.268f)
                lineTo(6.548f, 3.45f)
                curveTo(6.808f, 2.17f, 7.348f, 1.0f, 9.508f, 1.0f)
                horizontalLineTo(14.598f)
                curveTo(16.758f, 1.0f, 17.308f, 2.17f, 17.568f, 3.44f)
                lineTo(17.848f, 4.75f)
                horizontalLineTo(18.588f)
                curveTo(18.888f, 4.75f, 19.138f, 5.0f, 19.138f, 5.3f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Main body from y 6.93 to 16. Its sides narrow going up, from x 4.258 at y 13.82
                // to 4.668 at y 9.4. Between x ≈ 9.2 and 14.9 the lower edge steps up to y =
                // 13.82, so the bottom has a raised middle between two parts that reach y = 16.
                moveTo(19.448f, 9.4f)
                curveTo(19.338f, 8.2f, 19.018f, 6.93f, 16.688f, 6.93f)
                horizontalLineTo(7.428f)
                curveTo(5.098f, 6.93f, 4.788f, 8.21f, 4.668f, 9.4f)
                lineTo(4.258f, 13.82f)
                curveTo(4.208f, 14.37f, 4.388f, 14.92f, 4.768f, 15.34f)
                curveTo(5.158f, 15.76f, 5.698f, 16.0f, 6.278f, 16.0f)
                horizontalLineTo(7.638f)
                curveTo(8.818f, 16.0f, 9.038f, 15.33f, 9.188f, 14.88f)
                lineTo(9.338f, 14.44f)
                curveTo(9.508f, 13.94f, 9.548f, 13.82f, 10.198f, 13.82f)
                horizontalLineTo(13.918f)
                curveTo(14.568f, 13.82f, 14.588f, 13.89f, 14.778f, 14.44f)
                lineTo(14.928f, 14.88f)
                curveTo(15.068f, 15.33f, 15.298f, 16.0f, 16.468f, 16.0f)
                horizontalLineTo(17.828f)
                curveTo(18.398f, 16.0f, 18.948f, 15.76f, 19.338f, 15.34f)
                curveTo(19.718f, 14.93f, 19.898f, 14.37f, 19.848f, 13.82f)
                lineTo(19.448f, 9.4f)
                close()
                // Slot 3.26 wide (x 7.168 to 10.428) and 1.08 tall. It runs its bottom edge
                // leftwards and its top rightwards, while the outline runs its top leftwards and
                // bottom rightwards, so the windings cancel and the slot is cut out.
                moveTo(9.878f, 10.92f)
                horizontalLineTo(7.708f)
                curveTo(7.408f, 10.92f, 7.168f, 10.67f, 7.168f, 10.38f)
                curveTo(7.168f, 10.09f, 7.418f, 9.84f, 7.708f, 9.84f)
                horizontalLineTo(9.888f)
                curveTo(10.188f, 9.84f, 10.428f, 10.09f, 10.428f, 10.38f)
                curveTo(10.428f, 10.67f, 10.178f, 10.92f, 9.878f, 10.92f)
                close()
                // Same-size slot shifted 6.52 units right, wound the same way, so it is also a
                // hole.
                moveTo(16.408f, 10.92f)
                horizontalLineTo(14.228f)
                curveTo(13.928f, 10.92f, 13.688f, 10.67f, 13.688f, 10.38f)
                curveTo(13.688f, 10.09f, 13.938f, 9.84f, 14.228f, 9.84f)
                horizontalLineTo(16.408f)
                curveTo(16.708f, 9.84f, 16.948f, 10.09f, 16.948f, 10.38f)
                curveTo(16.948f, 10.67f, 16.708f, 10.92f, 16.408f, 10.92f)
                close()
            }
        }
        .build()
        // The field was assigned just above, so the non-null assertion holds on this path.
        return _driving!!
    }

/**
 * File-private cache for the built icon; null until the first read of the property, then shared by
 * every later read.
 */
private var _driving: ImageVector? = null
