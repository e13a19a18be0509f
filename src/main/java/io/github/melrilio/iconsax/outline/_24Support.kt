/*
 * Builds the outline icon named "Outline.24Support" as a Compose ImageVector the first time
 * Iconsax.Outline.Support is read, stores it in a file-level variable and returns that stored
 * object on later reads. Three filled paths share one black brush: a framed rounded box with a
 * point at its bottom centre, then two shapes inside it drawn like the numerals 2 and 4. The
 * property is named Support while the vector name and the cache keep the 24 prefix.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Null until the Support getter first runs; only that getter assigns it.
 */
private var cached24Support: ImageVector? = null

/**
 * Iconsax Outline: 24Support
 */
public val Iconsax.Outline.Support: ImageVector
    get() {
        // A stored vector is returned as is, so the builder below runs only while the cache is
        // still null.
        if (cached24Support != null) return cached24Support!!

        // The viewport and default size are both 24, so one path unit equals one dp at the default
        // size.
        cached24Support = ImageVector.Builder(
            name = "Outline.24Support",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // Opaque black, shared as the fill of all three paths.
            val p_Fill = SolidColor(Color(0xFF000000))

            // The outer loop starts at the point (12, 22.75), runs up the left side, across the
            // top at y 1.26, down the right side to y 19.61 and back in to the point; the corners
            // have radius 3.75.
            val path1 = androidx.compose.ui.graphics.vector.PathBuilder().apply {
                moveTo(12.0f, 22.75f)
                curveTo(11.30f, 22.75f, 10.59f, 22.48f, 10.06f, 21.95f)
                lineTo(8.35f, 20.26f)
                curveTo(7.92f, 19.84f, 7.36f, 19.61f, 6.76f, 19.61f)
                horizontalLineTo(6.00f)
                curveTo(3.93f, 19.61f, 2.25f, 17.94f, 2.25f, 15.89f)
                verticalLineTo(4.98f)
                curveTo(2.25f, 2.93f, 3.93f, 1.26f, 6.00f, 1.26f)
                horizontalLineTo(18.00f)
                curveTo(20.07f, 1.26f, 21.75f, 2.93f, 21.75f, 4.98f)
                verticalLineTo(15.89f)
                curveTo(21.75f, 17.94f, 20.07f, 19.61f, 18.00f, 19.61f)
                horizontalLineTo(17.24f)
                curveTo(16.64f, 19.61f, 16.07f, 19.84f, 15.65f, 20.26f)
                lineTo(13.94f, 21.95f)
                curveTo(13.41f, 22.48f, 12.70f, 22.75f, 12.00f, 22.75f)
                close()
                // The inner loop sits 1.5 units inside the outer one and runs the opposite way
                // round, so under the default non-zero fill rule it is left empty and only a frame
                // 1.5 units wide is painted.
                moveTo(6.00f, 2.75f)
                curveTo(4.76f, 2.75f, 3.75f, 3.75f, 3.75f, 4.97f)
                verticalLineTo(15.88f)
                curveTo(3.75f, 17.11f, 4.76f, 18.10f, 6.00f, 18.10f)
                horizontalLineTo(6.76f)
                curveTo(7.76f, 18.10f, 8.70f, 18.49f, 9.41f, 19.19f)
                lineTo(11.12f, 20.88f)
                curveTo(11.61f, 21.36f, 12.40f, 21.36f, 12.89f, 20.88f)
                lineTo(14.60f, 19.19f)
                curveTo(15.31f, 18.49f, 16.25f, 18.10f, 17.25f, 18.10f)
                horizontalLineTo(18.00f)
                curveTo(19.24f, 18.10f, 20.25f, 17.10f, 20.25f, 15.88f)
                verticalLineTo(4.97f)
                curveTo(20.25f, 3.74f, 19.24f, 2.75f, 18.00f, 2.75f)
                horizontalLineTo(6.00f)
                close()
            }.nodes

            // Fill only: stroke is null, so the stroke width, cap, join and miter values change
            // nothing; the same settings repeat for each path.
            addPath(
                pathData = path1,
                fill = p_Fill,
                fillAlpha = 1.000000f,
                stroke = null,
                strokeAlpha = 1.000000f,
                strokeLineWidth = 0.000000f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.000000f
            )

            // Traces the 2-shaped outline in one loop, starting at the right end of its base bar
            // at y 14.51 and running left, up the diagonal, over the bowl whose top is at y 6.71,
            // then back down its inner side.
            val path2 = androidx.compose.ui.graphics.vector.PathBuilder().apply {
                moveTo(10.38f, 14.51f)
                horizontalLineTo(7.70f)
                curveTo(7.26f, 14.51f, 6.85f, 14.30f, 6.59f, 13.94f)
                curveTo(6.34f, 13.60f, 6.28f, 13.18f, 6.40f, 12.78f)
                curveTo(6.75f, 11.71f, 7.61f, 11.13f, 8.37f, 10.61f)
                curveTo(9.17f, 10.07f, 9.62f, 9.73f, 9.62f, 9.15f)
                curveTo(9.62f, 8.63f, 9.20f, 8.21f, 8.68f, 8.21f)
                curveTo(8.16f, 8.21f, 7.74f, 8.63f, 7.74f, 9.15f)
                curveTo(7.74f, 9.56f, 7.40f, 9.90f, 6.99f, 9.90f)
                curveTo(6.58f, 9.90f, 6.24f, 9.56f, 6.24f, 9.15f)
                curveTo(6.24f, 7.81f, 7.33f, 6.71f, 8.68f, 6.71f)
                curveTo(10.03f, 6.71f, 11.12f, 7.80f, 11.12f, 9.15f)
                curveTo(11.12f, 10.56f, 10.06f, 11.28f, 9.21f, 11.86f)
                curveTo(8.68f, 12.22f, 8.18f, 12.56f, 7.93f, 13.01f)
                // The base bar's top edge at y 13.01 sits 1.5 above its bottom at 14.51, the same
                // thickness as the frame.
                horizontalLineTo(10.37f)
                curveTo(10.78f, 13.01f, 11.12f, 13.35f, 11.12f, 13.76f)
                curveTo(11.12f, 14.17f, 10.79f, 14.51f, 10.38f, 14.51f)
                close()
            }.nodes

            addPath(
                pathData = path2,
                fill = p_Fill,
                fillAlpha = 1.000000f,
                stroke = null,
                strokeAlpha = 1.000000f,
                strokeLineWidth = 0.000000f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.000000f
            )

            // The outer loop of the 4: the stem runs from x 15.289 to 16.789 down to y 14.51, and
            // the crossbar from about x 12.1 to 17.749 between y 11.58 and 13.08.
            val path3 = androidx.compose.ui.graphics.vector.PathBuilder().apply {
                moveTo(16.039f, 14.51f)
                curveTo(15.629f, 14.51f, 15.289f, 14.17f, 15.289f, 13.76f)
                verticalLineTo(13.07f)
                horizontalLineTo(13.329f)
                curveTo(13.329f, 13.07f, 13.329f, 13.07f, 13.319f, 13.07f)
                curveTo(12.829f, 13.07f, 12.379f, 12.81f, 12.129f, 12.39f)
                curveTo(11.879f, 11.96f, 11.879f, 11.43f, 12.129f, 11.01f)
                curveTo(12.809f, 9.84f, 13.599f, 8.51f, 14.319f, 7.35f)
                curveTo(14.639f, 6.84f, 15.249f, 6.61f, 15.819f, 6.77f)
                curveTo(16.389f, 6.94f, 16.789f, 7.46f, 16.779f, 8.06f)
                verticalLineTo(11.58f)
                horizontalLineTo(16.999f)
                curveTo(17.409f, 11.58f, 17.749f, 11.92f, 17.749f, 12.33f)
                curveTo(17.749f, 12.74f, 17.409f, 13.08f, 16.999f, 13.08f)
                horizontalLineTo(16.789f)
                verticalLineTo(13.77f)
                curveTo(16.789f, 14.18f, 16.459f, 14.51f, 16.039f, 14.51f)
                close()
                // A triangle with corners (15.289, 8.64), (13.539, 11.57) and (15.289, 11.57),
                // wound against the outer loop, so it stays unfilled as the open space between the
                // 4's diagonal and its stem.
                moveTo(15.289f, 8.64f)
                curveTo(14.699f, 9.60f, 14.089f, 10.63f, 13.539f, 11.57f)
                horizontalLineTo(15.289f)
                verticalLineTo(8.64f)
                close()
            }.nodes

            addPath(
                pathData = path3,
                fill = p_Fill,
                fillAlpha = 1.000000f,
                stroke = null,
                strokeAlpha = 1.000000f,
                strokeLineWidth = 0.000000f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.000000f
            )
        }.build()

        // Returns the vector assigned just above, the same object every later read returns.
        return cached24Support!!
    }
