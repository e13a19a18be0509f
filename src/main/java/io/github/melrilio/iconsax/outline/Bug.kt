/*
 * Exposes an outline icon as an extension property on Iconsax.Outline, built on first read from
 * one filled path and then kept in a private top-level field for reuse. The path holds three
 * contours. Because it uses the even-odd fill rule, the two contours lying inside the outer one
 * become holes regardless of their direction.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

public val Iconsax.Outline.Bug: ImageVector
	get() {
		// Once the vector exists it is returned directly, so the path commands run only on the
		// first read.
		if (_Bug != null) {
			return _Bug!!
		}
		_Bug = Builder(name = "Outline.Bug", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
				viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
			// EvenOdd is what makes the inner contours cut out of the outer one; under the default
			// nonzero rule they would fill in wherever their winding matched the outer contour.
			path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
					strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
					strokeLineMiter = 4.0f, pathFillType = PathFillType.EvenOdd) {
				moveTo(17.386f, 2.643f)
				// The chord here is sqrt(0.772² + 1.286²) = 1.5, twice the 0.75 radius, so with
				// the large-arc flag this forms a rounded tip; the later 0.75 arcs cap each leg
				// and arm the same way.
				arcToRelative(0.75f, 0.75f, 0.0f, true, false, -0.772f, -1.286f)
				lineTo(14.27f, 2.764f)
				arcTo(5.2f, 5.2f, 0.0f, false, false, 12.0f, 2.25f)
				arcToRelative(5.2f, 5.2f, 0.0f, false, false, -2.269f, 0.514f)
				lineTo(7.386f, 1.357f)
				arcToRelative(0.75f, 0.75f, 0.0f, false, false, -0.772f, 1.286f)
				lineToRelative(1.763f, 1.058f)
				arcTo(5.24f, 5.24f, 0.0f, false, false, 6.75f, 7.5f)
				verticalLineToRelative(0.29f)
				quadToRelative(-0.386f, 0.204f, -0.725f, 0.473f)
				arcToRelative(0.8f, 0.8f, 0.0f, false, false, -0.246f, -0.16f)
				lineToRelative(-2.0f, -0.8f)
				arcToRelative(0.75f, 0.75f, 0.0f, false, false, -0.558f, 1.392f)
				lineToRelative(1.772f, 0.709f)
				curveToRelative(-0.47f, 0.73f, -0.743f, 1.6f, -0.743f, 2.533f)
				verticalLineToRelative(1.312f)
				// Absolute x 2.0 here and 22.0 on the right, each followed by a 2.25 step inward,
				// put the arm joins at x 4.25 and 19.75, mirrored about x 12.
				horizontalLineTo(2.0f)
				arcToRelative(0.75f, 0.75f, 0.0f, false, false, 0.0f, 1.5f)
				horizontalLineToRelative(2.25f)
				verticalLineTo(15.0f)
				curveToRelative(0.0f, 1.28f, 0.31f, 2.486f, 0.859f, 3.55f)
				lineToRelative(-1.888f, 0.754f)
				arcToRelative(0.75f, 0.75f, 0.0f, true, false, 0.558f, 1.393f)
				lineToRelative(2.0f, -0.8f)
				arcToRelative(1.0f, 1.0f, 0.0f, false, false, 0.149f, -0.08f)
				arcTo(7.74f, 7.74f, 0.0f, false, false, 12.0f, 22.75f)
				arcToRelative(7.74f, 7.74f, 0.0f, false, false, 6.072f, -2.934f)
				arcToRelative(1.0f, 1.0f, 0.0f, false, false, 0.15f, 0.08f)
				lineToRelative(2.0f, 0.8f)
				arcToRelative(0.75f, 0.75f, 0.0f, false, false, 0.556f, -1.392f)
				lineToRelative(-1.886f, -0.755f)
				arcTo(7.7f, 7.7f, 0.0f, false, false, 19.75f, 15.0f)
				verticalLineToRelative(-0.25f)
				horizontalLineTo(22.0f)
				arcToRelative(0.75f, 0.75f, 0.0f, false, false, 0.0f, -1.5f)
				horizontalLineToRelative(-2.25f)
				verticalLineToRelative(-1.312f)
				curveToRelative(0.0f, -0.934f, -0.273f, -1.803f, -0.743f, -2.533f)
				lineToRelative(1.771f, -0.709f)
				arcToRelative(0.75f, 0.75f, 0.0f, false, false, -0.556f, -1.392f)
				lineToRelative(-2.0f, 0.8f)
				arcToRelative(0.8f, 0.8f, 0.0f, false, false, -0.247f, 0.16f)
				arcToRelative(4.7f, 4.7f, 0.0f, false, false, -0.725f, -0.473f)
				verticalLineTo(7.5f)
				arcToRelative(5.24f, 5.24f, 0.0f, false, false, -1.627f, -3.8f)
				close()
				// Body cut-out: the 0.75-radius arc spans 1.5 units, leaving a vertical strip from
				// x 11.25 to 12.75 below y 15 that splits the hole into two halves.
				moveTo(5.75f, 15.0f)
				verticalLineToRelative(-3.062f)
				arcTo(3.187f, 3.187f, 0.0f, false, true, 8.938f, 8.75f)
				horizontalLineToRelative(6.124f)
				arcToRelative(3.19f, 3.19f, 0.0f, false, true, 3.188f, 3.188f)
				verticalLineTo(15.0f)
				arcToRelative(6.25f, 6.25f, 0.0f, false, true, -5.5f, 6.206f)
				verticalLineTo(15.0f)
				arcToRelative(0.75f, 0.75f, 0.0f, false, false, -1.5f, 0.0f)
				verticalLineToRelative(6.206f)
				arcTo(6.25f, 6.25f, 0.0f, false, true, 5.75f, 15.0f)
				// Head cut-out from (12, 3.75) down to about y 7.3; the final arcTo returns to the
				// start point.
				moveTo(12.0f, 3.75f)
				arcToRelative(3.75f, 3.75f, 0.0f, false, true, 3.745f, 3.55f)
				arcToRelative(5.0f, 5.0f, 0.0f, false, false, -0.682f, -0.05f)
				horizontalLineTo(8.936f)
				quadToRelative(-0.347f, 0.0f, -0.682f, 0.05f)
				arcTo(3.75f, 3.75f, 0.0f, false, true, 12.0f, 3.75f)
			}
		}.build()
		// Kotlin will not smart-cast the mutable top-level field, so the assertion is required.
		return _Bug!!
	}

/**
 * Stays null until the getter's first read builds the vector.
 */
private var _Bug: ImageVector? = null
