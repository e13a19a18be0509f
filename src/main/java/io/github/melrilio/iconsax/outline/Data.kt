/*
 * Builds a 24 by 24 outline icon as a Compose ImageVector, exposed as an extension property on
 * Iconsax.Outline, and stores it in a file-private nullable field. The first read runs the
 * Builder, adds six black filled paths and calls build(). Each later read returns that same stored
 * instance. Every stroke-like shape is traced as a filled outline, so the stroke settings passed
 * to each path draw nothing because stroke is null.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Reading this property is the only code shown that sets _Data, so the field is non-null whenever
 * the getter returns.
 */
public val Iconsax.Outline.Data: ImageVector
    get() {
        // After the first build, this check skips reconstruction and hands back the already built
        // vector.
        if (_Data != null) {
            return _Data!!
        }
        // The viewport equals the default size, so at 24 dp one path unit maps to one dp.
        _Data = Builder(
            name = "Outline.Data",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            // The ring is centred at (20, 12), with an outer radius of 2.75 and an inner radius of
            // 1.25, which leaves a band 1.5 units wide.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero,
            ) {
                moveTo(20.0f, 14.75f)
                // Each quarter arc is a cubic whose control points sit 1.52 from the end points on
                // a radius of 2.75, a ratio of about 0.553. That ratio makes the cubic close to a
                // true circular arc.
                curveTo(18.48f, 14.75f, 17.25f, 13.52f, 17.25f, 12.0f)
                curveTo(17.25f, 10.48f, 18.48f, 9.25f, 20.0f, 9.25f)
                curveTo(21.52f, 9.25f, 22.75f, 10.48f, 22.75f, 12.0f)
                curveTo(22.75f, 13.52f, 21.52f, 14.75f, 20.0f, 14.75f)
                close()
                // The outer contour runs bottom, left, top, right, and this inner one runs top,
                // left, bottom, right, the opposite direction. Under NonZero the two windings
                // cancel inside the inner circle, so it stays empty and forms a hole.
                moveTo(20.0f, 10.75f)
                curveTo(19.31f, 10.75f, 18.75f, 11.31f, 18.75f, 12.0f)
                curveTo(18.75f, 12.69f, 19.31f, 13.25f, 20.0f, 13.25f)
                curveTo(20.69f, 13.25f, 21.25f, 12.69f, 21.25f, 12.0f)
                curveTo(21.25f, 11.31f, 20.69f, 10.75f, 20.0f, 10.75f)
                close()
            }
            // The same ring is shifted up to centre (20, 4).
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero,
            ) {
                moveTo(20.0f, 6.75f)
                curveTo(18.48f, 6.75f, 17.25f, 5.52f, 17.25f, 4.0f)
                curveTo(17.25f, 2.48f, 18.48f, 1.25f, 20.0f, 1.25f)
                curveTo(21.52f, 1.25f, 22.75f, 2.48f, 22.75f, 4.0f)
                curveTo(22.75f, 5.52f, 21.52f, 6.75f, 20.0f, 6.75f)
                close()
                moveTo(20.0f, 2.75f)
                curveTo(19.31f, 2.75f, 18.75f, 3.31f, 18.75f, 4.0f)
                curveTo(18.75f, 4.69f, 19.31f, 5.25f, 20.0f, 5.25f)
                curveTo(20.69f, 5.25f, 21.25f, 4.69f, 21.25f, 4.0f)
                curveTo(21.25f, 3.31f, 20.69f, 2.75f, 20.0f, 2.75f)
                close()
            }
            // The same ring is shifted down to centre (20, 20).
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero,
            ) {
                moveTo(20.0f, 22.75f)
                curveTo(18.48f, 22.75f, 17.25f, 21.52f, 17.25f, 20.0f)
                curveTo(17.25f, 18.48f, 18.48f, 17.25f, 20.0f, 17.25f)
                curveTo(21.52f, 17.25f, 22.75f, 18.48f, 22.75f, 20.0f)
                curveTo(22.75f, 21.52f, 21.52f, 22.75f, 20.0f, 22.75f)
                close()
                moveTo(20.0f, 18.75f)
                curveTo(19.31f, 18.75f, 18.75f, 19.31f, 18.75f, 20.0f)
                curveTo(18.75f, 20.69f, 19.31f, 21.25f, 20.0f, 21.25f)
                curveTo(20.69f, 21.25f, 21.25f, 20.69f, 21.25f, 20.0f)
                curveTo(21.25f, 19.31f, 20.69f, 18.75f, 20.0f, 18.75f)
                close()
            }
            // The same ring is mirrored to the left side, centred at (4, 12).
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero,
            ) {
                moveTo(4.0f, 14.75f)
                curveTo(2.48f, 14.75f, 1.25f, 13.52f, 1.25f, 12.0f)
                curveTo(1.25f, 10.48f, 2.48f, 9.25f, 4.0f, 9.25f)
                curveTo(5.52f, 9.25f, 6.75f, 10.48f, 6.75f, 12.0f)
                curveTo(6.75f, 13.52f, 5.52f, 14.75f, 4.0f, 14.75f)
                close()
                moveTo(4.0f, 10.75f)
                curveTo(3.31f, 10.75f, 2.75f, 11.31f, 2.75f, 12.0f)
                curveTo(2.75f, 12.69f, 3.31f, 13.25f, 4.0f, 13.25f)
                curveTo(4.69f, 13.25f, 5.25f, 12.69f, 5.25f, 12.0f)
                curveTo(5.25f, 11.31f, 4.69f, 10.75f, 4.0f, 10.75f)
                close()
            }
            // This bar spans x 6 to 18 between y 11.25 and 12.75. Each end is closed by two
            // quarter curves of radius 0.75 that meet at x 5.25 and 18.75, so the rounded tips run
            // inside the inner edges of the left and middle rings.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero,
            ) {
                moveTo(18.0f, 12.75f)
                horizontalLineTo(6.0f)
                curveTo(5.59f, 12.75f, 5.25f, 12.41f, 5.25f, 12.0f)
                curveTo(5.25f, 11.59f, 5.59f, 11.25f, 6.0f, 11.25f)
                horizontalLineTo(18.0f)
                curveTo(18.41f, 11.25f, 18.75f, 11.59f, 18.75f, 12.0f)
                curveTo(18.75f, 12.41f, 18.41f, 12.75f, 18.0f, 12.75f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero,
            ) {
                // This bracket's outer edge runs left from 18 along y 20.75, bends into x 10.25,
                // climbs to 7 and turns right at y 3.25. After a round tip at (18.75, 4), its
                // inner edge returns along x 11.75, with corners that join the top and bottom
                // right rings.
                moveTo(18.0f, 20.75f)
                horizontalLineTo(14.0f)
                curveTo(11.58f, 20.75f, 10.25f, 19.42f, 10.25f, 17.0f)
                verticalLineTo(7.0f)
                curveTo(10.25f, 4.58f, 11.58f, 3.25f, 14.0f, 3.25f)
                horizontalLineTo(18.0f)
                curveTo(18.41f, 3.25f, 18.75f, 3.59f, 18.75f, 4.0f)
                curveTo(18.75f, 4.41f, 18.41f, 4.75f, 18.0f, 4.75f)
                horizontalLineTo(14.0f)
                curveTo(12.42f, 4.75f, 11.75f, 5.42f, 11.75f, 7.0f)
                verticalLineTo(17.0f)
                curveTo(11.75f, 18.58f, 12.42f, 19.25f, 14.0f, 19.25f)
                horizontalLineTo(18.0f)
                curveTo(18.41f, 19.25f, 18.75f, 19.59f, 18.75f, 20.0f)
                curveTo(18.75f, 20.41f, 18.41f, 20.75f, 18.0f, 20.75f)
                close()
            }
        }.build()
        // The !! cannot fail here, because _Data was assigned from build() just above.
        return _Data!!
    }

/**
 * This field starts null and is filled on the first read of Data.
 */
private var _Data: ImageVector? = null
