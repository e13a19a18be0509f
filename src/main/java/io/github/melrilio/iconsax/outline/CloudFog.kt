/*
 * Defines a 24×24 vector image as an extension property on Iconsax.Outline, built on first access
 * and cached in the file-private _cloudFog. Five filled black paths are added in order: a curved
 * band open on its lower side, a short tick inside it, then three horizontal bars stacked below,
 * each shorter than the one above. The shapes are filled outlines, so their 1.5-unit thickness is
 * set by coordinates, not by stroke width.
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

public val Iconsax.Outline.CloudFog: ImageVector
  get() {
    // Returns the cached instance when present. The double-bang is needed because a mutable
    // top-level property cannot be smart-cast.
    if (_cloudFog != null) {
      return _cloudFog!!
    }
    _cloudFog = Builder(name = "Outline.CloudFog", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
        viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
      // The band runs from a rounded tip near (4.3, 12.4) up over the top to a rounded tip near
      // (20.5, 12.3). Both ends stop around y 12, which leaves the area below free for the bars.
      path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
          strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
          pathFillType = DefaultFillType) {
        moveTo(4.29f, 12.37f)
        curveTo(3.98f, 12.37f, 3.69f, 12.18f, 3.58f, 11.87f)
        curveTo(2.57f, 9.05f, 3.03f, 6.34f, 4.84f, 4.45f)
        curveTo(6.69f, 2.51f, 9.65f, 1.74f, 12.21f, 2.53f)
        curveTo(14.55f, 3.25f, 16.2f, 5.18f, 16.8f, 7.86f)
        curveTo(18.6f, 8.27f, 20.11f, 9.53f, 20.88f, 11.33f)
        curveTo(21.04f, 11.71f, 20.87f, 12.15f, 20.49f, 12.32f)
        curveTo(20.11f, 12.48f, 19.67f, 12.31f, 19.5f, 11.93f)
        curveTo(18.85f, 10.43f, 17.6f, 9.46f, 16.06f, 9.26f)
        curveTo(15.73f, 9.22f, 15.47f, 8.97f, 15.41f, 8.64f)
        curveTo(15.01f, 6.24f, 13.71f, 4.58f, 11.76f, 3.98f)
        curveTo(9.74f, 3.36f, 7.39f, 3.97f, 5.92f, 5.5f)
        curveTo(4.49f, 6.99f, 4.16f, 9.08f, 4.98f, 11.38f)
        curveTo(5.12f, 11.77f, 4.92f, 12.2f, 4.53f, 12.34f)
        curveTo(4.46f, 12.35f, 4.37f, 12.37f, 4.29f, 12.37f)
        close()
      }
      path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
          strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
          pathFillType = DefaultFillType) {
        // A short tick runs from (14.54, 9.68) to about (16.22, 9.26), lying along the band's
        // inner edge near (16.06, 9.26).
        moveTo(14.54f, 9.68f)
        curveTo(14.259f, 9.68f, 14.0f, 9.53f, 13.87f, 9.26f)
        curveTo(13.679f, 8.89f, 13.84f, 8.44f, 14.21f, 8.25f)
        curveTo(14.84f, 7.94f, 15.509f, 7.77f, 16.199f, 7.76f)
        curveTo(16.629f, 7.78f, 16.959f, 8.08f, 16.959f, 8.5f)
        curveTo(16.969f, 8.91f, 16.639f, 9.26f, 16.219f, 9.26f)
        curveTo(15.749f, 9.27f, 15.3f, 9.38f, 14.87f, 9.59f)
        curveTo(14.759f, 9.66f, 14.649f, 9.68f, 14.54f, 9.68f)
        close()
      }
      path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
          strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
          pathFillType = DefaultFillType) {
        // The widest bar spans x 4 to 20 (16 units) between y 14.28 and 15.78. The curves at each
        // end form round caps of radius 0.75, for example from x 3.25 to 4.0.
        moveTo(20.0f, 15.78f)
        horizontalLineTo(4.0f)
        curveTo(3.59f, 15.78f, 3.25f, 15.44f, 3.25f, 15.03f)
        curveTo(3.25f, 14.62f, 3.59f, 14.28f, 4.0f, 14.28f)
        horizontalLineTo(20.0f)
        curveTo(20.41f, 14.28f, 20.75f, 14.62f, 20.75f, 15.03f)
        curveTo(20.75f, 15.44f, 20.41f, 15.78f, 20.0f, 15.78f)
        close()
      }
      path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
          strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
          pathFillType = DefaultFillType) {
        // Each bar sits 3 units lower and is centred on x 12: this one spans 6 to 18 (12 units)
        // and the next 9 to 15 (6 units). Widening a bar means moving both horizontalLineTo ends
        // and the cap curves together.
        moveTo(18.0f, 18.78f)
        horizontalLineTo(6.0f)
        curveTo(5.59f, 18.78f, 5.25f, 18.44f, 5.25f, 18.03f)
        curveTo(5.25f, 17.62f, 5.59f, 17.28f, 6.0f, 17.28f)
        horizontalLineTo(18.0f)
        curveTo(18.41f, 17.28f, 18.75f, 17.62f, 18.75f, 18.03f)
        curveTo(18.75f, 18.44f, 18.41f, 18.78f, 18.0f, 18.78f)
        close()
      }
      path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
          strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
          pathFillType = DefaultFillType) {
        moveTo(15.0f, 21.78f)
        horizontalLineTo(9.0f)
        curveTo(8.59f, 21.78f, 8.25f, 21.44f, 8.25f, 21.03f)
        curveTo(8.25f, 20.62f, 8.59f, 20.28f, 9.0f, 20.28f)
        horizontalLineTo(15.0f)
        curveTo(15.41f, 20.28f, 15.75f, 20.62f, 15.75f, 21.03f)
        curveTo(15.75f, 21.44f, 15.41f, 21.78f, 15.0f, 21.78f)
        close()
      }
    }
    .build()
    return _cloudFog!!
  }

// Built once on first access, then reused.
private var _cloudFog: ImageVector? = null
