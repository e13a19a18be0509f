/*
 * Exposes an outline icon as an extension property on Iconsax.Outline. The first read builds the
 * ImageVector from five solid-filled paths with no stroke and stores it in a private top-level
 * field, so later reads return that same instance. Shapes with an open interior pair an outer
 * contour with an inner one wound the opposite way, so the default nonzero fill leaves the inside
 * empty.
 */
package io.github.melrilio.iconsax.outline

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

public val Iconsax.Outline.BucketSquare: ImageVector
	get() {
		// A non-null field means the vector was already built, so returning early skips rerunning
		// every path command.
		if (_BucketSquare != null) {
			return _BucketSquare!!
		}
		// The 24 by 24 viewport matches the 24 dp default size, so one path unit maps to one dp at
		// default size.
		_BucketSquare = Builder(name = "Outline.BucketSquare", defaultWidth = 24.0.dp,
				defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
			path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
					strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
					strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
				// The outer contour runs bottom, left, top, right, and the inner contour from the
				// next moveTo runs top, left, bottom, right; that reverse winding makes nonzero
				// fill cut the inner one out.
				moveTo(10.351f, 18.39f)
				curveTo(9.671f, 18.39f, 9.021f, 18.08f, 8.401f, 17.46f)
				lineTo(5.571f, 14.63f)
				curveTo(4.331f, 13.39f, 4.331f, 11.97f, 5.571f, 10.74f)
				lineTo(10.291f, 6.02f)
				curveTo(10.581f, 5.73f, 11.061f, 5.73f, 11.351f, 6.02f)
				lineTo(16.541f, 11.21f)
				curveTo(16.811f, 11.48f, 16.951f, 11.83f, 16.951f, 12.21f)
				curveTo(16.951f, 12.59f, 16.801f, 12.95f, 16.541f, 13.21f)
				lineTo(12.291f, 17.46f)
				curveTo(11.691f, 18.08f, 11.031f, 18.39f, 10.351f, 18.39f)
				close()
				moveTo(10.831f, 7.6f)
				lineTo(6.641f, 11.79f)
				curveTo(6.321f, 12.11f, 6.151f, 12.41f, 6.151f, 12.68f)
				curveTo(6.151f, 12.94f, 6.311f, 13.24f, 6.641f, 13.57f)
				lineTo(9.471f, 16.4f)
				curveTo(10.121f, 17.05f, 10.591f, 17.05f, 11.241f, 16.4f)
				lineTo(15.431f, 12.21f)
				lineTo(10.831f, 7.6f)
				close()
			}
			// A short capsule from about (9.36, 5.07) to (11.36, 7.07), with each curve pair
			// rounding one end.
			path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
					strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
					strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
				moveTo(10.83f, 7.29f)
				curveTo(10.64f, 7.29f, 10.45f, 7.22f, 10.3f, 7.07f)
				lineTo(9.36f, 6.13f)
				curveTo(9.07f, 5.84f, 9.07f, 5.36f, 9.36f, 5.07f)
				curveTo(9.65f, 4.78f, 10.13f, 4.78f, 10.42f, 5.07f)
				lineTo(11.36f, 6.01f)
				curveTo(11.65f, 6.3f, 11.65f, 6.78f, 11.36f, 7.07f)
				curveTo(11.21f, 7.22f, 11.02f, 7.29f, 10.83f, 7.29f)
				close()
			}
			path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
					strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
					strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
				// A bar from x 4.69 to 16.89 that is 1.5 units tall at its left end (y 11.89 to
				// 13.39), with curved ends.
				moveTo(5.44f, 13.39f)
				curveTo(5.04f, 13.39f, 4.71f, 13.08f, 4.69f, 12.67f)
				curveTo(4.67f, 12.26f, 4.99f, 11.91f, 5.41f, 11.89f)
				lineTo(16.09f, 11.42f)
				curveTo(16.5f, 11.38f, 16.85f, 11.72f, 16.87f, 12.14f)
				curveTo(16.89f, 12.55f, 16.57f, 12.9f, 16.15f, 12.92f)
				lineTo(5.47f, 13.39f)
				curveTo(5.46f, 13.39f, 5.45f, 13.39f, 5.44f, 13.39f)
				close()
			}
			path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
					strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
					strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
				// Same opposite-winding pairing: the outer contour starts at the bottom point
				// (17.3, 19.15) and the inner one at (17.3, 16.0), leaving the centre hollow.
				moveTo(17.3f, 19.15f)
				curveTo(16.17f, 19.15f, 15.24f, 18.23f, 15.24f, 17.09f)
				curveTo(15.24f, 16.01f, 16.39f, 14.68f, 16.74f, 14.3f)
				curveTo(17.02f, 13.99f, 17.56f, 13.99f, 17.84f, 14.3f)
				curveTo(18.19f, 14.68f, 19.34f, 16.02f, 19.34f, 17.09f)
				curveTo(19.35f, 18.23f, 18.43f, 19.15f, 17.3f, 19.15f)
				close()
				moveTo(17.3f, 16.0f)
				curveTo(16.99f, 16.44f, 16.74f, 16.88f, 16.74f, 17.09f)
				curveTo(16.74f, 17.39f, 16.99f, 17.65f, 17.3f, 17.65f)
				curveTo(17.61f, 17.65f, 17.86f, 17.4f, 17.86f, 17.09f)
				curveTo(17.85f, 16.88f, 17.61f, 16.44f, 17.3f, 16.0f)
				close()
			}
			path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
					strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
					strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
				// The outer rounded square spans 1.25 to 22.75 and the inner one spans 2.75 to
				// 21.25, so the frame is 1.5 units thick on each side.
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
		}.build()
		// The assertion is still needed after assignment because Kotlin does not smart-cast a
		// mutable top-level property, so its type stays nullable here.
		return _BucketSquare!!
	}

/**
 * Null until the getter's first read builds the vector; being private, only the getter above
 * touches it.
 */
private var _BucketSquare: ImageVector? = null
