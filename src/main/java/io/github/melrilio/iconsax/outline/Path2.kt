/*
 * Builds and caches a square outline icon on Iconsax.Outline, following the same first-read
 * pattern: the getter fills the file-private _path2 once and returns the stored instance on every
 * later read. The drawing is six filled black paths with no stroke, each a closed outline whose
 * thickness comes from its coordinates. The last three paths use the same coordinates as the first
 * three, in the same order, and are painted after them.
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

val Iconsax.Outline.Path2: ImageVector
    get() {
        // A non-null cache means the vector was already built, so the getter returns it without
        // running the builder again.
        if (_path2 != null) {
            return _path2!!
        }
        // Viewport and default size are both 24, so one path unit is one dp at the default size;
        // at 36 dp every coordinate scales by 1.5, putting (12.01, 1.25) at about (18.02, 1.88)
        // dp.
        _path2 = ImageVector.Builder(
            name = "Outline.Path2",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // Opaque black fill with a null stroke and zero stroke width, so only the filled area
            // is painted.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Outer edge of a rounded base: a top edge at y 15.6 from x 8.189 to 15.829, sides
                // slanting out through (7.459, 16.18) and (16.559, 16.18) down to (17.259, 19.26),
                // and a flat bottom at y 22.75.
                moveTo(14.149f, 22.75f)
                horizontalLineTo(9.869f)
                curveTo(8.849f, 22.75f, 7.909f, 22.32f, 7.309f, 21.56f)
                curveTo(6.779f, 20.9f, 6.589f, 20.06f, 6.769f, 19.26f)
                lineTo(7.459f, 16.18f)
                curveTo(7.539f, 15.84f, 7.839f, 15.6f, 8.189f, 15.6f)
                horizontalLineTo(15.829f)
                curveTo(16.179f, 15.6f, 16.479f, 15.84f, 16.559f, 16.18f)
                lineTo(17.259f, 19.26f)
                curveTo(17.449f, 20.12f, 17.269f, 20.95f, 16.749f, 21.6f)
                curveTo(16.169f, 22.33f, 15.219f, 22.75f, 14.149f, 22.75f)
                close()
                // This inner subpath winds opposite to the outer one (its shoelace area has the
                // other sign), so the non-zero fill rule leaves it empty; its top at y 17.1 sits
                // 1.5 units below the outer top at 15.6, which sets the wall thickness.
                moveTo(8.789f, 17.1f)
                lineTo(8.229f, 19.6f)
                curveTo(8.149f, 19.96f, 8.239f, 20.32f, 8.479f, 20.63f)
                curveTo(8.789f, 21.02f, 9.309f, 21.25f, 9.869f, 21.25f)
                horizontalLineTo(14.159f)
                curveTo(14.769f, 21.25f, 15.289f, 21.04f, 15.579f, 20.67f)
                curveTo(15.819f, 20.38f, 15.889f, 20.0f, 15.799f, 19.6f)
                lineTo(15.239f, 17.1f)
                horizontalLineTo(8.789f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // A closed band about 1.5 units wide that rises from (8.19, 17.1) to a peak near
                // (12.01, 1.25), comes down to (16.33, 16.91), and then returns along an inner
                // edge that turns at (13.41, 3.5) and (10.62, 3.5).
                moveTo(8.19f, 17.1f)
                curveTo(8.01f, 17.1f, 7.83f, 17.04f, 7.69f, 16.91f)
                lineTo(4.75f, 14.3f)
                curveTo(2.82f, 12.71f, 2.66f, 11.17f, 4.25f, 9.15f)
                lineTo(9.44f, 2.57f)
                curveTo(10.11f, 1.72f, 11.03f, 1.25f, 12.01f, 1.25f)
                curveTo(13.0f, 1.25f, 13.91f, 1.72f, 14.58f, 2.57f)
                lineTo(19.77f, 9.15f)
                curveTo(21.34f, 11.14f, 21.2f, 12.59f, 19.27f, 14.3f)
                lineTo(16.33f, 16.91f)
                // These two curves round off the band's right end, turning from the outer edge at
                // (16.33, 16.91) to the inner edge at (15.33, 15.79) before the path heads back
                // up.
                curveTo(16.02f, 17.18f, 15.54f, 17.16f, 15.27f, 16.85f)
                curveTo(15.0f, 16.54f, 15.02f, 16.07f, 15.33f, 15.79f)
                lineTo(18.27f, 13.18f)
                curveTo(19.59f, 12.01f, 19.65f, 11.43f, 18.59f, 10.08f)
                lineTo(13.41f, 3.5f)
                curveTo(12.65f, 2.53f, 11.38f, 2.53f, 10.62f, 3.5f)
                lineTo(5.43f, 10.08f)
                curveTo(4.34f, 11.46f, 4.39f, 12.07f, 5.72f, 13.16f)
                lineTo(8.68f, 15.79f)
                // The matching curves on the left end turn from the inner edge at (8.68, 15.79)
                // back to the start point (8.19, 17.1), so close() only has to join coincident
                // points.
                curveTo(8.99f, 16.06f, 9.02f, 16.54f, 8.74f, 16.85f)
                curveTo(8.6f, 17.01f, 8.4f, 17.1f, 8.19f, 17.1f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // A vertical capsule: x runs from 11.26 to 12.76 (1.5 units wide, centred on
                // 12.01) and y from 1.92 to 7.72, with each end rounded by curves of radius 0.75.
                moveTo(12.01f, 7.72f)
                curveTo(11.6f, 7.72f, 11.26f, 7.38f, 11.26f, 6.97f)
                verticalLineTo(2.67f)
                curveTo(11.26f, 2.26f, 11.6f, 1.92f, 12.01f, 1.92f)
                curveTo(12.42f, 1.92f, 12.76f, 2.26f, 12.76f, 2.67f)
                verticalLineTo(6.97f)
                curveTo(12.76f, 7.38f, 12.42f, 7.72f, 12.01f, 7.72f)
                close()
            }
            // Same coordinates as the base path above, again with an outer boundary and an
            // oppositely wound inner subpath that the non-zero rule leaves empty.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(14.149f, 22.75f)
                horizontalLineTo(9.869f)
                curveTo(8.849f, 22.75f, 7.909f, 22.32f, 7.309f, 21.56f)
                curveTo(6.779f, 20.9f, 6.589f, 20.06f, 6.769f, 19.26f)
                lineTo(7.459f, 16.18f)
                curveTo(7.539f, 15.84f, 7.839f, 15.6f, 8.189f, 15.6f)
                horizontalLineTo(15.829f)
                curveTo(16.179f, 15.6f, 16.479f, 15.84f, 16.559f, 16.18f)
                lineTo(17.259f, 19.26f)
                curveTo(17.449f, 20.12f, 17.269f, 20.95f, 16.749f, 21.6f)
                curveTo(16.169f, 22.33f, 15.219f, 22.75f, 14.149f, 22.75f)
                close()
                moveTo(8.789f, 17.1f)
                lineTo(8.229f, 19.6f)
                curveTo(8.149f, 19.96f, 8.239f, 20.32f, 8.479f, 20.63f)
                curveTo(8.789f, 21.02f, 9.309f, 21.25f, 9.869f, 21.25f)
                horizontalLineTo(14.159f)
                curveTo(14.769f, 21.25f, 15.289f, 21.04f, 15.579f, 20.67f)
                curveTo(15.819f, 20.38f, 15.889f, 20.0f, 15.799f, 19.6f)
                lineTo(15.239f, 17.1f)
                horizontalLineTo(8.789f)
                close()
            }
            // Same coordinates and end curves as the band path above, painted with the same opaque
            // black fill.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(8.19f, 17.1f)
                curveTo(8.01f, 17.1f, 7.83f, 17.04f, 7.69f, 16.91f)
                lineTo(4.75f, 14.3f)
                curveTo(2.82f, 12.71f, 2.66f, 11.17f, 4.25f, 9.15f)
                lineTo(9.44f, 2.57f)
                curveTo(10.11f, 1.72f, 11.03f, 1.25f, 12.01f, 1.25f)
                curveTo(13.0f, 1.25f, 13.91f, 1.72f, 14.58f, 2.57f)
                lineTo(19.77f, 9.15f)
                curveTo(21.34f, 11.14f, 21.2f, 12.59f, 19.27f, 14.3f)
                lineTo(16.33f, 16.91f)
                curveTo(16.02f, 17.18f, 15.54f, 17.16f, 15.27f, 16.85f)
                curveTo(15.0f, 16.54f, 15.02f, 16.07f, 15.33f, 15.79f)
                lineTo(18.27f, 13.18f)
                curveTo(19.59f, 12.01f, 19.65f, 11.43f, 18.59f, 10.08f)
                lineTo(13.41f, 3.5f)
                curveTo(12.65f, 2.53f, 11.38f, 2.53f, 10.62f, 3.5f)
                lineTo(5.43f, 10.08f)
                curveTo(4.34f, 11.46f, 4.39f, 12.07f, 5.72f, 13.16f)
                lineTo(8.68f, 15.79f)
                curveTo(8.99f, 16.06f, 9.02f, 16.54f, 8.74f, 16.85f)
                curveTo(8.6f, 17.01f, 8.4f, 17.1f, 8.19f, 17.1f)
                close()
            }
            // Same coordinates as the capsule above: 1.5 units wide, from y 1.92 to 7.72, centred
            // on x 12.01.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(12.01f, 7.72f)
                curveTo(11.6f, 7.72f, 11.26f, 7.38f, 11.26f, 6.97f)
                verticalLineTo(2.67f)
                curveTo(11.26f, 2.26f, 11.6f, 1.92f, 12.01f, 1.92f)
                curveTo(12.42f, 1.92f, 12.76f, 2.26f, 12.76f, 2.67f)
                verticalLineTo(6.97f)
                curveTo(12.76f, 7.38f, 12.42f, 7.72f, 12.01f, 7.72f)
                close()
            }
        }
            .build()
        // _path2 was assigned just above from build(), so this non-null assertion holds when the
        // vector is first created.
        return _path2!!
    }

/**
 * Backing cache for the getter; it starts null and is written on the first read, and being private
 * to this file, only the getter reads or writes it.
 */
@Suppress("ObjectPropertyName")
private var _path2: ImageVector? = null
