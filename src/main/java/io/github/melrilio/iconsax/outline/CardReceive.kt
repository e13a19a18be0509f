package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Placeholder for Outline.CardReceive, which this partial icon set lacks: a plain solid rounded square,
 * not the icon's own drawing. Built on the first read and kept in _cardReceive.
 */
@Suppress("UnusedReceiverParameter", "ObjectPropertyName")
val Iconsax.Outline.CardReceive: ImageVector
    get() {
        val cached = _cardReceive
        if (cached != null) return cached
        return ImageVector.Builder(
            name = "Outline.CardReceive",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Placeholder shape: one solid rounded square from 3 to 21 on both axes.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(8.0f, 3.0f)
                horizontalLineTo(16.0f)
                curveTo(19.0f, 3.0f, 21.0f, 5.0f, 21.0f, 8.0f)
                verticalLineTo(16.0f)
                curveTo(21.0f, 19.0f, 19.0f, 21.0f, 16.0f, 21.0f)
                horizontalLineTo(8.0f)
                curveTo(5.0f, 21.0f, 3.0f, 19.0f, 3.0f, 16.0f)
                verticalLineTo(8.0f)
                curveTo(3.0f, 5.0f, 5.0f, 3.0f, 8.0f, 3.0f)
                close()
            }
        }.build().also { _cardReceive = it }
    }

/**
 * Null until the first read of Outline.CardReceive; only that getter writes it.
 */
private var _cardReceive: ImageVector? = null
