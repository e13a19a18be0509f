/*
 * Builds a 24 by 24 outline icon as a Compose ImageVector from five filled black paths and exposes
 * it as an extension property on Iconsax.Outline. The getter keeps the result in a private
 * top-level variable. Only on the first read, while that variable is null, does it run the
 * Builder, add the paths in order and store what build() returns. Every line in the drawing is a
 * filled band rather than a stroke, so its thickness of 1.5 units comes from the coordinates
 * themselves.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import io.github.melrilio.iconsax.Iconsax

/**
 * Holds the vector once it has been built. Null means it has not been built yet, and nothing in
 * this code sets it back to null.
 */
private var _MoneyTick: ImageVector? = null

public val Iconsax.Outline.MoneyTick: ImageVector
  get() {
    // Every read after the first ends here and hands back the instance stored earlier.
    if (_MoneyTick != null) {
      return _MoneyTick!!
    }
    // The viewport and the default size are both 24, so at the default size one path unit maps to
    // one dp.
    _MoneyTick = Builder(
      name = "Outline.MoneyTick", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp, viewportWidth =
          24.0f, viewportHeight = 24.0f
    ).apply {
      // Draws a ring centred at (12, 12) with an outer radius of 3.25 and an inner radius of 1.75.
      // The inner loop runs in the opposite direction, so the default non-zero fill leaves the
      // middle empty and the band is 1.5 units wide.
      path(
        fill = SolidColor(Color(0xFF000000)), stroke = null, pathFillType = DefaultFillType, pathBuilder =
            {
              moveTo(12.0f, 15.25f)
              curveTo(10.21f, 15.25f, 8.75f, 13.79f, 8.75f, 12.0f)
              curveTo(8.75f, 10.21f, 10.21f, 8.75f, 12.0f, 8.75f)
              curveTo(13.79f, 8.75f, 15.25f, 10.21f, 15.25f, 12.0f)
              curveTo(15.25f, 13.79f, 13.79f, 15.25f, 12.0f, 15.25f)
              close()
              moveTo(12.0f, 10.25f)
              curveTo(11.04f, 10.25f, 10.25f, 11.04f, 10.25f, 12.0f)
              curveTo(10.25f, 12.96f, 11.04f, 13.75f, 12.0f, 13.75f)
              curveTo(12.96f, 13.75f, 13.75f, 12.96f, 13.75f, 12.0f)
              curveTo(13.75f, 11.04f, 12.96f, 10.25f, 12.0f, 10.25f)
              close()
            }
      )
      // Draws a bar 1.5 units wide, from x 17.75 to 19.25, running from y 8.75 down to 15.25 with
      // half-round ends.
      path(
        fill = SolidColor(Color(0xFF000000)), stroke = null, pathFillType = DefaultFillType, pathBuilder =
            {
              moveTo(18.5f, 15.25f)
              curveTo(18.09f, 15.25f, 17.75f, 14.91f, 17.75f, 14.5f)
              verticalLineTo(9.5f)
              curveTo(17.75f, 9.09f, 18.09f, 8.75f, 18.5f, 8.75f)
              curveTo(18.91f, 8.75f, 19.25f, 9.09f, 19.25f, 9.5f)
              verticalLineTo(14.5f)
              curveTo(19.25f, 14.91f, 18.91f, 15.25f, 18.5f, 15.25f)
              close()
            }
      )
      // Draws a ring centred at (5, 18) with an outer radius of 4.75 and an inner radius of 3.25.
      // Its curves are split near y 20.44 and 19.67 rather than at the quarter points.
      path(
        fill = SolidColor(Color(0xFF000000)), stroke = null, pathFillType = DefaultFillType, pathBuilder =
            {
              moveTo(5.0f, 22.75f)
              curveTo(3.34f, 22.75f, 1.78f, 21.87f, 0.94f, 20.44f)
              curveTo(0.49f, 19.72f, 0.25f, 18.87f, 0.25f, 18.0f)
              curveTo(0.25f, 15.38f, 2.38f, 13.25f, 5.0f, 13.25f)
              curveTo(7.62f, 13.25f, 9.75f, 15.38f, 9.75f, 18.0f)
              curveTo(9.75f, 18.87f, 9.51f, 19.72f, 9.06f, 20.45f)
              curveTo(8.22f, 21.87f, 6.66f, 22.75f, 5.0f, 22.75f)
              close()
              moveTo(5.0f, 14.75f)
              curveTo(3.21f, 14.75f, 1.75f, 16.21f, 1.75f, 18.0f)
              curveTo(1.75f, 18.59f, 1.91f, 19.17f, 2.22f, 19.67f)
              curveTo(2.8f, 20.65f, 3.87f, 21.25f, 5.0f, 21.25f)
              curveTo(6.13f, 21.25f, 7.2f, 20.65f, 7.78f, 19.68f)
              curveTo(8.09f, 19.17f, 8.25f, 18.6f, 8.25f, 18.0f)
              curveTo(8.25f, 16.21f, 6.79f, 14.75f, 5.0f, 14.75f)
              close()
            }
      )
      // Draws a check-shaped mark inside the lower-left ring. The short arm comes down from about
      // (2.8, 18) to the bend at (4.43, 19.74). The long arm rises from there to about (7.1, 17),
      // and both ends have rounded caps.
      path(
        fill = SolidColor(Color(0xFF000000)), stroke = null, pathFillType = DefaultFillType, pathBuilder =
            {
              moveTo(4.429f, 19.74f)
              curveTo(4.239f, 19.74f, 4.049f, 19.67f, 3.899f, 19.52f)
              lineTo(2.909f, 18.53f)
              curveTo(2.619f, 18.24f, 2.619f, 17.76f, 2.909f, 17.47f)
              curveTo(3.199f, 17.18f, 3.679f, 17.18f, 3.969f, 17.47f)
              lineTo(4.449f, 17.95f)
              lineTo(6.049f, 16.47f)
              curveTo(6.349f, 16.19f, 6.829f, 16.21f, 7.109f, 16.51f)
              curveTo(7.389f, 16.81f, 7.369f, 17.29f, 7.069f, 17.57f)
              lineTo(4.939f, 19.54f)
              curveTo(4.789f, 19.67f, 4.609f, 19.74f, 4.429f, 19.74f)
              close()
            }
      )
      // Draws the outer frame, a rounded rectangle from (1.25, 3.25) to (22.75, 20.75) with sides
      // 1.5 units thick. Its left side stops with a round cap at y 16.05 and its bottom edge
      // starts at x 7.75, which leaves the lower-left corner open around the small ring.
      path(
        fill = SolidColor(Color(0xFF000000)), stroke = null, pathFillType = DefaultFillType, pathBuilder =
            {
              moveTo(17.0f, 20.75f)
              horizontalLineTo(8.5f)
              curveTo(8.09f, 20.75f, 7.75f, 20.41f, 7.75f, 20.0f)
              curveTo(7.75f, 19.59f, 8.09f, 19.25f, 8.5f, 19.25f)
              horizontalLineTo(17.0f)
              curveTo(19.86f, 19.25f, 21.25f, 17.86f, 21.25f, 15.0f)
              verticalLineTo(9.0f)
              curveTo(21.25f, 6.14f, 19.86f, 4.75f, 17.0f, 4.75f)
              horizontalLineTo(7.0f)
              curveTo(4.14f, 4.75f, 2.75f, 6.14f, 2.75f, 9.0f)
              verticalLineTo(15.3f)
              curveTo(2.75f, 15.71f, 2.41f, 16.05f, 2.0f, 16.05f)
              curveTo(1.59f, 16.05f, 1.25f, 15.71f, 1.25f, 15.3f)
              verticalLineTo(9.0f)
              curveTo(1.25f, 5.35f, 3.35f, 3.25f, 7.0f, 3.25f)
              horizontalLineTo(17.0f)
              curveTo(20.65f, 3.25f, 22.75f, 5.35f, 22.75f, 9.0f)
              verticalLineTo(15.0f)
              curveTo(22.75f, 18.65f, 20.65f, 20.75f, 17.0f, 20.75f)
              close()
            }
      )
    }.build()
    // The property was assigned just above, so the first read returns that same instance, which
    // all later reads share.
    return _MoneyTick!!
  }
