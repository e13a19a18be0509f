/*
 * Builds a 24 by 24 image from two black-filled paths the first time the property is read, then
 * returns the cached copy. The first path outlines a shape as a single closed band 1.5 units wide.
 * It goes out along one side and back along the other, and its two cut ends meet the second path.
 * The second path is a rounded rectangle whose hollow comes from an inner loop wound the opposite
 * way.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

public val Iconsax.Outline.Dislike: ImageVector
    get() {
        // Returns the stored image when the also block has already run.
        val existing = _dislike
        if (existing != null) return existing
        return ImageVector.Builder(
                name = "Outline.Dislike",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
            ).apply {
                addPath(
                    pathData = PathBuilder().apply {
                    this.moveTo(10.8f, 22.1f)
                    this.curveTo(10.51f, 22.1f, 10.22f, 22.05f, 9.95f, 21.95f)
                    this.curveTo(8.7f, 21.54f, 7.9f, 20.16f, 8.18f, 18.88f)
                    this.lineTo(8.67f, 15.73f)
                    this.curveTo(8.68f, 15.66f, 8.68f, 15.56f, 8.61f, 15.48f)
                    this.curveTo(8.56f, 15.43f, 8.49f, 15.4f, 8.41f, 15.4f)
                    // horizontalLineTo keeps the current y, so this segment goes from (8.41, 15.4)
                    // to (4.41, 15.4).
                    this.horizontalLineTo(4.41f)
                    this.curveTo(3.43f, 15.4f, 2.58f, 14.99f, 2.08f, 14.28f)
                    this.curveTo(1.59f, 13.59f, 1.49f, 12.68f, 1.81f, 11.8f)
                    this.lineTo(4.2f, 4.52f)
                    this.curveTo(4.57f, 3.07f, 6.12f, 1.9f, 7.72f, 1.9f)
                    this.horizontalLineTo(11.52f)
                    this.curveTo(12.08f, 1.9f, 13.3f, 2.07f, 13.95f, 2.72f)
                    // This segment and the next form one cut end of the band. The step from
                    // (16.98, 5.06) to (16.06, 6.25) has length √(0.92² + 1.19²) ≈ 1.50, which
                    // matches the band's width.
                    this.lineTo(16.98f, 5.06f)
                    this.lineTo(16.06f, 6.25f)
                    this.lineTo(12.96f, 3.85f)
                    this.curveTo(12.71f, 3.6f, 12.08f, 3.4f, 11.52f, 3.4f)
                    this.horizontalLineTo(7.72f)
                    this.curveTo(6.82f, 3.4f, 5.85f, 4.12f, 5.65f, 4.93f)
                    this.lineTo(3.23f, 12.28f)
                    this.curveTo(3.07f, 12.72f, 3.1f, 13.12f, 3.31f, 13.41f)
                    this.curveTo(3.53f, 13.72f, 3.93f, 13.9f, 4.42f, 13.9f)
                    this.horizontalLineTo(8.42f)
                    this.curveTo(8.94f, 13.9f, 9.42f, 14.12f, 9.75f, 14.5f)
                    this.curveTo(10.09f, 14.89f, 10.24f, 15.41f, 10.16f, 15.95f)
                    this.lineTo(9.66f, 19.16f)
                    this.curveTo(9.54f, 19.72f, 9.92f, 20.35f, 10.46f, 20.53f)
                    this.curveTo(10.94f, 20.71f, 11.58f, 20.45f, 11.8f, 20.13f)
                    this.lineTo(15.9f, 14.03f)
                    // This is the other cut end: (15.9, 14.03) to (17.14, 14.87) has length
                    // √(1.24² + 0.84²) ≈ 1.50. Both cut ends fall within x 15.869 to 17.369, which
                    // is the rectangle's left wall, so the wall paints over where the band stops.
                    this.lineTo(17.14f, 14.87f)
                    this.lineTo(13.04f, 20.97f)
                    this.curveTo(12.57f, 21.67f, 11.68f, 22.1f, 10.8f, 22.1f)
                    this.close()
                }.nodes,
                    fill = SolidColor(Color(0xFF000000)),
                )
                addPath(
                    pathData = PathBuilder().apply {
                    // The outer rectangle spans x 15.869 to 22.369 and y 3.0 to 18.1. The inner
                    // loop spans x 17.369 to 20.869 and y 4.5 to 16.6 and runs counter-clockwise
                    // against the clockwise outer loop, which leaves walls 1.5 thick.
                    this.moveTo(19.619f, 18.1f)
                    this.horizontalLineTo(18.619f)
                    this.curveTo(16.769f, 18.1f, 15.869f, 17.23f, 15.869f, 15.45f)
                    this.verticalLineTo(5.65f)
                    this.curveTo(15.869f, 3.87f, 16.769f, 3.0f, 18.619f, 3.0f)
                    this.horizontalLineTo(19.619f)
                    this.curveTo(21.469f, 3.0f, 22.369f, 3.87f, 22.369f, 5.65f)
                    this.verticalLineTo(15.45f)
                    this.curveTo(22.369f, 17.23f, 21.469f, 18.1f, 19.619f, 18.1f)
                    this.close()
                    this.moveTo(18.619f, 4.5f)
                    this.curveTo(17.529f, 4.5f, 17.369f, 4.76f, 17.369f, 5.65f)
                    this.verticalLineTo(15.45f)
                    this.curveTo(17.369f, 16.34f, 17.529f, 16.6f, 18.619f, 16.6f)
                    this.horizontalLineTo(19.619f)
                    this.curveTo(20.709f, 16.6f, 20.869f, 16.34f, 20.869f, 15.45f)
                    this.verticalLineTo(5.65f)
                    this.curveTo(20.869f, 4.76f, 20.709f, 4.5f, 19.619f, 4.5f)
                    this.horizontalLineTo(18.619f)
                    this.close()
                }.nodes,
                    fill = SolidColor(Color(0xFF000000)),
                )
            }.build().also { _dislike = it }
    }

/**
 * Null until the first read builds the image.
 */
private var _dislike: ImageVector? = null
