/*
 * Lazily builds a 24 by 24 filled calendar icon as a Compose ImageVector on Iconsax.Filled. The
 * getter returns the file-private _calendar1 field when it is set. When it is null, the getter
 * builds the vector from five black-filled paths, stores it, and returns it. In order, the paths
 * draw two pegs, two small stacked ellipses, and then the calendar body, whose inner subpath
 * leaves a window around those ellipses.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import io.github.melrilio.iconsax.Iconsax

public val Iconsax.Filled.Calendar1: ImageVector
    get() {
        // Once the vector is built, it is returned without rebuilding, and the !! here runs only
        // after the null check has passed.
        if (_calendar1 != null) {
            return _calendar1!!
        }
        // Viewport and default size are both 24, so one path unit is 1 dp at the default size; for
        // example, the left peg's x span from 7.5 to 9 covers 1.5 dp.
        _calendar1 = Builder(name = "Filled.Calendar1", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Left peg: a pill 1.5 wide, running from y 1.25 to 5.75, with ends rounded at radius
            // 0.75 around x 8.25.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(8.25f, 5.75f)
                curveTo(7.840f, 5.75f, 7.500f, 5.410f, 7.500f, 5.0f)
                verticalLineTo(2.0f)
                curveTo(7.500f, 1.590f, 7.840f, 1.250f, 8.25f, 1.250f)
                curveTo(8.660f, 1.250f, 9.0f, 1.590f, 9.0f, 2.0f)
                verticalLineTo(5.0f)
                curveTo(9.0f, 5.410f, 8.660f, 5.75f, 8.25f, 5.75f)
                close()
            }
            // Right peg: the same pill shifted 7.5 units right, which keeps the pair symmetric
            // about x 12.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(15.75f, 5.75f)
                curveTo(15.340f, 5.75f, 15.0f, 5.410f, 15.0f, 5.0f)
                verticalLineTo(2.0f)
                curveTo(15.0f, 1.590f, 15.340f, 1.250f, 15.75f, 1.250f)
                curveTo(16.160f, 1.250f, 16.5f, 1.590f, 16.5f, 2.0f)
                verticalLineTo(5.0f)
                curveTo(16.5f, 5.410f, 16.160f, 5.75f, 15.75f, 5.75f)
                close()
            }
            // Upper small ellipse centred near (12, 13.29), 1.8 wide. It lies inside the window
            // the body path leaves unfilled, so it shows as a solid island there.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(12.0f, 14.090000152587891f)
                curveTo(12.520000457763672f, 14.090000152587891f, 12.9f, 13.779999732971191f,
                        12.9f, 13.289999961853027f)
                curveTo(12.9f, 12.789999961853027f, 12.520000457763672f, 12.5f, 12.0f, 12.5f)
                curveTo(11.479999542236328f, 12.5f, 11.1f, 12.789999961853027f,
                        11.1f, 13.289999961853027f)
                curveTo(11.1f, 13.779999732971191f, 11.479999542236328f, 14.090000152587891f,
                        12.0f, 14.090000152587891f)
                close()
            }
            // Lower small ellipse centred near (12, 16.07), about 2.28 wide, sitting just below
            // the upper one inside the same window.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(11.999000549316406f, 17.001f)
                curveTo(12.628999710083008f, 17.001f, 13.138999938964844f, 16.584f, 13.138999938964844f,
                        16.07099914550781f)
                curveTo(13.138999938964844f, 15.557000160217285f, 12.628999710083008f, 15.140999794006348f,
                        11.999000549316406f, 15.140999794006348f)
                curveTo(11.37f, 15.140999794006348f, 10.859000205993652f,
                        15.557000160217285f, 10.859000205993652f, 16.07099914550781f)
                curveTo(10.859000205993652f, 16.584f, 11.37f, 17.001f, 11.999000549316406f, 17.001f)
                close()
            }
            // Body outline: it runs from the top right leftward along the top, down the left side,
            // across the bottom with corner curves of radius about 4.87 (from 2.5 to 7.37), and
            // back up the right side.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(19.57f, 4.5f)
                // A notch from x 17.96 to 13.46 dips to about y 7.8, leaving roughly 2 units of
                // clearance below the right peg's end at y 5.75.
                curveTo(18.91f, 4.01f, 17.96f, 4.48f, 17.96f, 5.31f)
                verticalLineTo(5.41f)
                curveTo(17.96f, 6.58f, 17.12f, 7.66f, 15.95f, 7.78f)
                curveTo(14.60f, 7.92f, 13.46f, 6.86f, 13.46f, 5.54f)
                verticalLineTo(4.5f)
                curveTo(13.46f, 3.95f, 13.01f, 3.5f, 12.46f, 3.5f)
                horizontalLineTo(11.54f)
                curveTo(10.99f, 3.5f, 10.54f, 3.95f, 10.54f, 4.5f)
                verticalLineTo(5.54f)
                curveTo(10.54f, 6.33f, 10.13f, 7.03f, 9.51f, 7.42f)
                curveTo(9.42f, 7.48f, 9.32f, 7.53f, 9.22f, 7.58f)
                curveTo(9.13f, 7.63f, 9.03f, 7.67f, 8.92f, 7.7f)
                curveTo(8.80f, 7.74f, 8.67f, 7.77f, 8.53f, 7.78f)
                curveTo(8.37f, 7.8f, 8.21f, 7.8f, 8.05f, 7.78f)
                curveTo(7.91f, 7.77f, 7.78f, 7.74f, 7.66f, 7.7f)
                curveTo(7.56f, 7.67f, 7.46f, 7.63f, 7.36f, 7.58f)
                curveTo(7.26f, 7.53f, 7.16f, 7.48f, 7.07f, 7.42f)
                curveTo(6.44f, 6.98f, 6.04f, 6.22f, 6.04f, 5.41f)
                verticalLineTo(5.31f)
                // Same notch under the left peg; the short curves that follow round the top left
                // corner down to y 8.37, where the straight left side starts.
                curveTo(6.04f, 4.54f, 5.22f, 4.08f, 4.57f, 4.41f)
                curveTo(4.56f, 4.42f, 4.55f, 4.42f, 4.54f, 4.43f)
                curveTo(4.5f, 4.45f, 4.47f, 4.47f, 4.43f, 4.5f)
                curveTo(4.40f, 4.53f, 4.36f, 4.55f, 4.33f, 4.58f)
                curveTo(4.05f, 4.8f, 3.80f, 5.05f, 3.59f, 5.32f)
                curveTo(3.48f, 5.44f, 3.39f, 5.57f, 3.31f, 5.7f)
                curveTo(3.30f, 5.71f, 3.29f, 5.72f, 3.28f, 5.74f)
                curveTo(3.19f, 5.87f, 3.11f, 6.02f, 3.04f, 6.16f)
                curveTo(3.02f, 6.18f, 3.01f, 6.19f, 3.01f, 6.21f)
                curveTo(2.95f, 6.33f, 2.89f, 6.45f, 2.85f, 6.58f)
                curveTo(2.82f, 6.63f, 2.81f, 6.67f, 2.79f, 6.72f)
                curveTo(2.73f, 6.87f, 2.69f, 7.02f, 2.65f, 7.17f)
                curveTo(2.61f, 7.31f, 2.58f, 7.46f, 2.56f, 7.61f)
                curveTo(2.54f, 7.72f, 2.53f, 7.83f, 2.52f, 7.95f)
                curveTo(2.51f, 8.09f, 2.5f, 8.23f, 2.5f, 8.37f)
                verticalLineTo(17.13f)
                curveTo(2.5f, 19.82f, 4.68f, 22.0f, 7.37f, 22.0f)
                horizontalLineTo(16.63f)
                curveTo(19.32f, 22.0f, 21.5f, 19.82f, 21.5f, 17.13f)
                verticalLineTo(8.37f)
                curveTo(21.5f, 6.78f, 20.74f, 5.39f, 19.57f, 4.5f)
                close()
                // Inner subpath wound bottom, left, top, right, opposite to the outer outline.
                // Under the default non-zero fill rule, it leaves x 9.5 to 14.5, y 11.25 to 18.25
                // unfilled. Reversing it would fill that area and swallow the two ellipses.
                moveTo(12.0f, 18.25f)
                curveTo(10.45f, 18.25f, 9.50f, 17.48f, 9.50f, 16.24f)
                curveTo(9.5f, 15.56f, 9.85f, 14.97f, 10.46f, 14.62f)
                curveTo(10.02f, 14.31f, 9.73f, 13.85f, 9.73f, 13.22f)
                curveTo(9.73f, 11.92f, 10.77f, 11.25f, 12.0f, 11.25f)
                curveTo(13.23f, 11.25f, 14.26f, 11.92f, 14.26f, 13.22f)
                curveTo(14.26f, 13.85f, 13.98f, 14.31f, 13.53f, 14.62f)
                curveTo(14.15f, 14.97f, 14.5f, 15.56f, 14.5f, 16.24f)
                curveTo(14.50f, 17.48f, 13.54f, 18.25f, 12.0f, 18.25f)
                close()
            }
        }
        .build()
        // The field was assigned just above, so it is non-null here.
        return _calendar1!!
    }

/**
 * Cache for the getter above, where null means not yet built.
 */
private var _calendar1: ImageVector? = null
