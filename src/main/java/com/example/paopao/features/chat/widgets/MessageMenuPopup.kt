/*
 * Builds the long-press action menu for a chat message. buildMessageMenuItems returns seven fixed
 * entries whose visibility depends on whether the message is text and whether it can be revoked.
 * MessageMenuPopup drops the hidden entries and places a Popup beside the anchor through a
 * position provider made from isSelf and a 10dp gap. It draws a frosted card holding rows of up to
 * four MessageMenuActionItem cells, with dividers between them and a downward arrow below the
 * card. A tap reports the item id through onItemClick, while a back press or an outside click goes
 * to onDismiss.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.HazeTint
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.copy
import io.github.melrilio.iconsax.outline.quoteDown
import io.github.melrilio.iconsax.outline.send2
import io.github.melrilio.iconsax.outline.star1
import io.github.melrilio.iconsax.outline.tickSquare
import io.github.melrilio.iconsax.outline.trash
import io.github.melrilio.iconsax.outline.undo

/**
 * 消息长按操作菜单
 *
 * 依赖: Popup, PopupPositionProvider, MessageMenuActionItem
 */
@Composable
fun MessageMenuPopup(
    items: List<MessageMenuItem>,
    isSelf: Boolean = true,
    hazeState: HazeState? = null,
    onDismiss: () -> Unit,
    onItemClick: (String) -> Unit,
) {
    // With nothing visible the function returns before calling Popup, so no empty card ever
    // appears.
    val visibleItems = items.filter { it.visible }
    if (visibleItems.isEmpty()) return

    // Own messages align the card and arrow to the right edge, others to the left; the arrow
    // offset then moves the tip 16dp inward from that edge.
    val horizontalAlignment = if (isSelf) Alignment.End else Alignment.Start
    val arrowOffset = if (isSelf) (-16).dp else 16.dp

    val density = LocalDensity.current
    // Keyed on isSelf and density, so the provider is rebuilt only when those change; the gap is
    // truncated to whole pixels, e.g. 10dp at density 2.75 gives 27.5 and becomes 27.
    val positionProvider = remember(isSelf, density) {
        MessageMenuPositionProvider(isSelf = isSelf, gapPx = with(density) { 10.dp.toPx() }.toInt())
    }

    // focusable lets the popup receive the back press; item clicks only call onItemClick, so
    // closing the menu after an action is up to the caller.
    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = onDismiss,
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        ),
    ) {
        // The card and the arrow are stacked in this column. The shadow is applied before the clip
        // and uses clip = false, so the clip does not cut it off.
        Column(horizontalAlignment = horizontalAlignment) {
            // 毛玻璃风格卡片 — macOS 原生风格
            // hazeState 为空时降级为半透明白底
            val baseModifier = Modifier
                .shadow(
                    elevation = 28.dp,
                    shape = RoundedCornerShape(10.dp),
                    clip = false,
                    ambientColor = Color.Black.copy(alpha = 0.14f),
                    spotColor = Color.Black.copy(alpha = 0.22f),
                )
                .clip(RoundedCornerShape(10.dp))
                .then(
                    if (hazeState != null) {
                        // Blurs the content recorded in hazeState behind the card, clipped to the
                        // rounded shape set just before.
                        Modifier.hazeEffect(hazeState) {
                            blurRadius = 20.dp
                            noiseFactor = 0.10f
                            // Replaces any tints already on the effect with this single white
                            // tint.
                            tints = listOf(
                                HazeTint(
                                    color = Color.White.copy(alpha = 0.55f),
                                    blendMode = HazeTint.DefaultBlendMode,
                                ),
                            )
                        }
                    } else {
                        // Without haze there is no blur, so a more opaque white (0.65) keeps the
                        // labels readable over busy content.
                        Modifier.background(Color.White.copy(alpha = 0.65f))
                    }
                )
                .then(
                    if (hazeState != null) {
                        // haze 可用时再叠一层白色高光
                        Modifier.background(Color.White.copy(alpha = 0.35f))
                    } else {
                        // The unchanged Modifier leaves the chain as it is when no extra highlight
                        // is wanted.
                        Modifier
                    }
                )

            // The border comes after baseModifier so it draws on top of the clipped fill; it is
            // fainter over the blurred background (0.40) than over the plain white one (0.55).
            Box(
                modifier = baseModifier
                    .border(
                        width = 0.5.dp,
                        color = Color.White.copy(alpha = if (hazeState != null) 0.40f else 0.55f),
                        shape = RoundedCornerShape(10.dp),
                    )
            ) {
                // 顶部微高光
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clip(RoundedCornerShape(10.dp))
                        .background(
                            Brush.verticalGradient(
                                0f to Color.White.copy(alpha = 0.22f),
                                0.35f to Color.White.copy(alpha = 0.04f),
                                1f to Color.Transparent,
                            ),
                        ),
                )

                // IntrinsicSize.Max sizes the column to its widest row, so the fillMaxWidth row
                // dividers span the card instead of the popup's maximum width; with four items
                // that is 4×56 + 3×0.5 + 8 = 233.5dp.
                Column(modifier = Modifier.width(IntrinsicSize.Max), horizontalAlignment = Alignment.Start) {
                    // 每行 4 个
                    val rows = visibleItems.chunked(4)
                    // Items are grouped four per row in list order; seven visible items give a row
                    // of 4 and a row of 3.
                    rows.forEachIndexed { rowIdx, row ->
                        Row(
                            modifier = Modifier.padding(horizontal = 4.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Each cell passes its own id to onItemClick, so the ids set in
                            // buildMessageMenuItems are what the caller receives.
                            row.forEachIndexed { colIdx, item ->
                                MessageMenuActionItem(
                                    icon = item.icon,
                                    label = item.label,
                                    iconTint = item.color,
                                    onClick = { onItemClick(item.id) },
                                )
                                // Separators go only between cells, so a row of n cells gets n − 1
                                // lines, and a single-cell row gets none.
                                if (colIdx < row.lastIndex) {
                                    // 竖向分隔线
                                    Box(
                                        modifier = Modifier
                                            .width(0.5.dp)
                                            .height(44.dp)
                                            .background(Color(0xFFE8E8E8)),
                                    )
                                }
                            }
                        }
                        // A horizontal line is drawn only between rows, never after the last one.
                        if (rowIdx < rows.lastIndex) {
                            // The 4dp side padding matches the row padding, so the line stops
                            // where the cells start.
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 4.dp)
                                    .fillMaxWidth()
                                    .height(0.5.dp)
                                    .background(Color(0xFFE8E8E8)),
                            )
                        }
                    }
                }
            }

            // 小三角
            MenuArrow(
                modifier = Modifier.offset(x = arrowOffset),
                arrowAlpha = if (hazeState != null) 0.35f else 0.65f,
            )
        }
    }
}

/**
 * 菜单卡片下方的小三角，尖端朝下。
 */
@Composable
private fun MenuArrow(
    modifier: Modifier = Modifier,
    arrowAlpha: Float = 0.65f,
) {
    // The arrow alpha follows the card's white layer (0.35 with haze, 0.65 without) so it matches
    // the card's tint, though the arrow itself is not blurred.
    val arrowColor = Color.White.copy(alpha = arrowAlpha)
    // The 12×6dp canvas sets the triangle size; the path is scaled to size, so changing these
    // numbers reshapes it.
    Canvas(modifier = modifier.size(width = 12.dp, height = 6.dp)) {
        val w = size.width
        val h = size.height
        val path = Path().apply {
            // The path runs along the full top edge and closes at the bottom centre, giving a tip
            // that points down at the message.
            moveTo(0f, 0f)
            lineTo(w, 0f)
            lineTo(w / 2f, h)
            close()
        }
        // 填充主体
        drawPath(path = path, color = arrowColor)
    }
}

/**
 * 单个菜单项 - macOS 样式
 *
 * 依赖: 无外部依赖
 */
@Composable
fun MessageMenuActionItem(
    icon: ImageVector,
    label: String,
    iconTint: Color = Color(0xFF333333),
    onClick: () -> Unit,
) {
    // The interaction source is remembered so it survives recomposition; with indication = null a
    // press shows no ripple or highlight.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .size(56.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The label doubles as the content description, so screen readers announce the same text
        // shown under the icon.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(20.dp),
            tint = iconTint,
        )
        // Fixed 20dp icon, 3dp spacer and 11sp text are laid out centred inside the 56dp square.
        Spacer(modifier = Modifier.height(3.dp))
        Text(
            text = label,
            color = Color(0xFF666666),
            fontSize = 11.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

/**
 * 构建菜单项列表
 *
 * 依赖: Iconsax (Outline)
 */
fun buildMessageMenuItems(
    isSelf: Boolean,
    isText: Boolean,
    canRevoke: Boolean = isSelf,
): List<MessageMenuItem> {
    // The order here is the display order. copy shows only for text, and revoke defaults to isSelf
    // unless canRevoke is given. For example, isSelf = false with isText = false leaves five
    // visible items, which lay out as rows of 4 and 1. Delete and revoke are tinted red and
    // favorite amber.
    return listOf(
        MessageMenuItem(id = "copy", label = "复制", icon = Iconsax.Outline.copy, color = Color(0xFF333333), visible = isText),
        MessageMenuItem(id = "forward", label = "转发", icon = Iconsax.Outline.send2, color = Color(0xFF333333), visible = true),
        MessageMenuItem(id = "quote", label = "引用", icon = Iconsax.Outline.quoteDown, color = Color(0xFF333333), visible = true),
        MessageMenuItem(id = "favorite", label = "收藏", icon = Iconsax.Outline.star1, color = Color(0xFFF59E0B), visible = true),
        MessageMenuItem(id = "multi_select", label = "多选", icon = Iconsax.Outline.tickSquare, color = Color(0xFF333333), visible = true),
        MessageMenuItem(id = "delete", label = "删除", icon = Iconsax.Outline.trash, color = Color(0xFFE53E3E), visible = true),
        MessageMenuItem(id = "revoke", label = "撤回", icon = Iconsax.Outline.undo, color = Color(0xFFE53E3E), visible = canRevoke),
    )
}
