/*
 * Builds a 24 by 24 dp vector image with two opaque black filled paths on the first read of a
 * getter on Iconsax.Outline and caches it in a private file-level field. The getter returns the
 * cached ImageVector when present. Otherwise it fills an ImageVector.Builder with a hollow ribbon
 * shape and an open-topped frame around it, then stores the result.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * The field is null until the first read; the getter then stores the built vector here and returns
 * it on every later read.
 */
@Suppress("ObjectPropertyName")
private var _Bookmark2: ImageVector? = null

public val Iconsax.Outline.Bookmark2: ImageVector
    get() {
        // Reading the field once into a local makes the check and the return see one value.
        val cached = _Bookmark2
        if (cached != null) return cached
        // The 24 viewport units map onto 24 dp, so one unit is one dp at default size. The also
        // call writes the built vector into the field before it is returned.
        return ImageVector.Builder(
            name = "Outline.Bookmark2",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // The ribbon's outer outline spans x 6.25 to 17.75, with a rounded top at y 1.25 and a
            // bottom notch. The second subpath is inset by about 1.5 and runs the other way, so
            // the non-zero fill leaves the ribbon hollow.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(x = 15.31f, y = 15.02f)
                curveTo(x1 = 14.73f, y1 = 15.02f, x2 = 14.1f, y2 = 14.83f, x3 = 13.47f, y3 = 14.44f)
                lineTo(x = 12.15f, y = 13.64f)
                curveTo(x1 = 12.09f, y1 = 13.6f, x2 = 11.91f, y2 = 13.6f, x3 = 11.85f, y3 = 13.64f)
                lineTo(x = 10.53f, y = 14.44f)
                curveTo(x1 = 9.45f, y1 = 15.1f, x2 = 8.39f, y2 = 15.2f, x3 = 7.54f, y3 = 14.72f)
                curveTo(x1 = 6.71f, y1 = 14.25f, x2 = 6.25f, y2 = 13.31f, x3 = 6.25f, y3 = 12.08f)
                verticalLineTo(y = 5.03f)
                curveTo(x1 = 6.25f, y1 = 2.59f, x2 = 7.58f, y2 = 1.25f, x3 = 10.0f, y3 = 1.25f)
                horizontalLineTo(x = 14.0f)
                curveTo(x1 = 16.42f, y1 = 1.25f, x2 = 17.75f, y2 = 2.59f, x3 = 17.75f, y3 = 5.03f)
                verticalLineTo(y = 12.08f)
                curveTo(x1 = 17.75f, y1 = 13.32f, x2 = 17.29f, y2 = 14.26f, x3 = 16.46f, y3 = 14.72f)
                curveTo(x1 = 16.11f, y1 = 14.92f, x2 = 15.72f, y2 = 15.02f, x3 = 15.31f, y3 = 15.02f)
                close()
                // The hole starts at its notch peak (12, 12.11), 1.49 units above the outer peak
                // at y 13.6. It runs right, up, across the top at y 2.75 and down the left side at
                // x 7.74.
                moveTo(x = 12.0f, y = 12.11f)
                curveTo(x1 = 12.33f, y1 = 12.11f, x2 = 12.66f, y2 = 12.19f, x3 = 12.93f, y3 = 12.35f)
                lineTo(x = 14.25f, y = 13.15f)
                curveTo(x1 = 14.84f, y1 = 13.51f, x2 = 15.38f, y2 = 13.6f, x3 = 15.72f, y3 = 13.41f)
                curveTo(x1 = 16.05f, y1 = 13.22f, x2 = 16.24f, y2 = 12.73f, x3 = 16.24f, y3 = 12.07f)
                verticalLineTo(y = 5.03f)
                curveTo(x1 = 16.24f, y1 = 3.43f, x2 = 15.57f, y2 = 2.75f, x3 = 13.99f, y3 = 2.75f)
                horizontalLineTo(x = 9.99f)
                curveTo(x1 = 8.41f, y1 = 2.75f, x2 = 7.74f, y2 = 3.43f, x3 = 7.74f, y3 = 5.03f)
                verticalLineTo(y = 12.08f)
                curveTo(x1 = 7.74f, y1 = 12.74f, x2 = 7.93f, y2 = 13.23f, x3 = 8.26f, y3 = 13.42f)
                curveTo(x1 = 8.6f, y1 = 13.61f, x2 = 9.14f, y2 = 13.52f, x3 = 9.73f, y3 = 13.16f)
                lineTo(x = 11.05f, y = 12.36f)
                curveTo(x1 = 11.34f, y1 = 12.19f, x2 = 11.67f, y2 = 12.11f, x3 = 12.0f, y3 = 12.11f)
                close()
            }
            // This frame is a rounded square reaching 1.25 and 22.75 at the bottom and sides, but
            // its top is open. It stops at round ends near (7.1, 5) and (16.7, 4.9), leaving the
            // span between them to the ribbon.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(x = 15.0f, y = 22.75f)
                horizontalLineTo(x = 9.0f)
                curveTo(x1 = 3.57f, y1 = 22.75f, x2 = 1.25f, y2 = 20.41f, x3 = 1.25f, y3 = 14.93f)
                verticalLineTo(y = 11.9f)
                // At the left shoulder the band rises to (6.69, 4.25), turns on a small round cap
                // and comes back along the inner edge at x 2.74, giving a band about 1.5 wide.
                curveTo(x1 = 1.25f, y1 = 7.24f, x2 = 2.93f, y2 = 4.88f, x3 = 6.69f, y3 = 4.25f)
                curveTo(x1 = 7.09f, y1 = 4.18f, x2 = 7.48f, y2 = 4.46f, x3 = 7.55f, y3 = 4.87f)
                curveTo(x1 = 7.62f, y1 = 5.28f, x2 = 7.34f, y2 = 5.66f, x3 = 6.93f, y3 = 5.73f)
                curveTo(x1 = 3.92f, y1 = 6.23f, x2 = 2.74f, y2 = 7.96f, x3 = 2.74f, y3 = 11.9f)
                verticalLineTo(y = 14.93f)
                curveTo(x1 = 2.74f, y1 = 19.54f, x2 = 4.43f, y2 = 21.25f, x3 = 8.99f, y3 = 21.25f)
                horizontalLineTo(x = 14.99f)
                curveTo(x1 = 19.55f, y1 = 21.25f, x2 = 21.24f, y2 = 19.54f, x3 = 21.24f, y3 = 14.93f)
                verticalLineTo(y = 11.9f)
                // The right shoulder mirrors the left, capped between (16.88, 5.7) and (17.1,
                // 4.22), before the outer edge runs back down to the start at (15, 22.75).
                curveTo(x1 = 21.24f, y1 = 7.9f, x2 = 20.02f, y2 = 6.17f, x3 = 16.88f, y3 = 5.7f)
                curveTo(x1 = 16.47f, y1 = 5.64f, x2 = 16.19f, y2 = 5.26f, x3 = 16.25f, y3 = 4.85f)
                curveTo(x1 = 16.31f, y1 = 4.44f, x2 = 16.69f, y2 = 4.16f, x3 = 17.1f, y3 = 4.22f)
                curveTo(x1 = 21.0f, y1 = 4.8f, x2 = 22.74f, y2 = 7.16f, x3 = 22.74f, y3 = 11.9f)
                verticalLineTo(y = 14.93f)
                curveTo(x1 = 22.75f, y1 = 20.41f, x2 = 20.43f, y2 = 22.75f, x3 = 15.0f, y3 = 22.75f)
                close()
            }
        }.build().also { _Bookmark2 = it }
    }
