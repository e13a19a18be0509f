/*
 * Builds a 24 by 24 outline icon as a Compose ImageVector and exposes it through the getter of an
 * extension property on Iconsax.Outline. The first read runs ImageVector.Builder, adds five filled
 * paths and stores the result in the file-private _BagCross. Later reads return that stored
 * instance and skip the drawing commands. The paths are, in order, a ring centered at (12, 15),
 * two rounded bars that cross inside the ring, a bag body with a hollow interior, and a handle
 * arch above the body. Each path fills its own outline and they are painted in declaration order.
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
 * An extension property cannot have a backing field, so this getter does all the work and keeps
 * its result in the top-level _BagCross declared below it.
 */
public val Iconsax.Outline.BagCross: ImageVector
    get() {
        // Cache check: once a vector has been stored, every read takes this branch and hands back
        // the same ImageVector without rebuilding it.
        if (_BagCross != null) {
            // The !! is needed because Kotlin cannot smart-cast a mutable top-level var after a
            // null check. The check above has just seen a non-null value, and no shown code ever
            // sets the var back to null.
            return _BagCross!!
        }
        // A 24dp default size over a 24-unit viewport maps one viewport unit to one dp. Drawn at
        // 48dp, each unit becomes 2dp, and every coordinate below scales the same way. The name
        // string is stored on the vector and is not read anywhere in this file.
        _BagCross = ImageVector.Builder(
            name = "Outline.BagCross",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // Ring path. It is fill only: stroke is null and the width is 0, so the cap, join and
            // miter values change nothing. DefaultFillType is NonZero, and the hole in the ring
            // depends on that rule together with the point order of the two subpaths.
            path(
                fill = SolidColor(value = Color(4278190080)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Outer circle, center (12, 15) and radius 4.75, so it spans x 7.25 to 16.75 and y
                // 10.25 to 19.75. Four cubic quarter arcs go from the bottom through the left, the
                // top and the right. Because y grows downward, that order is clockwise on screen.
                moveTo(x = 12f, y = 19.75f)
                curveTo(
                    x1 = 9.38f,
                    y1 = 19.75f,
                    x2 = 7.25f,
                    y2 = 17.62f,
                    x3 = 7.25f,
                    y3 = 15f,
                )
                curveTo(
                    x1 = 7.25f,
                    y1 = 12.38f,
                    x2 = 9.38f,
                    y2 = 10.25f,
                    x3 = 12f,
                    y3 = 10.25f,
                )
                curveTo(
                    x1 = 14.62f,
                    y1 = 10.25f,
                    x2 = 16.75f,
                    y2 = 12.38f,
                    x3 = 16.75f,
                    y3 = 15f,
                )
                curveTo(
                    x1 = 16.75f,
                    y1 = 17.62f,
                    x2 = 14.62f,
                    y2 = 19.75f,
                    x3 = 12f,
                    y3 = 19.75f,
                )
                close()
                // Inner circle, same center and radius 3.25 (x 8.75 to 15.25). It is traced from
                // the top through the left, the bottom and the right, which is the opposite
                // direction to the outer circle. Under NonZero the two windings cancel inside,
                // leaving a band 4.75 minus 3.25, i.e. 1.5 units thick. If both circles ran the
                // same way, the center would fill solid.
                moveTo(x = 12f, y = 11.75f)
                curveTo(
                    x1 = 10.21f,
                    y1 = 11.75f,
                    x2 = 8.75f,
                    y2 = 13.21f,
                    x3 = 8.75f,
                    y3 = 15f,
                )
                curveTo(
                    x1 = 8.75f,
                    y1 = 16.79f,
                    x2 = 10.21f,
                    y2 = 18.25f,
                    x3 = 12f,
                    y3 = 18.25f,
                )
                curveTo(
                    x1 = 13.79f,
                    y1 = 18.25f,
                    x2 = 15.25f,
                    y2 = 16.79f,
                    x3 = 15.25f,
                    y3 = 15f,
                )
                curveTo(
                    x1 = 15.25f,
                    y1 = 13.21f,
                    x2 = 13.79f,
                    y2 = 11.75f,
                    x3 = 12f,
                    y3 = 11.75f,
                )
                close()
            }
            // First bar of the X: a capsule 1.5 units wide, running down-right from an end
            // centered near (10.96, 14) to one near (13.07, 16.11). The width is the distance
            // between (10.43, 14.53) and (11.49, 13.47), which is 1.06 times the square root of 2,
            // about 1.5.
            path(
                fill = SolidColor(value = Color(4278190080)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Starts at the tip of the lower-right cap. Two short curves round that end, then
                // the lower straight edge runs up-left to the other cap.
                moveTo(x = 13.07f, y = 16.86f)
                curveTo(
                    x1 = 12.88f,
                    y1 = 16.86f,
                    x2 = 12.69f,
                    y2 = 16.79f,
                    x3 = 12.54f,
                    y3 = 16.64f,
                )
                lineTo(x = 10.43f, y = 14.53f)
                curveTo(
                    x1 = 10.14f,
                    y1 = 14.24f,
                    x2 = 10.14f,
                    y2 = 13.76f,
                    x3 = 10.43f,
                    y3 = 13.47f,
                )
                // Rounds the upper-left cap with two curves centered on the bar's axis, ending on
                // the upper straight edge at (11.49, 13.47).
                curveTo(
                    x1 = 10.72f,
                    y1 = 13.18f,
                    x2 = 11.2f,
                    y2 = 13.18f,
                    x3 = 11.49f,
                    y3 = 13.47f,
                )
                // The upper edge runs parallel to the lower edge back down-right. Its offset from
                // the lower edge is what sets the 1.5-unit bar width.
                lineTo(x = 13.6f, y = 15.58f)
                curveTo(
                    x1 = 13.89f,
                    y1 = 15.87f,
                    x2 = 13.89f,
                    y2 = 16.35f,
                    x3 = 13.6f,
                    y3 = 16.64f,
                )
                curveTo(
                    x1 = 13.45f,
                    y1 = 16.79f,
                    x2 = 13.26f,
                    y2 = 16.86f,
                    x3 = 13.07f,
                    y3 = 16.86f,
                )
                close()
            }
            // Second bar, the mirror direction: it runs up-right from an end near (10.93, 16.14)
            // to one near (13.04, 14.03). The two bar axes, y = x + 3.04 and y = -x + 27.07, meet
            // near (12.02, 15.06), close to the ring's center, so the bars form an X inside the
            // ring.
            path(
                fill = SolidColor(value = Color(4278190080)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Starts at the tip of the lower-left cap. It rounds that end, then follows the
                // lower edge up-right to (12.509, 13.5).
                moveTo(x = 10.929f, y = 16.89f)
                curveTo(
                    x1 = 10.739f,
                    y1 = 16.89f,
                    x2 = 10.549f,
                    y2 = 16.82f,
                    x3 = 10.399f,
                    y3 = 16.67f,
                )
                curveTo(
                    x1 = 10.109f,
                    y1 = 16.38f,
                    x2 = 10.109f,
                    y2 = 15.9f,
                    x3 = 10.399f,
                    y3 = 15.61f,
                )
                lineTo(x = 12.509f, y = 13.5f)
                curveTo(
                    x1 = 12.799f,
                    y1 = 13.21f,
                    x2 = 13.279f,
                    y2 = 13.21f,
                    x3 = 13.569f,
                    y3 = 13.5f,
                )
                // Upper-right cap, then the upper edge runs back down-left to (11.459, 16.67), and
                // a last curve returns to the start point.
                curveTo(
                    x1 = 13.859f,
                    y1 = 13.79f,
                    x2 = 13.859f,
                    y2 = 14.27f,
                    x3 = 13.569f,
                    y3 = 14.56f,
                )
                lineTo(x = 11.459f, y = 16.67f)
                curveTo(
                    x1 = 11.309f,
                    y1 = 16.81f,
                    x2 = 11.119f,
                    y2 = 16.89f,
                    x3 = 10.929f,
                    y3 = 16.89f,
                )
                close()
            }
            // Body path: an outer outline and an inner cut-out, again using opposite winding under
            // NonZero so that only a band about 1.5 units wide is filled.
            path(
                fill = SolidColor(value = Color(4278190080)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Outer edge. The bottom runs from x 15 to 9 at y 22.75. The left side climbs and
                // slants out to x 2.55 at y 12.52, and a rounded shoulder meets the top edge at y
                // 7.25 from x 8 to 16. The mirrored right side comes back down. This order is
                // clockwise on screen.
                moveTo(x = 15f, y = 22.75f)
                horizontalLineTo(x = 9f)
                curveTo(
                    x1 = 4.38f,
                    y1 = 22.75f,
                    x2 = 3.52f,
                    y2 = 20.6f,
                    x3 = 3.3f,
                    y3 = 18.51f,
                )
                lineTo(x = 2.55f, y = 12.52f)
                curveTo(
                    x1 = 2.44f,
                    y1 = 11.44f,
                    x2 = 2.4f,
                    y2 = 9.89f,
                    x3 = 3.45f,
                    y3 = 8.73f,
                )
                curveTo(
                    x1 = 4.35f,
                    y1 = 7.73f,
                    x2 = 5.84f,
                    y2 = 7.25f,
                    x3 = 8f,
                    y3 = 7.25f,
                )
                horizontalLineTo(x = 16f)
                curveTo(
                    x1 = 18.17f,
                    y1 = 7.25f,
                    x2 = 19.66f,
                    y2 = 7.74f,
                    x3 = 20.55f,
                    y3 = 8.73f,
                )
                curveTo(
                    x1 = 21.59f,
                    y1 = 9.89f,
                    x2 = 21.56f,
                    y2 = 11.44f,
                    x3 = 21.45f,
                    y3 = 12.5f,
                )
                lineTo(x = 20.7f, y = 18.51f)
                curveTo(
                    x1 = 20.48f,
                    y1 = 20.6f,
                    x2 = 19.62f,
                    y2 = 22.75f,
                    x3 = 15f,
                    y3 = 22.75f,
                )
                close()
                // Inner edge, starting top-left at (8, 8.75). It goes down the left side, along
                // the bottom at y 21.26 and up the right side, which is counter-clockwise and
                // opposite to the outer edge, so the interior stays empty. The band is 8.75 minus
                // 7.25, i.e. 1.5, at the top and 22.75 minus 21.26, i.e. 1.49, at the bottom.
                moveTo(x = 8f, y = 8.75f)
                curveTo(
                    x1 = 6.31f,
                    y1 = 8.75f,
                    x2 = 5.15f,
                    y2 = 9.08f,
                    x3 = 4.56f,
                    y3 = 9.74f,
                )
                curveTo(
                    x1 = 4.07f,
                    y1 = 10.28f,
                    x2 = 3.91f,
                    y2 = 11.11f,
                    x3 = 4.04f,
                    y3 = 12.35f,
                )
                lineTo(x = 4.79f, y = 18.34f)
                curveTo(
                    x1 = 4.96f,
                    y1 = 19.94f,
                    x2 = 5.4f,
                    y2 = 21.26f,
                    x3 = 9f,
                    y3 = 21.26f,
                )
                horizontalLineTo(x = 15f)
                curveTo(
                    x1 = 18.6f,
                    y1 = 21.26f,
                    x2 = 19.04f,
                    y2 = 19.95f,
                    x3 = 19.21f,
                    y3 = 18.36f,
                )
                lineTo(x = 19.96f, y = 12.35f)
                curveTo(
                    x1 = 20.09f,
                    y1 = 11.13f,
                    x2 = 19.93f,
                    y2 = 10.3f,
                    x3 = 19.44f,
                    y3 = 9.75f,
                )
                curveTo(
                    x1 = 18.85f,
                    y1 = 9.08f,
                    x2 = 17.69f,
                    y2 = 8.75f,
                    x3 = 16f,
                    y3 = 8.75f,
                )
                // Returns along the top to x 8, which is the start point, so the close() that
                // follows adds no visible segment.
                horizontalLineTo(x = 8f)
                close()
            }
            // Handle path: a 1.5-unit band bent into an arch above the body. It is outlined as a
            // single closed shape, so it needs no second subpath or winding trick.
            path(
                fill = SolidColor(value = Color(4278190080)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Starts at the rounded right foot, centered at x 16.5 between the inner edge x
                // 15.75 and the outer edge x 17.25. Its y of 8.63 lies inside the body's top band
                // (7.25 to 8.75), so the leg meets the body with no gap.
                moveTo(x = 16.5f, y = 8.63f)
                curveTo(
                    x1 = 16.09f,
                    y1 = 8.63f,
                    x2 = 15.75f,
                    y2 = 8.29f,
                    x3 = 15.75f,
                    y3 = 7.88f,
                )
                // Inner edge of the arch. It runs straight up x 15.75 to y 6.5, then three curves
                // cross the top, with the highest inner point near y 2.77, and come down to x 8.25
                // at y 6.7.
                verticalLineTo(y = 6.5f)
                curveTo(
                    x1 = 15.75f,
                    y1 = 5.45f,
                    x2 = 15.3f,
                    y2 = 4.43f,
                    x3 = 14.52f,
                    y3 = 3.72f,
                )
                curveTo(
                    x1 = 13.73f,
                    y1 = 3f,
                    x2 = 12.7f,
                    y2 = 2.67f,
                    x3 = 11.63f,
                    y3 = 2.77f,
                )
                curveTo(
                    x1 = 9.83f,
                    y1 = 2.94f,
                    x2 = 8.25f,
                    y2 = 4.78f,
                    x3 = 8.25f,
                    y3 = 6.7f,
                )
                verticalLineTo(y = 7.67f)
                // Left foot, rounded between x 8.25 and 6.75 around (7.5, 8.42). Like the right
                // foot, it sits inside the body's top band.
                curveTo(
                    x1 = 8.25f,
                    y1 = 8.08f,
                    x2 = 7.91f,
                    y2 = 8.42f,
                    x3 = 7.5f,
                    y3 = 8.42f,
                )
                curveTo(
                    x1 = 7.09f,
                    y1 = 8.42f,
                    x2 = 6.75f,
                    y2 = 8.08f,
                    x3 = 6.75f,
                    y3 = 7.67f,
                )
                verticalLineTo(y = 6.69f)
                // Outer edge of the arch. It climbs from x 6.75 to its highest point near y 1.27,
                // descends to x 17.25 at y 6.5, then goes straight to 7.88 before the final curve
                // rounds back to the right foot.
                curveTo(
                    x1 = 6.75f,
                    y1 = 4f,
                    x2 = 8.92f,
                    y2 = 1.52f,
                    x3 = 11.49f,
                    y3 = 1.27f,
                )
                curveTo(
                    x1 = 12.99f,
                    y1 = 1.13f,
                    x2 = 14.43f,
                    y2 = 1.6f,
                    x3 = 15.53f,
                    y3 = 2.61f,
                )
                curveTo(
                    x1 = 16.62f,
                    y1 = 3.6f,
                    x2 = 17.25f,
                    y2 = 5.02f,
                    x3 = 17.25f,
                    y3 = 6.5f,
                )
                verticalLineTo(y = 7.88f)
                curveTo(
                    x1 = 17.25f,
                    y1 = 8.29f,
                    x2 = 16.91f,
                    y2 = 8.63f,
                    x3 = 16.5f,
                    y3 = 8.63f,
                )
                close()
            }
        }.build()
        // Returns the vector that was just assigned, which is the same instance that every later
        // read gets from the cache check.
        return _BagCross!!
    }

// Built on first access, then reused.
private var _BagCross: ImageVector? = null
