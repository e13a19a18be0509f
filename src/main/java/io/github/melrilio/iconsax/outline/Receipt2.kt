/*
 * Defines the outline Receipt2 icon as an extension property on Iconsax.Outline and draws it as a
 * 24 by 24 vector image made of three black-filled paths. The getter builds the ImageVector on
 * first read, stores it in the private file-level field, and returns that same instance on later
 * reads. The first path draws the receipt body as a band between an outer and an inner contour,
 * and the two remaining paths draw a longer and a shorter line of text across it. All shapes are
 * filled; none are stroked.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

public val Iconsax.Outline.Receipt2: ImageVector
    get() {
        // A non-null field means the vector was already built, so the builder work below runs at
        // most once per successful first read.
        if (_Receipt2 != null) {
            return _Receipt2!!
        }
        // The viewport and the default size are both 24, so one path unit maps to one dp when the
        // icon is drawn at its default size.
        _Receipt2 = ImageVector.Builder(
            name = "Outline.Receipt2",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            // Opaque black fill in ARGB form; the body is drawn as two closed subpaths in this one
            // path.
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                // The outer contour starts at the bottom centre, goes left, then up the left side,
                // across the notched top edge and down the right side, and finally closes back at
                // the bottom centre.
                moveTo(11.5f, 22.75f)
                curveTo(10.71f, 22.75f, 9.96f, 22.34f, 9.44f, 21.64f)
                lineTo(8.42f, 20.3f)
                curveTo(8.21f, 20.02f, 7.93f, 19.86f, 7.63f, 19.84f)
                curveTo(7.34f, 19.82f, 7.03f, 19.96f, 6.78f, 20.21f)
                curveTo(5.92f, 21.13f, 5.08f, 21.57f, 4.29f, 21.55f)
                curveTo(3.75f, 21.53f, 3.28f, 21.29f, 2.92f, 20.85f)
                curveTo(2.88f, 20.8f, 2.84f, 20.73f, 2.81f, 20.66f)
                curveTo(2.42f, 19.82f, 2.24f, 18.68f, 2.24f, 16.97f)
                // The left outer edge is straight from y 16.97 up to y 7.05; the curves before and
                // after it round the corners.
                verticalLineTo(7.05f)
                curveTo(2.24f, 5.34f, 2.42f, 4.21f, 2.81f, 3.36f)
                curveTo(2.84f, 3.3f, 2.87f, 3.24f, 2.92f, 3.19f)
                curveTo(3.27f, 2.74f, 3.74f, 2.5f, 4.28f, 2.47f)
                curveTo(5.08f, 2.44f, 5.93f, 2.9f, 6.77f, 3.8f)
                curveTo(7.02f, 4.07f, 7.32f, 4.2f, 7.62f, 4.18f)
                curveTo(7.92f, 4.16f, 8.2f, 4.0f, 8.41f, 3.72f)
                lineTo(9.43f, 2.37f)
                curveTo(9.95f, 1.67f, 10.7f, 1.26f, 11.49f, 1.26f)
                curveTo(12.28f, 1.26f, 13.03f, 1.67f, 13.55f, 2.37f)
                lineTo(14.56f, 3.71f)
                curveTo(14.77f, 4.0f, 15.06f, 4.16f, 15.37f, 4.18f)
                curveTo(15.66f, 4.2f, 15.97f, 4.06f, 16.22f, 3.8f)
                curveTo(17.04f, 2.92f, 17.85f, 2.47f, 18.63f, 2.47f)
                curveTo(19.19f, 2.47f, 19.71f, 2.72f, 20.07f, 3.19f)
                curveTo(20.11f, 3.24f, 20.15f, 3.3f, 20.18f, 3.37f)
                curveTo(20.57f, 4.21f, 20.75f, 5.35f, 20.75f, 7.06f)
                verticalLineTo(16.98f)
                curveTo(20.75f, 18.69f, 20.57f, 19.82f, 20.18f, 20.67f)
                curveTo(20.14f, 20.76f, 20.09f, 20.84f, 20.02f, 20.91f)
                curveTo(19.71f, 21.31f, 19.2f, 21.56f, 18.63f, 21.56f)
                curveTo(17.85f, 21.56f, 17.04f, 21.11f, 16.22f, 20.23f)
                curveTo(15.98f, 19.97f, 15.65f, 19.83f, 15.37f, 19.85f)
                curveTo(15.06f, 19.87f, 14.78f, 20.03f, 14.56f, 20.32f)
                lineTo(13.55f, 21.66f)
                curveTo(13.04f, 22.34f, 12.29f, 22.75f, 11.5f, 22.75f)
                close()
                // The inner contour runs the other way round from the outer one (along the bottom
                // to the right first), so under the default non-zero fill rule it cuts a hole and
                // leaves only a band; the left wall is 3.73 - 2.24 = 1.49 units thick.
                moveTo(7.58f, 18.33f)
                curveTo(7.62f, 18.33f, 7.67f, 18.33f, 7.71f, 18.33f)
                curveTo(8.45f, 18.37f, 9.14f, 18.76f, 9.61f, 19.39f)
                lineTo(10.63f, 20.74f)
                curveTo(11.12f, 21.4f, 11.86f, 21.4f, 12.35f, 20.75f)
                lineTo(13.36f, 19.41f)
                curveTo(13.84f, 18.77f, 14.54f, 18.39f, 15.28f, 18.35f)
                curveTo(16.02f, 18.31f, 16.76f, 18.62f, 17.3f, 19.2f)
                curveTo(18.04f, 19.99f, 18.49f, 20.05f, 18.61f, 20.05f)
                curveTo(18.69f, 20.05f, 18.76f, 20.03f, 18.83f, 19.97f)
                curveTo(19.11f, 19.34f, 19.23f, 18.39f, 19.23f, 16.97f)
                verticalLineTo(7.05f)
                curveTo(19.23f, 5.65f, 19.1f, 4.7f, 18.83f, 4.07f)
                curveTo(18.75f, 3.98f, 18.67f, 3.97f, 18.61f, 3.97f)
                curveTo(18.49f, 3.97f, 18.04f, 4.03f, 17.3f, 4.82f)
                curveTo(16.76f, 5.4f, 16.02f, 5.71f, 15.28f, 5.67f)
                curveTo(14.53f, 5.63f, 13.83f, 5.24f, 13.35f, 4.61f)
                lineTo(12.34f, 3.27f)
                curveTo(11.85f, 2.61f, 11.11f, 2.61f, 10.62f, 3.27f)
                lineTo(9.6f, 4.63f)
                curveTo(9.13f, 5.26f, 8.44f, 5.64f, 7.7f, 5.68f)
                curveTo(6.96f, 5.72f, 6.22f, 5.41f, 5.68f, 4.84f)
                curveTo(5.07f, 4.18f, 4.6f, 3.96f, 4.34f, 3.97f)
                curveTo(4.28f, 3.97f, 4.21f, 3.99f, 4.13f, 4.07f)
                curveTo(3.86f, 4.7f, 3.73f, 5.65f, 3.73f, 7.05f)
                verticalLineTo(16.97f)
                curveTo(3.73f, 18.38f, 3.86f, 19.33f, 4.13f, 19.96f)
                curveTo(4.22f, 20.04f, 4.28f, 20.05f, 4.34f, 20.06f)
                curveTo(4.59f, 20.07f, 5.06f, 19.85f, 5.67f, 19.2f)
                curveTo(6.2f, 18.63f, 6.89f, 18.33f, 7.58f, 18.33f)
                close()
            }
            // A horizontal bar from x 8 to 16 between y 9.5 and 11; each curve pair forms a round
            // end cap of radius 0.75, since 7.25 = 8 - 0.75 and 16.75 = 16 + 0.75.
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(16.0f, 11.0f)
                horizontalLineTo(8.0f)
                curveTo(7.59f, 11.0f, 7.25f, 10.66f, 7.25f, 10.25f)
                curveTo(7.25f, 9.84f, 7.59f, 9.5f, 8.0f, 9.5f)
                horizontalLineTo(16.0f)
                curveTo(16.41f, 9.5f, 16.75f, 9.84f, 16.75f, 10.25f)
                curveTo(16.75f, 10.66f, 16.41f, 11.0f, 16.0f, 11.0f)
                close()
            }
            // Same bar shape and thickness as the one above, 3.5 units lower and ending at x 14,
            // so it is two units shorter.
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(14.0f, 14.5f)
                horizontalLineTo(8.0f)
                curveTo(7.59f, 14.5f, 7.25f, 14.16f, 7.25f, 13.75f)
                curveTo(7.25f, 13.34f, 7.59f, 13.0f, 8.0f, 13.0f)
                horizontalLineTo(14.0f)
                curveTo(14.41f, 13.0f, 14.75f, 13.34f, 14.75f, 13.75f)
                curveTo(14.75f, 14.16f, 14.41f, 14.5f, 14.0f, 14.5f)
                close()
            }
        }.build()

        // The field was assigned just above, so the non-null assertion here cannot fail.
        return _Receipt2!!
    }

/**
 * Holds the built vector for the getter above; it is null until the first read and is never reset.
 */
private var _Receipt2: ImageVector? = null
