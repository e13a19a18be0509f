/*
 * Builds a 24 by 24 dp vector image from nine filled black paths on first use and caches it,
 * exposed as a read-only extension property on Iconsax.Filled. The getter checks a private
 * nullable backing field. If the field is empty, it runs ImageVector.Builder, adds the paths in
 * order, builds the result, stores it in the field and returns it. Later reads return that same
 * stored instance. The getter and the field share this one piece of state, and only the getter
 * assigns the field.
 */
package io.github.melrilio.iconsax.filled

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * The result depends only on the backing field, so every call after the first returns the same
 * ImageVector object without rebuilding any path data.
 */
val Iconsax.Filled.GlobalRefresh: ImageVector
    get() {
        // Null here means the image has not been built yet; once built, the field is never set
        // back to null in this file, so this branch is taken on every later read.
        if (_GlobalRefresh != null) {
            // The non-null assertion is needed because Kotlin cannot smart-cast a mutable
            // top-level var, even though the check just above found it non-null.
            return _GlobalRefresh!!
        }
        // The viewport is 24 by 24 units and the default size is 24 by 24 dp, so one path unit
        // maps to one dp at default size; drawn at 48 dp, a point at (6.952, 6.952) lands at
        // (13.904, 13.904).
        _GlobalRefresh = ImageVector.Builder(
            name = "Filled.GlobalRefresh",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Every path in this builder uses the same settings: opaque black fill (alpha byte FF)
            // and stroke null, so the stroke width, cap, join and miter values have no visible
            // effect. NonZero decides which enclosed areas get filled.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // The first outline starts at (22.652, 18.13) and runs as one closed figure. Its
                // outer curves reach x 15.262 on the left, x 22.762 on the right and y 22.75 at
                // the bottom, a span of 7.5 units around the point (19.0, 19.0).
                moveTo(22.652f, 18.13f)
                curveTo(22.552f, 17.73f, 22.152f, 17.48f, 21.752f, 17.58f)
                curveTo(21.352f, 17.68f, 21.102f, 18.08f, 21.192f, 18.48f)
                curveTo(21.232f, 18.65f, 21.252f, 18.82f, 21.252f, 19.0f)
                curveTo(21.252f, 20.24f, 20.242f, 21.25f, 19.002f, 21.25f)
                curveTo(17.762f, 21.25f, 16.752f, 20.24f, 16.752f, 19.0f)
                curveTo(16.752f, 17.9f, 17.542f, 16.99f, 18.592f, 16.79f)
                curveTo(18.492f, 17.02f, 18.502f, 17.3f, 18.662f, 17.52f)
                curveTo(18.812f, 17.72f, 19.042f, 17.83f, 19.272f, 17.83f)
                curveTo(19.422f, 17.83f, 19.582f, 17.78f, 19.712f, 17.69f)
                // The straight segment to (20.882, 16.84) and the one to (20.002, 14.59) below
                // join the short curve runs between them into the same closed figure.
                lineTo(20.882f, 16.84f)
                curveTo(20.892f, 16.83f, 20.892f, 16.82f, 20.902f, 16.82f)
                curveTo(20.912f, 16.81f, 20.922f, 16.81f, 20.932f, 16.8f)
                curveTo(20.962f, 16.77f, 20.982f, 16.74f, 21.002f, 16.7f)
                curveTo(21.032f, 16.66f, 21.072f, 16.63f, 21.092f, 16.58f)
                curveTo(21.112f, 16.54f, 21.122f, 16.49f, 21.142f, 16.45f)
                curveTo(21.152f, 16.4f, 21.172f, 16.36f, 21.182f, 16.31f)
                curveTo(21.192f, 16.26f, 21.182f, 16.22f, 21.172f, 16.17f)
                curveTo(21.172f, 16.12f, 21.172f, 16.07f, 21.152f, 16.02f)
                curveTo(21.142f, 15.97f, 21.112f, 15.93f, 21.092f, 15.89f)
                curveTo(21.072f, 15.85f, 21.062f, 15.81f, 21.042f, 15.78f)
                curveTo(21.032f, 15.77f, 21.022f, 15.77f, 21.012f, 15.76f)
                curveTo(21.002f, 15.76f, 21.002f, 15.75f, 21.002f, 15.74f)
                lineTo(20.002f, 14.59f)
                curveTo(19.732f, 14.28f, 19.252f, 14.24f, 18.942f, 14.52f)
                curveTo(18.722f, 14.72f, 18.642f, 15.01f, 18.722f, 15.28f)
                // From (18.722, 15.28) the curves sweep to the left edge (15.262, 19.0), then to
                // the bottom (19.012, 22.75) and the right edge (22.762, 19.0). The last curve
                // returns near the start point, so close() adds only a tiny joining segment.
                curveTo(16.792f, 15.43f, 15.262f, 17.03f, 15.262f, 19.0f)
                curveTo(15.262f, 21.07f, 16.942f, 22.75f, 19.012f, 22.75f)
                curveTo(21.082f, 22.75f, 22.762f, 21.07f, 22.762f, 19.0f)
                curveTo(22.752f, 18.71f, 22.722f, 18.41f, 22.652f, 18.13f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // The second through eighth paths are separate closed pieces around a centre near
                // (10.5, 10.5). This one lies at the lower left, between (2.012, 14.729) and
                // (6.372, 18.969).
                moveTo(2.032f, 14.629f)
                curveTo(2.032f, 14.659f, 2.012f, 14.699f, 2.012f, 14.729f)
                curveTo(2.932f, 16.569f, 4.432f, 18.079f, 6.272f, 18.989f)
                curveTo(6.302f, 18.989f, 6.342f, 18.969f, 6.372f, 18.969f)
                curveTo(6.032f, 17.809f, 5.772f, 16.619f, 5.582f, 15.429f)
                curveTo(4.382f, 15.229f, 3.192f, 14.969f, 2.032f, 14.629f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // This closed piece sits at the upper right, spanning x 14.578 to 19.068 and y
                // 1.941 to 6.431.
                moveTo(19.068f, 6.431f)
                curveTo(18.128f, 4.461f, 16.538f, 2.871f, 14.578f, 1.941f)
                curveTo(14.938f, 3.131f, 15.238f, 4.351f, 15.438f, 5.571f)
                curveTo(16.658f, 5.771f, 17.878f, 6.061f, 19.068f, 6.431f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // This closed piece sits at the upper left, spanning x 1.93 to 6.36 and y 2.02 to
                // 6.43.
                moveTo(1.93f, 6.43f)
                curveTo(3.13f, 6.07f, 4.35f, 5.77f, 5.57f, 5.57f)
                curveTo(5.77f, 4.38f, 6.02f, 3.2f, 6.36f, 2.04f)
                curveTo(6.33f, 2.04f, 6.29f, 2.02f, 6.26f, 2.02f)
                curveTo(4.38f, 2.95f, 2.85f, 4.52f, 1.93f, 6.43f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // This top piece runs from y 1.0 down to y 5.36 across x 7.18 to 13.82. Its bottom
                // edge bends up to y 5.12 through its control points.
                moveTo(13.82f, 5.36f)
                curveTo(13.58f, 4.06f, 13.28f, 2.76f, 12.85f, 1.5f)
                curveTo(12.83f, 1.43f, 12.83f, 1.37f, 12.82f, 1.29f)
                curveTo(12.08f, 1.11f, 11.3f, 1.0f, 10.5f, 1.0f)
                curveTo(9.69f, 1.0f, 8.92f, 1.11f, 8.17f, 1.3f)
                curveTo(8.16f, 1.37f, 8.17f, 1.43f, 8.15f, 1.51f)
                curveTo(7.73f, 2.77f, 7.42f, 4.06f, 7.18f, 5.36f)
                curveTo(9.39f, 5.12f, 11.61f, 5.12f, 13.82f, 5.36f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // This left piece mirrors the top one across the diagonal: x 1.0 to 5.37 and y
                // 7.18 to 13.82.
                moveTo(5.36f, 7.18f)
                curveTo(4.05f, 7.42f, 2.77f, 7.73f, 1.5f, 8.15f)
                curveTo(1.43f, 8.17f, 1.37f, 8.17f, 1.3f, 8.18f)
                curveTo(1.11f, 8.92f, 1.0f, 9.7f, 1.0f, 10.5f)
                curveTo(1.0f, 11.31f, 1.11f, 12.08f, 1.3f, 12.83f)
                curveTo(1.37f, 12.84f, 1.43f, 12.83f, 1.51f, 12.85f)
                curveTo(2.77f, 13.27f, 4.06f, 13.58f, 5.37f, 13.82f)
                curveTo(5.12f, 11.61f, 5.12f, 9.39f, 5.36f, 7.18f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // This right piece spans x 15.629 to 19.999 and y 8.15 to 13.81, matching the left
                // piece on the other side of the centre.
                moveTo(19.699f, 8.18f)
                curveTo(19.629f, 8.18f, 19.569f, 8.17f, 19.489f, 8.15f)
                curveTo(18.229f, 7.73f, 16.929f, 7.42f, 15.629f, 7.18f)
                curveTo(15.879f, 9.39f, 15.879f, 11.61f, 15.629f, 13.81f)
                curveTo(16.929f, 13.57f, 18.229f, 13.27f, 19.489f, 12.84f)
                curveTo(19.559f, 12.82f, 19.619f, 12.83f, 19.699f, 12.82f)
                curveTo(19.879f, 12.07f, 19.999f, 11.3f, 19.999f, 10.49f)
                curveTo(19.999f, 9.7f, 19.889f, 8.93f, 19.699f, 8.18f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // This bottom piece spans y 15.629 to 19.999. Its top edge passes through (10.5,
                // 15.839), so the top, left, right and bottom pieces sit about 9.5 units from the
                // centre at their far edges.
                moveTo(7.18f, 15.639f)
                curveTo(7.42f, 16.949f, 7.72f, 18.239f, 8.15f, 19.499f)
                curveTo(8.17f, 19.569f, 8.16f, 19.629f, 8.17f, 19.709f)
                curveTo(8.92f, 19.889f, 9.69f, 19.999f, 10.5f, 19.999f)
                curveTo(11.3f, 19.999f, 12.08f, 19.889f, 12.82f, 19.699f)
                curveTo(12.83f, 19.629f, 12.83f, 19.569f, 12.85f, 19.489f)
                curveTo(13.27f, 18.229f, 13.58f, 16.939f, 13.82f, 15.629f)
                curveTo(12.72f, 15.749f, 11.61f, 15.839f, 10.5f, 15.839f)
                curveTo(9.39f, 15.839f, 8.28f, 15.759f, 7.18f, 15.639f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // The centre piece has corners at 6.952 and 14.062 on both axes, so each side is
                // 7.11 units long. Every side bulges 0.3 units outward through control points at
                // 6.652 or 14.362. All paths share one colour, so the order they are drawn in
                // makes no visible difference where pieces meet.
                moveTo(6.952f, 6.952f)
                curveTo(6.652f, 9.312f, 6.652f, 11.692f, 6.952f, 14.062f)
                curveTo(9.312f, 14.362f, 11.692f, 14.362f, 14.062f, 14.062f)
                curveTo(14.362f, 11.702f, 14.362f, 9.322f, 14.062f, 6.952f)
                curveTo(11.692f, 6.652f, 9.312f, 6.652f, 6.952f, 6.952f)
                close()
            }
        }.build()
        // This returns the instance just stored, so the first caller and all later callers receive
        // the same object.
        return _GlobalRefresh!!
    }

/**
 * The suppression silences the naming inspection for the underscore prefix. The field stays
 * private, so only this file's getter can read or fill the cache.
 */
@Suppress("ObjectPropertyName")
private var _GlobalRefresh: ImageVector? = null
