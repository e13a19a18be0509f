/*
 * Lazily builds a 24 by 24 vector image as an extension property on Iconsax.Outline and keeps it
 * in a file-private variable. Only the first read runs the builder, and later reads return that
 * same ImageVector. The image is two filled black paths: a hollow rounded band across the top, and
 * a hollow body below it that narrows into a stem reaching the bottom edge.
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

public val Iconsax.Outline.Brush3: ImageVector
    get() {
        // A stored instance means the image was already built, so the path work is skipped and
        // every caller gets the identical object.
        if (_Brush3 != null) {
            return _Brush3!!
        }
        // The viewport matches the 24 dp default size, so one path unit is one dp; drawn at 48 dp,
        // each unit becomes 2 dp.
        _Brush3 = Builder(
            name = "Outline.Brush3",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            // Fill is opaque black (alpha byte FF) and stroke is null, so the line width, cap,
            // join and miter settings have no visible effect.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The outer edge runs left along y 9.07, up, right along y 1.25 and back down,
                // with 0.75-unit rounded corners such as 20,9.07 to 20.75,8.32.
                moveTo(20.0f, 9.07f)
                horizontalLineTo(4.0f)
                curveTo(3.59f, 9.07f, 3.25f, 8.73f, 3.25f, 8.32f)
                verticalLineTo(4.0f)
                curveTo(3.25f, 2.48f, 4.48f, 1.25f, 6.0f, 1.25f)
                horizontalLineTo(18.0f)
                curveTo(19.52f, 1.25f, 20.75f, 2.48f, 20.75f, 4.0f)
                verticalLineTo(8.32f)
                curveTo(20.75f, 8.73f, 20.41f, 9.07f, 20.0f, 9.07f)
                close()
                // This inner outline is traced the opposite way, so the non-zero fill rule leaves
                // it as a hole; its edges sit 1.5 units in, e.g. 1.25 to 2.75 at the top.
                moveTo(4.75f, 7.57f)
                horizontalLineTo(19.25f)
                verticalLineTo(4.0f)
                curveTo(19.25f, 3.31f, 18.69f, 2.75f, 18.0f, 2.75f)
                horizontalLineTo(6.0f)
                curveTo(5.31f, 2.75f, 4.75f, 3.31f, 4.75f, 4.0f)
                verticalLineTo(7.57f)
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
                // The top edge at y 7.56 overlaps the first path's band down to 9.07; both are
                // opaque black, so the double fill looks like one.
                moveTo(12.5f, 22.75f)
                horizontalLineTo(11.5f)
                curveTo(9.98f, 22.75f, 8.75f, 21.52f, 8.75f, 20.0f)
                verticalLineTo(17.9f)
                curveTo(8.75f, 17.45f, 8.51f, 17.03f, 8.11f, 16.81f)
                lineTo(5.15f, 15.14f)
                curveTo(3.97f, 14.48f, 3.24f, 13.23f, 3.24f, 11.87f)
                verticalLineTo(8.31f)
                curveTo(3.24f, 7.9f, 3.58f, 7.56f, 3.99f, 7.56f)
                horizontalLineTo(19.99f)
                curveTo(20.4f, 7.56f, 20.74f, 7.9f, 20.74f, 8.31f)
                verticalLineTo(11.87f)
                curveTo(20.74f, 13.22f, 20.01f, 14.47f, 18.83f, 15.14f)
                lineTo(15.87f, 16.81f)
                curveTo(15.48f, 17.03f, 15.23f, 17.45f, 15.23f, 17.9f)
                verticalLineTo(20.0f)
                curveTo(15.25f, 21.52f, 14.02f, 22.75f, 12.5f, 22.75f)
                close()
                // The hole starts at y 9.07, below where the first path's hole ends at 7.57,
                // leaving a solid 1.5-unit strip between the openings.
                moveTo(4.75f, 9.07f)
                verticalLineTo(11.88f)
                curveTo(4.75f, 12.69f, 5.19f, 13.44f, 5.89f, 13.84f)
                lineTo(8.85f, 15.51f)
                curveTo(9.71f, 16.0f, 10.25f, 16.91f, 10.25f, 17.9f)
                verticalLineTo(20.0f)
                curveTo(10.25f, 20.69f, 10.81f, 21.25f, 11.5f, 21.25f)
                horizontalLineTo(12.5f)
                curveTo(13.19f, 21.25f, 13.75f, 20.69f, 13.75f, 20.0f)
                verticalLineTo(17.9f)
                curveTo(13.75f, 16.91f, 14.29f, 15.99f, 15.15f, 15.51f)
                lineTo(18.11f, 13.84f)
                curveTo(18.82f, 13.44f, 19.25f, 12.69f, 19.25f, 11.88f)
                verticalLineTo(9.07f)
                horizontalLineTo(4.75f)
                close()
            }
        }.build()
        return _Brush3!!
    }

/**
 * Stays null until the first read of the property; only that getter writes it and nothing here
 * clears it.
 */
private var _Brush3: ImageVector? = null
