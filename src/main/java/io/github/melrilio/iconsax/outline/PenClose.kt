/*
 * Builds a 24 by 24 dp icon as a Compose ImageVector on the first read of this extension property,
 * then caches it in a file-private variable so later reads return the same instance. The getter
 * checks the cache first. If the cache is empty, it runs a Builder whose apply block adds seven
 * filled black paths and then builds the vector. Every visible line of the drawing is a closed
 * filled contour rather than a stroke, so line widths are fixed by the coordinates themselves.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * Null until the getter first runs, then holds the built vector for every later read.
 */
private var _PenClose: ImageVector? = null
val Iconsax.Outline.PenClose: ImageVector
    get() {
        // A non-null cache means the build already happened, so the same vector is handed back
        // without rebuilding the paths.
        if (_PenClose != null) return _PenClose!!
        // The viewport is 24 units square and the default size is 24 dp, so one unit is one dp at
        // default size. Drawn at 48 dp, each unit becomes 2 dp and the point (12, 12) stays at the
        // center.
        _PenClose = Builder(
            name = "Outline.PenClose",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // The first subpath is a closed shape spanning roughly x 11.95 to 22.74 and y 3.26 to
            // 14.22, with straight edges joined by short curves.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(18.251f, 14.22f)
                curveTo(18.061f, 14.22f, 17.861f, 14.14f, 17.721f, 14.0f)
                lineTo(12.051f, 8.33f)
                curveTo(11.801f, 8.08f, 11.761f, 7.7f, 11.951f, 7.4f)
                lineTo(13.721f, 4.6f)
                curveTo(14.201f, 3.83f, 14.951f, 3.36f, 15.811f, 3.26f)
                curveTo(16.761f, 3.15f, 17.771f, 3.54f, 18.551f, 4.32f)
                lineTo(21.731f, 7.5f)
                curveTo(22.481f, 8.25f, 22.851f, 9.25f, 22.741f, 10.25f)
                curveTo(22.641f, 11.12f, 22.181f, 11.87f, 21.461f, 12.33f)
                lineTo(18.661f, 14.1f)
                curveTo(18.531f, 14.18f, 18.391f, 14.22f, 18.251f, 14.22f)
                close()
                // This second subpath of the same path is traced inside the first, between about
                // (13.54, 7.7) and (20.65, 11.07), and forms the shape's inner edge.
                moveTo(13.541f, 7.7f)
                lineTo(18.361f, 12.52f)
                lineTo(20.651f, 11.07f)
                curveTo(20.991f, 10.86f, 21.201f, 10.51f, 21.241f, 10.09f)
                curveTo(21.301f, 9.56f, 21.081f, 8.99f, 20.661f, 8.57f)
                lineTo(17.481f, 5.39f)
                curveTo(17.021f, 4.93f, 16.471f, 4.7f, 15.971f, 4.76f)
                curveTo(15.571f, 4.8f, 15.231f, 5.03f, 14.991f, 5.41f)
                lineTo(13.541f, 7.7f)
                close()
            }
            // This is one closed band. It runs from (4.31, 10.67) down to the rounded corner near
            // (6.63, 22.75), then across and up to (19.24, 17.54). It turns back at each end
            // through a curve about 1.5 units wide, so the band is about 1.5 units thick.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(6.629f, 22.75f)
                curveTo(5.689f, 22.75f, 4.859f, 22.42f, 4.239f, 21.8f)
                curveTo(3.519f, 21.08f, 3.199f, 20.07f, 3.329f, 18.95f)
                lineTo(4.309f, 10.67f)
                curveTo(4.359f, 10.26f, 4.719f, 9.97f, 5.139f, 10.01f)
                curveTo(5.549f, 10.06f, 5.849f, 10.43f, 5.799f, 10.84f)
                lineTo(4.819f, 19.12f)
                curveTo(4.739f, 19.77f, 4.909f, 20.34f, 5.299f, 20.73f)
                curveTo(5.689f, 21.12f, 6.269f, 21.3f, 6.929f, 21.22f)
                lineTo(15.649f, 20.19f)
                curveTo(17.509f, 19.97f, 17.919f, 19.47f, 17.739f, 17.65f)
                lineTo(17.499f, 13.5f)
                curveTo(17.479f, 13.09f, 17.789f, 12.73f, 18.209f, 12.71f)
                curveTo(18.619f, 12.69f, 18.979f, 13.0f, 18.999f, 13.42f)
                lineTo(19.239f, 17.54f)
                curveTo(19.499f, 20.12f, 18.479f, 21.37f, 15.829f, 21.69f)
                lineTo(7.109f, 22.72f)
                curveTo(6.949f, 22.74f, 6.789f, 22.75f, 6.629f, 22.75f)
                close()
            }
            // A short capsule from about (10.08, 7.65) to (13.33, 7.86), with rounded ends like
            // the other bars.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(12.58f, 8.56f)
                curveTo(12.56f, 8.56f, 12.55f, 8.56f, 12.53f, 8.56f)
                lineTo(10.78f, 8.45f)
                curveTo(10.37f, 8.42f, 10.05f, 8.07f, 10.08f, 7.65f)
                curveTo(10.11f, 7.24f, 10.46f, 6.92f, 10.88f, 6.95f)
                lineTo(12.63f, 7.06f)
                curveTo(13.04f, 7.09f, 13.36f, 7.44f, 13.33f, 7.86f)
                curveTo(13.3f, 8.25f, 12.97f, 8.56f, 12.58f, 8.56f)
                close()
            }
            // A diagonal capsule between (4.75, 20.25) and (8.99, 18.13). Each end is rounded by
            // two curves that bulge about 0.3 units past the line's endpoints.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(5.281f, 21.53f)
                curveTo(5.091f, 21.53f, 4.901f, 21.46f, 4.751f, 21.31f)
                curveTo(4.461f, 21.02f, 4.461f, 20.54f, 4.751f, 20.25f)
                lineTo(7.931f, 17.07f)
                curveTo(8.221f, 16.78f, 8.701f, 16.78f, 8.991f, 17.07f)
                curveTo(9.281f, 17.36f, 9.281f, 17.84f, 8.991f, 18.13f)
                lineTo(5.811f, 21.31f)
                curveTo(5.661f, 21.46f, 5.471f, 21.53f, 5.281f, 21.53f)
                close()
            }
            // The outer contour reaches x 1.25 and 11.75 and y 1.25 and 11.75, so it is a circle
            // centered at (6.5, 6.5) with radius 5.25.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(6.5f, 11.75f)
                curveTo(5.91f, 11.75f, 5.34f, 11.65f, 4.81f, 11.47f)
                curveTo(3.65f, 11.08f, 2.65f, 10.28f, 2.01f, 9.21f)
                curveTo(1.51f, 8.39f, 1.25f, 7.45f, 1.25f, 6.5f)
                curveTo(1.25f, 4.88f, 1.97f, 3.39f, 3.23f, 2.4f)
                curveTo(4.15f, 1.66f, 5.31f, 1.25f, 6.5f, 1.25f)
                curveTo(9.4f, 1.25f, 11.75f, 3.61f, 11.75f, 6.5f)
                curveTo(11.75f, 6.97f, 11.68f, 7.46f, 11.55f, 7.91f)
                curveTo(11.42f, 8.37f, 11.24f, 8.79f, 10.99f, 9.21f)
                curveTo(10.7f, 9.69f, 10.35f, 10.1f, 9.94f, 10.45f)
                curveTo(9.0f, 11.29f, 7.78f, 11.75f, 6.5f, 11.75f)
                close()
                // The inner circle spans 2.75 to 10.25, giving radius 3.75. The 1.5-unit gap
                // between the two contours matches the thickness of the other bars.
                moveTo(6.5f, 2.75f)
                curveTo(5.65f, 2.75f, 4.82f, 3.04f, 4.16f, 3.57f)
                curveTo(3.26f, 4.28f, 2.75f, 5.34f, 2.75f, 6.5f)
                curveTo(2.75f, 7.17f, 2.94f, 7.84f, 3.29f, 8.43f)
                curveTo(3.75f, 9.19f, 4.46f, 9.77f, 5.29f, 10.04f)
                curveTo(6.5f, 10.47f, 7.95f, 10.2f, 8.96f, 9.31f)
                curveTo(9.25f, 9.06f, 9.5f, 8.76f, 9.71f, 8.43f)
                curveTo(9.89f, 8.13f, 10.02f, 7.83f, 10.11f, 7.5f)
                curveTo(10.2f, 7.17f, 10.25f, 6.83f, 10.25f, 6.5f)
                curveTo(10.25f, 4.43f, 8.57f, 2.75f, 6.5f, 2.75f)
                close()
            }
            // A diagonal bar from (4.79, 4.77) to (8.23, 8.21), crossing the circle's center at
            // (6.5, 6.5).
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(7.7f, 8.43f)
                curveTo(7.51f, 8.43f, 7.32f, 8.36f, 7.17f, 8.21f)
                lineTo(4.79f, 5.83f)
                curveTo(4.5f, 5.54f, 4.5f, 5.06f, 4.79f, 4.77f)
                curveTo(5.08f, 4.48f, 5.56f, 4.48f, 5.85f, 4.77f)
                lineTo(8.23f, 7.15f)
                curveTo(8.52f, 7.44f, 8.52f, 7.92f, 8.23f, 8.21f)
                curveTo(8.09f, 8.35f, 7.89f, 8.43f, 7.7f, 8.43f)
                close()
            }
            // This is the mirror of the previous bar, running from (4.77, 8.23) to (8.21, 4.79),
            // so together they make a cross centered in the circle.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(5.3f, 8.45f)
                curveTo(5.11f, 8.45f, 4.92f, 8.38f, 4.77f, 8.23f)
                curveTo(4.48f, 7.94f, 4.48f, 7.46f, 4.77f, 7.17f)
                lineTo(7.15f, 4.79f)
                curveTo(7.44f, 4.5f, 7.92f, 4.5f, 8.21f, 4.79f)
                curveTo(8.5f, 5.08f, 8.5f, 5.56f, 8.21f, 5.85f)
                lineTo(5.83f, 8.23f)
                curveTo(5.68f, 8.38f, 5.49f, 8.45f, 5.3f, 8.45f)
                close()
            }
        }
        .build()
        // The vector was stored in the cache above, so this call and every later read return that
        // same object.
        return _PenClose!!
    }
