/*
 * Builds a 24 by 24 dp vector image out of six solid black filled paths, and caches it in a
 * private nullable top-level variable. The extension getter on Iconsax.Outline checks that
 * variable first. On the first access it builds the ImageVector with ImageVector.Builder and
 * stores it. Every later access returns the stored instance. No path has a stroke, so every
 * visible line is a closed filled band, mostly 1.5 viewport units wide, with rounded corners and
 * caps drawn by cubic curves.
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

public val Iconsax.Outline.Buildings2: ImageVector
    get() {
        // The double-bang is needed because Kotlin cannot smart-cast a mutable top-level var
        // between the null check and the use.
        if (_buildings2 != null) return _buildings2!!
        // The viewport of 24 matches the 24 dp default size, so one viewport unit is one dp at the
        // default size; autoMirror false keeps the image unflipped in right-to-left layouts.
        _buildings2 = ImageVector.Builder(
            name = "Outline.Buildings2",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = false,
        ).apply {
            // Left band: it traces a rounded rectangle from x 1.25 to 11.35 and y 1.25 to 18.75,
            // with an outer and inner edge 1.5 apart. The right side stops at y 6 and the bottom
            // stops at x 6.7, each with a round cap.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The bottom end sits at x 6.7, the centre of the middle frame's left band (5.95 +
                // 7.45) / 2, so the cap lands inside that band.
                moveTo(6.7f, 18.75f)
                horizontalLineTo(4.15f)
                curveTo(2.31f, 18.75f, 1.25f, 17.69f, 1.25f, 15.85f)
                verticalLineTo(4.15f)
                curveTo(1.25f, 2.31f, 2.31f, 1.25f, 4.15f, 1.25f)
                horizontalLineTo(8.45f)
                curveTo(10.29f, 1.25f, 11.35f, 2.31f, 11.35f, 4.15f)
                verticalLineTo(6.0f)
                // These two curves form the round cap of radius 0.75 centred at (10.6, 6); they
                // join the outer edge at x 11.35 to the inner edge at x 9.85.
                curveTo(11.35f, 6.41f, 11.01f, 6.75f, 10.6f, 6.75f)
                curveTo(10.19f, 6.75f, 9.85f, 6.41f, 9.85f, 6.0f)
                verticalLineTo(4.15f)
                curveTo(9.85f, 3.13f, 9.47f, 2.75f, 8.45f, 2.75f)
                horizontalLineTo(4.15f)
                curveTo(3.13f, 2.75f, 2.75f, 3.13f, 2.75f, 4.15f)
                verticalLineTo(15.85f)
                curveTo(2.75f, 16.87f, 3.13f, 17.25f, 4.15f, 17.25f)
                horizontalLineTo(6.7f)
                curveTo(7.11f, 17.25f, 7.45f, 17.59f, 7.45f, 18.0f)
                curveTo(7.45f, 18.41f, 7.11f, 18.75f, 6.7f, 18.75f)
                close()
            }
            // Middle frame: outer rounded rectangle x 5.95 to 18.12, y 5.25 to 22.75, and inner
            // one 1.5 units smaller on each side.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(14.96f, 22.75f)
                horizontalLineTo(9.12f)
                curveTo(7.11f, 22.75f, 5.95f, 21.59f, 5.95f, 19.58f)
                verticalLineTo(8.42f)
                curveTo(5.95f, 6.41f, 7.11f, 5.25f, 9.12f, 5.25f)
                horizontalLineTo(14.96f)
                curveTo(16.97f, 5.25f, 18.12f, 6.41f, 18.12f, 8.42f)
                verticalLineTo(19.58f)
                curveTo(18.12f, 21.59f, 16.97f, 22.75f, 14.96f, 22.75f)
                close()
                // The inner subpath runs in the opposite direction to the outer one. Under the
                // default NonZero fill type this leaves the inside empty. Reversing either subpath
                // would fill the whole rectangle.
                moveTo(9.12f, 6.75f)
                curveTo(7.92f, 6.75f, 7.45f, 7.22f, 7.45f, 8.42f)
                verticalLineTo(19.58f)
                curveTo(7.45f, 20.78f, 7.92f, 21.25f, 9.12f, 21.25f)
                horizontalLineTo(14.96f)
                curveTo(16.15f, 21.25f, 16.62f, 20.78f, 16.62f, 19.58f)
                verticalLineTo(8.42f)
                curveTo(16.62f, 7.22f, 16.15f, 6.75f, 14.96f, 6.75f)
                horizontalLineTo(9.12f)
                close()
            }
            // Right band, shaped like the left one: x 12.65 to 22.75 and y 1.25 to 18.75. The top
            // left side stops at y 6 with a cap centred at (13.4, 6).
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The bottom end at x 17.37 is the centre of the frame's right band, (16.62 +
                // 18.12) / 2.
                moveTo(19.85f, 18.75f)
                horizontalLineTo(17.37f)
                curveTo(16.96f, 18.75f, 16.62f, 18.41f, 16.62f, 18.0f)
                curveTo(16.62f, 17.59f, 16.96f, 17.25f, 17.37f, 17.25f)
                horizontalLineTo(19.85f)
                curveTo(20.87f, 17.25f, 21.25f, 16.87f, 21.25f, 15.85f)
                verticalLineTo(4.15f)
                curveTo(21.25f, 3.13f, 20.87f, 2.75f, 19.85f, 2.75f)
                horizontalLineTo(15.55f)
                curveTo(14.53f, 2.75f, 14.15f, 3.13f, 14.15f, 4.15f)
                verticalLineTo(6.0f)
                curveTo(14.15f, 6.41f, 13.81f, 6.75f, 13.4f, 6.75f)
                curveTo(12.99f, 6.75f, 12.65f, 6.41f, 12.65f, 6.0f)
                verticalLineTo(4.15f)
                curveTo(12.65f, 2.31f, 13.71f, 1.25f, 15.55f, 1.25f)
                horizontalLineTo(19.85f)
                curveTo(21.69f, 1.25f, 22.75f, 2.31f, 22.75f, 4.15f)
                verticalLineTo(15.85f)
                curveTo(22.75f, 17.69f, 21.69f, 18.75f, 19.85f, 18.75f)
                close()
            }
            // Horizontal bar from x 9.25 to 14.75, 1.5 tall, centred on y 11, with round ends of
            // radius 0.75 centred at x 10 and 14.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(14.0f, 11.75f)
                horizontalLineTo(10.0f)
                curveTo(9.59f, 11.75f, 9.25f, 11.41f, 9.25f, 11.0f)
                curveTo(9.25f, 10.59f, 9.59f, 10.25f, 10.0f, 10.25f)
                horizontalLineTo(14.0f)
                curveTo(14.41f, 10.25f, 14.75f, 10.59f, 14.75f, 11.0f)
                curveTo(14.75f, 11.41f, 14.41f, 11.75f, 14.0f, 11.75f)
                close()
            }
            // Same bar as the one above, moved down by 3 units so it is centred on y 14.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(14.0f, 14.75f)
                horizontalLineTo(10.0f)
                curveTo(9.59f, 14.75f, 9.25f, 14.41f, 9.25f, 14.0f)
                curveTo(9.25f, 13.59f, 9.59f, 13.25f, 10.0f, 13.25f)
                horizontalLineTo(14.0f)
                curveTo(14.41f, 13.25f, 14.75f, 13.59f, 14.75f, 14.0f)
                curveTo(14.75f, 14.41f, 14.41f, 14.75f, 14.0f, 14.75f)
                close()
            }
            // Vertical bar x 11.25 to 12.75 from y 18.25 down to 22.75, which is the frame's outer
            // bottom edge, so the bar's lower cap reaches the frame's bottom.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(12.0f, 22.75f)
                curveTo(11.59f, 22.75f, 11.25f, 22.41f, 11.25f, 22.0f)
                verticalLineTo(19.0f)
                curveTo(11.25f, 18.59f, 11.59f, 18.25f, 12.0f, 18.25f)
                curveTo(12.41f, 18.25f, 12.75f, 18.59f, 12.75f, 19.0f)
                verticalLineTo(22.0f)
                curveTo(12.75f, 22.41f, 12.41f, 22.75f, 12.0f, 22.75f)
                close()
            }
        }.build()

        // Returns the instance just stored, so the first call and every later call hand out the
        // same object.
        return _buildings2!!
    }

/**
 * Holds the built vector. It stays null until the getter's first call. The suppression only
 * silences the naming lint for the underscore prefix.
 */
@Suppress("ObjectPropertyName")
private var _buildings2: ImageVector? = null
