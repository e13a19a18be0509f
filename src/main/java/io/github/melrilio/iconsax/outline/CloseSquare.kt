/*
 * Builds an X inside a rounded square as a Compose ImageVector on a 24-unit grid, exposed as an
 * extension property on Iconsax.Outline. The getter creates the vector on first read, keeps it in
 * a file-private variable and returns that same instance on later reads. All paths share one
 * opaque black fill, so overlaps never darken.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Holds the built icon; stays null only until the first read of the property below.
 */
private var closeSquareCache: ImageVector? = null

public val Iconsax.Outline.CloseSquare: ImageVector
    get() {
        // Returns the stored vector, skipping the whole build once a value is present.
        closeSquareCache?.let { return it }
        // The default size of 24.dp matches the 24-unit viewport, so one path unit is one dp;
        // drawn at 48.dp, the start point (9.169, 15.58) lands at about (18.3, 31.2) dp.
        closeSquareCache = ImageVector.Builder("Outline.CloseSquare", 24.0.dp, 24.0.dp, 24.0f, 24.0f)
            .path(fill = SolidColor(Color(0xFF000000))) {
                // First bar of the X, a thin filled band with rounded ends running from lower left
                // to upper right.
                moveTo(9.169f, 15.58f)
                curveTo(8.979f, 15.58f, 8.789f, 15.51f, 8.639f, 15.36f)
                curveTo(8.349f, 15.07f, 8.349f, 14.59f, 8.639f, 14.3f)
                lineTo(14.299f, 8.64f)
                curveTo(14.589f, 8.35f, 15.069f, 8.35f, 15.359f, 8.64f)
                curveTo(15.649f, 8.93f, 15.649f, 9.41f, 15.359f, 9.7f)
                lineTo(9.699f, 15.36f)
                curveTo(9.559f, 15.51f, 9.359f, 15.58f, 9.169f, 15.58f)
                close()
            }
            .path(fill = SolidColor(Color(0xFF000000))) {
                // Second bar, the mirror of the first, running from upper left to lower right.
                moveTo(14.829f, 15.58f)
                curveTo(14.639f, 15.58f, 14.449f, 15.51f, 14.299f, 15.36f)
                lineTo(8.639f, 9.7f)
                curveTo(8.349f, 9.41f, 8.349f, 8.93f, 8.639f, 8.64f)
                curveTo(8.929f, 8.35f, 9.409f, 8.35f, 9.699f, 8.64f)
                lineTo(15.359f, 14.3f)
                curveTo(15.649f, 14.59f, 15.649f, 15.07f, 15.359f, 15.36f)
                curveTo(15.209f, 15.51f, 15.019f, 15.58f, 14.829f, 15.58f)
                close()
            }
            .path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(15.0f, 22.75f)
                horizontalLineTo(9.0f)
                curveTo(3.57f, 22.75f, 1.25f, 20.43f, 1.25f, 15.0f)
                verticalLineTo(9.0f)
                curveTo(1.25f, 3.57f, 3.57f, 1.25f, 9.0f, 1.25f)
                horizontalLineTo(15.0f)
                curveTo(20.43f, 1.25f, 22.75f, 3.57f, 22.75f, 9.0f)
                verticalLineTo(15.0f)
                curveTo(22.75f, 20.43f, 20.43f, 22.75f, 15.0f, 22.75f)
                close()
                // This inner contour winds opposite to the outer one, so the default non-zero fill
                // leaves it hollow, giving a frame 1.5 units thick (1.25 to 2.75 on each side).
                moveTo(9.0f, 2.75f)
                curveTo(4.39f, 2.75f, 2.75f, 4.39f, 2.75f, 9.0f)
                verticalLineTo(15.0f)
                curveTo(2.75f, 19.61f, 4.39f, 21.25f, 9.0f, 21.25f)
                horizontalLineTo(15.0f)
                curveTo(19.61f, 21.25f, 21.25f, 19.61f, 21.25f, 15.0f)
                verticalLineTo(9.0f)
                curveTo(21.25f, 4.39f, 19.61f, 2.75f, 15.0f, 2.75f)
                horizontalLineTo(9.0f)
                close()
            }
            .build()

        // Non-null here because it was assigned just above.
        return closeSquareCache!!
    }
