/*
 * Builds and memoizes a 24-by-24 vector icon on Iconsax.Outline. The getter returns _noteFavorite
 * if it is set; otherwise it builds seven black-filled paths in order, stores the result and
 * returns it. Two short vertical pills stand at the top, and a rounded frame with a notch at its
 * lower right holds two horizontal pills. A ring centered at (17.75, 17.75), with a four-pointed
 * shape inside it, fills the notch. Each outlined part is made of an outer contour and an inner
 * contour wound the opposite way, so the nonzero fill leaves the part hollow.
 */
package io.github.melrilio.iconsax.outline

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
 * The property has only a getter: the first read pays for building all seven paths, and later
 * reads only check the field.
 */
public val Iconsax.Outline.NoteFavorite: ImageVector
    get() {
        // Once the field has been set, this returns the cached vector without rebuilding it.
        if (_noteFavorite != null) {
            return _noteFavorite!!
        }
        // At the 24 dp default size, one viewport unit equals one dp. At 36 dp every coordinate is
        // scaled by 1.5, so the ring center at 17.75 lands at 26.625 dp.
        _noteFavorite = Builder(
            name = "Outline.NoteFavorite",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            // This is the first pill: opaque black with no stroke, so the stroke cap, join and
            // miter arguments change nothing. DefaultFillType is the nonzero rule, which the
            // hollow shapes further down depend on.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The contour starts at the bottom center (8, 5.75) and goes around a pill 1.5
                // units wide that spans y 1.25 to 5.75. Each corner curve puts its control points
                // 0.41 from the endpoint on a 0.75 radius; that ratio of about 0.55 is the usual
                // cubic approximation of a quarter circle.
                moveTo(x = 8.0f, y = 5.75f)
                curveTo(
                    x1 = 7.59f,
                    y1 = 5.75f,
                    x2 = 7.25f,
                    y2 = 5.41f,
                    x3 = 7.25f,
                    y3 = 5.0f,
                )
                // The straight left side runs up to y 2, where the rounded top cap begins.
                verticalLineTo(2.0f)
                curveTo(
                    x1 = 7.25f,
                    y1 = 1.59f,
                    x2 = 7.59f,
                    y2 = 1.25f,
                    x3 = 8.0f,
                    y3 = 1.25f,
                )
                curveTo(
                    x1 = 8.41f,
                    y1 = 1.25f,
                    x2 = 8.75f,
                    y2 = 1.59f,
                    x3 = 8.75f,
                    y3 = 2.0f,
                )
                verticalLineTo(5.0f)
                curveTo(
                    x1 = 8.75f,
                    y1 = 5.41f,
                    x2 = 8.41f,
                    y2 = 5.75f,
                    x3 = 8.0f,
                    y3 = 5.75f,
                )
                close()
            }
            // This second pill is identical to the first but shifted 8 units to the right, so it
            // spans x 15.25 to 16.75.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(x = 16.0f, y = 5.75f)
                curveTo(
                    x1 = 15.59f,
                    y1 = 5.75f,
                    x2 = 15.25f,
                    y2 = 5.41f,
                    x3 = 15.25f,
                    y3 = 5.0f,
                )
                verticalLineTo(2.0f)
                curveTo(
                    x1 = 15.25f,
                    y1 = 1.59f,
                    x2 = 15.59f,
                    y2 = 1.25f,
                    x3 = 16.0f,
                    y3 = 1.25f,
                )
                curveTo(
                    x1 = 16.41f,
                    y1 = 1.25f,
                    x2 = 16.75f,
                    y2 = 1.59f,
                    x3 = 16.75f,
                    y3 = 2.0f,
                )
                verticalLineTo(5.0f)
                curveTo(
                    x1 = 16.75f,
                    y1 = 5.41f,
                    x2 = 16.41f,
                    y2 = 5.75f,
                    x3 = 16.0f,
                    y3 = 5.75f,
                )
                close()
            }
            // The frame path is an outer rounded rectangle plus an inner one 1.5 units inside it;
            // both are cut short at the lower right, where the ring sits.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The outer contour runs clockwise on screen, starting at (14.68, 22.75) on the
                // bottom edge. Its corners have a radius of 5.75; for example, the bottom-left
                // curve goes from x 8 to x 2.25.
                moveTo(x = 14.68f, y = 22.75f)
                horizontalLineTo(x = 8.0f)
                curveTo(
                    x1 = 4.35f,
                    y1 = 22.75f,
                    x2 = 2.25f,
                    y2 = 20.65f,
                    x3 = 2.25f,
                    y3 = 17.0f,
                )
                verticalLineTo(8.5f)
                curveTo(
                    x1 = 2.25f,
                    y1 = 4.85f,
                    x2 = 4.35f,
                    y2 = 2.75f,
                    x3 = 8.0f,
                    y3 = 2.75f,
                )
                horizontalLineTo(x = 16.0f)
                curveTo(
                    x1 = 19.65f,
                    y1 = 2.75f,
                    x2 = 21.75f,
                    y2 = 4.85f,
                    x3 = 21.75f,
                    y3 = 8.5f,
                )
                // The right edge stops at y 13.63 instead of running down to the corner, and the
                // next two curves bend inward to (20.54, 14.22).
                verticalLineTo(13.63f)
                curveTo(
                    x1 = 21.75f,
                    y1 = 13.92f,
                    x2 = 21.58f,
                    y2 = 14.18f,
                    x3 = 21.33f,
                    y3 = 14.31f,
                )
                curveTo(
                    x1 = 21.07f,
                    y1 = 14.43f,
                    x2 = 20.76f,
                    y2 = 14.4f,
                    x3 = 20.54f,
                    y3 = 14.22f,
                )
                // From (20.54, 14.22) to about (15.13, 21.4), these curves follow the ring's inner
                // edge from the sixth path to within 0.01 units. The frame's band therefore ends
                // at the ring rather than crossing into its hollow center.
                curveTo(
                    x1 = 18.96f,
                    y1 = 12.96f,
                    x2 = 16.53f,
                    y2 = 12.96f,
                    x3 = 14.95f,
                    y3 = 14.25f,
                )
                curveTo(
                    x1 = 13.87f,
                    y1 = 15.1f,
                    x2 = 13.26f,
                    y2 = 16.37f,
                    x3 = 13.26f,
                    y3 = 17.76f,
                )
                curveTo(
                    x1 = 13.26f,
                    y1 = 18.58f,
                    x2 = 13.48f,
                    y2 = 19.38f,
                    x3 = 13.91f,
                    y3 = 20.07f,
                )
                curveTo(
                    x1 = 14.24f,
                    y1 = 20.61f,
                    x2 = 14.65f,
                    y2 = 21.06f,
                    x3 = 15.13f,
                    y3 = 21.4f,
                )
                // These two curves lead from the ring's edge back out to the bottom edge at
                // (14.68, 22.75), which closes the outer contour.
                curveTo(
                    x1 = 15.39f,
                    y1 = 21.59f,
                    x2 = 15.51f,
                    y2 = 21.93f,
                    x3 = 15.41f,
                    y3 = 22.24f,
                )
                curveTo(
                    x1 = 15.29f,
                    y1 = 22.54f,
                    x2 = 15.01f,
                    y2 = 22.75f,
                    x3 = 14.68f,
                    y3 = 22.75f,
                )
                close()
                // The inner contour runs counterclockwise, 1.5 units inside the outer one on every
                // straight side (x 3.75 against 2.25, y 4.25 against 2.75), so nonzero filling
                // leaves a 1.5-unit band.
                moveTo(x = 8.0f, y = 4.25f)
                curveTo(
                    x1 = 5.14f,
                    y1 = 4.25f,
                    x2 = 3.75f,
                    y2 = 5.64f,
                    x3 = 3.75f,
                    y3 = 8.5f,
                )
                verticalLineTo(17.0f)
                curveTo(
                    x1 = 3.75f,
                    y1 = 19.86f,
                    x2 = 5.14f,
                    y2 = 21.25f,
                    x3 = 8.0f,
                    y3 = 21.25f,
                )
                // The bottom edge stops at x 12.89. From (12.62, 20.84) to (14.01, 13.07), the
                // next curves reuse the exact points of the ring's outer contour in the sixth
                // path, so the edge of the hollow follows the outside of the ring.
                horizontalLineTo(x = 12.89f)
                curveTo(
                    x1 = 12.79f,
                    y1 = 21.12f,
                    x2 = 12.7f,
                    y2 = 20.98f,
                    x3 = 12.62f,
                    y3 = 20.84f,
                )
                curveTo(
                    x1 = 12.05f,
                    y1 = 19.92f,
                    x2 = 11.75f,
                    y2 = 18.85f,
                    x3 = 11.75f,
                    y3 = 17.75f,
                )
                curveTo(
                    x1 = 11.75f,
                    y1 = 15.9f,
                    x2 = 12.57f,
                    y2 = 14.2f,
                    x3 = 14.01f,
                    y3 = 13.07f,
                )
                // This curve climbs from the ring's edge to (20.25, 12.3) on the inner right side,
                // which then runs straight up toward the top-right corner.
                curveTo(
                    x1 = 15.72f,
                    y1 = 11.68f,
                    x2 = 18.25f,
                    y2 = 11.38f,
                    x3 = 20.25f,
                    y3 = 12.3f,
                )
                // The inner right side ends at y 8.5, where the inner top-right corner, with a
                // radius of 4.25, begins.
                verticalLineTo(8.5f)
                curveTo(
                    x1 = 20.25f,
                    y1 = 5.64f,
                    x2 = 18.86f,
                    y2 = 4.25f,
                    x3 = 16.0f,
                    y3 = 4.25f,
                )
                horizontalLineTo(x = 8.0f)
                close()
            }
            // The upper horizontal pill has its cap centers at x 7 and 13 on the line y 11, with
            // 0.75 caps, so it spans x 6.25 to 13.75.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(x = 13.0f, y = 11.75f)
                horizontalLineTo(x = 7.0f)
                curveTo(
                    x1 = 6.59f,
                    y1 = 11.75f,
                    x2 = 6.25f,
                    y2 = 11.41f,
                    x3 = 6.25f,
                    y3 = 11.0f,
                )
                curveTo(
                    x1 = 6.25f,
                    y1 = 10.59f,
                    x2 = 6.59f,
                    y2 = 10.25f,
                    x3 = 7.0f,
                    y3 = 10.25f,
                )
                horizontalLineTo(x = 13.0f)
                curveTo(
                    x1 = 13.41f,
                    y1 = 10.25f,
                    x2 = 13.75f,
                    y2 = 10.59f,
                    x3 = 13.75f,
                    y3 = 11.0f,
                )
                curveTo(
                    x1 = 13.75f,
                    y1 = 11.41f,
                    x2 = 13.41f,
                    y2 = 11.75f,
                    x3 = 13.0f,
                    y3 = 11.75f,
                )
                close()
            }
            // The lower, shorter pill sits on y 16 and spans x 6.25 to 10.37; it has no inner
            // contour, so it is filled solid.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(x = 9.62f, y = 16.75f)
                horizontalLineTo(x = 7.0f)
                curveTo(
                    x1 = 6.59f,
                    y1 = 16.75f,
                    x2 = 6.25f,
                    y2 = 16.41f,
                    x3 = 6.25f,
                    y3 = 16.0f,
                )
                curveTo(
                    x1 = 6.25f,
                    y1 = 15.59f,
                    x2 = 6.59f,
                    y2 = 15.25f,
                    x3 = 7.0f,
                    y3 = 15.25f,
                )
                horizontalLineTo(x = 9.62f)
                curveTo(
                    x1 = 10.03f,
                    y1 = 15.25f,
                    x2 = 10.37f,
                    y2 = 15.59f,
                    x3 = 10.37f,
                    y3 = 16.0f,
                )
                curveTo(
                    x1 = 10.37f,
                    y1 = 16.41f,
                    x2 = 10.04f,
                    y2 = 16.75f,
                    x3 = 9.62f,
                    y3 = 16.75f,
                )
                close()
            }
            // The ring path is an outer circle of radius 6 and an inner circle of radius 4.5
            // around (17.75, 17.75), which leaves a 1.5-unit band like the frame's.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The outer circle runs clockwise from its bottom point (17.75, 23.75) and reaches
                // x 11.75 and 23.75 at y 17.75, six units on each side of the center. Its stretch
                // through (12.62, 20.84), (11.75, 17.75) and (14.01, 13.07) uses the same numbers
                // as the frame's inner contour, so the two edges coincide.
                moveTo(x = 17.75f, y = 23.75f)
                curveTo(
                    x1 = 16.47f,
                    y1 = 23.75f,
                    x2 = 15.26f,
                    y2 = 23.35f,
                    x3 = 14.24f,
                    y3 = 22.61f,
                )
                curveTo(
                    x1 = 13.6f,
                    y1 = 22.15f,
                    x2 = 13.05f,
                    y2 = 21.55f,
                    x3 = 12.62f,
                    y3 = 20.84f,
                )
                curveTo(
                    x1 = 12.05f,
                    y1 = 19.92f,
                    x2 = 11.75f,
                    y2 = 18.85f,
                    x3 = 11.75f,
                    y3 = 17.75f,
                )
                curveTo(
                    x1 = 11.75f,
                    y1 = 15.9f,
                    x2 = 12.57f,
                    y2 = 14.2f,
                    x3 = 14.01f,
                    y3 = 13.07f,
                )
                curveTo(
                    x1 = 16.09f,
                    y1 = 11.38f,
                    x2 = 19.37f,
                    y2 = 11.37f,
                    x3 = 21.47f,
                    y3 = 13.04f,
                )
                curveTo(
                    x1 = 22.92f,
                    y1 = 14.18f,
                    x2 = 23.75f,
                    y2 = 15.9f,
                    x3 = 23.75f,
                    y3 = 17.75f,
                )
                curveTo(
                    x1 = 23.75f,
                    y1 = 18.85f,
                    x2 = 23.45f,
                    y2 = 19.92f,
                    x3 = 22.88f,
                    y3 = 20.84f,
                )
                curveTo(
                    x1 = 22.56f,
                    y1 = 21.39f,
                    x2 = 22.15f,
                    y2 = 21.87f,
                    x3 = 21.68f,
                    y3 = 22.26f,
                )
                curveTo(
                    x1 = 20.61f,
                    y1 = 23.22f,
                    x2 = 19.21f,
                    y2 = 23.75f,
                    x3 = 17.75f,
                    y3 = 23.75f,
                )
                close()
                // The inner circle runs counterclockwise from its top point (17.75, 13.25), 4.5
                // units above the center, so the nonzero rule hollows it out.
                moveTo(x = 17.75f, y = 13.25f)
                curveTo(
                    x1 = 16.73f,
                    y1 = 13.25f,
                    x2 = 15.73f,
                    y2 = 13.6f,
                    x3 = 14.94f,
                    y3 = 14.24f,
                )
                curveTo(
                    x1 = 13.86f,
                    y1 = 15.09f,
                    x2 = 13.25f,
                    y2 = 16.36f,
                    x3 = 13.25f,
                    y3 = 17.75f,
                )
                curveTo(
                    x1 = 13.25f,
                    y1 = 18.57f,
                    x2 = 13.47f,
                    y2 = 19.37f,
                    x3 = 13.9f,
                    y3 = 20.06f,
                )
                curveTo(
                    x1 = 14.23f,
                    y1 = 20.6f,
                    x2 = 14.64f,
                    y2 = 21.05f,
                    x3 = 15.12f,
                    y3 = 21.39f,
                )
                curveTo(
                    x1 = 15.89f,
                    y1 = 21.95f,
                    x2 = 16.8f,
                    y2 = 22.25f,
                    x3 = 17.75f,
                    y3 = 22.25f,
                )
                curveTo(
                    x1 = 18.86f,
                    y1 = 22.25f,
                    x2 = 19.88f,
                    y2 = 21.86f,
                    x3 = 20.7f,
                    y3 = 21.13f,
                )
                curveTo(
                    x1 = 21.06f,
                    y1 = 20.83f,
                    x2 = 21.35f,
                    y2 = 20.48f,
                    x3 = 21.59f,
                    y3 = 20.07f,
                )
                curveTo(
                    x1 = 22.02f,
                    y1 = 19.37f,
                    x2 = 22.25f,
                    y2 = 18.57f,
                    x3 = 22.25f,
                    y3 = 17.75f,
                )
                curveTo(
                    x1 = 22.25f,
                    y1 = 16.36f,
                    x2 = 21.63f,
                    y2 = 15.08f,
                    x3 = 20.54f,
                    y3 = 14.22f,
                )
                curveTo(
                    x1 = 19.74f,
                    y1 = 13.58f,
                    x2 = 18.78f,
                    y2 = 13.25f,
                    x3 = 17.75f,
                    y3 = 13.25f,
                )
                close()
            }
            // This last path is painted over the ring's hollow: a four-pointed shape centered on
            // (17.75, 17.75) with a small hole in its middle.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The outer contour runs clockwise from the bottom tip (17.75, 21.0), which is
                // 3.25 below the center. The tips are rounded with a radius of 0.75.
                moveTo(x = 17.75f, y = 21.0f)
                curveTo(
                    x1 = 17.34f,
                    y1 = 21.0f,
                    x2 = 17.0f,
                    y2 = 20.66f,
                    x3 = 17.0f,
                    y3 = 20.25f,
                )
                // Each side between two tips is a quarter circle of radius 1.75 whose center lies
                // outside the shape, so the sides curve inward. This one runs from (17, 20.25) to
                // (15.25, 18.5) around (15.25, 20.25), with control points 0.96 from each end,
                // about 0.55 of the radius.
                curveTo(
                    x1 = 17.0f,
                    y1 = 19.29f,
                    x2 = 16.21f,
                    y2 = 18.5f,
                    x3 = 15.25f,
                    y3 = 18.5f,
                )
                curveTo(
                    x1 = 14.84f,
                    y1 = 18.5f,
                    x2 = 14.5f,
                    y2 = 18.16f,
                    x3 = 14.5f,
                    y3 = 17.75f,
                )
                curveTo(
                    x1 = 14.5f,
                    y1 = 17.34f,
                    x2 = 14.84f,
                    y2 = 17.0f,
                    x3 = 15.25f,
                    y3 = 17.0f,
                )
                curveTo(
                    x1 = 16.21f,
                    y1 = 17.0f,
                    x2 = 17.0f,
                    y2 = 16.21f,
                    x3 = 17.0f,
                    y3 = 15.25f,
                )
                curveTo(
                    x1 = 17.0f,
                    y1 = 14.84f,
                    x2 = 17.34f,
                    y2 = 14.5f,
                    x3 = 17.75f,
                    y3 = 14.5f,
                )
                curveTo(
                    x1 = 18.16f,
                    y1 = 14.5f,
                    x2 = 18.5f,
                    y2 = 14.84f,
                    x3 = 18.5f,
                    y3 = 15.25f,
                )
                curveTo(
                    x1 = 18.5f,
                    y1 = 16.21f,
                    x2 = 19.29f,
                    y2 = 17.0f,
                    x3 = 20.25f,
                    y3 = 17.0f,
                )
                curveTo(
                    x1 = 20.66f,
                    y1 = 17.0f,
                    x2 = 21.0f,
                    y2 = 17.34f,
                    x3 = 21.0f,
                    y3 = 17.75f,
                )
                curveTo(
                    x1 = 21.0f,
                    y1 = 18.16f,
                    x2 = 20.66f,
                    y2 = 18.5f,
                    x3 = 20.25f,
                    y3 = 18.5f,
                )
                curveTo(
                    x1 = 19.29f,
                    y1 = 18.5f,
                    x2 = 18.5f,
                    y2 = 19.29f,
                    x3 = 18.5f,
                    y3 = 20.25f,
                )
                curveTo(
                    x1 = 18.5f,
                    y1 = 20.66f,
                    x2 = 18.16f,
                    y2 = 21.0f,
                    x3 = 17.75f,
                    y3 = 21.0f,
                )
                close()
                // The hole runs counterclockwise. It is a tiny four-pointed shape whose points lie
                // 0.43 from the center (x 17.32 to 18.18), so only the band between it and the
                // outer contour is filled.
                moveTo(x = 17.32f, y = 17.75f)
                curveTo(
                    x1 = 17.47f,
                    y1 = 17.88f,
                    x2 = 17.62f,
                    y2 = 18.02f,
                    x3 = 17.75f,
                    y3 = 18.18f,
                )
                curveTo(
                    x1 = 17.88f,
                    y1 = 18.03f,
                    x2 = 18.02f,
                    y2 = 17.88f,
                    x3 = 18.18f,
                    y3 = 17.75f,
                )
                curveTo(
                    x1 = 18.03f,
                    y1 = 17.62f,
                    x2 = 17.88f,
                    y2 = 17.48f,
                    x3 = 17.75f,
                    y3 = 17.32f,
                )
                curveTo(
                    x1 = 17.62f,
                    y1 = 17.48f,
                    x2 = 17.48f,
                    y2 = 17.62f,
                    x3 = 17.32f,
                    y3 = 17.75f,
                )
                close()
            }
        }.build()
        // The field was assigned earlier in this same call, so the assertion returns the vector
        // just built.
        return _noteFavorite!!
    }

/**
 * This cache belongs to the NoteFavorite getter; it is null until the first read, and nothing in
 * this file clears it.
 */
private var _noteFavorite: ImageVector? = null
