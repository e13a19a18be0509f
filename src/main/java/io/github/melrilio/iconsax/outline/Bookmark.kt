/*
 * Builds a 24 by 24 dp vector image on the first read of a getter on Iconsax.Outline and keeps it
 * in a private file-level field, so later reads return the same ImageVector. The getter checks the
 * field first. If it is empty, it fills an ImageVector.Builder with four opaque black filled paths
 * and stores the built result. The paths form a rounded square ring and a band that hangs from the
 * ring's top edge, and each shape is drawn twice.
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
 * The suppression covers the underscore-prefixed name. The field is null until the first read of
 * the getter below and then holds the built vector.
 */
@Suppress("ObjectPropertyName")
private var _Bookmark: ImageVector? = null

/**
 * This is an extension getter, so every read runs this body, but only the first read builds the
 * paths.
 */
public val Iconsax.Outline.Bookmark: ImageVector
    get() {
        // Copying the field into a local makes the null check and the return use the same value.
        val cached = _Bookmark
        if (cached != null) return cached
        // The 24 viewport units map onto 24 dp, so a coordinate of 12 lands at the center at
        // default size. The built vector is written to the field by also after build, so the next
        // read returns early above.
        return ImageVector.Builder(
            name = "Outline.Bookmark",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // The path is filled only: stroke is null and the stroke width is 0, so the cap, join
            // and miter values have no visible effect. DefaultFillType is the non-zero rule, which
            // lets the second subpath cut a hole.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // This is the outer outline, traced from the bottom edge leftwards, up the left
                // side, along the top and down the right. Straight runs from 9 to 15 are joined by
                // corner curves that reach the 1.25 and 22.75 edges.
                moveTo(x = 15.0f, y = 22.75f)
                horizontalLineTo(x = 9.0f)
                curveTo(x1 = 3.57f, y1 = 22.75f, x2 = 1.25f, y2 = 20.43f, x3 = 1.25f, y3 = 15.0f)
                verticalLineTo(y = 9.0f)
                curveTo(x1 = 1.25f, y1 = 3.57f, x2 = 3.57f, y2 = 1.25f, x3 = 9.0f, y3 = 1.25f)
                horizontalLineTo(x = 15.0f)
                curveTo(x1 = 20.43f, y1 = 1.25f, x2 = 22.75f, y2 = 3.57f, x3 = 22.75f, y3 = 9.0f)
                verticalLineTo(y = 15.0f)
                curveTo(x1 = 22.75f, y1 = 20.43f, x2 = 20.43f, y2 = 22.75f, x3 = 15.0f, y3 = 22.75f)
                close()
                // This is the inner outline, inset by 1.5 units (2.75 to 21.25) and traced in the
                // opposite direction. Under non-zero filling its area cancels, so only a ring 1.5
                // wide is painted: (2, 12) lies between 1.25 and 2.75 and is filled, while (12,
                // 12) is not.
                moveTo(x = 9.0f, y = 2.75f)
                curveTo(x1 = 4.39f, y1 = 2.75f, x2 = 2.75f, y2 = 4.39f, x3 = 2.75f, y3 = 9.0f)
                verticalLineTo(y = 15.0f)
                curveTo(x1 = 2.75f, y1 = 19.61f, x2 = 4.39f, y2 = 21.25f, x3 = 9.0f, y3 = 21.25f)
                horizontalLineTo(x = 15.0f)
                curveTo(x1 = 19.61f, y1 = 21.25f, x2 = 21.25f, y2 = 19.61f, x3 = 21.25f, y3 = 15.0f)
                verticalLineTo(y = 9.0f)
                curveTo(x1 = 21.25f, y1 = 4.39f, x2 = 19.61f, y2 = 2.75f, x3 = 15.0f, y3 = 2.75f)
                horizontalLineTo(x = 9.0f)
                close()
            }
            // This is a single closed outline 1.5 units thick. It runs down the left leg at x 6.25
            // to 7.75, across a notched bottom, and up the right leg at x 16.24 to 17.74.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The path starts at the lower left corner and climbs the outer side of the left
                // leg to a rounded cap at y 1.69. That cap lies inside the ring's top band, which
                // spans 1.25 to 2.75.
                moveTo(x = 8.68f, y = 15.33f)
                curveTo(x1 = 8.26f, y1 = 15.33f, x2 = 7.87f, y2 = 15.23f, x3 = 7.53f, y3 = 15.04f)
                curveTo(x1 = 6.7f, y1 = 14.57f, x2 = 6.25f, y2 = 13.64f, x3 = 6.25f, y3 = 12.42f)
                verticalLineTo(y = 2.44f)
                curveTo(x1 = 6.25f, y1 = 2.03f, x2 = 6.59f, y2 = 1.69f, x3 = 7.0f, y3 = 1.69f)
                curveTo(x1 = 7.41f, y1 = 1.69f, x2 = 7.75f, y2 = 2.03f, x3 = 7.75f, y3 = 2.44f)
                verticalLineTo(y = 12.42f)
                curveTo(x1 = 7.75f, y1 = 13.07f, x2 = 7.94f, y2 = 13.55f, x3 = 8.27f, y3 = 13.73f)
                curveTo(x1 = 8.62f, y1 = 13.93f, x2 = 9.16f, y2 = 13.83f, x3 = 9.75f, y3 = 13.48f)
                // Along the inner edge of the notch, the line rises to about (12, 12.37) between
                // the legs and falls again, so the band's bottom forms an upward V.
                lineTo(x = 11.07f, y = 12.69f)
                curveTo(x1 = 11.61f, y1 = 12.37f, x2 = 12.38f, y2 = 12.37f, x3 = 12.92f, y3 = 12.69f)
                lineTo(x = 14.24f, y = 13.48f)
                curveTo(x1 = 14.84f, y1 = 13.84f, x2 = 15.38f, y2 = 13.93f, x3 = 15.72f, y3 = 13.73f)
                curveTo(x1 = 16.05f, y1 = 13.54f, x2 = 16.24f, y2 = 13.06f, x3 = 16.24f, y3 = 12.42f)
                verticalLineTo(y = 2.44f)
                curveTo(x1 = 16.24f, y1 = 2.03f, x2 = 16.58f, y2 = 1.69f, x3 = 16.99f, y3 = 1.69f)
                curveTo(x1 = 17.4f, y1 = 1.69f, x2 = 17.74f, y2 = 2.03f, x3 = 17.74f, y3 = 2.44f)
                verticalLineTo(y = 12.42f)
                curveTo(x1 = 17.74f, y1 = 13.64f, x2 = 17.29f, y2 = 14.57f, x3 = 16.46f, y3 = 15.04f)
                // The outline returns along the outer edge of the notch, whose peak at (12, 13.94)
                // sits about 1.6 below the inner peak. Closing at (8.68, 15.33) joins the start.
                curveTo(x1 = 15.63f, y1 = 15.51f, x2 = 14.54f, y2 = 15.41f, x3 = 13.47f, y3 = 14.77f)
                lineTo(x = 12.15f, y = 13.98f)
                curveTo(x1 = 12.09f, y1 = 13.94f, x2 = 11.9f, y2 = 13.94f, x3 = 11.84f, y3 = 13.98f)
                lineTo(x = 10.52f, y = 14.77f)
                curveTo(x1 = 9.9f, y1 = 15.14f, x2 = 9.26f, y2 = 15.33f, x3 = 8.68f, y3 = 15.33f)
                close()
            }
            // This path repeats the ring of the first path with identical coordinates. Both fills
            // are opaque black, so any change to the ring's shape has to be made in both paths.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(x = 15.0f, y = 22.75f)
                horizontalLineTo(x = 9.0f)
                curveTo(x1 = 3.57f, y1 = 22.75f, x2 = 1.25f, y2 = 20.43f, x3 = 1.25f, y3 = 15.0f)
                verticalLineTo(y = 9.0f)
                curveTo(x1 = 1.25f, y1 = 3.57f, x2 = 3.57f, y2 = 1.25f, x3 = 9.0f, y3 = 1.25f)
                horizontalLineTo(x = 15.0f)
                curveTo(x1 = 20.43f, y1 = 1.25f, x2 = 22.75f, y2 = 3.57f, x3 = 22.75f, y3 = 9.0f)
                verticalLineTo(y = 15.0f)
                curveTo(x1 = 22.75f, y1 = 20.43f, x2 = 20.43f, y2 = 22.75f, x3 = 15.0f, y3 = 22.75f)
                close()
                moveTo(x = 9.0f, y = 2.75f)
                curveTo(x1 = 4.39f, y1 = 2.75f, x2 = 2.75f, y2 = 4.39f, x3 = 2.75f, y3 = 9.0f)
                verticalLineTo(y = 15.0f)
                curveTo(x1 = 2.75f, y1 = 19.61f, x2 = 4.39f, y2 = 21.25f, x3 = 9.0f, y3 = 21.25f)
                horizontalLineTo(x = 15.0f)
                curveTo(x1 = 19.61f, y1 = 21.25f, x2 = 21.25f, y2 = 19.61f, x3 = 21.25f, y3 = 15.0f)
                verticalLineTo(y = 9.0f)
                curveTo(x1 = 21.25f, y1 = 4.39f, x2 = 19.61f, y2 = 2.75f, x3 = 15.0f, y3 = 2.75f)
                horizontalLineTo(x = 9.0f)
                close()
            }
            // This path repeats the band of the second path coordinate for coordinate, so edits to
            // the band's shape likewise belong in both copies.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(x = 8.68f, y = 15.33f)
                curveTo(x1 = 8.26f, y1 = 15.33f, x2 = 7.87f, y2 = 15.23f, x3 = 7.53f, y3 = 15.04f)
                curveTo(x1 = 6.7f, y1 = 14.57f, x2 = 6.25f, y2 = 13.64f, x3 = 6.25f, y3 = 12.42f)
                verticalLineTo(y = 2.44f)
                curveTo(x1 = 6.25f, y1 = 2.03f, x2 = 6.59f, y2 = 1.69f, x3 = 7.0f, y3 = 1.69f)
                curveTo(x1 = 7.41f, y1 = 1.69f, x2 = 7.75f, y2 = 2.03f, x3 = 7.75f, y3 = 2.44f)
                verticalLineTo(y = 12.42f)
                curveTo(x1 = 7.75f, y1 = 13.07f, x2 = 7.94f, y2 = 13.55f, x3 = 8.27f, y3 = 13.73f)
                curveTo(x1 = 8.62f, y1 = 13.93f, x2 = 9.16f, y2 = 13.83f, x3 = 9.75f, y3 = 13.48f)
                lineTo(x = 11.07f, y = 12.69f)
                curveTo(x1 = 11.61f, y1 = 12.37f, x2 = 12.38f, y2 = 12.37f, x3 = 12.92f, y3 = 12.69f)
                lineTo(x = 14.24f, y = 13.48f)
                curveTo(x1 = 14.84f, y1 = 13.84f, x2 = 15.38f, y2 = 13.93f, x3 = 15.72f, y3 = 13.73f)
                curveTo(x1 = 16.05f, y1 = 13.54f, x2 = 16.24f, y2 = 13.06f, x3 = 16.24f, y3 = 12.42f)
                verticalLineTo(y = 2.44f)
                curveTo(x1 = 16.24f, y1 = 2.03f, x2 = 16.58f, y2 = 1.69f, x3 = 16.99f, y3 = 1.69f)
                curveTo(x1 = 17.4f, y1 = 1.69f, x2 = 17.74f, y2 = 2.03f, x3 = 17.74f, y3 = 2.44f)
                verticalLineTo(y = 12.42f)
                curveTo(x1 = 17.74f, y1 = 13.64f, x2 = 17.29f, y2 = 14.57f, x3 = 16.46f, y3 = 15.04f)
                curveTo(x1 = 15.63f, y1 = 15.51f, x2 = 14.54f, y2 = 15.41f, x3 = 13.47f, y3 = 14.77f)
                lineTo(x = 12.15f, y = 13.98f)
                curveTo(x1 = 12.09f, y1 = 13.94f, x2 = 11.9f, y2 = 13.94f, x3 = 11.84f, y3 = 13.98f)
                lineTo(x = 10.52f, y = 14.77f)
                curveTo(x1 = 9.9f, y1 = 15.14f, x2 = 9.26f, y2 = 15.33f, x3 = 8.68f, y3 = 15.33f)
                close()
            }
        }.build().also { _Bookmark = it }
    }
