/*
 * Builds a cloud outline with a ring and a tick inside it as a Compose ImageVector on a 24-unit
 * grid, exposed as an extension property on Iconsax.Outline. The getter builds the vector once,
 * stores it in a file-private variable and hands back that stored instance on later reads. Four
 * filled paths are stacked in order: the cloud's left lobe, the rest of the cloud outline, the
 * ring and the tick. Because every path uses the same opaque black, overlaps such as the lobe
 * meeting the ring don't show.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Null until the first read builds the icon.
 */
private var cloudAddCache: ImageVector? = null

public val Iconsax.Outline.CloudAdd: ImageVector
    get() {
        cloudAddCache?.let { return it }
        // A size of 24.dp over a 24-unit viewport gives one path unit per dp at the default size.
        cloudAddCache = ImageVector.Builder("Outline.CloudAdd", 24.0.dp, 24.0.dp, 24.0f, 24.0f)
            .path(fill = SolidColor(Color(0xFF000000))) {
                // Left lobe, a band about 1.5 units thick: its outer edge sits at x 1.28 and its
                // inner edge at x 2.78. It ends in a rounded cap at (8.21, 18.61).
                moveTo(7.46f, 19.34f)
                horizontalLineTo(5.54f)
                curveTo(2.6f, 19.13f, 1.28f, 16.87f, 1.28f, 14.86f)
                curveTo(1.28f, 12.85f, 2.6f, 10.58f, 5.49f, 10.38f)
                curveTo(5.9f, 10.34f, 6.26f, 10.66f, 6.29f, 11.08f)
                curveTo(6.32f, 11.49f, 6.01f, 11.85f, 5.59f, 11.88f)
                curveTo(3.65f, 12.02f, 2.78f, 13.48f, 2.78f, 14.87f)
                curveTo(2.78f, 16.26f, 3.65f, 17.72f, 5.59f, 17.86f)
                horizontalLineTo(7.46f)
                curveTo(7.87f, 17.86f, 8.21f, 18.2f, 8.21f, 18.61f)
                curveTo(8.21f, 19.02f, 7.87f, 19.34f, 7.46f, 19.34f)
                close()
            }
            .path(fill = SolidColor(Color(0xFF000000))) {
                // Right and upper cloud outline, drawn as one closed band. It starts at the bottom
                // right near (16.67, 19.34), traces the top arc and returns there.
                moveTo(16.67f, 19.34f)
                curveTo(16.65f, 19.34f, 16.64f, 19.34f, 16.62f, 19.34f)
                curveTo(16.21f, 19.34f, 15.83f, 19.0f, 15.83f, 18.59f)
                curveTo(15.83f, 18.16f, 16.15f, 17.84f, 16.57f, 17.84f)
                curveTo(17.8f, 17.84f, 18.9f, 17.41f, 19.76f, 16.64f)
                curveTo(21.32f, 15.28f, 21.42f, 13.32f, 21.0f, 11.94f)
                curveTo(20.58f, 10.57f, 19.41f, 9.0f, 17.37f, 8.75f)
                curveTo(17.04f, 8.71f, 16.78f, 8.46f, 16.72f, 8.13f)
                curveTo(16.32f, 5.73f, 15.03f, 4.07f, 13.07f, 3.47f)
                curveTo(11.05f, 2.84f, 8.69f, 3.46f, 7.22f, 5.0f)
                curveTo(5.79f, 6.49f, 5.46f, 8.58f, 6.29f, 10.88f)
                curveTo(6.43f, 11.27f, 6.23f, 11.7f, 5.84f, 11.84f)
                curveTo(5.45f, 11.98f, 5.02f, 11.78f, 4.88f, 11.39f)
                curveTo(3.87f, 8.57f, 4.33f, 5.87f, 6.14f, 3.97f)
                curveTo(7.99f, 2.03f, 10.96f, 1.26f, 13.51f, 2.04f)
                curveTo(15.85f, 2.76f, 17.5f, 4.69f, 18.1f, 7.37f)
                curveTo(20.14f, 7.83f, 21.78f, 9.38f, 22.43f, 11.52f)
                curveTo(23.14f, 13.85f, 22.5f, 16.25f, 20.75f, 17.77f)
                curveTo(19.64f, 18.77f, 18.19f, 19.34f, 16.67f, 19.34f)
                close()
            }
            .path(fill = SolidColor(Color(0xFF000000))) {
                // Ring centred on (12, 16.53) with an outer radius of 5.75 (6.25 to 17.75 across)
                // and an inner radius of 4.25, so the band is 1.5 units wide.
                moveTo(12.0f, 22.28f)
                curveTo(9.99f, 22.28f, 8.11f, 21.21f, 7.08f, 19.48f)
                curveTo(6.97f, 19.31f, 6.86f, 19.11f, 6.77f, 18.89f)
                curveTo(6.43f, 18.18f, 6.25f, 17.37f, 6.25f, 16.53f)
                curveTo(6.25f, 13.36f, 8.83f, 10.78f, 12.0f, 10.78f)
                curveTo(15.17f, 10.78f, 17.75f, 13.36f, 17.75f, 16.53f)
                curveTo(17.75f, 17.38f, 17.57f, 18.18f, 17.21f, 18.92f)
                curveTo(17.13f, 19.11f, 17.02f, 19.31f, 16.9f, 19.5f)
                curveTo(15.89f, 21.21f, 14.01f, 22.28f, 12.0f, 22.28f)
                close()
                // The inner circle winds opposite to the outer one, so the default non-zero fill
                // leaves it hollow.
                moveTo(12.0f, 12.28f)
                curveTo(9.66f, 12.28f, 7.75f, 14.19f, 7.75f, 16.53f)
                curveTo(7.75f, 17.15f, 7.88f, 17.73f, 8.13f, 18.26f)
                curveTo(8.21f, 18.43f, 8.28f, 18.57f, 8.36f, 18.7f)
                curveTo(9.12f, 19.99f, 10.51f, 20.78f, 11.99f, 20.78f)
                curveTo(13.47f, 20.78f, 14.86f, 19.99f, 15.61f, 18.72f)
                curveTo(15.7f, 18.57f, 15.78f, 18.43f, 15.84f, 18.29f)
                curveTo(16.11f, 17.74f, 16.24f, 17.16f, 16.24f, 16.54f)
                curveTo(16.25f, 14.19f, 14.34f, 12.28f, 12.0f, 12.28f)
                close()
            }
            .path(fill = SolidColor(Color(0xFF000000))) {
                // Tick inside the ring, a 1.5-unit band with rounded ends. A short arm comes down
                // from the left to the low corner near (11.43, 18.27), and a longer arm rises to
                // the right toward about (14.1, 15.5).
                moveTo(11.43f, 18.27f)
                curveTo(11.24f, 18.27f, 11.05f, 18.2f, 10.9f, 18.05f)
                lineTo(9.91f, 17.06f)
                curveTo(9.62f, 16.77f, 9.62f, 16.29f, 9.91f, 16.0f)
                curveTo(10.2f, 15.71f, 10.68f, 15.71f, 10.97f, 16.0f)
                lineTo(11.45f, 16.48f)
                lineTo(13.05f, 15.0f)
                curveTo(13.36f, 14.72f, 13.83f, 14.74f, 14.11f, 15.04f)
                curveTo(14.39f, 15.34f, 14.37f, 15.82f, 14.07f, 16.1f)
                lineTo(11.94f, 18.07f)
                curveTo(11.79f, 18.2f, 11.61f, 18.27f, 11.43f, 18.27f)
                close()
            }
            .build()

        // Non-null because it was assigned just above.
        return cloudAddCache!!
    }
