/*
 * Draws a 24 by 24 dp vector image made of eight black filled shapes: four L-shaped corner
 * brackets near the edges of the viewport and, inside them, four hollow rounded squares in a two
 * by two grid. Every shape is a closed outline whose thickness is built into its coordinates, so
 * the image is filled rather than stroked. The public getter builds the ImageVector on its first
 * read, stores it in the file-private nullable field, and returns that same instance on every
 * later read. The lower-case alias at the end reads the upper-case getter, so both names share the
 * one cached image.
 */
package io.github.melrilio.iconsax.outline

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax

/**
 * The Iconsax.Outline receiver only scopes the name; the getter never reads it, so one cache
 * serves every call.
 */
public val Iconsax.Outline.ScanBarcode: ImageVector
    get() {
        // A non-null field means an earlier read already built the image, so the builder below is
        // skipped.
        if (_scanBarcode != null) {
            return _scanBarcode!!
        }
        // The result is stored before it is returned, which is what sends later reads through the
        // early return above. Default dp size equals the viewport size, so one path unit draws as
        // one dp; for example, a 1.5 unit band is 1.5 dp thick.
        _scanBarcode = ImageVector.Builder(
            name = "Outline.ScanBarcode",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Top-left bracket. Its band runs from 1.25 to 2.75, so it is 1.5 thick with its
            // centre line on 2.0. Each free end is closed by two quarter curves of radius 0.75
            // that form a round cap, e.g. (2, 9.75) to (1.25, 9), and later (2.75, 9) back to (2,
            // 9.75).
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(x = 2.0f, y = 9.75f)
                curveTo(x1 = 1.59f, y1 = 9.75f, x2 = 1.25f, y2 = 9.41f, x3 = 1.25f, y3 = 9.0f)
                verticalLineTo(y = 6.5f)
                // Outer corner of radius 5.25 (x 1.25 to 6.5). The inner corner drawn later has
                // radius 3.75 (2.75 to 6.5), so the band stays 1.5 thick around the bend. Control
                // points sit 2.9 from the ends, about 0.55 of the radius, which is the usual cubic
                // approximation of a quarter circle.
                curveTo(x1 = 1.25f, y1 = 3.6f, x2 = 3.61f, y2 = 1.25f, x3 = 6.5f, y3 = 1.25f)
                horizontalLineTo(x = 9.0f)
                curveTo(
                    x1 = 9.41f, y1 = 1.25f, x2 = 9.75f, y2 = 1.59f, x3 = 9.75f, y3 = 2.0f
                )
                curveTo(x1 = 9.75f, y1 = 2.41f, x2 = 9.41f, y2 = 2.75f, x3 = 9.0f, y3 = 2.75f)
                horizontalLineTo(x = 6.5f)
                curveTo(
                    x1 = 4.43f, y1 = 2.75f, x2 = 2.75f, y2 = 4.43f, x3 = 2.75f, y3 = 6.5f
                )
                verticalLineTo(y = 9.0f)
                curveTo(x1 = 2.75f, y1 = 9.41f, x2 = 2.41f, y2 = 9.75f, x3 = 2.0f, y3 = 9.75f)
                close()
            }
            // Top-right bracket: the top-left one mirrored across x = 12, so x 2.0 becomes 22.0
            // and 9.0 becomes 15.0, with the same band and caps.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(x = 22.0f, y = 9.75f)
                curveTo(
                    x1 = 21.59f, y1 = 9.75f, x2 = 21.25f, y2 = 9.41f, x3 = 21.25f, y3 = 9.0f
                )
                verticalLineTo(y = 6.5f)
                curveTo(
                    x1 = 21.25f, y1 = 4.43f, x2 = 19.57f, y2 = 2.75f, x3 = 17.5f, y3 = 2.75f
                )
                horizontalLineTo(x = 15.0f)
                curveTo(
                    x1 = 14.59f, y1 = 2.75f, x2 = 14.25f, y2 = 2.41f, x3 = 14.25f, y3 = 2.0f
                )
                curveTo(
                    x1 = 14.25f, y1 = 1.59f, x2 = 14.59f, y2 = 1.25f, x3 = 15.0f, y3 = 1.25f
                )
                horizontalLineTo(x = 17.5f)
                curveTo(
                    x1 = 20.39f, y1 = 1.25f, x2 = 22.75f, y2 = 3.6f, x3 = 22.75f, y3 = 6.5f
                )
                verticalLineTo(y = 9.0f)
                curveTo(x1 = 22.75f, y1 = 9.41f, x2 = 22.41f, y2 = 9.75f, x3 = 22.0f, y3 = 9.75f)
                close()
            }
            // Bottom-right bracket, traced from its bottom arm. Both arms end at 16 with round
            // caps reaching 15.25, around an outer corner of radius 5.25 at (22.75, 22.75).
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(x = 17.5f, y = 22.75f)
                horizontalLineTo(x = 16.0f)
                curveTo(
                    x1 = 15.59f, y1 = 22.75f, x2 = 15.25f, y2 = 22.41f, x3 = 15.25f, y3 = 22.0f
                )
                curveTo(
                    x1 = 15.25f, y1 = 21.59f, x2 = 15.59f, y2 = 21.25f, x3 = 16.0f, y3 = 21.25f
                )
                horizontalLineTo(x = 17.5f)
                curveTo(
                    x1 = 19.57f, y1 = 21.25f, x2 = 21.25f, y2 = 19.57f, x3 = 21.25f, y3 = 17.5f
                )
                verticalLineTo(y = 16.0f)
                curveTo(
                    x1 = 21.25f, y1 = 15.59f, x2 = 21.59f, y2 = 15.25f, x3 = 22.0f, y3 = 15.25f
                )
                curveTo(x1 = 22.41f, y1 = 15.25f, x2 = 22.75f, y2 = 15.59f, x3 = 22.75f, y3 = 16.0f)
                verticalLineTo(y = 17.5f)
                curveTo(x1 = 22.75f, y1 = 20.4f, x2 = 20.39f, y2 = 22.75f, x3 = 17.5f, y3 = 22.75f)
                close()
            }
            // Bottom-left bracket: the top-left one mirrored across y = 12; for example, its
            // vertical arm ends at 15.0 where the top one ends at 9.0.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(x = 9.0f, y = 22.75f)
                horizontalLineTo(x = 6.5f)
                curveTo(x1 = 3.61f, y1 = 22.75f, x2 = 1.25f, y2 = 20.4f, x3 = 1.25f, y3 = 17.5f)
                verticalLineTo(y = 15.0f)
                curveTo(
                    x1 = 1.25f, y1 = 14.59f, x2 = 1.59f, y2 = 14.25f, x3 = 2.0f, y3 = 14.25f
                )
                curveTo(x1 = 2.41f, y1 = 14.25f, x2 = 2.75f, y2 = 14.59f, x3 = 2.75f, y3 = 15.0f)
                verticalLineTo(y = 17.5f)
                curveTo(
                    x1 = 2.75f, y1 = 19.57f, x2 = 4.43f, y2 = 21.25f, x3 = 6.5f, y3 = 21.25f
                )
                horizontalLineTo(x = 9.0f)
                curveTo(x1 = 9.41f, y1 = 21.25f, x2 = 9.75f, y2 = 21.59f, x3 = 9.75f, y3 = 22.0f)
                curveTo(x1 = 9.75f, y1 = 22.41f, x2 = 9.41f, y2 = 22.75f, x3 = 9.0f, y3 = 22.75f)
                close()
            }
            // Top-left ring. The outer subpath spans 4.75 to 11.25 (6.5 across) with corners
            // rounded 2.25 deep. The inner one spans 6.25 to 9.75 (3.5 across) with corners 0.75
            // deep, which leaves a wall 1.5 thick like the brackets.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(x = 9.0f, y = 11.25f)
                horizontalLineTo(x = 7.0f)
                curveTo(x1 = 5.59f, y1 = 11.25f, x2 = 4.75f, y2 = 10.41f, x3 = 4.75f, y3 = 9.0f)
                verticalLineTo(y = 7.0f)
                curveTo(
                    x1 = 4.75f, y1 = 5.59f, x2 = 5.59f, y2 = 4.75f, x3 = 7.0f, y3 = 4.75f
                )
                horizontalLineTo(x = 9.0f)
                curveTo(
                    x1 = 10.41f, y1 = 4.75f, x2 = 11.25f, y2 = 5.59f, x3 = 11.25f, y3 = 7.0f
                )
                verticalLineTo(y = 9.0f)
                curveTo(
                    x1 = 11.25f, y1 = 10.41f, x2 = 10.41f, y2 = 11.25f, x3 = 9.0f, y3 = 11.25f
                )
                close()
                // The inner square runs the opposite way round from the outer one: down its left
                // side here, while the outer subpath goes up its left side. Under the builder's
                // default nonzero fill rule, this makes the inner square a hole; tracing both in
                // the same direction would fill the ring solid.
                moveTo(x = 7.0f, y = 6.25f)
                curveTo(
                    x1 = 6.41f, y1 = 6.25f, x2 = 6.25f, y2 = 6.41f, x3 = 6.25f, y3 = 7.0f
                )
                verticalLineTo(y = 9.0f)
                curveTo(x1 = 6.25f, y1 = 9.59f, x2 = 6.41f, y2 = 9.75f, x3 = 7.0f, y3 = 9.75f)
                horizontalLineTo(x = 9.0f)
                curveTo(
                    x1 = 9.59f, y1 = 9.75f, x2 = 9.75f, y2 = 9.59f, x3 = 9.75f, y3 = 9.0f
                )
                verticalLineTo(y = 7.0f)
                curveTo(
                    x1 = 9.75f, y1 = 6.41f, x2 = 9.59f, y2 = 6.25f, x3 = 9.0f, y3 = 6.25f
                )
                horizontalLineTo(x = 7.0f)
                close()
            }
            // Top-right ring: the first ring moved 8 units right (4.75 becomes 12.75), leaving a
            // 1.5 gap from 11.25 to 12.75. Its inner square is again traced in reverse to cut the
            // hole.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(x = 17.0f, y = 11.25f)
                horizontalLineTo(x = 15.0f)
                curveTo(
                    x1 = 13.59f, y1 = 11.25f, x2 = 12.75f, y2 = 10.41f, x3 = 12.75f, y3 = 9.0f
                )
                verticalLineTo(y = 7.0f)
                curveTo(
                    x1 = 12.75f, y1 = 5.59f, x2 = 13.59f, y2 = 4.75f, x3 = 15.0f, y3 = 4.75f
                )
                horizontalLineTo(x = 17.0f)
                curveTo(
                    x1 = 18.41f, y1 = 4.75f, x2 = 19.25f, y2 = 5.59f, x3 = 19.25f, y3 = 7.0f
                )
                verticalLineTo(y = 9.0f)
                curveTo(x1 = 19.25f, y1 = 10.41f, x2 = 18.41f, y2 = 11.25f, x3 = 17.0f, y3 = 11.25f)
                close()
                moveTo(x = 15.0f, y = 6.25f)
                curveTo(
                    x1 = 14.41f, y1 = 6.25f, x2 = 14.25f, y2 = 6.41f, x3 = 14.25f, y3 = 7.0f
                )
                verticalLineTo(y = 9.0f)
                curveTo(
                    x1 = 14.25f, y1 = 9.59f, x2 = 14.41f, y2 = 9.75f, x3 = 15.0f, y3 = 9.75f
                )
                horizontalLineTo(x = 17.0f)
                curveTo(
                    x1 = 17.59f, y1 = 9.75f, x2 = 17.75f, y2 = 9.59f, x3 = 17.75f, y3 = 9.0f
                )
                verticalLineTo(y = 7.0f)
                curveTo(
                    x1 = 17.75f, y1 = 6.41f, x2 = 17.59f, y2 = 6.25f, x3 = 17.0f, y3 = 6.25f
                )
                horizontalLineTo(x = 15.0f)
                close()
            }
            // Bottom-left ring: the first ring moved 8 units down, so its bottom edge moves from
            // 11.25 to 19.25.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(x = 9.0f, y = 19.25f)
                horizontalLineTo(x = 7.0f)
                curveTo(
                    x1 = 5.59f, y1 = 19.25f, x2 = 4.75f, y2 = 18.41f, x3 = 4.75f, y3 = 17.0f
                )
                verticalLineTo(y = 15.0f)
                curveTo(
                    x1 = 4.75f, y1 = 13.59f, x2 = 5.59f, y2 = 12.75f, x3 = 7.0f, y3 = 12.75f
                )
                horizontalLineTo(x = 9.0f)
                curveTo(
                    x1 = 10.41f, y1 = 12.75f, x2 = 11.25f, y2 = 13.59f, x3 = 11.25f, y3 = 15.0f
                )
                verticalLineTo(y = 17.0f)
                curveTo(
                    x1 = 11.25f, y1 = 18.41f, x2 = 10.41f, y2 = 19.25f, x3 = 9.0f, y3 = 19.25f
                )
                close()
                moveTo(x = 7.0f, y = 14.25f)
                curveTo(
                    x1 = 6.41f, y1 = 14.25f, x2 = 6.25f, y2 = 14.41f, x3 = 6.25f, y3 = 15.0f
                )
                verticalLineTo(y = 17.0f)
                curveTo(
                    x1 = 6.25f, y1 = 17.59f, x2 = 6.41f, y2 = 17.75f, x3 = 7.0f, y3 = 17.75f
                )
                horizontalLineTo(x = 9.0f)
                curveTo(
                    x1 = 9.59f, y1 = 17.75f, x2 = 9.75f, y2 = 17.59f, x3 = 9.75f, y3 = 17.0f
                )
                verticalLineTo(y = 15.0f)
                curveTo(
                    x1 = 9.75f, y1 = 14.41f, x2 = 9.59f, y2 = 14.25f, x3 = 9.0f, y3 = 14.25f
                )
                horizontalLineTo(x = 7.0f)
                close()
            }
            // Bottom-right ring: moved 8 right and 8 down, so the four rings cover 4.75 to 19.25
            // on both axes, centred on (12, 12) inside the brackets.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(x = 17.0f, y = 19.25f)
                horizontalLineTo(x = 15.0f)
                curveTo(
                    x1 = 13.59f, y1 = 19.25f, x2 = 12.75f, y2 = 18.41f, x3 = 12.75f, y3 = 17.0f
                )
                verticalLineTo(y = 15.0f)
                curveTo(
                    x1 = 12.75f, y1 = 13.59f, x2 = 13.59f, y2 = 12.75f, x3 = 15.0f, y3 = 12.75f
                )
                horizontalLineTo(x = 17.0f)
                curveTo(
                    x1 = 18.41f, y1 = 12.75f, x2 = 19.25f, y2 = 13.59f, x3 = 19.25f, y3 = 15.0f
                )
                verticalLineTo(y = 17.0f)
                curveTo(x1 = 19.25f, y1 = 18.41f, x2 = 18.41f, y2 = 19.25f, x3 = 17.0f, y3 = 19.25f)
                close()
                moveTo(x = 15.0f, y = 14.25f)
                curveTo(
                    x1 = 14.41f, y1 = 14.25f, x2 = 14.25f, y2 = 14.41f, x3 = 14.25f, y3 = 15.0f
                )
                verticalLineTo(y = 17.0f)
                curveTo(
                    x1 = 14.25f, y1 = 17.59f, x2 = 14.41f, y2 = 17.75f, x3 = 15.0f, y3 = 17.75f
                )
                horizontalLineTo(x = 17.0f)
                curveTo(
                    x1 = 17.59f, y1 = 17.75f, x2 = 17.75f, y2 = 17.59f, x3 = 17.75f, y3 = 17.0f
                )
                verticalLineTo(y = 15.0f)
                curveTo(
                    x1 = 17.75f, y1 = 14.41f, x2 = 17.59f, y2 = 14.25f, x3 = 17.0f, y3 = 14.25f
                )
                horizontalLineTo(x = 15.0f)
                close()
            }
        }.build()
        // This is non-null because the field was assigned just above.
        return _scanBarcode!!
    }

/**
 * Cache for the built image. It stays null until the getter is first read, and no code in this
 * file resets it afterwards.
 */
private var _scanBarcode: ImageVector? = null

/**
 * The lower-case spelling some callers use; it returns the same icon as Outline.ScanBarcode. On the
 * JVM both getters would be named getScanBarcode (and a file scanBarcode.kt would clash with ScanBarcode.kt),
 * so it sits in this file with its getter renamed.
 */
@Suppress("UnusedReceiverParameter")
@get:JvmName("getScanBarcodeLowerCase")
val Iconsax.Outline.scanBarcode: ImageVector
    get() = Iconsax.Outline.ScanBarcode
