/*
 * Builds, on first read, a 24 by 24 vector image of two overlapping rounded outlines with tails: a
 * large one whose tail is at the lower right and a smaller one whose tail is at the lower left.
 * The result is stored in a file-level cache, and later reads return that instance. Each outline
 * is a filled path with an outer and an inner contour, and no stroke. Where the two shapes meet,
 * the large shape's contours reuse the small shape's edge coordinates, so the large outline wraps
 * around the small one.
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
 * Null until Messages2 is first read, then holds the built image; nothing in this file resets it.
 */
private var messages2Cache: ImageVector? = null

public val Iconsax.Outline.Messages2: ImageVector
  get() {
    if (messages2Cache != null) {
      return messages2Cache!!
    }
    // The 24 by 24 viewport matches the 24.dp default, so path units map one to one onto dp at
    // that size.
    messages2Cache = ImageVector.Builder(
      name = "Outline.Messages2",
      defaultWidth = 24.dp,
      defaultHeight = 24.dp,
      viewportWidth = 24.0f,
      viewportHeight = 24.0f
    ).apply {
      path(
        fill = SolidColor(Color(0xFF000000)),
        stroke = null,
        strokeLineWidth = 0.0f,
        strokeLineCap = DefaultStrokeLineCap,
        strokeLineJoin = DefaultStrokeLineJoin,
        strokeLineMiter = 4.0f,
        pathFillType = DefaultFillType
      ) {
        // Outer contour of the large shape, starting at its tail tip (17.87, 21.87).
        moveTo(17.87f, 21.87f)
        curveTo(17.56f, 21.87f, 17.25f, 21.79f, 16.97f, 21.62f)
        lineTo(12.96f, 19.24f)
        // This stretch, through (12.25, 15.24) and (7.5, 10.85), follows the small shape's inner
        // edge, so the large outline dips around the small one.
        curveTo(12.54f, 19.23f, 12.12f, 19.2f, 11.72f, 19.14f)
        curveTo(11.45f, 19.1f, 11.22f, 18.92f, 11.12f, 18.66f)
        curveTo(11.02f, 18.4f, 11.07f, 18.12f, 11.25f, 17.91f)
        curveTo(11.91f, 17.14f, 12.25f, 16.22f, 12.25f, 15.24f)
        curveTo(12.25f, 12.82f, 10.12f, 10.85f, 7.5f, 10.85f)
        curveTo(6.52f, 10.85f, 5.58f, 11.12f, 4.79f, 11.64f)
        curveTo(4.57f, 11.78f, 4.3f, 11.8f, 4.06f, 11.69f)
        curveTo(3.83f, 11.58f, 3.66f, 11.36f, 3.63f, 11.1f)
        curveTo(3.6f, 10.82f, 3.58f, 10.54f, 3.58f, 10.25f)
        curveTo(3.58f, 5.29f, 7.88f, 1.26f, 13.16f, 1.26f)
        curveTo(18.44f, 1.26f, 22.74f, 5.29f, 22.74f, 10.25f)
        curveTo(22.74f, 12.97f, 21.48f, 15.47f, 19.26f, 17.18f)
        // The tail's left side goes from (19.26, 17.18) down to (19.6, 19.9), then curves in to
        // the tip.
        lineTo(19.6f, 19.9f)
        curveTo(19.68f, 20.58f, 19.38f, 21.22f, 18.81f, 21.59f)
        curveTo(18.53f, 21.77f, 18.2f, 21.87f, 17.87f, 21.87f)
        close()
        // Inner contour of the large shape, which leaves a band about 1.5 units thick at the top
        // (y 1.26 to 2.74).
        moveTo(13.15f, 17.73f)
        curveTo(13.29f, 17.72f, 13.43f, 17.76f, 13.55f, 17.84f)
        lineTo(17.74f, 20.33f)
        curveTo(17.85f, 20.4f, 17.94f, 20.37f, 18.0f, 20.33f)
        curveTo(18.05f, 20.3f, 18.13f, 20.22f, 18.11f, 20.08f)
        lineTo(17.72f, 16.92f)
        curveTo(17.69f, 16.64f, 17.81f, 16.37f, 18.03f, 16.21f)
        curveTo(20.07f, 14.78f, 21.24f, 12.6f, 21.24f, 10.23f)
        curveTo(21.24f, 6.1f, 17.62f, 2.74f, 13.16f, 2.74f)
        // The inner contour cuts in along the small shape's outer edge, about (7.5, 9.33) to
        // (13.74, 15.22), so the large shape's band stops where the small shape begins.
        curveTo(8.87f, 2.74f, 5.35f, 5.86f, 5.09f, 9.78f)
        curveTo(5.84f, 9.49f, 6.65f, 9.33f, 7.49f, 9.33f)
        curveTo(10.94f, 9.33f, 13.74f, 11.97f, 13.74f, 15.22f)
        curveTo(13.75f, 16.1f, 13.54f, 16.95f, 13.15f, 17.73f)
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
        // Small shape, with its tail tip at the lower left near (4.58, 22.75).
        moveTo(4.58f, 22.75f)
        curveTo(4.32f, 22.75f, 4.07f, 22.68f, 3.84f, 22.53f)
        curveTo(3.39f, 22.24f, 3.15f, 21.74f, 3.21f, 21.21f)
        lineTo(3.41f, 19.67f)
        curveTo(2.06f, 18.57f, 1.26f, 16.94f, 1.26f, 15.23f)
        curveTo(1.26f, 13.28f, 2.28f, 11.46f, 3.99f, 10.37f)
        curveTo(5.02f, 9.7f, 6.24f, 9.34f, 7.51f, 9.34f)
        curveTo(10.96f, 9.34f, 13.76f, 11.98f, 13.76f, 15.23f)
        curveTo(13.76f, 16.55f, 13.28f, 17.85f, 12.4f, 18.88f)
        curveTo(11.27f, 20.25f, 9.58f, 21.05f, 7.72f, 21.11f)
        lineTo(5.28f, 22.56f)
        curveTo(5.06f, 22.69f, 4.82f, 22.75f, 4.58f, 22.75f)
        close()
        // Inner contour of the small shape; its top at y 10.84 sits 1.5 units below the outer edge
        // at y 9.34.
        moveTo(7.5f, 10.84f)
        curveTo(6.52f, 10.84f, 5.58f, 11.11f, 4.79f, 11.63f)
        curveTo(3.51f, 12.45f, 2.75f, 13.79f, 2.75f, 15.23f)
        curveTo(2.75f, 16.62f, 3.43f, 17.89f, 4.63f, 18.71f)
        curveTo(4.86f, 18.87f, 4.98f, 19.14f, 4.95f, 19.42f)
        // The tail's inner edge is two straight segments, to (4.73, 21.13) and then to (7.12,
        // 19.71).
        lineTo(4.73f, 21.13f)
        lineTo(7.12f, 19.71f)
        curveTo(7.24f, 19.64f, 7.37f, 19.6f, 7.5f, 19.6f)
        curveTo(8.97f, 19.6f, 10.36f, 18.97f, 11.24f, 17.9f)
        curveTo(11.9f, 17.12f, 12.25f, 16.2f, 12.25f, 15.22f)
        curveTo(12.25f, 12.81f, 10.12f, 10.84f, 7.5f, 10.84f)
        close()
      }
    }.build()
    // Returns the instance stored just above; the assignment is non-null, so this !! cannot throw.
    return messages2Cache!!
  }
