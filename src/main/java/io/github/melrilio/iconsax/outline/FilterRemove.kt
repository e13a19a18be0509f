/*
 * Supplies the outline filter-remove icon as a Compose ImageVector. It is built on the first read
 * of the extension property and kept in a file-private variable for later reads. The getter fills
 * a 24 by 24 unit viewport with five opaque black paths: a funnel band broken on its right, a
 * ring, two rounded bars forming an X inside the ring, and a second funnel shape whose edge bends
 * around the ring. Every path uses the default non-zero fill rule, so the holes come from inner
 * contours wound opposite to their outer edge.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import io.github.melrilio.iconsax.Iconsax

/**
 * Stays null until the getter first runs, and is assigned only a built vector, so every later read
 * shares that one ImageVector.
 */
private var filterRemoveCache: ImageVector? = null

public val Iconsax.Outline.FilterRemove: ImageVector
    get() {
        // Later reads return the stored vector here and skip the builder; the not-null assertion
        // rests on the check just made on the same variable.
        if (filterRemoveCache != null) return filterRemoveCache!!

        // A default size of 24.dp over a 24-unit viewport makes one path unit one dp at default
        // size; drawn at 48.dp, the point (10.931, 22.75) lands near (21.86, 45.5) dp.
        val vector = ImageVector.Builder(
            name = "Outline.FilterRemove",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // filter
            path(
                fill = SolidColor(Color(0xFF000000)),
                pathFillType = DefaultFillType
            ) {
                // One closed contour traces a band about 1.5 units wide: it follows the funnel's
                // outer edge from the bottom tip, then returns along the inner edge, for example x
                // 2.551 outside and 4.061 inside on the left side.
                moveTo(10.931f, 22.75f)
                curveTo(10.451f, 22.75f, 9.971f, 22.63f, 9.531f, 22.38f)
                curveTo(8.641f, 21.88f, 8.111f, 20.99f, 8.111f, 19.98f)
                verticalLineTo(14.63f)
                curveTo(8.111f, 14.12f, 7.781f, 13.37f, 7.471f, 12.98f)
                lineTo(3.671f, 8.99f)
                curveTo(3.041f, 8.36f, 2.551f, 7.26f, 2.551f, 6.45f)
                verticalLineTo(4.13f)
                curveTo(2.551f, 2.52f, 3.771f, 1.26f, 5.321f, 1.26f)
                horizontalLineTo(18.651f)
                curveTo(20.181f, 1.26f, 21.421f, 2.5f, 21.421f, 4.03f)
                verticalLineTo(6.25f)
                curveTo(21.421f, 7.3f, 20.791f, 8.51f, 20.191f, 9.1f)
                // These curves round off the right arm around (19.66, 8.57), so the band stops
                // short of where the ring sits.
                curveTo(19.901f, 9.39f, 19.421f, 9.39f, 19.131f, 9.1f)
                curveTo(18.841f, 8.81f, 18.841f, 8.33f, 19.131f, 8.04f)
                curveTo(19.501f, 7.67f, 19.921f, 6.84f, 19.921f, 6.25f)
                verticalLineTo(4.03f)
                curveTo(19.921f, 3.33f, 19.351f, 2.76f, 18.651f, 2.76f)
                horizontalLineTo(5.331f)
                curveTo(4.621f, 2.76f, 4.061f, 3.36f, 4.061f, 4.13f)
                verticalLineTo(6.45f)
                curveTo(4.061f, 6.82f, 4.361f, 7.55f, 4.751f, 7.94f)
                lineTo(8.601f, 11.99f)
                curveTo(9.111f, 12.62f, 9.611f, 13.68f, 9.611f, 14.63f)
                verticalLineTo(19.98f)
                curveTo(9.611f, 20.64f, 10.061f, 20.96f, 10.261f, 21.07f)
                curveTo(10.691f, 21.31f, 11.201f, 21.3f, 11.601f, 21.06f)
                // The lower arm also ends in a rounded cap near (13.5, 20.7), leaving the ring's
                // region open.
                lineTo(13.001f, 20.16f)
                curveTo(13.351f, 19.94f, 13.811f, 20.04f, 14.041f, 20.39f)
                curveTo(14.261f, 20.74f, 14.161f, 21.2f, 13.811f, 21.43f)
                lineTo(12.401f, 22.34f)
                curveTo(11.951f, 22.61f, 11.441f, 22.75f, 10.931f, 22.75f)
                close()
            }

            // circle
            path(
                fill = SolidColor(Color(0xFF000000)),
                pathFillType = DefaultFillType
            ) {
                // The ring is centred on (16.879, 14.75). The outer contour reaches x 22.379, a
                // radius of 5.5, and the inner one reaches 20.879, a radius of 4, giving a
                // 1.5-unit ring like the funnel band.
                moveTo(16.879f, 20.25f)
                curveTo(14.959f, 20.25f, 13.149f, 19.23f, 12.169f, 17.58f)
                curveTo(11.649f, 16.74f, 11.379f, 15.76f, 11.379f, 14.75f)
                curveTo(11.379f, 11.72f, 13.849f, 9.25f, 16.879f, 9.25f)
                curveTo(19.909f, 9.25f, 22.379f, 11.72f, 22.379f, 14.75f)
                curveTo(22.379f, 15.76f, 22.099f, 16.74f, 21.579f, 17.59f)
                curveTo(20.609f, 19.23f, 18.809f, 20.25f, 16.879f, 20.25f)
                close()
                // The inner contour runs top, left, bottom, right, opposite to the outer one, so
                // their windings cancel under the non-zero rule and the middle stays empty.
                moveTo(16.879f, 10.75f)
                curveTo(14.669f, 10.75f, 12.879f, 12.54f, 12.879f, 14.75f)
                curveTo(12.879f, 15.48f, 13.079f, 16.19f, 13.459f, 16.8f)
                curveTo(14.179f, 18.01f, 15.489f, 18.75f, 16.879f, 18.75f)
                curveTo(18.299f, 18.75f, 19.579f, 18.03f, 20.299f, 16.81f)
                curveTo(20.679f, 16.19f, 20.879f, 15.48f, 20.879f, 14.75f)
                curveTo(20.879f, 12.54f, 19.089f, 10.75f, 16.879f, 10.75f)
                close()
            }

            // cross, first stroke
            path(
                fill = SolidColor(Color(0xFF000000)),
                pathFillType = DefaultFillType
            ) {
                // This rounded bar runs from about (15.64, 13.48) to (18.15, 15.99); its midpoint
                // (16.9, 14.74) sits on the ring's centre, so both bars cross there.
                moveTo(18.15f, 16.74f)
                curveTo(17.96f, 16.74f, 17.77f, 16.67f, 17.62f, 16.52f)
                lineTo(15.11f, 14.01f)
                curveTo(14.82f, 13.72f, 14.82f, 13.24f, 15.11f, 12.95f)
                curveTo(15.4f, 12.66f, 15.88f, 12.66f, 16.17f, 12.95f)
                lineTo(18.68f, 15.46f)
                curveTo(18.97f, 15.75f, 18.97f, 16.23f, 18.68f, 16.52f)
                curveTo(18.54f, 16.67f, 18.35f, 16.74f, 18.15f, 16.74f)
                close()
            }

            // cross, second stroke
            path(
                fill = SolidColor(Color(0xFF000000)),
                pathFillType = DefaultFillType
            ) {
                // The mirror bar lies along the other diagonal, from about (15.62, 16.02) to
                // (18.13, 13.51), and completes the X.
                moveTo(15.62f, 16.77f)
                curveTo(15.431f, 16.77f, 15.241f, 16.7f, 15.09f, 16.55f)
                curveTo(14.8f, 16.26f, 14.8f, 15.78f, 15.09f, 15.49f)
                lineTo(17.601f, 12.98f)
                curveTo(17.89f, 12.69f, 18.371f, 12.69f, 18.66f, 12.98f)
                curveTo(18.951f, 13.27f, 18.951f, 13.75f, 18.66f, 14.04f)
                lineTo(16.15f, 16.55f)
                curveTo(16.0f, 16.7f, 15.811f, 16.77f, 15.62f, 16.77f)
                close()
            }

            // filter outline around the circle
            path(
                fill = SolidColor(Color(0xFF000000)),
                pathFillType = DefaultFillType
            ) {
                // The funnel outline is traced again, but its right side turns inward at (18.411,
                // 10.68). It follows an arc of radius about 4 around (16.881, 14.75) and rejoins
                // the lower arm near (15.071, 18.73), so the funnel's edge wraps the ring.
                moveTo(10.931f, 22.75f)
                curveTo(10.451f, 22.75f, 9.971f, 22.63f, 9.541f, 22.39f)
                curveTo(8.651f, 21.89f, 8.121f, 20.99f, 8.121f, 19.98f)
                verticalLineTo(14.63f)
                curveTo(8.121f, 14.13f, 7.791f, 13.37f, 7.471f, 12.98f)
                lineTo(3.671f, 8.99f)
                curveTo(3.041f, 8.34f, 2.551f, 7.25f, 2.551f, 6.45f)
                verticalLineTo(4.12f)
                curveTo(2.551f, 2.51f, 3.771f, 1.25f, 5.321f, 1.25f)
                horizontalLineTo(18.661f)
                curveTo(20.191f, 1.25f, 21.431f, 2.49f, 21.431f, 4.02f)
                verticalLineTo(6.24f)
                curveTo(21.431f, 7.29f, 20.811f, 8.47f, 20.211f, 9.09f)
                lineTo(18.411f, 10.68f)
                curveTo(18.231f, 10.84f, 17.971f, 10.9f, 17.741f, 10.85f)
                curveTo(17.471f, 10.78f, 17.181f, 10.75f, 16.881f, 10.75f)
                curveTo(14.671f, 10.75f, 12.881f, 12.54f, 12.881f, 14.75f)
                curveTo(12.881f, 15.48f, 13.081f, 16.19f, 13.461f, 16.81f)
                curveTo(13.781f, 17.34f, 14.211f, 17.78f, 14.711f, 18.09f)
                curveTo(14.931f, 18.23f, 15.071f, 18.47f, 15.071f, 18.73f)
                verticalLineTo(19.07f)
                curveTo(15.071f, 19.86f, 14.591f, 20.97f, 13.791f, 21.44f)
                lineTo(12.411f, 22.33f)
                curveTo(11.961f, 22.61f, 11.441f, 22.75f, 10.931f, 22.75f)
                close()
                // This inner contour goes from the top-left corner down the left side and back
                // across the top, opposite to the outer contour, so the non-zero rule cuts it out
                // as the funnel's hollow.
                moveTo(5.331f, 2.75f)
                curveTo(4.621f, 2.75f, 4.061f, 3.35f, 4.061f, 4.12f)
                verticalLineTo(6.45f)
                curveTo(4.061f, 6.81f, 4.361f, 7.55f, 4.761f, 7.95f)
                lineTo(8.611f, 12.0f)
                curveTo(9.121f, 12.63f, 9.631f, 13.7f, 9.631f, 14.64f)
                verticalLineTo(19.99f)
                curveTo(9.631f, 20.65f, 10.091f, 20.98f, 10.281f, 21.09f)
                curveTo(10.711f, 21.33f, 11.221f, 21.32f, 11.611f, 21.08f)
                lineTo(13.011f, 20.18f)
                curveTo(13.281f, 20.02f, 13.551f, 19.51f, 13.571f, 19.15f)
                curveTo(13.021f, 18.74f, 12.541f, 18.21f, 12.181f, 17.61f)
                curveTo(11.661f, 16.76f, 11.381f, 15.78f, 11.381f, 14.78f)
                curveTo(11.381f, 11.75f, 13.851f, 9.28f, 16.881f, 9.28f)
                curveTo(17.161f, 9.28f, 17.441f, 9.3f, 17.701f, 9.34f)
                lineTo(19.181f, 8.03f)
                curveTo(19.521f, 7.68f, 19.941f, 6.85f, 19.941f, 6.26f)
                verticalLineTo(4.04f)
                curveTo(19.941f, 3.34f, 19.371f, 2.77f, 18.671f, 2.77f)
                horizontalLineTo(5.331f)
                verticalLineTo(2.75f)
                close()
            }
        }.build()

        // The vector is stored before returning, so the next read takes the early return above.
        filterRemoveCache = vector
        return vector
    }
