/*
 * Builds a 24 by 24 outline icon as a Compose ImageVector from five filled black paths and exposes
 * it as an extension property on Iconsax.Outline. The first read builds the vector and caches it
 * in a private top-level variable, and every later read returns that cached object. The drawing
 * has a centre ring, a side bar, a small ring at the lower left holding an angled hand, and a
 * frame left open around that ring. Each line is a filled band 1.5 units thick, not a stroke.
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
 * this code resets it.
 */
private var _MoneyTime: ImageVector? = null

public val Iconsax.Outline.MoneyTime: ImageVector
  get() {
    if (_MoneyTime != null) {
      return _MoneyTime!!
    }
    // The viewport and default size match at 24, so one path unit equals one dp at the default
    // size.
    _MoneyTime = Builder(
      name = "Outline.MoneyTime", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp, viewportWidth =
          24.0f, viewportHeight = 24.0f
    ).apply {
      // Draws a ring centred at (12, 12) with radii 3.25 and 1.75. The inner loop is traced in the
      // opposite direction, so the non-zero fill leaves the centre hollow.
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
      // Draws a bar from x 17.75 to 19.25 that spans y 8.75 to 15.25 and has rounded ends.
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
      // Draws a ring centred at (5, 18) with an outer radius of 4.75 and an inner radius of 3.25,
      // split at the four quarter points.
      path(
        fill = SolidColor(Color(0xFF000000)), stroke = null, pathFillType = DefaultFillType, pathBuilder =
            {
              moveTo(5.0f, 22.75f)
              curveTo(2.38f, 22.75f, 0.25f, 20.62f, 0.25f, 18.0f)
              curveTo(0.25f, 15.38f, 2.38f, 13.25f, 5.0f, 13.25f)
              curveTo(7.62f, 13.25f, 9.75f, 15.38f, 9.75f, 18.0f)
              curveTo(9.75f, 20.62f, 7.62f, 22.75f, 5.0f, 22.75f)
              close()
              moveTo(5.0f, 14.75f)
              curveTo(3.21f, 14.75f, 1.75f, 16.21f, 1.75f, 18.0f)
              curveTo(1.75f, 19.79f, 3.21f, 21.25f, 5.0f, 21.25f)
              curveTo(6.79f, 21.25f, 8.25f, 19.79f, 8.25f, 18.0f)
              curveTo(8.25f, 16.21f, 6.79f, 14.75f, 5.0f, 14.75f)
              close()
            }
      )
      // Draws a hand inside the small ring. An upright part sits between x 4.5 and 6 and runs from
      // a round top at y 16.01 down to about y 17.7. From there it bends into a slanted arm that
      // runs down and left to a round end near (3.4, 19.4).
      path(
        fill = SolidColor(Color(0xFF000000)), stroke = null, pathFillType = DefaultFillType, pathBuilder =
            {
              moveTo(4.0f, 19.75f)
              curveTo(3.75f, 19.75f, 3.5f, 19.62f, 3.36f, 19.39f)
              curveTo(3.15f, 19.04f, 3.26f, 18.57f, 3.62f, 18.36f)
              lineTo(4.38f, 17.9f)
              curveTo(4.45f, 17.86f, 4.5f, 17.77f, 4.5f, 17.69f)
              verticalLineTo(16.76f)
              curveTo(4.5f, 16.35f, 4.84f, 16.01f, 5.25f, 16.01f)
              curveTo(5.66f, 16.01f, 6.0f, 16.35f, 6.0f, 16.76f)
              verticalLineTo(17.69f)
              curveTo(6.0f, 18.3f, 5.67f, 18.88f, 5.15f, 19.19f)
              lineTo(4.39f, 19.65f)
              curveTo(4.27f, 19.72f, 4.13f, 19.75f, 4.0f, 19.75f)
              close()
            }
      )
      // Draws the outer frame from (1.25, 3.25) to (22.75, 20.75). Its left side ends with a round
      // cap at y 15.95 and its bottom starts at x 7.75, so the frame never crosses the small ring.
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
              verticalLineTo(15.2f)
              curveTo(2.75f, 15.61f, 2.41f, 15.95f, 2.0f, 15.95f)
              curveTo(1.59f, 15.95f, 1.25f, 15.61f, 1.25f, 15.2f)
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
    // Returns the value stored just above, which all later reads share.
    return _MoneyTime!!
  }
