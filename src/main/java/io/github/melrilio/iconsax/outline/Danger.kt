package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Placeholder for Outline.Danger, which this partial icon set lacks: a plain solid rounded square,
 * not the icon's own drawing. Built on the first read and kept in _danger.
 */
@Suppress("UnusedReceiverParameter", "ObjectPropertyName")
val Iconsax.Outline.Danger: ImageVector
    get() {
        val cached = _danger
        if (cached != null) return cached
        return ImageVector.Builder(
            name = "Outline.Danger",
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
        }.build().also { _danger = it }
    }

/**
 * The lower-case spelling some callers use; it returns the same icon as Outline.Danger. On the
 * JVM both getters would be named getDanger (and a file danger.kt would clash with Danger.kt),
 * so it sits in this file with its getter renamed.
 */
@Suppress("UnusedReceiverParameter")
@get:JvmName("getDangerLowerCase")
val Iconsax.Outline.danger: ImageVector
    get() = Iconsax.Outline.Danger

/**
 * Null until the first read of Outline.Danger; only that getter writes it.
 */
private var _danger: ImageVector? = null
