/*
 * Builds a 24 by 24 image from two black-filled paths on first read and keeps it in a file-private
 * field for later reads. Each path pairs an outer loop with an inner loop wound the opposite way,
 * so only a 1.5-unit band between them is painted.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

public val Iconsax.Outline.Discover: ImageVector
    get() {
        // A non-null value is the instance stored by the trailing also block, so later reads skip
        // the builder. Removing that assignment would rebuild the image on every read.
        val existing = _discover
        if (existing != null) return existing
        // The 24-unit viewport equals the 24.dp default size, so one path unit draws as one dp at
        // default size.
        return ImageVector.Builder(
                name = "Outline.Discover",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
            ).apply {
                // The outer loop passes through (12, 22.75), (1.25, 12), (12, 1.25) and (22.75,
                // 12), which gives radius 10.75 about (12, 12). The inner loop has radius 9.25 and
                // runs the other way, so the non-zero fill rule that addPath uses by default
                // leaves it unpainted.
                addPath(
                    pathData = PathBuilder().apply {
                    this.moveTo(12f, 22.75f)
                    this.curveTo(6.07f, 22.75f, 1.25f, 17.93f, 1.25f, 12f)
                    this.curveTo(1.25f, 6.07f, 6.07f, 1.25f, 12f, 1.25f)
                    this.curveTo(17.93f, 1.25f, 22.75f, 6.07f, 22.75f, 12f)
                    this.curveTo(22.75f, 17.93f, 17.93f, 22.75f, 12f, 22.75f)
                    this.close()
                    this.moveTo(12f, 2.75f)
                    this.curveTo(6.9f, 2.75f, 2.75f, 6.9f, 2.75f, 12f)
                    this.curveTo(2.75f, 17.1f, 6.9f, 21.25f, 12f, 21.25f)
                    this.curveTo(17.1f, 21.25f, 21.25f, 17.1f, 21.25f, 12f)
                    this.curveTo(21.25f, 6.9f, 17.1f, 2.75f, 12f, 2.75f)
                    this.close()
                }.nodes,
                    fill = SolidColor(Color(0xFF000000)),
                )
                // This shape is mirrored across the line x = y: (7.25, 13.5) pairs with (13.5,
                // 7.25). The wall is again 1.5 thick; at x 10.5 the outer loop sits at y 16.75 and
                // the inner loop at y 15.25.
                addPath(
                    pathData = PathBuilder().apply {
                    this.moveTo(10.5f, 16.75f)
                    this.curveTo(8.71f, 16.75f, 7.25f, 15.29f, 7.25f, 13.5f)
                    this.curveTo(7.25f, 10.05f, 10.05f, 7.25f, 13.5f, 7.25f)
                    this.curveTo(15.29f, 7.25f, 16.75f, 8.71f, 16.75f, 10.5f)
                    this.curveTo(16.75f, 13.95f, 13.95f, 16.75f, 10.5f, 16.75f)
                    this.close()
                    this.moveTo(13.5f, 8.75f)
                    this.curveTo(10.88f, 8.75f, 8.75f, 10.88f, 8.75f, 13.5f)
                    this.curveTo(8.75f, 14.46f, 9.54f, 15.25f, 10.5f, 15.25f)
                    this.curveTo(13.12f, 15.25f, 15.25f, 13.12f, 15.25f, 10.5f)
                    this.curveTo(15.25f, 9.54f, 14.46f, 8.75f, 13.5f, 8.75f)
                    this.close()
                }.nodes,
                    fill = SolidColor(Color(0xFF000000)),
                )
            }.build().also { _discover = it }
    }

/**
 * Stays null until the getter first runs and is never reset afterwards.
 */
private var _discover: ImageVector? = null
