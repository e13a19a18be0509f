/*
 * Builds, on first read, a 24 by 24 vector image of two overlapping rounded outlines, each with a
 * pointed tail, plus a short rounded bar inside the front one. The image is then kept in a
 * file-level cache, so later reads return that same ImageVector. Each shape is a filled path with
 * no stroke: its line is the band between an outer contour and an inner contour wound the opposite
 * way, which the default non-zero fill rule leaves unpainted. The lower-case property at the end
 * only forwards to the cached getter.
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
 * Null until Messages1 is first read; after that it holds the one built ImageVector, and nothing
 * in this file sets it back to null.
 */
private var messages1Cache: ImageVector? = null

/**
 * The cache check runs first, so the path building below happens only while the cache is null. The
 * !! is needed because Kotlin cannot smart-cast a mutable top-level var after a null check.
 */
public val Iconsax.Outline.Messages1: ImageVector
  get() {
    if (messages1Cache != null) {
      return messages1Cache!!
    }
    // The viewport equals the default size, so one path unit is one dp at 24.dp; the bar in the
    // third path, from x 6.25 to 12.75, is 6.5 dp wide at that size.
    messages1Cache = ImageVector.Builder(
      name = "Outline.Messages1",
      defaultWidth = 24.dp,
      defaultHeight = 24.dp,
      viewportWidth = 24.0f,
      viewportHeight = 24.0f
    ).apply {
      // Solid black fill with a null stroke, so the stroke width, cap, join and miter values have
      // no visible effect and only the filled area between the two subpaths shows.
      path(
        fill = SolidColor(Color(0xFF000000)),
        stroke = null,
        strokeLineWidth = 0.0f,
        strokeLineCap = DefaultStrokeLineCap,
        strokeLineJoin = DefaultStrokeLineJoin,
        strokeLineMiter = 4.0f,
        pathFillType = DefaultFillType
      ) {
        // Outer edge of the front shape, starting at the tail tip near (7.26, 18.89) and running
        // bottom, left, top, right; the tail runs out to (4.4, 15.1) and back in from (9.86,
        // 16.75).
        moveTo(7.26f, 18.89f)
        curveTo(7.18f, 18.89f, 7.1f, 18.88f, 7.02f, 18.87f)
        curveTo(6.42f, 18.79f, 5.91f, 18.41f, 5.66f, 17.87f)
        lineTo(4.4f, 15.1f)
        curveTo(2.4f, 13.62f, 1.25f, 11.41f, 1.25f, 9.01f)
        curveTo(1.25f, 4.74f, 4.95f, 1.26f, 9.5f, 1.26f)
        curveTo(12.71f, 1.26f, 15.64f, 3.02f, 16.97f, 5.75f)
        curveTo(17.48f, 6.76f, 17.75f, 7.86f, 17.75f, 9.01f)
        curveTo(17.75f, 13.17f, 14.24f, 16.58f, 9.86f, 16.75f)
        lineTo(8.6f, 18.27f)
        curveTo(8.26f, 18.66f, 7.77f, 18.89f, 7.26f, 18.89f)
        close()
        // Inner edge, running top, left, bottom, right, the opposite way to the outer edge, so the
        // windings cancel inside it; the band left at the top is about 1.5 units thick (y 1.26 to
        // 2.75).
        moveTo(9.5f, 2.75f)
        curveTo(5.78f, 2.75f, 2.75f, 5.55f, 2.75f, 9.0f)
        curveTo(2.75f, 10.97f, 3.73f, 12.79f, 5.43f, 13.99f)
        curveTo(5.54f, 14.07f, 5.63f, 14.17f, 5.68f, 14.29f)
        lineTo(7.02f, 17.24f)
        curveTo(7.07f, 17.35f, 7.17f, 17.38f, 7.22f, 17.38f)
        curveTo(7.27f, 17.39f, 7.37f, 17.38f, 7.44f, 17.3f)
        lineTo(8.92f, 15.52f)
        curveTo(9.06f, 15.35f, 9.27f, 15.25f, 9.5f, 15.25f)
        curveTo(13.22f, 15.25f, 16.25f, 12.45f, 16.25f, 9.0f)
        curveTo(16.25f, 8.09f, 16.04f, 7.22f, 15.63f, 6.41f)
        curveTo(14.55f, 4.18f, 12.14f, 2.75f, 9.5f, 2.75f)
        close()
      }
      path(
        fill = SolidColor(Color(0xFF000000)),
        stroke = null,
        strokeLineWidth = 0.0f,
        strokeLineCap = DefaultStrokeLineCap,
        strokeLineJoin = DefaultStrokeLineJoin,
        strokeLineMiter = 4.0f,
        pathFillType = DefaultFillType
      ) {
        // Back shape, with its tail tip at the lower right near (16.74, 22.75).
        moveTo(16.74f, 22.75f)
        curveTo(16.22f, 22.75f, 15.74f, 22.52f, 15.4f, 22.12f)
        lineTo(14.14f, 20.61f)
        curveTo(11.72f, 20.51f, 9.44f, 19.4f, 7.98f, 17.6f)
        curveTo(7.75f, 17.32f, 7.76f, 16.92f, 7.99f, 16.65f)
        lineTo(8.92f, 15.53f)
        // From here to (15.63, 6.42) the points repeat the front shape's inner edge, 0.01 lower in
        // y, so the back shape's outline meets the front shape along that edge.
        curveTo(9.06f, 15.36f, 9.27f, 15.26f, 9.5f, 15.26f)
        curveTo(13.22f, 15.26f, 16.25f, 12.46f, 16.25f, 9.01f)
        curveTo(16.25f, 8.1f, 16.04f, 7.23f, 15.63f, 6.42f)
        curveTo(15.5f, 6.16f, 15.53f, 5.85f, 15.71f, 5.62f)
        curveTo(15.89f, 5.39f, 16.19f, 5.29f, 16.47f, 5.35f)
        curveTo(20.17f, 6.2f, 22.75f, 9.29f, 22.75f, 12.87f)
        curveTo(22.75f, 15.27f, 21.6f, 17.48f, 19.6f, 18.96f)
        lineTo(18.34f, 21.73f)
        curveTo(18.08f, 22.29f, 17.57f, 22.67f, 16.96f, 22.74f)
        curveTo(16.89f, 22.75f, 16.81f, 22.75f, 16.74f, 22.75f)
        close()
        moveTo(9.56f, 17.1f)
        curveTo(10.81f, 18.37f, 12.61f, 19.11f, 14.5f, 19.11f)
        curveTo(14.72f, 19.11f, 14.93f, 19.21f, 15.08f, 19.38f)
        lineTo(16.56f, 21.16f)
        curveTo(16.63f, 21.25f, 16.72f, 21.26f, 16.78f, 21.25f)
        curveTo(16.82f, 21.25f, 16.93f, 21.22f, 16.99f, 21.1f)
        lineTo(18.33f, 18.15f)
        curveTo(18.39f, 18.03f, 18.47f, 17.92f, 18.58f, 17.85f)
        curveTo(20.28f, 16.65f, 21.26f, 14.83f, 21.26f, 12.86f)
        curveTo(21.26f, 10.46f, 19.79f, 8.33f, 17.55f, 7.28f)
        // This inner contour runs along the front shape's outer edge, from about (17.75, 9.0) to
        // (9.86, 16.75), again offset by 0.01.
        curveTo(17.69f, 7.84f, 17.76f, 8.41f, 17.76f, 9.0f)
        curveTo(17.76f, 13.16f, 14.25f, 16.57f, 9.87f, 16.74f)
        lineTo(9.56f, 17.1f)
        close()
      }
      path(
        fill = SolidColor(Color(0xFF000000)),
        stroke = null,
        strokeLineWidth = 0.0f,
        strokeLineCap = DefaultStrokeLineCap,
        strokeLineJoin = DefaultStrokeLineJoin,
        strokeLineMiter = 4.0f,
        pathFillType = DefaultFillType
      ) {
        // Bar 1.5 units tall (y 8.25 to 9.75) whose ends are round caps of radius 0.75 centred on
        // x 7.0 and 12.0, so the total width is 12.75 minus 6.25, or 6.5.
        moveTo(12.0f, 9.75f)
        horizontalLineTo(7.0f)
        curveTo(6.59f, 9.75f, 6.25f, 9.41f, 6.25f, 9.0f)
        curveTo(6.25f, 8.59f, 6.59f, 8.25f, 7.0f, 8.25f)
        horizontalLineTo(12.0f)
        curveTo(12.41f, 8.25f, 12.75f, 8.59f, 12.75f, 9.0f)
        curveTo(12.75f, 9.41f, 12.41f, 9.75f, 12.0f, 9.75f)
        close()
      }
    }.build()
    // Returns the value just stored; the assignment above is non-null, so this !! cannot throw.
    return messages1Cache!!
  }

/**
 * The lower-case spelling some callers use; it returns the same icon as Outline.Messages1. On the
 * JVM both getters would be named getMessages1 (and a file messages1.kt would clash with Messages1.kt),
 * so it sits in this file with its getter renamed.
 */
@Suppress("UnusedReceiverParameter")
@get:JvmName("getMessages1LowerCase")
val Iconsax.Outline.messages1: ImageVector
    get() = Iconsax.Outline.Messages1
