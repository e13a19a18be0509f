/*
 * Builds an outline icon as a Compose ImageVector on a 24 by 24 viewport the first time it is
 * read, stores it in a private file-level variable and returns that instance afterwards. Five
 * opaque black filled paths draw it: a hollow rounded bar at the top, a stroke down each side, and
 * at the lower right an L-shaped corner with a diagonal bar reaching into it. The strokes are
 * filled shapes 1.5 units wide whose open ends are rounded with caps of radius 0.75.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import io.github.melrilio.iconsax.Iconsax

val Iconsax.Outline.ClipboardImport: ImageVector
    get() {
        // The !! is needed because a mutable top-level var cannot be smart-cast to non-null after
        // the check.
        if (_ClipboardImport != null) return _ClipboardImport!!
        _ClipboardImport = ImageVector.Builder(
            name = "Outline.ClipboardImport",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // Top bar from x 7.25 to 16.75 and y 1.25 to 6.75; the outer contour runs clockwise on
            // screen.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(14.0f, 6.75f)
                horizontalLineTo(10.0f)
                curveTo(9.04f, 6.75f, 7.25f, 6.75f, 7.25f, 4.0f)
                curveTo(7.25f, 1.25f, 9.04f, 1.25f, 10.0f, 1.25f)
                horizontalLineTo(14.0f)
                curveTo(14.96f, 1.25f, 16.75f, 1.25f, 16.75f, 4.0f)
                curveTo(16.75f, 4.96f, 16.75f, 6.75f, 14.0f, 6.75f)
                close()
                // Hole from x 8.75 to 15.25 and y 2.75 to 5.25, wound counterclockwise, leaving a
                // 1.5-unit band under the default non-zero fill.
                moveTo(10.0f, 2.75f)
                curveTo(9.01f, 2.75f, 8.75f, 2.75f, 8.75f, 4.0f)
                curveTo(8.75f, 5.25f, 9.01f, 5.25f, 10.0f, 5.25f)
                horizontalLineTo(14.0f)
                curveTo(15.25f, 5.25f, 15.25f, 4.99f, 15.25f, 4.0f)
                curveTo(15.25f, 2.75f, 14.99f, 2.75f, 14.0f, 2.75f)
                horizontalLineTo(10.0f)
                close()
            }
            // Left and bottom stroke: outer edge at x 2.25, inner edge at x 3.75, then along the
            // bottom between y 21.25 and 22.75.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(14.0f, 22.75f)
                horizontalLineTo(9.0f)
                curveTo(3.38f, 22.75f, 2.25f, 20.17f, 2.25f, 16.0f)
                verticalLineTo(10.0f)
                curveTo(2.25f, 5.44f, 3.9f, 3.49f, 7.96f, 3.28f)
                // Rounded cap at the top end, centred near 8.0,4.0 just below the left end of the
                // top bar.
                curveTo(8.36f, 3.26f, 8.73f, 3.57f, 8.75f, 3.99f)
                curveTo(8.77f, 4.41f, 8.45f, 4.75f, 8.04f, 4.77f)
                curveTo(5.2f, 4.93f, 3.75f, 5.78f, 3.75f, 10.0f)
                verticalLineTo(16.0f)
                curveTo(3.75f, 19.7f, 4.48f, 21.25f, 9.0f, 21.25f)
                horizontalLineTo(14.0f)
                // Half-circle cap of radius 0.75 ending the bottom stroke at x 14.75, clear of the
                // L shape that starts at x 17.25.
                curveTo(14.41f, 21.25f, 14.75f, 21.59f, 14.75f, 22.0f)
                curveTo(14.75f, 22.41f, 14.41f, 22.75f, 14.0f, 22.75f)
                close()
            }
            // Right stroke between x 20.251 and 21.751, from under the top bar down to a rounded
            // end at y 15.75, clear of the L shape that starts at y 18.25.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(21.001f, 15.75f)
                curveTo(20.591f, 15.75f, 20.251f, 15.41f, 20.251f, 15.0f)
                verticalLineTo(10.0f)
                curveTo(20.251f, 5.78f, 18.801f, 4.93f, 15.961f, 4.77f)
                curveTo(15.551f, 4.75f, 15.231f, 4.39f, 15.251f, 3.98f)
                curveTo(15.271f, 3.57f, 15.641f, 3.25f, 16.041f, 3.27f)
                curveTo(20.101f, 3.49f, 21.751f, 5.44f, 21.751f, 9.99f)
                verticalLineTo(14.99f)
                curveTo(21.751f, 15.41f, 21.411f, 15.75f, 21.001f, 15.75f)
                close()
            }
            // L-shaped corner: a horizontal arm from x 17.25 to 21.75 and a vertical arm from y
            // 18.25 to 22.75, joined at the square corner 21.75,22.75.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(21.0f, 22.75f)
                horizontalLineTo(18.0f)
                curveTo(17.59f, 22.75f, 17.25f, 22.41f, 17.25f, 22.0f)
                curveTo(17.25f, 21.59f, 17.59f, 21.25f, 18.0f, 21.25f)
                horizontalLineTo(20.25f)
                verticalLineTo(19.0f)
                curveTo(20.25f, 18.59f, 20.59f, 18.25f, 21.0f, 18.25f)
                curveTo(21.41f, 18.25f, 21.75f, 18.59f, 21.75f, 19.0f)
                verticalLineTo(22.0f)
                curveTo(21.75f, 22.41f, 21.41f, 22.75f, 21.0f, 22.75f)
                close()
            }
            // Diagonal bar with rounded ends from about 14.47,15.47 to 21.49,22.49; the cap
            // offsets of 0.53 on each axis give a half-width of about 0.75, matching the other
            // strokes.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(20.959f, 22.71f)
                curveTo(20.77f, 22.71f, 20.58f, 22.64f, 20.43f, 22.49f)
                lineTo(14.469f, 16.53f)
                curveTo(14.179f, 16.24f, 14.179f, 15.76f, 14.469f, 15.47f)
                curveTo(14.759f, 15.18f, 15.24f, 15.18f, 15.53f, 15.47f)
                lineTo(21.49f, 21.43f)
                curveTo(21.779f, 21.72f, 21.779f, 22.2f, 21.49f, 22.49f)
                curveTo(21.34f, 22.63f, 21.149f, 22.71f, 20.959f, 22.71f)
                close()
            }
        }.build()
        // Same !! reasoning as the early return; the variable was assigned just above.
        return _ClipboardImport!!
    }

/**
 * Cache slot for the getter, private to this file so only that getter writes it.
 */
private var _ClipboardImport: ImageVector? = null
