/*
 * Defines the filled CallRemove icon as an extension property on Iconsax.Filled that is built once
 * and then cached in a file-private field. The getter first checks the cache. If it is empty, the
 * getter runs the Compose ImageVector builder on a 24 by 24 viewport, adds three opaque black
 * paths, and stores the vector before returning it. The second and third paths repeat, coordinate
 * for coordinate, the two handset paths of CallReceived. Only the first path, a cross in the upper
 * right, differs.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Null until the first read. After that the getter returns this instance, and nothing in this file
 * clears it.
 */
private var cachedCallRemove: ImageVector? = null

public val Iconsax.Filled.CallRemove: ImageVector
    get() {
        // A cache hit returns the stored vector without rebuilding any path.
        if (cachedCallRemove != null) {
            return cachedCallRemove!!
        }
        // Color(0xFF000000) below is ARGB with full alpha, so each fill is opaque black. The
        // 24-unit viewport matches the 24.dp default size, so coordinates read directly as dp at
        // default size.
        cachedCallRemove = Builder(
            name = "Filled.CallRemove",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // Cross centered at (18, 6.002). The inner corners at (19.06, 6.002), (18.0, 4.942),
            // (16.94, 6.002) and (18.0, 7.062) each sit 1.06 from the center. The four diagonal
            // arms end in rounded tips whose outer edges reach about x 15.48 and x 20.52. For
            // example, at t = 0.5 the curve from (15.7, 3.702) with controls at x 15.41 gives
            // 0.125·15.7 + 0.75·15.41 + 0.125·15.7 ≈ 15.48.
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(19.06f, 6.002f)
                lineTo(20.3f, 4.762f)
                curveTo(20.59f, 4.472f, 20.59f, 3.992f, 20.3f, 3.702f)
                curveTo(20.01f, 3.412f, 19.53f, 3.412f, 19.24f, 3.702f)
                lineTo(18.0f, 4.942f)
                lineTo(16.76f, 3.702f)
                curveTo(16.47f, 3.412f, 15.99f, 3.412f, 15.7f, 3.702f)
                curveTo(15.41f, 3.992f, 15.41f, 4.472f, 15.7f, 4.762f)
                lineTo(16.94f, 6.002f)
                lineTo(15.7f, 7.242f)
                curveTo(15.41f, 7.532f, 15.41f, 8.012f, 15.7f, 8.302f)
                // The bottom-left tip is rounded by two curves meeting at (16.23, 8.522), the
                // lowest point of that arm. The bottom-right tip mirrors it at (19.77, 8.522),
                // 1.77 either side of x 18.
                curveTo(15.85f, 8.452f, 16.04f, 8.522f, 16.23f, 8.522f)
                curveTo(16.42f, 8.522f, 16.61f, 8.452f, 16.76f, 8.302f)
                lineTo(18.0f, 7.062f)
                lineTo(19.24f, 8.302f)
                curveTo(19.39f, 8.452f, 19.58f, 8.522f, 19.77f, 8.522f)
                curveTo(19.96f, 8.522f, 20.15f, 8.452f, 20.3f, 8.302f)
                curveTo(20.59f, 8.012f, 20.59f, 7.532f, 20.3f, 7.242f)
                // Returns to the start point (19.06, 6.002), so close() only seals the outline.
                lineTo(19.06f, 6.002f)
                close()
            }
            // Upper-left handset part. Its edge from (11.05, 14.95) to (9.2, 16.8) lies on x + y =
            // 26.
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(11.05f, 14.95f)
                lineTo(9.2f, 16.8f)
                curveTo(8.81f, 17.19f, 8.19f, 17.19f, 7.79f, 16.81f)
                curveTo(7.68f, 16.7f, 7.57f, 16.6f, 7.46f, 16.49f)
                curveTo(6.43f, 15.45f, 5.5f, 14.36f, 4.67f, 13.22f)
                curveTo(3.85f, 12.08f, 3.19f, 10.94f, 2.71f, 9.81f)
                curveTo(2.24f, 8.67f, 2.0f, 7.58f, 2.0f, 6.54f)
                curveTo(2.0f, 5.86f, 2.12f, 5.21f, 2.36f, 4.61f)
                curveTo(2.6f, 4.0f, 2.98f, 3.44f, 3.51f, 2.94f)
                curveTo(4.15f, 2.31f, 4.85f, 2.0f, 5.59f, 2.0f)
                curveTo(5.87f, 2.0f, 6.15f, 2.06f, 6.4f, 2.18f)
                curveTo(6.66f, 2.3f, 6.89f, 2.48f, 7.07f, 2.74f)
                lineTo(9.39f, 6.01f)
                curveTo(9.57f, 6.26f, 9.7f, 6.49f, 9.79f, 6.71f)
                curveTo(9.88f, 6.92f, 9.93f, 7.13f, 9.93f, 7.32f)
                curveTo(9.93f, 7.56f, 9.86f, 7.8f, 9.72f, 8.03f)
                curveTo(9.59f, 8.26f, 9.4f, 8.5f, 9.16f, 8.74f)
                lineTo(8.4f, 9.53f)
                curveTo(8.29f, 9.64f, 8.24f, 9.77f, 8.24f, 9.93f)
                curveTo(8.24f, 10.01f, 8.25f, 10.08f, 8.27f, 10.16f)
                curveTo(8.3f, 10.24f, 8.33f, 10.3f, 8.35f, 10.36f)
                curveTo(8.53f, 10.69f, 8.84f, 11.12f, 9.28f, 11.64f)
                curveTo(9.73f, 12.16f, 10.21f, 12.69f, 10.73f, 13.22f)
                curveTo(10.83f, 13.32f, 10.94f, 13.42f, 11.04f, 13.52f)
                curveTo(11.44f, 13.91f, 11.45f, 14.55f, 11.05f, 14.95f)
                close()
            }
            // Lower-right handset part. Its edge from (9.6, 18.399) to (12.87, 15.129) lies on x +
            // y = 27.999, parallel to the edge in the previous path. This separates the two shapes
            // by a gap of about 1.41 units.
            path(
                fill = SolidColor(Color(0xFF000000)),
            ) {
                moveTo(21.97f, 18.329f)
                curveTo(21.97f, 18.609f, 21.92f, 18.899f, 21.82f, 19.179f)
                curveTo(21.79f, 19.259f, 21.76f, 19.339f, 21.72f, 19.419f)
                curveTo(21.55f, 19.779f, 21.33f, 20.119f, 21.04f, 20.439f)
                curveTo(20.55f, 20.979f, 20.01f, 21.369f, 19.4f, 21.619f)
                curveTo(19.39f, 21.619f, 19.38f, 21.629f, 19.37f, 21.629f)
                curveTo(18.78f, 21.869f, 18.14f, 21.999f, 17.45f, 21.999f)
                curveTo(16.43f, 21.999f, 15.34f, 21.759f, 14.19f, 21.269f)
                curveTo(13.04f, 20.779f, 11.89f, 20.119f, 10.75f, 19.289f)
                curveTo(10.36f, 18.999f, 9.97f, 18.709f, 9.6f, 18.399f)
                lineTo(12.87f, 15.129f)
                curveTo(13.15f, 15.339f, 13.4f, 15.499f, 13.61f, 15.609f)
                curveTo(13.66f, 15.629f, 13.72f, 15.659f, 13.79f, 15.689f)
                curveTo(13.87f, 15.719f, 13.95f, 15.729f, 14.04f, 15.729f)
                curveTo(14.21f, 15.729f, 14.34f, 15.669f, 14.45f, 15.559f)
                lineTo(15.21f, 14.809f)
                curveTo(15.46f, 14.559f, 15.7f, 14.369f, 15.93f, 14.249f)
                curveTo(16.16f, 14.109f, 16.39f, 14.039f, 16.64f, 14.039f)
                curveTo(16.83f, 14.039f, 17.03f, 14.079f, 17.25f, 14.169f)
                curveTo(17.47f, 14.259f, 17.7f, 14.389f, 17.95f, 14.559f)
                lineTo(21.26f, 16.909f)
                curveTo(21.52f, 17.089f, 21.7f, 17.299f, 21.81f, 17.549f)
                curveTo(21.91f, 17.799f, 21.97f, 18.049f, 21.97f, 18.329f)
                close()
            }
        }.build()
        // The assertion cannot fail here, because the build step above has just assigned the
        // field.
        return cachedCallRemove!!
    }
