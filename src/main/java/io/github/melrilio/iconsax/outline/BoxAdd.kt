/*
 * Supplies an outline icon as a Compose ImageVector that the getter builds on its first read and
 * keeps in a file-private cache, handing back that instance on later reads. Six filled black paths
 * on a 24-by-24 viewport draw it: a ring with a plus inside it in the lower-right corner, the same
 * chevron and centre bar as in Box.kt, and a hexagonal frame whose lower-right corner is cut back
 * around the ring. The diagonal strap drawn in Box.kt does not appear here.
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
 * Declared without a visibility modifier, which in Kotlin means public, so it is reachable the
 * same way as the explicitly public Box property.
 */
val Iconsax.Outline.BoxAdd: ImageVector
    get() {
        // The first read finds the field null and falls through to build; every read after that
        // returns here.
        if (boxAddCache != null) {
            return boxAddCache!!
        }
        // Same 24-unit viewport over 24dp as Box, so coordinates from both icons line up directly.
        boxAddCache = ImageVector.Builder(
            name = "Outline.BoxAdd",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Ring centred near (19, 18): the outer contour has a radius of about 4.75 (x 14.24 to
            // 23.73) and runs clockwise on screen; the second contour has a radius of about 3.25
            // (x 15.75 to 22.25) and runs counterclockwise, so the non-zero rule leaves an annulus
            // 1.5 wide.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(x = 19.0f, y = 22.75f)
                curveTo(x1 = 17.6f, y1 = 22.75f, x2 = 16.29f, y2 = 22.14f, x3 = 15.39f, y3 = 21.07f)
                curveTo(x1 = 15.38f, y1 = 21.05f, x2 = 15.32f, y2 = 21.0f, x3 = 15.27f, y3 = 20.92f)
                curveTo(x1 = 15.16f, y1 = 20.81f, x2 = 15.03f, y2 = 20.61f, x3 = 14.92f, y3 = 20.42f)
                curveTo(x1 = 14.48f, y1 = 19.71f, x2 = 14.24f, y2 = 18.87f, x3 = 14.24f, y3 = 17.99f)
                curveTo(x1 = 14.24f, y1 = 16.53f, x2 = 14.89f, y2 = 15.18f, x3 = 16.02f, y3 = 14.28f)
                curveTo(x1 = 16.86f, y1 = 13.61f, x2 = 17.92f, y2 = 13.24f, x3 = 18.99f, y3 = 13.24f)
                curveTo(x1 = 20.15f, y1 = 13.24f, x2 = 21.22f, y2 = 13.64f, x3 = 22.08f, y3 = 14.39f)
                curveTo(x1 = 22.2f, y1 = 14.47f, x2 = 22.34f, y2 = 14.62f, x3 = 22.47f, y3 = 14.76f)
                curveTo(x1 = 23.28f, y1 = 15.65f, x2 = 23.73f, y2 = 16.79f, x3 = 23.73f, y3 = 17.98f)
                curveTo(x1 = 23.73f, y1 = 18.85f, x2 = 23.49f, y2 = 19.7f, x3 = 23.04f, y3 = 20.43f)
                curveTo(x1 = 22.8f, y1 = 20.85f, x2 = 22.47f, y2 = 21.23f, x3 = 22.09f, y3 = 21.55f)
                curveTo(x1 = 21.28f, y1 = 22.33f, x2 = 20.17f, y2 = 22.75f, x3 = 19.0f, y3 = 22.75f)
                close()
                moveTo(x = 19.0f, y = 14.75f)
                curveTo(x1 = 18.26f, y1 = 14.75f, x2 = 17.56f, y2 = 15.0f, x3 = 16.97f, y3 = 15.47f)
                curveTo(x1 = 16.2f, y1 = 16.08f, x2 = 15.75f, y2 = 17.01f, x3 = 15.75f, y3 = 18.0f)
                curveTo(x1 = 15.75f, y1 = 18.59f, x2 = 15.91f, y2 = 19.17f, x3 = 16.22f, y3 = 19.67f)
                curveTo(x1 = 16.3f, y1 = 19.81f, x2 = 16.38f, y2 = 19.92f, x3 = 16.47f, y3 = 20.03f)
                curveTo(x1 = 16.49f, y1 = 20.05f, x2 = 16.55f, y2 = 20.11f, x3 = 16.6f, y3 = 20.19f)
                curveTo(x1 = 17.15f, y1 = 20.84f, x2 = 18.05f, y2 = 21.26f, x3 = 19.0f, y3 = 21.26f)
                curveTo(x1 = 19.79f, y1 = 21.26f, x2 = 20.55f, y2 = 20.97f, x3 = 21.13f, y3 = 20.45f)
                curveTo(x1 = 21.39f, y1 = 20.23f, x2 = 21.61f, y2 = 19.97f, x3 = 21.77f, y3 = 19.69f)
                curveTo(x1 = 22.09f, y1 = 19.18f, x2 = 22.25f, y2 = 18.6f, x3 = 22.25f, y3 = 18.01f)
                curveTo(x1 = 22.25f, y1 = 17.2f, x2 = 21.94f, y2 = 16.41f, x3 = 21.38f, y3 = 15.8f)
                curveTo(x1 = 21.31f, y1 = 15.72f, x2 = 21.23f, y2 = 15.64f, x3 = 21.15f, y3 = 15.58f)
                curveTo(x1 = 20.52f, y1 = 15.02f, x2 = 19.79f, y2 = 14.75f, x3 = 19.0f, y3 = 14.75f)
                close()
            }
            // Horizontal arm of the plus: 1.5 tall (y 17.23 to 18.73), spanning x 16.75 to 21.24
            // with rounded caps, centred on the ring's middle height.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(x = 20.49f, y = 18.73f)
                horizontalLineTo(x = 17.5f)
                curveTo(x1 = 17.09f, y1 = 18.73f, x2 = 16.75f, y2 = 18.39f, x3 = 16.75f, y3 = 17.98f)
                curveTo(x1 = 16.75f, y1 = 17.57f, x2 = 17.09f, y2 = 17.23f, x3 = 17.5f, y3 = 17.23f)
                horizontalLineTo(x = 20.49f)
                curveTo(x1 = 20.9f, y1 = 17.23f, x2 = 21.24f, y2 = 17.57f, x3 = 21.24f, y3 = 17.98f)
                curveTo(x1 = 21.24f, y1 = 18.39f, x2 = 20.91f, y2 = 18.73f, x3 = 20.49f, y3 = 18.73f)
                close()
            }
            // Vertical arm: 1.5 wide (x 18.25 to 19.75) from y 15.77 to 20.26; because each path
            // is filled on its own, the crossing with the horizontal arm is simply painted twice
            // in the same colour.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(x = 19.0f, y = 20.26f)
                curveTo(x1 = 18.59f, y1 = 20.26f, x2 = 18.25f, y2 = 19.92f, x3 = 18.25f, y3 = 19.51f)
                verticalLineTo(y = 16.52f)
                curveTo(x1 = 18.25f, y1 = 16.11f, x2 = 18.59f, y2 = 15.77f, x3 = 19.0f, y3 = 15.77f)
                curveTo(x1 = 19.41f, y1 = 15.77f, x2 = 19.75f, y2 = 16.11f, x3 = 19.75f, y3 = 16.52f)
                verticalLineTo(y = 19.51f)
                curveTo(x1 = 19.75f, y1 = 19.93f, x2 = 19.41f, y2 = 20.26f, x3 = 19.0f, y3 = 20.26f)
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
                // Same chevron as in Box.kt, except the middle and right points sit 0.01 to 0.02
                // further left (11.989 and 20.389 against 11.999 and 20.399).
                moveTo(x = 11.999f, y = 13.3f)
                curveTo(x1 = 11.869f, y1 = 13.3f, x2 = 11.739f, y2 = 13.27f, x3 = 11.619f, y3 = 13.2f)
                lineTo(x = 2.789f, y = 8.09f)
                curveTo(x1 = 2.429f, y1 = 7.88f, x2 = 2.309f, y2 = 7.42f, x3 = 2.519f, y3 = 7.06f)
                curveTo(x1 = 2.729f, y1 = 6.7f, x2 = 3.189f, y2 = 6.58f, x3 = 3.539f, y3 = 6.79f)
                lineTo(x = 11.989f, y = 11.68f)
                lineTo(x = 20.389f, y = 6.82f)
                curveTo(x1 = 20.749f, y1 = 6.61f, x2 = 21.209f, y2 = 6.74f, x3 = 21.409f, y3 = 7.09f)
                curveTo(x1 = 21.619f, y1 = 7.45f, x2 = 21.489f, y2 = 7.91f, x3 = 21.139f, y3 = 8.12f)
                lineTo(x = 12.369f, y = 13.2f)
                curveTo(x1 = 12.259f, y1 = 13.26f, x2 = 12.129f, y2 = 13.3f, x3 = 11.999f, y3 = 13.3f)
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
                // Centre bar with the same coordinates as in Box.kt; its lower end at y 21.61
                // stays left of the ring, whose leftmost point is at x 14.24.
                moveTo(x = 12.0f, y = 22.36f)
                curveTo(x1 = 11.59f, y1 = 22.36f, x2 = 11.25f, y2 = 22.02f, x3 = 11.25f, y3 = 21.61f)
                verticalLineTo(y = 12.54f)
                curveTo(x1 = 11.25f, y1 = 12.13f, x2 = 11.59f, y2 = 11.79f, x3 = 12.0f, y3 = 11.79f)
                curveTo(x1 = 12.41f, y1 = 11.79f, x2 = 12.75f, y2 = 12.13f, x3 = 12.75f, y3 = 12.54f)
                verticalLineTo(y = 21.61f)
                curveTo(x1 = 12.75f, y1 = 22.02f, x2 = 12.41f, y2 = 22.36f, x3 = 12.0f, y3 = 22.36f)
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
                // The bottom, left side and top of the outer contour match the Box frame to within
                // about 0.02; only the lower-right corner departs from it.
                moveTo(x = 11.999f, y = 22.75f)
                curveTo(x1 = 11.119f, y1 = 22.75f, x2 = 10.239f, y2 = 22.56f, x3 = 9.559f, y3 = 22.17f)
                lineTo(x = 4.219f, y = 19.21f)
                curveTo(x1 = 2.769f, y1 = 18.41f, x2 = 1.629f, y2 = 16.48f, x3 = 1.629f, y3 = 14.82f)
                verticalLineTo(y = 9.16f)
                curveTo(x1 = 1.629f, y1 = 7.5f, x2 = 2.769f, y2 = 5.58f, x3 = 4.219f, y3 = 4.77f)
                lineTo(x = 9.559f, y = 1.81f)
                curveTo(x1 = 10.919f, y1 = 1.04f, x2 = 13.059f, y2 = 1.04f, x3 = 14.429f, y3 = 1.81f)
                lineTo(x = 19.769f, y = 4.77f)
                curveTo(x1 = 21.219f, y1 = 5.57f, x2 = 22.359f, y2 = 7.5f, x3 = 22.359f, y3 = 9.16f)
                verticalLineTo(y = 14.82f)
                // Instead of running down to the lower-right corner, the right side turns inward
                // near (22.34, 15.1). It then follows the ring's inner edge through (16.969,
                // 15.45), (15.749, 17.98) and (16.469, 20.01), each within 0.02 of the ring's own
                // points. It rejoins the bottom edge at (14.429, 22.16), so the frame's fill does
                // not reach into the ring's interior, where the plus sits.
                curveTo(x1 = 22.359f, y1 = 14.92f, x2 = 22.359f, y2 = 15.0f, x3 = 22.339f, y3 = 15.1f)
                curveTo(x1 = 22.289f, y1 = 15.36f, x2 = 22.099f, y2 = 15.58f, x3 = 21.849f, y3 = 15.66f)
                curveTo(x1 = 21.599f, y1 = 15.75f, x2 = 21.319f, y2 = 15.69f, x3 = 21.109f, y3 = 15.52f)
                curveTo(x1 = 19.959f, y1 = 14.52f, x2 = 18.179f, y2 = 14.48f, x3 = 16.969f, y3 = 15.45f)
                curveTo(x1 = 16.199f, y1 = 16.06f, x2 = 15.749f, y2 = 16.99f, x3 = 15.749f, y3 = 17.98f)
                curveTo(x1 = 15.749f, y1 = 18.57f, x2 = 15.909f, y2 = 19.15f, x3 = 16.219f, y3 = 19.65f)
                curveTo(x1 = 16.299f, y1 = 19.79f, x2 = 16.379f, y2 = 19.9f, x3 = 16.469f, y3 = 20.01f)
                curveTo(x1 = 16.619f, y1 = 20.18f, x2 = 16.679f, y2 = 20.41f, x3 = 16.639f, y3 = 20.63f)
                curveTo(x1 = 16.599f, y1 = 20.85f, x2 = 16.459f, y2 = 21.04f, x3 = 16.259f, y3 = 21.15f)
                lineTo(x = 14.429f, y = 22.16f)
                curveTo(x1 = 13.749f, y1 = 22.56f, x2 = 12.879f, y2 = 22.75f, x3 = 11.999f, y3 = 22.75f)
                close()
                // Inner contour runs counterclockwise like the Box cut-out, so it still forms the
                // hole under the non-zero rule.
                moveTo(x = 11.999f, y = 2.75f)
                curveTo(x1 = 11.379f, y1 = 2.75f, x2 = 10.749f, y2 = 2.88f, x3 = 10.299f, y3 = 3.13f)
                lineTo(x = 4.959f, y = 6.09f)
                curveTo(x1 = 3.989f, y1 = 6.62f, x2 = 3.149f, y2 = 8.06f, x3 = 3.149f, y3 = 9.16f)
                verticalLineTo(y = 14.82f)
                curveTo(x1 = 3.149f, y1 = 15.92f, x2 = 3.999f, y2 = 17.36f, x3 = 4.959f, y3 = 17.89f)
                lineTo(x = 10.299f, y = 20.85f)
                curveTo(x1 = 11.209f, y1 = 21.36f, x2 = 12.799f, y2 = 21.36f, x3 = 13.709f, y3 = 20.85f)
                // Here the inner contour leaves the frame at (14.83, 20.23) and follows the ring's
                // outer edge through (14.26, 17.98) and (16.04, 14.27). It rejoins the right side
                // at (20.87, 13.6), so the hole opens out around the ring's outer edge.
                lineTo(x = 14.829f, y = 20.23f)
                curveTo(x1 = 14.459f, y1 = 19.56f, x2 = 14.259f, y2 = 18.78f, x3 = 14.259f, y3 = 17.98f)
                curveTo(x1 = 14.259f, y1 = 16.52f, x2 = 14.909f, y2 = 15.17f, x3 = 16.039f, y3 = 14.27f)
                curveTo(x1 = 17.399f, y1 = 13.18f, x2 = 19.349f, y2 = 12.95f, x3 = 20.869f, y3 = 13.6f)
                verticalLineTo(y = 9.14f)
                curveTo(x1 = 20.869f, y1 = 8.04f, x2 = 20.019f, y2 = 6.6f, x3 = 19.059f, y3 = 6.07f)
                lineTo(x = 13.719f, y = 3.11f)
                curveTo(x1 = 13.249f, y1 = 2.88f, x2 = 12.619f, y2 = 2.75f, x3 = 11.999f, y3 = 2.75f)
                close()
            }
        }.build()
        // The non-null assertion holds because the field was assigned just above whenever the
        // cache was empty.
        return boxAddCache!!
    }

// Built once on first access.
private var boxAddCache: ImageVector? = null
