/*
 * Supplies an outline icon as a Compose ImageVector that the getter builds on its first read and
 * keeps in a file-private cache, returning that same instance on later reads. Four filled black
 * paths on a 24-by-24 viewport make up the shape: a top chevron, a centre vertical bar, a rounded
 * hexagonal frame with an inner cut-out, and a diagonal strap.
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
 * Extension on the Outline holder, so callers read it as Iconsax.Outline.Box; the getter does all
 * the work and takes no arguments.
 */
public val Iconsax.Outline.Box: ImageVector
  get() {
    // Once the field is set, reads stop here, so the builder and its paths run only on the first
    // access.
    if (_box != null) {
      return _box!!
    }
    // Viewport units map one-to-one onto the 24dp default size, so every coordinate below is a dp
    // value at default scale.
    _box = ImageVector.Builder(
      name = "Outline.Box",
      defaultWidth = 24.0.dp,
      defaultHeight = 24.0.dp,
      viewportWidth = 24.0f,
      viewportHeight = 24.0f,
    ).apply {
      // Stroke is null and its width is zero, so each shape comes purely from fill; the thin lines
      // in the picture are narrow filled outlines, not strokes.
      path(
        fill = SolidColor(Color(0xFF000000)),
        stroke = null,
        strokeLineWidth = 0.0f,
        strokeLineCap = DefaultStrokeLineCap,
        strokeLineJoin = DefaultStrokeLineJoin,
        strokeLineMiter = 4.0f,
        pathFillType = DefaultFillType,
      ) {
        // Chevron band: from (12, 13.3) out to the left tip near (2.5, 7), back in to (12, 11.68),
        // then out to the right tip near (21.4, 7); the 1.62 between 13.3 and 11.68 at the middle
        // sets the band's thickness.
        moveTo(11.999f, 13.3f)
        curveTo(11.869f, 13.3f, 11.739f, 13.27f, 11.619f, 13.2f)
        lineTo(2.789f, 8.09f)
        curveTo(2.429f, 7.88f, 2.309f, 7.42f, 2.519f, 7.06f)
        curveTo(2.729f, 6.7f, 3.179f, 6.58f, 3.549f, 6.79f)
        lineTo(11.999f, 11.68f)
        lineTo(20.399f, 6.82f)
        curveTo(20.759f, 6.61f, 21.219f, 6.74f, 21.429f, 7.09f)
        curveTo(21.639f, 7.45f, 21.509f, 7.91f, 21.159f, 8.12f)
        lineTo(12.389f, 13.2f)
        curveTo(12.259f, 13.26f, 12.129f, 13.3f, 11.999f, 13.3f)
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
        // Bar 1.5 wide (x 11.25 to 12.75) from y 12.54 to 21.61; each end curve puts its control
        // points 0.41 from the corner, about 0.75 times 0.55, which approximates a semicircular
        // cap of radius 0.75.
        moveTo(12.0f, 22.36f)
        curveTo(11.59f, 22.36f, 11.25f, 22.02f, 11.25f, 21.61f)
        verticalLineTo(y = 12.54f)
        curveTo(11.25f, 12.13f, 11.59f, 11.79f, 12.0f, 11.79f)
        curveTo(12.41f, 11.79f, 12.75f, 12.13f, 12.75f, 12.54f)
        verticalLineTo(y = 21.61f)
        curveTo(12.75f, 22.02f, 12.41f, 22.36f, 12.0f, 22.36f)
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
        // The outer contour runs clockwise on screen (bottom leftward, left side upward), and the
        // second contour runs the other way; under the default non-zero fill rule the inner area
        // winds to zero and stays empty, leaving a frame 1.5 wide (x 1.641 to 3.141 on the left).
        moveTo(12.001f, 22.75f)
        curveTo(11.121f, 22.75f, 10.251f, 22.56f, 9.561f, 22.18f)
        lineTo(4.221f, 19.21f)
        curveTo(2.771f, 18.41f, 1.641f, 16.48f, 1.641f, 14.82f)
        verticalLineTo(y = 9.17f)
        curveTo(1.641f, 7.51f, 2.771f, 5.59f, 4.221f, 4.78f)
        lineTo(9.561f, 1.82f)
        curveTo(10.931f, 1.06f, 13.071f, 1.06f, 14.441f, 1.82f)
        lineTo(19.781f, 4.79f)
        curveTo(21.231f, 5.59f, 22.361f, 7.52f, 22.361f, 9.18f)
        verticalLineTo(y = 14.83f)
        curveTo(22.361f, 16.49f, 21.231f, 18.41f, 19.781f, 19.22f)
        lineTo(14.441f, 22.18f)
        curveTo(13.751f, 22.56f, 12.881f, 22.75f, 12.001f, 22.75f)
        close()
        moveTo(12.001f, 2.75f)
        curveTo(11.371f, 2.75f, 10.751f, 2.88f, 10.291f, 3.13f)
        lineTo(4.951f, 6.1f)
        curveTo(3.991f, 6.64f, 3.141f, 8.07f, 3.141f, 9.18f)
        verticalLineTo(y = 14.83f)
        curveTo(3.141f, 15.93f, 3.991f, 17.37f, 4.951f, 17.91f)
        lineTo(10.291f, 20.88f)
        curveTo(11.201f, 21.39f, 12.801f, 21.39f, 13.711f, 20.88f)
        lineTo(19.051f, 17.91f)
        curveTo(20.011f, 17.37f, 20.861f, 15.94f, 20.861f, 14.83f)
        verticalLineTo(y = 9.18f)
        curveTo(20.861f, 8.08f, 20.011f, 6.64f, 19.051f, 6.1f)
        lineTo(13.711f, 3.13f)
        curveTo(13.251f, 2.88f, 12.631f, 2.75f, 12.001f, 2.75f)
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
        // Diagonal strap: from a rounded foot at (17, 13.99) up to y 10.02, then along a line to
        // (7.13, 4.76), turning around near (7.5, 3.5) and returning through (17.37, 8.95).
        moveTo(17.001f, 13.99f)
        curveTo(16.591f, 13.99f, 16.251f, 13.65f, 16.251f, 13.24f)
        verticalLineTo(y = 10.02f)
        lineTo(7.131f, 4.76f)
        curveTo(6.771f, 4.55f, 6.651f, 4.09f, 6.861f, 3.74f)
        curveTo(7.071f, 3.38f, 7.521f, 3.26f, 7.881f, 3.47f)
        lineTo(17.371f, 8.95f)
        curveTo(17.601f, 9.08f, 17.751f, 9.33f, 17.751f, 9.6f)
        verticalLineTo(y = 13.26f)
        curveTo(17.751f, 13.65f, 17.411f, 13.99f, 17.001f, 13.99f)
        close()
      }
    }
    .build()

    // The non-null assertion holds because the field was assigned just above whenever it was
    // empty.
    return _box!!
  }

// Built once on first access.
private var _box: ImageVector? = null
