/*
 * Builds the outline Woman icon as a Compose ImageVector on first read and keeps it in a
 * file-level variable, so later reads of Iconsax.Outline.Woman return the stored object. Three
 * filled paths share one black brush: a ring, a bar hanging below it and a crossbar.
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
 * Null until the getter first runs; only that getter assigns it, so the vector is built once and
 * then reused.
 */
private var cachedWoman: ImageVector? = null

/**
 * Iconsax Outline: Woman
 */
public val Iconsax.Outline.Woman: ImageVector
    get() {
        if (cachedWoman != null) return cachedWoman!!

        // The 24 by 24 viewport matches the 24 dp default size, so one path unit is one dp at that
        // size; the ring's centre (12, 9) lands 12 dp from the left and 9 dp down.
        cachedWoman = ImageVector.Builder(
            name = "Outline.Woman",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // Opaque black, reused as the fill of all three paths.
            val p_Fill = SolidColor(Color(0xFF000000))

            // The outer loop is a circle of radius 7.75 about (12, 9), the inner one radius 6.25
            // and wound the other way, so under the default non-zero fill rule it stays empty,
            // leaving a ring 1.5 units thick.
            val path1 = androidx.compose.ui.graphics.vector.PathBuilder().apply {
                moveTo(12.0f, 16.75f)
                curveTo(7.73f, 16.75f, 4.25f, 13.27f, 4.25f, 9.0f)
                curveTo(4.25f, 4.73f, 7.73f, 1.25f, 12.0f, 1.25f)
                curveTo(16.27f, 1.25f, 19.75f, 4.73f, 19.75f, 9.0f)
                curveTo(19.75f, 13.27f, 16.27f, 16.75f, 12.0f, 16.75f)
                close()
                moveTo(12.0f, 2.75f)
                curveTo(8.55f, 2.75f, 5.75f, 5.55f, 5.75f, 9.0f)
                curveTo(5.75f, 12.45f, 8.55f, 15.25f, 12.0f, 15.25f)
                curveTo(15.45f, 15.25f, 18.25f, 12.45f, 18.25f, 9.0f)
                curveTo(18.25f, 5.55f, 15.45f, 2.75f, 12.0f, 2.75f)
                close()
            }.nodes

            // Stroke is null, so the width, cap, join and miter values have no visible effect;
            // each path repeats these settings.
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

            // A bar 1.5 wide from y 15.25 to 22.75 with half-round ends of radius 0.75; starting
            // at the ring's inner edge, it overlaps the ring's bottom band instead of leaving a
            // gap.
            val path2 = androidx.compose.ui.graphics.vector.PathBuilder().apply {
                moveTo(12.0f, 22.75f)
                curveTo(11.59f, 22.75f, 11.25f, 22.41f, 11.25f, 22.0f)
                verticalLineTo(16.0f)
                curveTo(11.25f, 15.59f, 11.59f, 15.25f, 12.0f, 15.25f)
                curveTo(12.41f, 15.25f, 12.75f, 15.59f, 12.75f, 16.0f)
                verticalLineTo(22.0f)
                curveTo(12.75f, 22.41f, 12.41f, 22.75f, 12.0f, 22.75f)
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

            // A crossbar from x 8.25 to 15.75 at y 18.25 to 19.75, crossing the vertical bar in
            // the same colour, so no seam shows.
            val path3 = androidx.compose.ui.graphics.vector.PathBuilder().apply {
                moveTo(15.0f, 19.75f)
                horizontalLineTo(9.0f)
                curveTo(8.59f, 19.75f, 8.25f, 19.41f, 8.25f, 19.0f)
                curveTo(8.25f, 18.59f, 8.59f, 18.25f, 9.0f, 18.25f)
                horizontalLineTo(15.0f)
                curveTo(15.41f, 18.25f, 15.75f, 18.59f, 15.75f, 19.0f)
                curveTo(15.75f, 19.41f, 15.41f, 19.75f, 15.0f, 19.75f)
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

        return cachedWoman!!
    }

/**
 * The lower-case spelling some callers use; it returns the same icon as Outline.Woman. On the
 * JVM both getters would be named getWoman (and a file woman.kt would clash with Woman.kt),
 * so it sits in this file with its getter renamed.
 */
@Suppress("UnusedReceiverParameter")
@get:JvmName("getWomanLowerCase")
val Iconsax.Outline.woman: ImageVector
    get() = Iconsax.Outline.Woman
