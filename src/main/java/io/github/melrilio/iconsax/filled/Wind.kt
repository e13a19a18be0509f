/*
 * Builds a 24 by 24 dp filled vector image the first time Iconsax.Filled.Wind is read, and returns
 * the cached instance on every later read. The getter reads the private cache; when it is empty,
 * it runs ImageVector.Builder with three black filled paths, then builds, stores and returns the
 * result. Each path is one closed outline of a band 1.5 units thick. The band is a horizontal bar
 * starting at x 2 with a rounded left end; at its right end it bends around a circle and stops in
 * a short stub with a rounded tip.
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
 * Null until the first read builds the image; after that the getter returns this value and never
 * rebuilds.
 */
private var cachedWind: ImageVector? = null

val Iconsax.Filled.Wind: ImageVector
    get() {
        // A local copy lets the null check smart-cast, which a mutable top-level var does not
        // allow.
        val __wind = cachedWind
        if (__wind != null) {
            return __wind
        }
        // One viewport unit equals one dp at the default 24 dp size; at 36 dp every coordinate
        // scales by 1.5.
        val __builder = ImageVector.Builder(
                name = "Filled.Wind",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            )
            .apply {
                // First path, the lowest bar. Its top edge sits at y 14.25 and its bottom edge at
                // 15.75, and it curls downward around a centre at (18.5, 18.5).
                path(
                    fill = SolidColor(Color(0xFF000000)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType,
                ) {
                    // Starts at the bottom of the outer curl. The outer radius is 22.75 − 18.5 =
                    // 4.25 and the inner radius is 21.25 − 18.5 = 2.75, so they differ by the
                    // bar's 1.5 thickness.
                    moveTo(x = 18.5f, y = 22.75f)
                    curveTo(
                        x1 = 16.16f,
                        y1 = 22.75f,
                        x2 = 14.25f,
                        y2 = 20.84f,
                        x3 = 14.25f,
                        y3 = 18.5f
                    )
                    // Stub of the curl: this segment to y 18 and the two curves after it round off
                    // the tip as a half-circle of radius 0.75 centred at (15, 18).
                    verticalLineTo(y = 18.0f)
                    curveTo(
                        x1 = 14.25f,
                        y1 = 17.59f,
                        x2 = 14.59f,
                        y2 = 17.25f,
                        x3 = 15.0f,
                        y3 = 17.25f
                    )
                    curveTo(
                        x1 = 15.41f,
                        y1 = 17.25f,
                        x2 = 15.75f,
                        y2 = 17.59f,
                        x3 = 15.75f,
                        y3 = 18.0f
                    )
                    verticalLineTo(y = 18.5f)
                    curveTo(
                        x1 = 15.75f,
                        y1 = 20.02f,
                        x2 = 16.98f,
                        y2 = 21.25f,
                        x3 = 18.5f,
                        y3 = 21.25f
                    )
                    curveTo(
                        x1 = 20.02f,
                        y1 = 21.25f,
                        x2 = 21.25f,
                        y2 = 20.02f,
                        x3 = 21.25f,
                        y3 = 18.5f
                    )
                    curveTo(
                        x1 = 21.25f,
                        y1 = 16.98f,
                        x2 = 20.02f,
                        y2 = 15.75f,
                        x3 = 18.5f,
                        y3 = 15.75f
                    )
                    // The bar's bottom edge runs back left to x 2; the next two curves form the
                    // rounded left end, radius 0.75 around (2, 15).
                    horizontalLineTo(x = 2.0f)
                    curveTo(x1 = 1.59f, y1 = 15.75f, x2 = 1.25f, y2 = 15.41f, x3 = 1.25f, y3 = 15.0f)
                    curveTo(x1 = 1.25f, y1 = 14.59f, x2 = 1.59f, y2 = 14.25f, x3 = 2.0f, y3 = 14.25f)
                    horizontalLineTo(x = 18.5f)
                    curveTo(x1 = 20.84f, y1 = 14.25f, x2 = 22.75f, y2 = 16.16f, x3 = 22.75f, y3 = 18.5f)
                    curveTo(x1 = 22.75f, y1 = 20.84f, x2 = 20.84f, y2 = 22.75f, x3 = 18.5f, y3 = 22.75f)
                    close()
                }
                // Second path mirrors the first upward. Its bar runs from y 11.25 to 12.75 and
                // curls up around (18.5, 8.5) with the same 4.25 and 2.75 radii, ending in a stub
                // tip centred at (15, 9).
                path(
                    fill = SolidColor(Color(0xFF000000)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(x = 18.5f, y = 12.75f)
                    horizontalLineTo(x = 2.0f)
                    curveTo(x1 = 1.59f, y1 = 12.75f, x2 = 1.25f, y2 = 12.41f, x3 = 1.25f, y3 = 12.0f)
                    curveTo(x1 = 1.25f, y1 = 11.59f, x2 = 1.59f, y2 = 11.25f, x3 = 2.0f, y3 = 11.25f)
                    horizontalLineTo(x = 18.5f)
                    curveTo(x1 = 20.02f, y1 = 11.25f, x2 = 21.25f, y2 = 10.02f, x3 = 21.25f, y3 = 8.5f)
                    curveTo(x1 = 21.25f, y1 = 6.98f, x2 = 20.02f, y2 = 5.75f, x3 = 18.5f, y3 = 5.75f)
                    curveTo(x1 = 16.98f, y1 = 5.75f, x2 = 15.75f, y2 = 6.98f, x3 = 15.75f, y3 = 8.5f)
                    verticalLineTo(y = 9.0f)
                    curveTo(x1 = 15.75f, y1 = 9.41f, x2 = 15.41f, y2 = 9.75f, x3 = 15.0f, y3 = 9.75f)
                    curveTo(x1 = 14.59f, y1 = 9.75f, x2 = 14.25f, y2 = 9.41f, x3 = 14.25f, y3 = 9.0f)
                    verticalLineTo(y = 8.5f)
                    curveTo(x1 = 14.25f, y1 = 6.16f, x2 = 16.16f, y2 = 4.25f, x3 = 18.5f, y3 = 4.25f)
                    curveTo(x1 = 20.84f, y1 = 4.25f, x2 = 22.75f, y2 = 6.16f, x3 = 22.75f, y3 = 8.5f)
                    curveTo(x1 = 22.75f, y1 = 10.84f, x2 = 20.84f, y2 = 12.75f, x3 = 18.5f, y3 = 12.75f)
                    close()
                }
                // Third path is a shorter, tighter version of the same shape: a bar from y 8.251
                // to 9.751 that ends at x 9.31 and curls around (9.31, 6.311).
                path(
                    fill = SolidColor(Color(0xFF000000)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType,
                ) {
                    moveTo(x = 9.31f, y = 9.751f)
                    horizontalLineTo(x = 2.0f)
                    curveTo(x1 = 1.59f, y1 = 9.751f, x2 = 1.25f, y2 = 9.411f, x3 = 1.25f, y3 = 9.001f)
                    curveTo(x1 = 1.25f, y1 = 8.591f, x2 = 1.59f, y2 = 8.251f, x3 = 2.0f, y3 = 8.251f)
                    horizontalLineTo(x = 9.31f)
                    // Here the inner radius is 11.25 − 9.31 = 1.94 and the outer radius 12.75 −
                    // 9.31 = 3.44, again 1.5 apart.
                    curveTo(x1 = 10.38f, y1 = 8.251f, x2 = 11.25f, y2 = 7.381f, x3 = 11.25f, y3 = 6.311f)
                    curveTo(x1 = 11.25f, y1 = 5.241f, x2 = 10.38f, y2 = 4.371f, x3 = 9.31f, y3 = 4.371f)
                    curveTo(x1 = 8.24f, y1 = 4.371f, x2 = 7.37f, y2 = 5.241f, x3 = 7.37f, y3 = 6.311f)
                    // The stub edges lie at x 5.87 and 7.37, so the tip curve centred at (6.62,
                    // 6.691) has radius 0.75, half the band thickness.
                    verticalLineTo(y = 6.691f)
                    curveTo(x1 = 7.37f, y1 = 7.101f, x2 = 7.03f, y2 = 7.441f, x3 = 6.62f, y3 = 7.441f)
                    curveTo(x1 = 6.21f, y1 = 7.441f, x2 = 5.87f, y2 = 7.111f, x3 = 5.87f, y3 = 6.691f)
                    verticalLineTo(y = 6.311f)
                    curveTo(x1 = 5.87f, y1 = 4.411f, x2 = 7.41f, y2 = 2.871f, x3 = 9.31f, y3 = 2.871f)
                    curveTo(x1 = 11.21f, y1 = 2.871f, x2 = 12.75f, y2 = 4.411f, x3 = 12.75f, y3 = 6.311f)
                    curveTo(x1 = 12.75f, y1 = 8.211f, x2 = 11.21f, y2 = 9.751f, x3 = 9.31f, y3 = 9.751f)
                    close()
                }
            }
            .build()

        // Stored before returning so that later reads skip the builder.
        cachedWind = __builder

        return __builder
    }
