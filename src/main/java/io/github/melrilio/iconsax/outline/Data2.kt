/*
 * Builds a 24 by 24 vector icon the first time it is read, caches it, and exposes it as an
 * extension property on Iconsax.Outline. The getter checks the private backing field. If the field
 * is empty, the getter builds the ImageVector once with Compose's Builder and path DSL and stores
 * it. Every later read returns that stored instance. Each box is a filled ring made of an outer
 * contour and an inner contour wound the opposite way, so the default non-zero fill leaves its
 * middle empty. The drawing is a box at top left and three boxes stacked on the right, linked by a
 * bar, a vertical spine and two branches.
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

public val Iconsax.Outline.Data2: ImageVector
    get() {
        // A non-null field means the icon has already been built, so the stored vector is returned
        // and no paths are rebuilt on this read.
        if (_Data2 != null) {
            return _Data2!!
        }
        // The viewport matches the default size, so one path unit maps to one dp when the icon is
        // drawn at 24 dp.
        _Data2 = Builder(
            name = "Outline.Data2", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
            viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            // Top-left box, outer contour: x runs from 1.25 to 9.75 and y from 1.25 to 8.75, with
            // corner curves of radius 2.75 (for example, from (4, 8.75) to (1.25, 6)).
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(7.0f, 8.75f)
                horizontalLineTo(4.0f)
                curveTo(2.48f, 8.75f, 1.25f, 7.52f, 1.25f, 6.0f)
                verticalLineTo(4.0f)
                curveTo(1.25f, 2.48f, 2.48f, 1.25f, 4.0f, 1.25f)
                horizontalLineTo(7.0f)
                curveTo(8.52f, 1.25f, 9.75f, 2.48f, 9.75f, 4.0f)
                verticalLineTo(6.0f)
                curveTo(9.75f, 7.52f, 8.52f, 8.75f, 7.0f, 8.75f)
                close()
                // The inner contour spans 2.75 to 8.25 by 2.75 to 7.25, so the ring is 1.5 thick.
                // It is traced in the opposite direction to the outer contour, so their windings
                // cancel under the non-zero rule and the inside stays empty. Tracing it the same
                // way would fill the box solid.
                moveTo(4.0f, 2.75f)
                curveTo(3.31f, 2.75f, 2.75f, 3.31f, 2.75f, 4.0f)
                verticalLineTo(6.0f)
                curveTo(2.75f, 6.69f, 3.31f, 7.25f, 4.0f, 7.25f)
                horizontalLineTo(7.0f)
                curveTo(7.69f, 7.25f, 8.25f, 6.69f, 8.25f, 6.0f)
                verticalLineTo(4.0f)
                curveTo(8.25f, 3.31f, 7.69f, 2.75f, 7.0f, 2.75f)
                horizontalLineTo(4.0f)
                close()
            }
            // Top-right box, built like the first ring: x from 15.25 to 22.75 and y from 2.25 to
            // 7.75, with a 1.5-wide ring around the inner contour at 16.75 to 21.25 by 3.75 to
            // 6.25.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(20.8f, 7.75f)
                horizontalLineTo(17.2f)
                curveTo(16.12f, 7.75f, 15.25f, 6.87f, 15.25f, 5.8f)
                verticalLineTo(4.2f)
                curveTo(15.25f, 3.12f, 16.13f, 2.25f, 17.2f, 2.25f)
                horizontalLineTo(20.8f)
                curveTo(21.88f, 2.25f, 22.75f, 3.13f, 22.75f, 4.2f)
                verticalLineTo(5.8f)
                curveTo(22.75f, 6.88f, 21.88f, 7.75f, 20.8f, 7.75f)
                close()
                moveTo(17.2f, 3.75f)
                curveTo(16.96f, 3.75f, 16.75f, 3.96f, 16.75f, 4.2f)
                verticalLineTo(5.8f)
                curveTo(16.75f, 6.04f, 16.96f, 6.25f, 17.2f, 6.25f)
                horizontalLineTo(20.8f)
                curveTo(21.04f, 6.25f, 21.25f, 6.04f, 21.25f, 5.8f)
                verticalLineTo(4.2f)
                curveTo(21.25f, 3.96f, 21.04f, 3.75f, 20.8f, 3.75f)
                horizontalLineTo(17.2f)
                close()
            }
            // Middle-right box: the same shape as the top-right box moved down 7.5 units, so y
            // runs from 9.75 to 15.25.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(20.8f, 15.25f)
                horizontalLineTo(17.2f)
                curveTo(16.12f, 15.25f, 15.25f, 14.37f, 15.25f, 13.3f)
                verticalLineTo(11.7f)
                curveTo(15.25f, 10.62f, 16.13f, 9.75f, 17.2f, 9.75f)
                horizontalLineTo(20.8f)
                curveTo(21.88f, 9.75f, 22.75f, 10.63f, 22.75f, 11.7f)
                verticalLineTo(13.3f)
                curveTo(22.75f, 14.38f, 21.88f, 15.25f, 20.8f, 15.25f)
                close()
                moveTo(17.2f, 11.25f)
                curveTo(16.96f, 11.25f, 16.75f, 11.46f, 16.75f, 11.7f)
                verticalLineTo(13.3f)
                curveTo(16.75f, 13.54f, 16.96f, 13.75f, 17.2f, 13.75f)
                horizontalLineTo(20.8f)
                curveTo(21.04f, 13.75f, 21.25f, 13.54f, 21.25f, 13.3f)
                verticalLineTo(11.7f)
                curveTo(21.25f, 11.46f, 21.04f, 11.25f, 20.8f, 11.25f)
                horizontalLineTo(17.2f)
                close()
            }
            // Horizontal capsule, 1.5 tall and centred on y 5, running from x 8.25 to 16.75 with
            // rounded ends of radius 0.75. Its ends overlap the top-left box's right wall (8.25 to
            // 9.75) and the top-right box's left wall (15.25 to 16.75), so the two boxes look
            // joined.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(16.0f, 5.75f)
                horizontalLineTo(9.0f)
                curveTo(8.59f, 5.75f, 8.25f, 5.41f, 8.25f, 5.0f)
                curveTo(8.25f, 4.59f, 8.59f, 4.25f, 9.0f, 4.25f)
                horizontalLineTo(16.0f)
                curveTo(16.41f, 4.25f, 16.75f, 4.59f, 16.75f, 5.0f)
                curveTo(16.75f, 5.41f, 16.41f, 5.75f, 16.0f, 5.75f)
                close()
            }
            path(
                fill = null, stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(12.5f, 5.0f)
                verticalLineTo(18.0f)
                curveTo(12.5f, 19.1f, 13.4f, 20.0f, 14.5f, 20.0f)
                horizontalLineTo(16.0f)
            }
            // Spine, drawn as a filled outline: a band 1.5 wide centred on x 12.5 runs from y 5
            // down to 18. It then turns around the point (14.5, 18), with an outer edge radius of
            // 2.75 and an inner one of 1.25, into a horizontal run at y 20 that ends at x 16 with
            // a rounded cap.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(16.0f, 20.75f)
                horizontalLineTo(14.5f)
                curveTo(12.98f, 20.75f, 11.75f, 19.52f, 11.75f, 18.0f)
                verticalLineTo(5.0f)
                curveTo(11.75f, 4.59f, 12.09f, 4.25f, 12.5f, 4.25f)
                curveTo(12.91f, 4.25f, 13.25f, 4.59f, 13.25f, 5.0f)
                verticalLineTo(18.0f)
                curveTo(13.25f, 18.69f, 13.81f, 19.25f, 14.5f, 19.25f)
                horizontalLineTo(16.0f)
                curveTo(16.41f, 19.25f, 16.75f, 19.59f, 16.75f, 20.0f)
                curveTo(16.75f, 20.41f, 16.41f, 20.75f, 16.0f, 20.75f)
                close()
            }
            // Middle branch: a capsule centred on y 12.5 from the spine's left edge at 11.75 to
            // 16.75, reaching the left wall of the middle-right box.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(16.0f, 13.25f)
                horizontalLineTo(12.5f)
                curveTo(12.09f, 13.25f, 11.75f, 12.91f, 11.75f, 12.5f)
                curveTo(11.75f, 12.09f, 12.09f, 11.75f, 12.5f, 11.75f)
                horizontalLineTo(16.0f)
                curveTo(16.41f, 11.75f, 16.75f, 12.09f, 16.75f, 12.5f)
                curveTo(16.75f, 12.91f, 16.41f, 13.25f, 16.0f, 13.25f)
                close()
            }
            // Bottom-right box, y from 17.25 to 22.75. The spine's foot at y 20 ends on its left
            // wall.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(20.8f, 22.75f)
                horizontalLineTo(17.2f)
                curveTo(16.12f, 22.75f, 15.25f, 21.87f, 15.25f, 20.8f)
                verticalLineTo(19.2f)
                curveTo(15.25f, 18.12f, 16.13f, 17.25f, 17.2f, 17.25f)
                horizontalLineTo(20.8f)
                curveTo(21.88f, 17.25f, 22.75f, 18.13f, 22.75f, 19.2f)
                verticalLineTo(20.8f)
                curveTo(22.75f, 21.88f, 21.88f, 22.75f, 20.8f, 22.75f)
                close()
                moveTo(17.2f, 18.75f)
                curveTo(16.96f, 18.75f, 16.75f, 18.96f, 16.75f, 19.2f)
                verticalLineTo(20.8f)
                curveTo(16.75f, 21.04f, 16.96f, 21.25f, 17.2f, 21.25f)
                horizontalLineTo(20.8f)
                curveTo(21.04f, 21.25f, 21.25f, 21.04f, 21.25f, 20.8f)
                verticalLineTo(19.2f)
                curveTo(21.25f, 18.96f, 21.04f, 18.75f, 20.8f, 18.75f)
                horizontalLineTo(17.2f)
                close()
            }
        }.build()
        // The field was assigned just above, so the non-null assertion holds, and this same
        // instance is returned on every later read.
        return _Data2!!
    }

/**
 * Backing field, null until Data2 is first read. It is private to this file, so only the getter
 * above writes it.
 */
private var _Data2: ImageVector? = null
