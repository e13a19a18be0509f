/*
 * Builds a 24 by 24 outline icon and exposes it as an extension property on Iconsax.Outline,
 * keeping the result in a file-private cache. The icon is nine filled black paths. Five of them
 * are curved bands of width 1.5 that, with gaps between them, form a broken ring around the centre
 * (12, 12). The other four draw a two-note glyph inside that ring: two hollow note heads, two
 * stems joined by a slanted top beam, and a second slanted beam below it. The first read of the
 * property assembles and caches the vector, and every later read returns the cached instance.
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
 * The getter returns _musicCircle when it is non-null. Otherwise it builds the vector, stores it
 * in _musicCircle through also, and returns it, so only a read that finds the cache empty runs the
 * builder.
 */
public val Iconsax.Outline.MusicCircle: ImageVector
    get() {
        // Copying the var into a local lets the null check and the return use the same value, so
        // Kotlin can smart-cast it to a non-null ImageVector.
        val cached = _musicCircle
        if (cached != null) {
            return cached
        }
        // The viewport matches the 24 dp default size, so one path unit is one dp when the icon is
        // drawn at its default size. For example, the ring's centre (12, 12) lands 12 dp from the
        // top-left corner.
        return ImageVector.Builder(
            name = "Outline.MusicCircle",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            // Each band is a closed filled outline, not a stroked line. Because stroke is null,
            // the strokeLine settings in these calls have no visible effect. This first band is
            // the short upper-left arc of the ring; its curves run along the outer edge, round the
            // end cap, and come back along the inner edge.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(2.58f, 9.42f)
                curveTo(2.5f, 9.42f, 2.41f, 9.41f, 2.33f, 9.38f)
                curveTo(1.94f, 9.24f, 1.74f, 8.81f, 1.87f, 8.42f)
                curveTo(2.54f, 6.54f, 3.7f, 4.89f, 5.25f, 3.64f)
                curveTo(5.57f, 3.38f, 6.04f, 3.43f, 6.3f, 3.75f)
                curveTo(6.56f, 4.07f, 6.51f, 4.54f, 6.19f, 4.81f)
                curveTo(4.86f, 5.88f, 3.86f, 7.3f, 3.29f, 8.92f)
                curveTo(3.18f, 9.23f, 2.89f, 9.42f, 2.58f, 9.42f)
                close()
            }
            // This is the left arc of the ring, and its rounded top end is centred on (2, 12). The
            // control points 1.25 and 2.75 on either side give a band 1.5 wide, which is the width
            // every ring piece uses.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(2.58f, 16.08f)
                curveTo(2.27f, 16.08f, 1.98f, 15.89f, 1.87f, 15.58f)
                curveTo(1.46f, 14.41f, 1.25f, 13.21f, 1.25f, 12.0f)
                curveTo(1.25f, 11.59f, 1.59f, 11.25f, 2.0f, 11.25f)
                curveTo(2.41f, 11.25f, 2.75f, 11.59f, 2.75f, 12.0f)
                curveTo(2.75f, 13.04f, 2.93f, 14.08f, 3.29f, 15.08f)
                curveTo(3.43f, 15.47f, 3.22f, 15.9f, 2.83f, 16.04f)
                curveTo(2.75f, 16.07f, 2.66f, 16.08f, 2.58f, 16.08f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // This is the long arc from the bottom round the right side up to about y = 9.5.
                // Its outer edge is 22.75 − 12 = 10.75 from the centre, and its inner edge is
                // 21.24 − 12 ≈ 9.25 from the centre, so the width is again about 1.5.
                moveTo(12.001f, 22.75f)
                curveTo(10.941f, 22.75f, 9.891f, 22.59f, 8.871f, 22.28f)
                curveTo(8.471f, 22.16f, 8.251f, 21.74f, 8.371f, 21.34f)
                curveTo(8.491f, 20.94f, 8.911f, 20.72f, 9.311f, 20.84f)
                curveTo(10.181f, 21.11f, 11.091f, 21.24f, 12.001f, 21.24f)
                curveTo(17.101f, 21.24f, 21.251f, 17.09f, 21.251f, 11.99f)
                curveTo(21.251f, 11.47f, 21.201f, 10.93f, 21.101f, 10.36f)
                curveTo(21.031f, 9.95f, 21.301f, 9.56f, 21.711f, 9.49f)
                curveTo(22.121f, 9.42f, 22.511f, 9.69f, 22.581f, 10.1f)
                curveTo(22.701f, 10.76f, 22.761f, 11.38f, 22.761f, 12.0f)
                curveTo(22.751f, 17.93f, 17.931f, 22.75f, 12.001f, 22.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // This is the short lower-left arc. The gaps between it, the left arc and the
                // bottom arc are what leave the ring broken.
                moveTo(5.72f, 20.5f)
                curveTo(5.55f, 20.5f, 5.39f, 20.45f, 5.25f, 20.33f)
                curveTo(4.68f, 19.87f, 4.22f, 19.43f, 3.83f, 18.98f)
                curveTo(3.56f, 18.67f, 3.6f, 18.19f, 3.91f, 17.92f)
                curveTo(4.22f, 17.65f, 4.7f, 17.69f, 4.97f, 18.0f)
                curveTo(5.3f, 18.38f, 5.7f, 18.76f, 6.19f, 19.16f)
                curveTo(6.51f, 19.42f, 6.56f, 19.89f, 6.3f, 20.21f)
                curveTo(6.16f, 20.4f, 5.94f, 20.5f, 5.72f, 20.5f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // This is the top arc from about (8.4, 2.6) round to (20.9, 5.9). Its outer edge
                // at the top sits at y = 1.23, about 10.77 from the centre, matching the other
                // ring pieces.
                moveTo(20.24f, 7.09f)
                curveTo(20.0f, 7.09f, 19.77f, 6.98f, 19.62f, 6.76f)
                curveTo(17.89f, 4.24f, 15.04f, 2.74f, 12.0f, 2.74f)
                curveTo(11.09f, 2.74f, 10.18f, 2.87f, 9.31f, 3.14f)
                curveTo(8.92f, 3.26f, 8.5f, 3.04f, 8.37f, 2.64f)
                curveTo(8.24f, 2.24f, 8.47f, 1.82f, 8.87f, 1.7f)
                curveTo(9.89f, 1.39f, 10.94f, 1.23f, 12.0f, 1.23f)
                curveTo(15.54f, 1.23f, 18.85f, 2.98f, 20.86f, 5.9f)
                curveTo(21.09f, 6.24f, 21.01f, 6.71f, 20.67f, 6.94f)
                curveTo(20.54f, 7.05f, 20.39f, 7.09f, 20.24f, 7.09f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // This is a hollow note head centred on (8.59, 15.52), with outer radius 2.34 and
                // inner radius 0.84. The outer subpath runs bottom, left, top and the inner one
                // runs top, left, bottom, which are opposite directions on screen. With the
                // non-zero default fill type, opposite windings cancel, so the centre is left
                // unfilled.
                moveTo(8.59f, 17.86f)
                curveTo(7.3f, 17.86f, 6.25f, 16.81f, 6.25f, 15.52f)
                curveTo(6.25f, 14.23f, 7.3f, 13.18f, 8.59f, 13.18f)
                curveTo(9.88f, 13.18f, 10.93f, 14.23f, 10.93f, 15.52f)
                curveTo(10.93f, 16.81f, 9.88f, 17.86f, 8.59f, 17.86f)
                close()
                // The inner circle has to stay a separate subpath after close(). Drawing it in the
                // same direction as the outer circle would fill in the hole.
                moveTo(8.59f, 14.68f)
                curveTo(8.13f, 14.68f, 7.75f, 15.06f, 7.75f, 15.52f)
                curveTo(7.75f, 15.98f, 8.13f, 16.36f, 8.59f, 16.36f)
                curveTo(9.05f, 16.36f, 9.43f, 15.98f, 9.43f, 15.52f)
                curveTo(9.43f, 15.06f, 9.05f, 14.68f, 8.59f, 14.68f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // This path draws both stems and the top beam as one outline. The left stem, x
                // 9.43 to 10.92, ends at y 15.52, the centre of the first note head. The right
                // stem, x 15.25 to 16.75, ends at y 14.46, the centre of the second note head. The
                // stems are joined at the top by a band that slopes from (10.96, 7.12) up to
                // (14.14, 6.25).
                moveTo(10.18f, 16.27f)
                curveTo(9.77f, 16.27f, 9.43f, 15.93f, 9.43f, 15.52f)
                verticalLineTo(9.12f)
                curveTo(9.43f, 8.16f, 10.03f, 7.37f, 10.96f, 7.12f)
                lineTo(14.14f, 6.25f)
                curveTo(15.1f, 5.99f, 15.7f, 6.24f, 16.03f, 6.49f)
                curveTo(16.51f, 6.86f, 16.75f, 7.45f, 16.75f, 8.25f)
                verticalLineTo(14.46f)
                curveTo(16.75f, 14.87f, 16.41f, 15.21f, 16.0f, 15.21f)
                curveTo(15.59f, 15.21f, 15.25f, 14.87f, 15.25f, 14.46f)
                // From here the outline runs back along the inside of the right stem and under the
                // beam, which gives the beam and stems their 1.5 thickness.
                verticalLineTo(8.25f)
                curveTo(15.25f, 7.91f, 15.18f, 7.73f, 15.11f, 7.69f)
                curveTo(15.04f, 7.64f, 14.83f, 7.62f, 14.52f, 7.7f)
                lineTo(11.34f, 8.57f)
                curveTo(11.06f, 8.65f, 10.92f, 8.83f, 10.92f, 9.12f)
                verticalLineTo(15.52f)
                curveTo(10.93f, 15.93f, 10.59f, 16.27f, 10.18f, 16.27f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // This is the second hollow note head, centred on (14.41, 14.46). It has the same
                // 2.34 and 0.84 radii and the same opposite winding as the first head.
                moveTo(14.41f, 16.8f)
                curveTo(13.12f, 16.8f, 12.07f, 15.75f, 12.07f, 14.46f)
                curveTo(12.07f, 13.17f, 13.12f, 12.12f, 14.41f, 12.12f)
                curveTo(15.7f, 12.12f, 16.75f, 13.17f, 16.75f, 14.46f)
                curveTo(16.75f, 15.75f, 15.7f, 16.8f, 14.41f, 16.8f)
                close()
                moveTo(14.41f, 13.62f)
                curveTo(13.95f, 13.62f, 13.57f, 14.0f, 13.57f, 14.46f)
                curveTo(13.57f, 14.92f, 13.95f, 15.3f, 14.41f, 15.3f)
                curveTo(14.87f, 15.3f, 15.25f, 14.92f, 15.25f, 14.46f)
                curveTo(15.25f, 14.0f, 14.87f, 13.62f, 14.41f, 13.62f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // This is the lower beam, a slanted band from about (10, 10) to (15.8, 8.4) with
                // rounded ends. Its slope matches the top beam, so the two beams run parallel.
                moveTo(10.18f, 11.5f)
                curveTo(9.85f, 11.5f, 9.55f, 11.28f, 9.46f, 10.95f)
                curveTo(9.35f, 10.55f, 9.59f, 10.14f, 9.99f, 10.03f)
                lineTo(15.81f, 8.44f)
                curveTo(16.21f, 8.33f, 16.62f, 8.57f, 16.73f, 8.97f)
                curveTo(16.84f, 9.37f, 16.6f, 9.78f, 16.2f, 9.89f)
                lineTo(10.38f, 11.48f)
                curveTo(10.31f, 11.5f, 10.24f, 11.5f, 10.18f, 11.5f)
                close()
            }
        }.build().also { _musicCircle = it }
    }

/**
 * This cache is null until the first read of MusicCircle, and it is assigned only inside that
 * getter. Being private to the file, it cannot be reset or replaced from other files.
 */
private var _musicCircle: ImageVector? = null
