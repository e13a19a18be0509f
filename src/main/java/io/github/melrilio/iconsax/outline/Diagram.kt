/*
 * Builds the Diagram outline icon once as an ImageVector, caches it in a file-private field, and
 * returns that instance on every later read. It draws two filled black paths over a 24 by 24
 * viewport at 24.dp: an L-shaped axis band and a zig-zag line band. Both edges of each band are
 * traced as one closed outline, so no stroke is needed.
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
 * Null until the first read builds the vector; it is never cleared here.
 */
private var _Diagram: ImageVector? = null

val Iconsax.Outline.Diagram: ImageVector
    get() {
        // A cached instance skips the build entirely.
        if (_Diagram != null) {
            return _Diagram!!
        }
        _Diagram = ImageVector.Builder(
            name = "Outline.Diagram",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Axis band: the outer edge starts at the right end (22, 22.75), curves round the
                // corner with radius 3.75, and rises to a round cap at (2, 1.25). The return edge
                // at x 2.75 and y 21.25 gives the corner an inner radius of 2.25.
                moveTo(22.0f, 22.75f)
                horizontalLineTo(5.0f)
                curveTo(2.93f, 22.75f, 1.25f, 21.07f, 1.25f, 19.0f)
                verticalLineTo(2.0f)
                curveTo(1.25f, 1.59f, 1.59f, 1.25f, 2.0f, 1.25f)
                curveTo(2.41f, 1.25f, 2.75f, 1.59f, 2.75f, 2.0f)
                verticalLineTo(19.0f)
                curveTo(2.75f, 20.24f, 3.76f, 21.25f, 5.0f, 21.25f)
                horizontalLineTo(22.0f)
                curveTo(22.41f, 21.25f, 22.75f, 21.59f, 22.75f, 22.0f)
                curveTo(22.75f, 22.41f, 22.41f, 22.75f, 22.0f, 22.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Line band: the upper edge runs from the rounded start near (5, 17.75) through a
                // dip and rise to the rounded cap around (21.56, 7.49), then the lower edge
                // returns to the start.
                moveTo(5.0f, 17.75f)
                curveTo(4.83f, 17.75f, 4.65f, 17.69f, 4.51f, 17.57f)
                curveTo(4.2f, 17.3f, 4.16f, 16.83f, 4.43f, 16.51f)
                lineTo(9.02f, 11.15f)
                curveTo(9.52f, 10.57f, 10.24f, 10.22f, 11.0f, 10.19f)
                curveTo(11.76f, 10.17f, 12.51f, 10.45f, 13.05f, 10.99f)
                lineTo(14.0f, 11.94f)
                curveTo(14.25f, 12.19f, 14.58f, 12.31f, 14.93f, 12.31f)
                curveTo(15.28f, 12.3f, 15.6f, 12.14f, 15.83f, 11.87f)
                lineTo(20.42f, 6.51f)
                curveTo(20.69f, 6.2f, 21.16f, 6.16f, 21.48f, 6.43f)
                curveTo(21.79f, 6.7f, 21.83f, 7.17f, 21.56f, 7.49f)
                lineTo(16.97f, 12.85f)
                curveTo(16.47f, 13.43f, 15.75f, 13.78f, 14.99f, 13.81f)
                curveTo(14.23f, 13.83f, 13.48f, 13.55f, 12.94f, 13.01f)
                lineTo(12.0f, 12.06f)
                curveTo(11.75f, 11.81f, 11.42f, 11.68f, 11.07f, 11.69f)
                curveTo(10.72f, 11.7f, 10.4f, 11.86f, 10.17f, 12.13f)
                lineTo(5.58f, 17.49f)
                curveTo(5.42f, 17.66f, 5.21f, 17.75f, 5.0f, 17.75f)
                close()
            }
        }.build()
        // Assigned just above, so the assertion holds.
        return _Diagram!!
    }
