/*
 * Builds a 24 by 24 image from two black-filled paths on first access and caches it for every
 * later access. The first path is a rounded square band 1.5 wide with a gap at its top-right
 * corner, and rounded ends close off that gap. The second path is a hollow shape with a 45-degree
 * edge whose walls cover both band ends. It gets its hollow from an inner loop wound opposite to
 * its outer loop.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

public val Iconsax.Outline.Document1: ImageVector
    get() {
        // A stored image means the builder already ran once; return it unchanged.
        val existing = _document1
        if (existing != null) return existing
        return ImageVector.Builder(
                name = "Outline.Document1",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
            ).apply {
                addPath(
                    pathData = PathBuilder().apply {
                    // The outer edge runs along y 22.75 and x 1.25, and the inner edge runs along
                    // y 2.75 and x 2.75. These edges keep the band at a constant 1.5 wide.
                    this.moveTo(15f, 22.75f)
                    this.horizontalLineTo(9f)
                    this.curveTo(3.57f, 22.75f, 1.25f, 20.43f, 1.25f, 15f)
                    this.verticalLineTo(9f)
                    this.curveTo(1.25f, 3.57f, 3.57f, 1.25f, 9f, 1.25f)
                    this.horizontalLineTo(14f)
                    this.curveTo(14.41f, 1.25f, 14.75f, 1.59f, 14.75f, 2f)
                    this.curveTo(14.75f, 2.41f, 14.41f, 2.75f, 14f, 2.75f)
                    this.horizontalLineTo(9f)
                    this.curveTo(4.39f, 2.75f, 2.75f, 4.39f, 2.75f, 9f)
                    this.verticalLineTo(15f)
                    this.curveTo(2.75f, 19.61f, 4.39f, 21.25f, 9f, 21.25f)
                    this.horizontalLineTo(15f)
                    this.curveTo(19.61f, 21.25f, 21.25f, 19.61f, 21.25f, 15f)
                    this.verticalLineTo(10f)
                    this.curveTo(21.25f, 9.59f, 21.59f, 9.25f, 22f, 9.25f)
                    this.curveTo(22.41f, 9.25f, 22.75f, 9.59f, 22.75f, 10f)
                    this.verticalLineTo(15f)
                    this.curveTo(22.75f, 20.43f, 20.43f, 22.75f, 15f, 22.75f)
                    this.close()
                }.nodes,
                    fill = SolidColor(Color(0xFF000000)),
                )
                addPath(
                    pathData = PathBuilder().apply {
                    // The outer diagonal runs from (14.53, 1.47) to (22.53, 9.47), which is 8 by
                    // 8. The inner diagonal runs from (20.19, 9.25) to (14.75, 3.81), which is
                    // 5.44 by 5.44. Both edges are at 45 degrees and stay parallel. The inner loop
                    // runs counter-clockwise against the clockwise outer loop, so the default
                    // non-zero fill rule leaves it unpainted.
                    this.moveTo(22f, 10.75f)
                    this.horizontalLineTo(18f)
                    this.curveTo(14.58f, 10.75f, 13.25f, 9.42f, 13.25f, 6f)
                    this.verticalLineTo(2f)
                    this.curveTo(13.25f, 1.7f, 13.43f, 1.42f, 13.71f, 1.31f)
                    this.curveTo(13.99f, 1.19f, 14.31f, 1.26f, 14.53f, 1.47f)
                    this.lineTo(22.53f, 9.47f)
                    this.curveTo(22.74f, 9.68f, 22.81f, 10.01f, 22.69f, 10.29f)
                    this.curveTo(22.57f, 10.57f, 22.3f, 10.75f, 22f, 10.75f)
                    this.close()
                    this.moveTo(14.75f, 3.81f)
                    this.verticalLineTo(6f)
                    this.curveTo(14.75f, 8.58f, 15.42f, 9.25f, 18f, 9.25f)
                    this.horizontalLineTo(20.19f)
                    this.lineTo(14.75f, 3.81f)
                    this.close()
                }.nodes,
                    fill = SolidColor(Color(0xFF000000)),
                )
            }.build().also { _document1 = it }
    }

/**
 * Written only by the getter's also block and never cleared.
 */
private var _document1: ImageVector? = null
