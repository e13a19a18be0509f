/*
 * Supplies an icon as a lazily built ImageVector on Iconsax.Filled. The getter returns the
 * file-private _calculator when it is set; otherwise it builds one 24 by 24 vector containing a
 * single black filled path, stores it through also and returns it. That path holds an outer
 * rounded rectangle plus seven inner closed subpaths. The icon's cut-outs come only from the
 * turning direction of those subpaths under the default fill rule, not from separate shapes or
 * colours.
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
 * Same caching order as Cake: the check of _calculator comes before any building, so only the
 * first read pays for constructing the vector.
 */
public val Iconsax.Filled.Calculator: ImageVector
    get() {
        val current = _calculator
        if (current != null) return current

        return ImageVector.Builder(
            name = "Filled.Calculator",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // DefaultFillType is the non-zero winding rule, so a subpath turning the opposite way
            // to the one around it subtracts from it. With stroke null, the stroke settings have
            // no effect.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // The outer outline is a rectangle from (3, 2) to (21, 22) whose corners are
                // curves of radius 5. It is traced left along the top, down the left side, right
                // along the bottom and up the right, which is anticlockwise on screen since y
                // grows downward.
                moveTo(16.0f, 2.0f)
                horizontalLineTo(8.0f)
                curveTo(5.24f, 2.0f, 3.0f, 4.24f, 3.0f, 7.0f)
                verticalLineTo(17.0f)
                curveTo(3.0f, 19.76f, 5.24f, 22.0f, 8.0f, 22.0f)
                horizontalLineTo(16.0f)
                curveTo(18.76f, 22.0f, 21.0f, 19.76f, 21.0f, 17.0f)
                verticalLineTo(7.0f)
                curveTo(21.0f, 4.24f, 18.76f, 2.0f, 16.0f, 2.0f)
                close()
                // Each small round subpath that follows is about 2 units across, centred near x
                // 8.15, 12.15 or 16.15 and y 13.92 or 17.92. Each is traced the other way round
                // (clockwise on screen), so under non-zero winding it cancels the outline's
                // winding and is left unfilled. For example, this one runs from its lower right
                // along the bottom to x 7.15, then up and back over the top.
                moveTo(8.86f, 18.63f)
                curveTo(8.67f, 18.82f, 8.42f, 18.92f, 8.16f, 18.92f)
                curveTo(7.89f, 18.92f, 7.64f, 18.82f, 7.45f, 18.63f)
                curveTo(7.26f, 18.44f, 7.15f, 18.19f, 7.15f, 17.92f)
                curveTo(7.15f, 17.66f, 7.26f, 17.4f, 7.45f, 17.21f)
                curveTo(7.54f, 17.12f, 7.65f, 17.05f, 7.77f, 17.0f)
                curveTo(8.02f, 16.9f, 8.29f, 16.9f, 8.54f, 17.0f)
                curveTo(8.6f, 17.02f, 8.66f, 17.05f, 8.71f, 17.09f)
                curveTo(8.77f, 17.12f, 8.82f, 17.17f, 8.86f, 17.21f)
                curveTo(9.05f, 17.4f, 9.16f, 17.66f, 9.16f, 17.92f)
                curveTo(9.16f, 18.19f, 9.05f, 18.44f, 8.86f, 18.63f)
                close()
                moveTo(7.15f, 13.92f)
                curveTo(7.15f, 13.79f, 7.18f, 13.66f, 7.23f, 13.54f)
                curveTo(7.28f, 13.41f, 7.35f, 13.31f, 7.45f, 13.21f)
                curveTo(7.68f, 12.98f, 8.03f, 12.87f, 8.35f, 12.94f)
                curveTo(8.41f, 12.95f, 8.48f, 12.97f, 8.54f, 13.0f)
                curveTo(8.6f, 13.02f, 8.66f, 13.05f, 8.71f, 13.09f)
                curveTo(8.77f, 13.12f, 8.82f, 13.17f, 8.86f, 13.21f)
                curveTo(8.95f, 13.31f, 9.03f, 13.41f, 9.08f, 13.54f)
                curveTo(9.13f, 13.66f, 9.15f, 13.79f, 9.15f, 13.92f)
                curveTo(9.15f, 14.19f, 9.05f, 14.44f, 8.86f, 14.63f)
                curveTo(8.67f, 14.82f, 8.42f, 14.92f, 8.16f, 14.92f)
                curveTo(8.02f, 14.92f, 7.89f, 14.89f, 7.77f, 14.84f)
                curveTo(7.65f, 14.79f, 7.54f, 14.72f, 7.45f, 14.63f)
                curveTo(7.26f, 14.44f, 7.15f, 14.19f, 7.15f, 13.92f)
                close()
                moveTo(12.86f, 18.63f)
                curveTo(12.77f, 18.72f, 12.66f, 18.79f, 12.54f, 18.84f)
                curveTo(12.42f, 18.89f, 12.29f, 18.92f, 12.15f, 18.92f)
                curveTo(11.89f, 18.92f, 11.64f, 18.82f, 11.45f, 18.63f)
                curveTo(11.26f, 18.44f, 11.15f, 18.19f, 11.15f, 17.92f)
                curveTo(11.15f, 17.85f, 11.16f, 17.79f, 11.17f, 17.72f)
                curveTo(11.19f, 17.66f, 11.21f, 17.6f, 11.23f, 17.54f)
                curveTo(11.26f, 17.48f, 11.29f, 17.42f, 11.32f, 17.36f)
                curveTo(11.36f, 17.31f, 11.4f, 17.26f, 11.45f, 17.21f)
                curveTo(11.54f, 17.12f, 11.65f, 17.05f, 11.77f, 17.0f)
                curveTo(12.14f, 16.85f, 12.58f, 16.93f, 12.86f, 17.21f)
                curveTo(13.05f, 17.4f, 13.15f, 17.66f, 13.15f, 17.92f)
                curveTo(13.15f, 18.19f, 13.05f, 18.44f, 12.86f, 18.63f)
                close()
                moveTo(12.86f, 14.63f)
                curveTo(12.67f, 14.82f, 12.42f, 14.92f, 12.15f, 14.92f)
                curveTo(11.89f, 14.92f, 11.64f, 14.82f, 11.45f, 14.63f)
                curveTo(11.26f, 14.44f, 11.15f, 14.19f, 11.15f, 13.92f)
                curveTo(11.15f, 13.66f, 11.26f, 13.4f, 11.45f, 13.21f)
                curveTo(11.82f, 12.84f, 12.49f, 12.84f, 12.86f, 13.21f)
                curveTo(12.95f, 13.31f, 13.03f, 13.41f, 13.08f, 13.54f)
                curveTo(13.13f, 13.66f, 13.15f, 13.79f, 13.15f, 13.92f)
                curveTo(13.15f, 14.19f, 13.05f, 14.44f, 12.86f, 14.63f)
                close()
                // This wide rounded rectangle spans x 7.12 to 16.88 and y 5.7 to 10.46. It is also
                // traced clockwise on screen, going up the left side first, so it too becomes a
                // hole in the outline.
                moveTo(9.0f, 10.46f)
                curveTo(7.97f, 10.46f, 7.12f, 9.62f, 7.12f, 8.58f)
                verticalLineTo(7.58f)
                curveTo(7.12f, 6.55f, 7.96f, 5.7f, 9.0f, 5.7f)
                horizontalLineTo(15.0f)
                curveTo(16.03f, 5.7f, 16.88f, 6.54f, 16.88f, 7.58f)
                verticalLineTo(8.58f)
                curveTo(16.88f, 9.61f, 16.04f, 10.46f, 15.0f, 10.46f)
                horizontalLineTo(9.0f)
                close()
                moveTo(16.86f, 18.63f)
                curveTo(16.67f, 18.82f, 16.42f, 18.92f, 16.15f, 18.92f)
                curveTo(16.02f, 18.92f, 15.89f, 18.89f, 15.77f, 18.84f)
                curveTo(15.65f, 18.79f, 15.54f, 18.72f, 15.45f, 18.63f)
                curveTo(15.26f, 18.44f, 15.16f, 18.19f, 15.16f, 17.92f)
                curveTo(15.16f, 17.66f, 15.26f, 17.4f, 15.45f, 17.21f)
                curveTo(15.72f, 16.93f, 16.17f, 16.85f, 16.54f, 17.0f)
                curveTo(16.66f, 17.05f, 16.77f, 17.12f, 16.86f, 17.21f)
                curveTo(17.05f, 17.4f, 17.15f, 17.66f, 17.15f, 17.92f)
                curveTo(17.15f, 18.19f, 17.05f, 18.44f, 16.86f, 18.63f)
                close()
                // This subpath starts on its right side at (17.08, 14.3) rather than at the lower
                // right like its neighbours. It still runs clockwise, so it still cuts a hole.
                moveTo(17.08f, 14.3f)
                curveTo(17.03f, 14.42f, 16.96f, 14.53f, 16.86f, 14.63f)
                curveTo(16.67f, 14.82f, 16.42f, 14.92f, 16.15f, 14.92f)
                curveTo(15.89f, 14.92f, 15.64f, 14.82f, 15.45f, 14.63f)
                curveTo(15.26f, 14.44f, 15.15f, 14.19f, 15.15f, 13.92f)
                curveTo(15.15f, 13.66f, 15.26f, 13.4f, 15.45f, 13.21f)
                curveTo(15.82f, 12.84f, 16.49f, 12.84f, 16.86f, 13.21f)
                curveTo(17.05f, 13.4f, 17.16f, 13.66f, 17.16f, 13.92f)
                curveTo(17.16f, 14.05f, 17.13f, 14.18f, 17.08f, 14.3f)
                close()
            }
        }.build().also { _calculator = it }
    }

/**
 * Holds the built Calculator vector once the getter has run, and is null before that. Only that
 * getter in this file writes it.
 */
private var _calculator: ImageVector? = null
