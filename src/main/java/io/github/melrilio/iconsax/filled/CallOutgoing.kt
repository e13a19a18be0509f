/*
 * Provides a second filled 24 by 24 icon on Iconsax.Filled, using the same build-once pattern. Its
 * getter returns the file-private cached vector when one exists. Otherwise it builds three solid
 * black, unstroked paths with ImageVector.Builder, saves the result and returns it. Because each
 * file has its own private field, building this icon never touches another icon's cache.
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

/**
 * Reading this property is the only way the vector gets built, so no setup call has to come before
 * it.
 */
public val Iconsax.Filled.CallOutgoing: ImageVector
    get() {
        if (_callOutgoing != null) {
            // The !! is required because a mutable top-level property cannot be smart-cast to
            // non-null after the check above.
            return _callOutgoing!!
        }
        // The name "Filled.CallOutgoing" is stored on the built ImageVector. Viewport units map
        // one to one onto dp at the 24dp default size.
        _callOutgoing = Builder(name = "Filled.CallOutgoing", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // This path traces an L-shaped corner whose two arms are both 1.5 thick. The vertical
            // arm covers x 19.249 to 20.749, and the horizontal arm covers y 3.25 to 4.75. Each
            // arm reaches 6.3 units from the corner: 20.749 − 14.449 across and 9.55 − 3.25 down.
            // Rounded ends have radius 0.75.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                moveTo(19.999f, 9.55f)
                curveTo(19.589f, 9.55f, 19.249f, 9.21f, 19.249f, 8.8f)
                // This segment is the inner edge of the vertical arm. It meets the inner edge of
                // the horizontal arm at the square inner corner (19.249, 4.75).
                verticalLineTo(4.75f)
                horizontalLineTo(15.199f)
                curveTo(14.789f, 4.75f, 14.449f, 4.41f, 14.449f, 4.0f)
                curveTo(14.449f, 3.59f, 14.789f, 3.25f, 15.199f, 3.25f)
                horizontalLineTo(19.999f)
                curveTo(20.409f, 3.25f, 20.749f, 3.59f, 20.749f, 4.0f)
                verticalLineTo(8.8f)
                curveTo(20.749f, 9.21f, 20.409f, 9.55f, 19.999f, 9.55f)
                close()
            }
            // This outline is filled separately from the corner shape, starting and ending at
            // (11.05, 14.95).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                moveTo(11.05f, 14.95f)
                // This edge follows x + y = 26.0.
                lineTo(9.2f, 16.8f)
                curveTo(8.81f, 17.19f, 8.19f, 17.19f, 7.79f, 16.81f)
                curveTo(7.68f, 16.7f, 7.57f, 16.6f, 7.46f, 16.49f)
                curveTo(6.43f, 15.45f, 5.5f, 14.36f, 4.67f, 13.22f)
                curveTo(3.85f, 12.08f, 3.19f, 10.94f, 2.71f, 9.81f)
                curveTo(2.24f, 8.67f, 2.0f, 7.58f, 2.0f, 6.54f)
                curveTo(2.0f, 5.86f, 2.12f, 5.21f, 2.36f, 4.61f)
                curveTo(2.6f, 4.0f, 2.98f, 3.44f, 3.51f, 2.94f)
                curveTo(4.15f, 2.31f, 4.85f, 2.0f, 5.59f, 2.0f)
                curveTo(5.87f, 2.0f, 6.15f, 2.06f, 6.4f, 2.18f)
                curveTo(6.66f, 2.3f, 6.89f, 2.48f, 7.07f, 2.74f)
                lineTo(9.39f, 6.01f)
                curveTo(9.57f, 6.26f, 9.7f, 6.49f, 9.79f, 6.71f)
                curveTo(9.88f, 6.92f, 9.93f, 7.13f, 9.93f, 7.32f)
                curveTo(9.93f, 7.56f, 9.86f, 7.8f, 9.72f, 8.03f)
                curveTo(9.59f, 8.26f, 9.4f, 8.5f, 9.16f, 8.74f)
                lineTo(8.4f, 9.53f)
                curveTo(8.29f, 9.64f, 8.24f, 9.77f, 8.24f, 9.93f)
                curveTo(8.24f, 10.01f, 8.25f, 10.08f, 8.27f, 10.16f)
                curveTo(8.3f, 10.24f, 8.33f, 10.3f, 8.35f, 10.36f)
                curveTo(8.53f, 10.69f, 8.84f, 11.12f, 9.28f, 11.64f)
                curveTo(9.73f, 12.16f, 10.21f, 12.69f, 10.73f, 13.22f)
                curveTo(10.83f, 13.32f, 10.94f, 13.42f, 11.04f, 13.52f)
                curveTo(11.44f, 13.91f, 11.45f, 14.55f, 11.05f, 14.95f)
                close()
            }
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                moveTo(21.97f, 18.329f)
                curveTo(21.97f, 18.609f, 21.92f, 18.899f, 21.82f, 19.179f)
                curveTo(21.79f, 19.259f, 21.76f, 19.339f, 21.72f, 19.419f)
                curveTo(21.55f, 19.779f, 21.33f, 20.119f, 21.04f, 20.439f)
                curveTo(20.55f, 20.979f, 20.01f, 21.369f, 19.4f, 21.619f)
                curveTo(19.39f, 21.619f, 19.38f, 21.629f, 19.37f, 21.629f)
                curveTo(18.78f, 21.869f, 18.14f, 21.999f, 17.45f, 21.999f)
                curveTo(16.43f, 21.999f, 15.34f, 21.759f, 14.19f, 21.269f)
                curveTo(13.04f, 20.779f, 11.89f, 20.119f, 10.75f, 19.289f)
                curveTo(10.36f, 18.999f, 9.97f, 18.709f, 9.6f, 18.399f)
                // This edge follows x + y ≈ 28.0 (12.87 + 15.129 = 27.999). The two parallel
                // straight edges leave a band about 1.41 units wide unfilled between the second
                // and third paths.
                lineTo(12.87f, 15.129f)
                curveTo(13.15f, 15.339f, 13.4f, 15.499f, 13.61f, 15.609f)
                curveTo(13.66f, 15.629f, 13.72f, 15.659f, 13.79f, 15.689f)
                curveTo(13.87f, 15.719f, 13.95f, 15.729f, 14.04f, 15.729f)
                curveTo(14.21f, 15.729f, 14.34f, 15.669f, 14.45f, 15.559f)
                lineTo(15.21f, 14.809f)
                curveTo(15.46f, 14.559f, 15.7f, 14.369f, 15.93f, 14.249f)
                curveTo(16.16f, 14.109f, 16.39f, 14.039f, 16.64f, 14.039f)
                curveTo(16.83f, 14.039f, 17.03f, 14.079f, 17.25f, 14.169f)
                curveTo(17.47f, 14.259f, 17.7f, 14.389f, 17.95f, 14.559f)
                lineTo(21.26f, 16.909f)
                curveTo(21.52f, 17.089f, 21.7f, 17.299f, 21.81f, 17.549f)
                curveTo(21.91f, 17.799f, 21.97f, 18.049f, 21.97f, 18.329f)
                close()
            }
        }
        .build()
        // The field was assigned just above, so the !! here cannot fail on this path through the
        // getter.
        return _callOutgoing!!
    }

/**
 * This holds the built vector after the first read; until then it is null and triggers a build.
 */
private var _callOutgoing: ImageVector? = null
