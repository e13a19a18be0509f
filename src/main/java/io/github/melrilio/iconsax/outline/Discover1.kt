/*
 * Lazily builds and caches a 24 by 24 image made of two black-filled paths. The first path is a
 * quadrilateral with rounded corners, and the second is a ring centred at (12, 12). Each path cuts
 * its hollow with an inner loop wound opposite to its outer loop. Because the two paths are added
 * separately, the hollow in one never removes paint from the other.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

public val Iconsax.Outline.Discover1: ImageVector
    get() {
        // Returns the cached image once the also block below has stored it.
        val existing = _discover1
        if (existing != null) return existing
        return ImageVector.Builder(
                name = "Outline.Discover1",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
            ).apply {
                addPath(
                    pathData = PathBuilder().apply {
                    // The outer loop is four straight edges joined by corner curves. For example,
                    // the top edge runs from (7.669, 3.87) to (17.599, 1.39), and the left edge
                    // runs down-to-up from (1.369, 17.62) to (3.849, 7.69), so the loop turns
                    // clockwise on screen.
                    this.moveTo(4.909f, 22.82f)
                    this.curveTo(3.819f, 22.82f, 2.889f, 22.47f, 2.209f, 21.79f)
                    this.curveTo(1.239f, 20.82f, 0.939f, 19.34f, 1.369f, 17.62f)
                    this.lineTo(3.849f, 7.69f)
                    this.curveTo(4.279f, 5.97f, 5.959f, 4.3f, 7.669f, 3.87f)
                    this.lineTo(17.599f, 1.39f)
                    this.curveTo(19.319f, 0.96f, 20.799f, 1.26f, 21.769f, 2.23f)
                    this.curveTo(22.739f, 3.2f, 23.039f, 4.68f, 22.609f, 6.4f)
                    this.lineTo(20.129f, 16.33f)
                    this.curveTo(19.699f, 18.05f, 18.019f, 19.72f, 16.309f, 20.15f)
                    this.lineTo(6.379f, 22.63f)
                    this.curveTo(5.869f, 22.75f, 5.379f, 22.82f, 4.909f, 22.82f)
                    this.close()
                    // The inner loop starts at (17.979, 2.83) and walks its top edge leftwards,
                    // which is opposite to the outer loop. Under the default non-zero rule, its
                    // interior is therefore left empty and only the band between the two loops is
                    // painted.
                    this.moveTo(17.979f, 2.83f)
                    this.lineTo(8.049f, 5.32f)
                    this.curveTo(6.879f, 5.61f, 5.609f, 6.88f, 5.309f, 8.05f)
                    this.lineTo(2.829f, 17.98f)
                    this.curveTo(2.529f, 19.17f, 2.689f, 20.14f, 3.269f, 20.73f)
                    this.curveTo(3.849f, 21.31f, 4.829f, 21.47f, 6.019f, 21.17f)
                    this.lineTo(15.949f, 18.69f)
                    this.curveTo(17.119f, 18.4f, 18.389f, 17.12f, 18.679f, 15.96f)
                    this.lineTo(21.159f, 6.03f)
                    this.curveTo(21.459f, 4.84f, 21.299f, 3.87f, 20.719f, 3.28f)
                    this.curveTo(20.139f, 2.69f, 19.169f, 2.54f, 17.979f, 2.83f)
                    this.close()
                }.nodes,
                    fill = SolidColor(Color(0xFF000000)),
                )
                // The outer circle has radius 4.25 through (12, 16.25) and (7.75, 12), and the
                // inner circle has radius 2.75 through (12, 9.25). The result is a 1.5-wide ring
                // that sits inside the first path's empty interior.
                addPath(
                    pathData = PathBuilder().apply {
                    this.moveTo(12f, 16.25f)
                    this.curveTo(9.66f, 16.25f, 7.75f, 14.34f, 7.75f, 12f)
                    this.curveTo(7.75f, 9.66f, 9.66f, 7.75f, 12f, 7.75f)
                    this.curveTo(14.34f, 7.75f, 16.25f, 9.66f, 16.25f, 12f)
                    this.curveTo(16.25f, 14.34f, 14.34f, 16.25f, 12f, 16.25f)
                    this.close()
                    this.moveTo(12f, 9.25f)
                    this.curveTo(10.48f, 9.25f, 9.25f, 10.48f, 9.25f, 12f)
                    this.curveTo(9.25f, 13.52f, 10.48f, 14.75f, 12f, 14.75f)
                    this.curveTo(13.52f, 14.75f, 14.75f, 13.52f, 14.75f, 12f)
                    this.curveTo(14.75f, 10.48f, 13.52f, 9.25f, 12f, 9.25f)
                    this.close()
                }.nodes,
                    fill = SolidColor(Color(0xFF000000)),
                )
            }.build().also { _discover1 = it }
    }

/**
 * Set once by the getter's also block; null means not yet built.
 */
private var _discover1: ImageVector? = null
