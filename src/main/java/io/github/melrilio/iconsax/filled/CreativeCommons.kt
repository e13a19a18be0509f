/*
 * Builds the filled CreativeCommons icon as a Compose ImageVector once and caches it in a private
 * file-level variable, in the same way as the sibling icon getters. A single NonZero-filled path
 * draws a full disk with two C-shaped subpaths inside it. Those subpaths wind opposite to the
 * disk, so they appear as cut-outs.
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
 * Stays null until the first getter call, then holds the shared built vector.
 */
private var _CreativeCommons: ImageVector? = null

/**
 * A filled CreativeCommons icon. Part of the Iconsax icon collection.
 *
 * This is a Filled variant - solid, bold style design.
 *
 * Usage example:
 * ```kotlin
 * Icon(
 *     imageVector = Iconsax.Filled.CreativeCommons,
 *     contentDescription = "CreativeCommons",
 * )
 * ```
 */
public val Iconsax.Filled.CreativeCommons: ImageVector
    get() {
        // Returns the cached vector on every read after the first, so the builder runs only once.
        if (_CreativeCommons != null) return _CreativeCommons!!
        _CreativeCommons = ImageVector.Builder(
            name = "Filled.CreativeCommons",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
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
                // Four curves trace a circle of radius 10 centred at (12, 12), from the top (12,
                // 2) through the left (2, 12), the bottom (12, 22) and the right (22, 12). On
                // screen this is counterclockwise.
                moveTo(12.0f, 2.0f)
                curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                curveTo(2.0f, 17.52f, 6.48f, 22.0f, 12.0f, 22.0f)
                curveTo(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f)
                curveTo(22.0f, 6.48f, 17.52f, 2.0f, 12.0f, 2.0f)
                close()
                // A C shape centred near (8.99, 12) with outer radius 8.99 - 5.37 = 3.62 and inner
                // radius 8.99 - 6.87 = 2.12, giving a band 1.5 wide with rounded ends at its open
                // right side. It winds clockwise on screen, against the disk, so NonZero leaves it
                // unfilled.
                moveTo(8.99f, 14.12f)
                curveTo(9.5f, 14.12f, 10.0f, 13.93f, 10.39f, 13.59f)
                curveTo(10.7f, 13.32f, 11.18f, 13.35f, 11.45f, 13.66f)
                curveTo(11.72f, 13.97f, 11.69f, 14.45f, 11.38f, 14.72f)
                curveTo(10.72f, 15.3f, 9.87f, 15.62f, 8.99f, 15.62f)
                curveTo(6.99f, 15.62f, 5.37f, 14.0f, 5.37f, 12.0f)
                curveTo(5.37f, 10.0f, 6.99f, 8.38f, 8.99f, 8.38f)
                curveTo(9.87f, 8.38f, 10.71f, 8.7f, 11.38f, 9.28f)
                curveTo(11.69f, 9.55f, 11.72f, 10.03f, 11.45f, 10.34f)
                curveTo(11.18f, 10.65f, 10.7f, 10.68f, 10.39f, 10.41f)
                curveTo(10.0f, 10.07f, 9.5f, 9.88f, 8.99f, 9.88f)
                curveTo(7.82f, 9.88f, 6.87f, 10.83f, 6.87f, 12.0f)
                curveTo(6.87f, 13.17f, 7.82f, 14.12f, 8.99f, 14.12f)
                close()
                // This subpath is the same C shape shifted 7 units right, from centre x 8.99 to
                // 15.99. Every x coordinate grows by 7.0, with the same winding, so it cuts out a
                // second gap.
                moveTo(15.99f, 14.12f)
                curveTo(16.5f, 14.12f, 17.0f, 13.93f, 17.39f, 13.59f)
                curveTo(17.7f, 13.32f, 18.18f, 13.35f, 18.45f, 13.66f)
                curveTo(18.72f, 13.97f, 18.69f, 14.45f, 18.38f, 14.72f)
                curveTo(17.72f, 15.3f, 16.87f, 15.62f, 15.99f, 15.62f)
                curveTo(13.99f, 15.62f, 12.37f, 14.0f, 12.37f, 12.0f)
                curveTo(12.37f, 10.0f, 13.99f, 8.38f, 15.99f, 8.38f)
                curveTo(16.87f, 8.38f, 17.71f, 8.7f, 18.38f, 9.28f)
                curveTo(18.69f, 9.55f, 18.72f, 10.03f, 18.45f, 10.34f)
                curveTo(18.18f, 10.65f, 17.7f, 10.68f, 17.39f, 10.41f)
                curveTo(17.0f, 10.07f, 16.51f, 9.88f, 15.99f, 9.88f)
                curveTo(14.82f, 9.88f, 13.87f, 10.83f, 13.87f, 12.0f)
                curveTo(13.87f, 13.17f, 14.82f, 14.12f, 15.99f, 14.12f)
                close()
            }
        }.build()
        // The cache was set just above, so the non-null assertion always holds here.
        return _CreativeCommons!!
    }
