/*
 * Defines the outline Receipt21 icon as an extension property on Iconsax.Outline and builds it as
 * a 24 by 24 vector of five black-filled paths. The getter builds it on first read, keeps it in a
 * private file-level field, and returns that stored instance on every later read. The first path
 * is the receipt body, drawn as a band between two contours, with rounded top corners and a
 * notched bottom edge. Two round-ended bars and two dots to their left form two bulleted rows.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

public val Iconsax.Outline.Receipt21: ImageVector
    get() {
        // On later reads the stored instance is returned, so the builder below runs only when the
        // field is still null.
        if (_Receipt21 != null) {
            return _Receipt21!!
        }
        _Receipt21 = ImageVector.Builder(
            name = "Outline.Receipt21",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            // Opaque black fill; the outer contour and the inner contour are two subpaths of this
            // single path.
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(12.0f, 22.75f)
                curveTo(11.22f, 22.75f, 10.46f, 22.35f, 9.94f, 21.65f)
                lineTo(8.93f, 20.3f)
                curveTo(8.72f, 20.02f, 8.44f, 19.86f, 8.14f, 19.84f)
                curveTo(7.84f, 19.83f, 7.54f, 19.96f, 7.3f, 20.21f)
                lineTo(6.73f, 19.7f)
                lineTo(7.28f, 20.21f)
                curveTo(5.84f, 21.75f, 4.73f, 21.63f, 4.2f, 21.42f)
                curveTo(3.66f, 21.21f, 2.75f, 20.52f, 2.75f, 18.3f)
                verticalLineTo(7.04f)
                // The large curve rounds the top-left corner from the side at x 2.75 to the top
                // edge at y 1.25.
                curveTo(2.75f, 2.6f, 4.03f, 1.25f, 8.22f, 1.25f)
                horizontalLineTo(15.78f)
                curveTo(19.97f, 1.25f, 21.25f, 2.6f, 21.25f, 7.04f)
                verticalLineTo(18.3f)
                curveTo(21.25f, 20.51f, 20.34f, 21.2f, 19.8f, 21.42f)
                curveTo(19.27f, 21.63f, 18.17f, 21.75f, 16.72f, 20.21f)
                curveTo(16.48f, 19.95f, 16.18f, 19.81f, 15.87f, 19.84f)
                curveTo(15.57f, 19.86f, 15.28f, 20.02f, 15.07f, 20.3f)
                lineTo(14.06f, 21.65f)
                curveTo(13.54f, 22.35f, 12.78f, 22.75f, 12.0f, 22.75f)
                close()
                // The inner contour runs in the opposite direction to the outer one, so the
                // default non-zero fill leaves a band 4.25 - 2.75 = 1.5 units wide on the left and
                // 21.25 - 19.74 = 1.51 units wide on the right.
                moveTo(8.08f, 18.33f)
                curveTo(8.12f, 18.33f, 8.17f, 18.33f, 8.21f, 18.33f)
                curveTo(8.95f, 18.37f, 9.65f, 18.76f, 10.12f, 19.39f)
                lineTo(11.13f, 20.74f)
                curveTo(11.62f, 21.39f, 12.37f, 21.39f, 12.86f, 20.74f)
                lineTo(13.87f, 19.39f)
                curveTo(14.35f, 18.76f, 15.04f, 18.37f, 15.79f, 18.33f)
                curveTo(16.53f, 18.29f, 17.27f, 18.6f, 17.81f, 19.18f)
                curveTo(18.57f, 19.99f, 19.06f, 20.09f, 19.24f, 20.02f)
                curveTo(19.48f, 19.92f, 19.74f, 19.34f, 19.74f, 18.3f)
                verticalLineTo(7.04f)
                curveTo(19.74f, 3.43f, 19.11f, 2.75f, 15.77f, 2.75f)
                horizontalLineTo(8.22f)
                curveTo(4.88f, 2.75f, 4.25f, 3.43f, 4.25f, 7.04f)
                verticalLineTo(18.3f)
                curveTo(4.25f, 19.35f, 4.51f, 19.93f, 4.75f, 20.02f)
                curveTo(4.92f, 20.09f, 5.42f, 19.99f, 6.18f, 19.18f)
                curveTo(6.72f, 18.63f, 7.39f, 18.33f, 8.08f, 18.33f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                // A lower bar from x 10.731 to 16.23 between y 10.25 and 11.75; the curve pairs
                // make end caps of radius 0.75, centred on y 11.
                moveTo(16.23f, 11.75f)
                horizontalLineTo(10.731f)
                curveTo(10.321f, 11.75f, 9.98f, 11.41f, 9.98f, 11.0f)
                curveTo(9.98f, 10.59f, 10.321f, 10.25f, 10.731f, 10.25f)
                horizontalLineTo(16.23f)
                curveTo(16.64f, 10.25f, 16.98f, 10.59f, 16.98f, 11.0f)
                curveTo(16.98f, 11.41f, 16.64f, 11.75f, 16.23f, 11.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                // The same bar moved four units up, between y 6.25 and 7.75 and centred on y 7.
                moveTo(16.23f, 7.75f)
                horizontalLineTo(10.731f)
                curveTo(10.321f, 7.75f, 9.98f, 7.41f, 9.98f, 7.0f)
                curveTo(9.98f, 6.59f, 10.321f, 6.25f, 10.731f, 6.25f)
                horizontalLineTo(16.23f)
                curveTo(16.64f, 6.25f, 16.98f, 6.59f, 16.98f, 7.0f)
                curveTo(16.98f, 7.41f, 16.64f, 7.75f, 16.23f, 7.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                // A dot of radius 1 centred at (7.779, 7), drawn as four quarter curves; it shares
                // its centre height with the upper bar.
                moveTo(7.779f, 8.0f)
                curveTo(7.229f, 8.0f, 6.779f, 7.55f, 6.779f, 7.0f)
                curveTo(6.779f, 6.45f, 7.229f, 6.0f, 7.779f, 6.0f)
                curveTo(8.329f, 6.0f, 8.779f, 6.45f, 8.779f, 7.0f)
                curveTo(8.779f, 7.55f, 8.329f, 8.0f, 7.779f, 8.0f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                // The matching dot centred at (7.779, 11), lined up with the lower bar.
                moveTo(7.779f, 12.0f)
                curveTo(7.229f, 12.0f, 6.779f, 11.55f, 6.779f, 11.0f)
                curveTo(6.779f, 10.45f, 7.229f, 10.0f, 7.779f, 10.0f)
                curveTo(8.329f, 10.0f, 8.779f, 10.45f, 8.779f, 11.0f)
                curveTo(8.779f, 11.55f, 8.329f, 12.0f, 7.779f, 12.0f)
                close()
            }
        }.build()

        // Assigned just above, so the non-null assertion holds.
        return _Receipt21!!
    }

/**
 * Backing storage for the getter above; it starts as null and is set once.
 */
private var _Receipt21: ImageVector? = null
