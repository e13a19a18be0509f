/*
 * Supplies a 24-by-24 filled icon as a Compose ImageVector: nearly the same briefcase upper piece
 * and lower panel as the tick icon above, with a clock-hand shape inside the round window instead
 * of a tick. On first access the getter assembles three black paths, saves the result in the
 * file-private cache and hands back that saved instance on every later read.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Null until the property is first read; being private to this file, it is assigned only by the
 * getter below.
 */
private var brifecaseTimerCache: ImageVector? = null

val Iconsax.Filled.BrifecaseTimer: ImageVector
  get() {
    // The local val copy is what lets Kotlin smart-cast the mutable top-level var to non-null
    // before the early return.
    val current = brifecaseTimerCache
    if (current != null) return current
    // With a 24-unit viewport at a 24dp default size, each path unit maps to one dp; a point at
    // (12.389, 12.129) draws about 12.4dp across and 12.1dp down.
    return ImageVector.Builder(
        name = "Filled.BrifecaseTimer",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
      ).apply {
        // The hand is drawn before the body, but it sits wholly inside the window, which the body
        // leaves unfilled, so the order doesn't change the picture; its points stay within about
        // 2.2 units of the centre (12.001, 14.0), inside the 3.25 radius.
        path(
          fill = SolidColor(Color(0xFF000000)),
          stroke = null,
          strokeLineWidth = 0f,
          strokeLineCap = StrokeCap.Butt,
          strokeLineJoin = StrokeJoin.Miter,
          strokeLineMiter = 4f,
          pathFillType = PathFillType.NonZero,
        ) {
          moveTo(11.129f, 15.879f)
          curveTo(10.879f, 15.879f, 10.629f, 15.749f, 10.489f, 15.519f)
          curveTo(10.279f, 15.169f, 10.389f, 14.699f, 10.749f, 14.489f)
          lineTo(11.639f, 13.959f)
          // The upright stroke spans x 11.639 to 13.139, a width of 1.5, and runs up to a rounded
          // top at y 12.129, while the earlier segments form the short arm slanting down-left to
          // (11.129, 15.879).
          verticalLineTo(12.879f)
          curveTo(11.639f, 12.469f, 11.979f, 12.129f, 12.389f, 12.129f)
          curveTo(12.799f, 12.129f, 13.139f, 12.469f, 13.139f, 12.879f)
          verticalLineTo(14.379f)
          curveTo(13.139f, 14.639f, 12.999f, 14.889f, 12.779f, 15.019f)
          lineTo(11.529f, 15.769f)
          curveTo(11.389f, 15.839f, 11.259f, 15.879f, 11.129f, 15.879f)
          close()
        }
        // The outer contour winds counterclockwise on screen, while the handle slot and the round
        // window winding clockwise become holes under NonZero fill; flipping either inner
        // subpath's direction would fill it solid.
        path(
          fill = SolidColor(Color(0xFF000000)),
          stroke = null,
          strokeLineWidth = 0f,
          strokeLineCap = StrokeCap.Butt,
          strokeLineJoin = StrokeJoin.Miter,
          strokeLineMiter = 4f,
          pathFillType = PathFillType.NonZero,
        ) {
          moveTo(21.091f, 6.98f)
          curveTo(20.241f, 6.04f, 18.831f, 5.57f, 16.761f, 5.57f)
          horizontalLineTo(16.521f)
          verticalLineTo(5.53f)
          curveTo(16.521f, 3.85f, 16.521f, 1.77f, 12.761f, 1.77f)
          horizontalLineTo(11.241f)
          curveTo(7.481f, 1.77f, 7.481f, 3.85f, 7.481f, 5.53f)
          verticalLineTo(5.57f)
          horizontalLineTo(7.241f)
          curveTo(5.171f, 5.57f, 3.751f, 6.04f, 2.911f, 6.98f)
          curveTo(1.921f, 8.09f, 1.951f, 9.56f, 2.051f, 10.569f)
          lineTo(2.061f, 10.639f)
          lineTo(2.13f, 11.446f)
          curveTo(2.143f, 11.599f, 2.227f, 11.739f, 2.357f, 11.823f)
          curveTo(2.64f, 12.006f, 2.942f, 12.199f, 3.231f, 12.359f)
          curveTo(3.371f, 12.45f, 3.521f, 12.53f, 3.671f, 12.609f)
          curveTo(4.801f, 13.229f, 6.011f, 13.719f, 7.251f, 14.059f)
          curveTo(7.281f, 16.649f, 9.401f, 18.75f, 12.001f, 18.75f)
          curveTo(14.621f, 18.75f, 16.751f, 16.619f, 16.751f, 14.0f)
          verticalLineTo(13.96f)
          curveTo(18.011f, 13.58f, 19.221f, 13.05f, 20.351f, 12.389f)
          curveTo(20.411f, 12.359f, 20.451f, 12.33f, 20.501f, 12.3f)
          curveTo(20.896f, 12.085f, 21.306f, 11.804f, 21.679f, 11.539f)
          curveTo(21.795f, 11.457f, 21.87f, 11.329f, 21.886f, 11.188f)
          // This step to (21.901, 11.05) is nearly in line with the next one to (21.951, 10.58),
          // since both slopes are about -0.11 in x per unit of y, so it barely changes the edge
          // that the tick icon draws without it.
          lineTo(21.901f, 11.05f)
          lineTo(21.951f, 10.58f)
          curveTo(21.961f, 10.519f, 21.961f, 10.469f, 21.971f, 10.399f)
          curveTo(22.051f, 9.4f, 22.031f, 8.02f, 21.091f, 6.98f)
          close()
          moveTo(8.911f, 5.53f)
          curveTo(8.911f, 3.83f, 8.911f, 3.19f, 11.241f, 3.19f)
          horizontalLineTo(12.761f)
          curveTo(15.091f, 3.19f, 15.091f, 3.83f, 15.091f, 5.53f)
          verticalLineTo(5.57f)
          horizontalLineTo(8.911f)
          verticalLineTo(5.53f)
          close()
          moveTo(12.001f, 17.25f)
          curveTo(10.351f, 17.25f, 8.981f, 16.01f, 8.781f, 14.41f)
          curveTo(8.761f, 14.28f, 8.751f, 14.139f, 8.751f, 14.0f)
          curveTo(8.751f, 12.21f, 10.211f, 10.75f, 12.001f, 10.75f)
          curveTo(13.791f, 10.75f, 15.251f, 12.21f, 15.251f, 14.0f)
          curveTo(15.251f, 14.12f, 15.241f, 14.229f, 15.231f, 14.34f)
          verticalLineTo(14.349f)
          curveTo(15.051f, 15.979f, 13.671f, 17.25f, 12.001f, 17.25f)
          close()
        }
        // The lower panel's top edge arcs round through (12.002, 20.251), 1.5 units below the
        // ring's lowest point at 18.75, which keeps a visible gap between the two pieces.
        path(
          fill = SolidColor(Color(0xFF000000)),
          stroke = null,
          strokeLineWidth = 0f,
          strokeLineCap = StrokeCap.Butt,
          strokeLineJoin = StrokeJoin.Miter,
          strokeLineMiter = 4f,
          pathFillType = PathFillType.NonZero,
        ) {
          moveTo(21.042f, 13.731f)
          curveTo(21.29f, 13.593f, 21.613f, 13.793f, 21.587f, 14.076f)
          lineTo(21.232f, 17.961f)
          curveTo(21.022f, 19.961f, 20.202f, 22.001f, 15.802f, 22.001f)
          horizontalLineTo(8.182f)
          curveTo(3.782f, 22.001f, 2.962f, 19.961f, 2.762f, 17.971f)
          lineTo(2.416f, 14.268f)
          curveTo(2.389f, 13.98f, 2.696f, 13.786f, 2.952f, 13.921f)
          curveTo(3.732f, 14.351f, 4.542f, 14.731f, 5.372f, 15.031f)
          curveTo(5.682f, 15.141f, 5.902f, 15.401f, 5.992f, 15.721f)
          curveTo(6.742f, 18.321f, 9.162f, 20.251f, 12.002f, 20.251f)
          curveTo(14.892f, 20.251f, 17.332f, 18.281f, 18.042f, 15.581f)
          curveTo(18.122f, 15.261f, 18.342f, 15.001f, 18.652f, 14.881f)
          curveTo(19.492f, 14.551f, 20.292f, 14.161f, 21.042f, 13.731f)
          close()
        }
      }.build().also { brifecaseTimerCache = it }
  }
