/*
 * Builds a 24 by 24 dp filled icon as a Compose ImageVector and exposes it as an extension
 * property on Iconsax.Filled. The result is cached in a file-private nullable field. The getter
 * returns the cached vector if it exists. Otherwise it runs the vector builder once, adding ten
 * closed paths that all use opaque black fill and no stroke, then stores and returns the result.
 * Every later read returns that same instance.
 */
package io.github.melrilio.iconsax.filled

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
 * The suppression lets the underscore-prefixed backing name pass the object-property naming
 * inspection without renaming it.
 */
@Suppress("ObjectPropertyName")
private var _GlobalEdit: ImageVector? = null

/**
 * The getter has no parameters and no side effects beyond filling the cache on first read, so
 * callers can read it freely during composition.
 */
public val Iconsax.Filled.GlobalEdit: ImageVector
    get() {
        // Fast path: once the vector is built, each access skips all path construction and returns
        // the stored instance.
        if (_GlobalEdit != null) {
            // The non-null assertion is required because Kotlin cannot smart-cast a mutable
            // top-level var between the check and the use.
            return _GlobalEdit!!
        }
        // The viewport equals the default size, so one viewport unit maps to one dp at default
        // size. Drawing at 48 dp scales every coordinate by 2, so the point 18.73 lands at 37.46.
        _GlobalEdit = ImageVector.Builder(
            name = "Filled.GlobalEdit",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Every path below repeats these arguments. Color 0xFF000000 is alpha FF over zero
            // RGB, which is opaque black. With stroke null, the width, cap, join and miter values
            // have no visible effect, and only the fill is drawn.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This outline is a slanted bar in the lower right, spanning roughly x 13.92 to
                // 22.37 and y 13.62 to 22.08. Its long sides lie on the lines x + y = 33.401 and x
                // + y = 38.581.
                moveTo(18.73f, 14.671f)
                lineTo(14.58f, 18.821f)
                curveTo(14.42f, 18.981f, 14.27f, 19.291f, 14.23f, 19.511f)
                lineTo(14.0f, 21.101f)
                curveTo(13.92f, 21.671f, 14.32f, 22.081f, 14.89f, 21.991f)
                lineTo(16.48f, 21.761f)
                curveTo(16.7f, 21.731f, 17.01f, 21.571f, 17.17f, 21.411f)
                lineTo(21.32f, 17.261f)
                // These two curves round off the upper-right end of the bar, returning exactly to
                // the start point (18.73, 14.671) before close().
                curveTo(22.03f, 16.551f, 22.37f, 15.711f, 21.32f, 14.661f)
                curveTo(20.28f, 13.621f, 19.45f, 13.951f, 18.73f, 14.671f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This small closed sliver is bounded by a bowed curve and a straight chord back
                // to its start. Its start point lies on the bar's first long edge, since 18.141 +
                // 15.262 = 33.403.
                moveTo(18.141f, 15.262f)
                curveTo(18.491f, 16.522f, 19.481f, 17.502f, 20.741f, 17.862f)
                lineTo(18.141f, 15.262f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This and the following six paths are pieces of a ring around centre (10.5, 10.5)
                // with radius 9.5. For example, the top piece reaches y 1.0 at x 10.5, and the
                // right piece reaches x 20.001. The unfilled gaps between pieces appear as thin
                // lines. This piece sits at the lower left.
                moveTo(2.03f, 14.629f)
                curveTo(2.03f, 14.659f, 2.01f, 14.699f, 2.01f, 14.729f)
                curveTo(2.93f, 16.569f, 4.43f, 18.079f, 6.27f, 18.989f)
                curveTo(6.3f, 18.989f, 6.34f, 18.969f, 6.37f, 18.969f)
                curveTo(6.03f, 17.809f, 5.77f, 16.619f, 5.58f, 15.429f)
                curveTo(4.38f, 15.229f, 3.19f, 14.969f, 2.03f, 14.629f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This is the upper-right lens, from (19.07, 6.431) up to (14.58, 1.941).
                moveTo(19.07f, 6.431f)
                curveTo(18.13f, 4.461f, 16.54f, 2.871f, 14.58f, 1.941f)
                curveTo(14.94f, 3.131f, 15.24f, 4.351f, 15.44f, 5.571f)
                curveTo(16.66f, 5.771f, 17.88f, 6.061f, 19.07f, 6.431f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This is the upper-left lens, mirroring the previous one about x 10.5, with its
                // ends near (1.93, 6.43) and (6.36, 2.04).
                moveTo(1.93f, 6.43f)
                curveTo(3.13f, 6.07f, 4.35f, 5.77f, 5.57f, 5.57f)
                curveTo(5.77f, 4.38f, 6.02f, 3.2f, 6.36f, 2.04f)
                curveTo(6.33f, 2.04f, 6.29f, 2.02f, 6.26f, 2.02f)
                curveTo(4.38f, 2.95f, 2.85f, 4.52f, 1.93f, 6.43f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This is the top band, closed by a shallow curve from (7.18, 5.36) to (13.82,
                // 5.36). The curve's controls sit at y 5.12, so the closing edge sags slightly
                // upward.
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
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This is the left band, bounded on its inner side by a curve whose controls sit
                // at x 5.12, giving the same slight inward bow as the top band.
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
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This is the right band. The x values ending in .001 keep its outer edge at about
                // radius 9.5 from x 10.5.
                moveTo(19.701f, 8.18f)
                curveTo(19.631f, 8.18f, 19.571f, 8.17f, 19.491f, 8.15f)
                curveTo(18.231f, 7.73f, 16.931f, 7.42f, 15.631f, 7.18f)
                curveTo(15.881f, 9.39f, 15.881f, 11.61f, 15.631f, 13.81f)
                curveTo(16.931f, 13.57f, 18.231f, 13.27f, 19.491f, 12.84f)
                curveTo(19.561f, 12.82f, 19.621f, 12.83f, 19.701f, 12.82f)
                curveTo(19.881f, 12.07f, 20.001f, 11.3f, 20.001f, 10.49f)
                curveTo(20.001f, 9.7f, 19.891f, 8.93f, 19.701f, 8.18f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The bottom band's inner edge is two curves through (10.5, 15.839). No piece is
                // drawn in the lower-right quadrant, where the slanted bar sits.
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
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This is the central rounded square between corners (6.95, 6.952) and (14.06,
                // 14.062). Each side's control points lie 0.3 beyond the corner line, for example
                // 6.65 against 6.95, so every side bows outward.
                moveTo(6.95f, 6.952f)
                curveTo(6.65f, 9.312f, 6.65f, 11.692f, 6.95f, 14.062f)
                curveTo(9.31f, 14.362f, 11.69f, 14.362f, 14.06f, 14.062f)
                curveTo(14.36f, 11.702f, 14.36f, 9.322f, 14.06f, 6.952f)
                curveTo(11.69f, 6.652f, 9.31f, 6.652f, 6.95f, 6.952f)
                close()
            }
        }.build()

        // This returns the value just stored. The assertion is needed for the same smart-cast
        // reason as on the fast path.
        return _GlobalEdit!!
    }
