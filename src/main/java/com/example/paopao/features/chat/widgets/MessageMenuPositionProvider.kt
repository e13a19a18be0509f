/*
 * Positions a message's long-press menu just above its bubble, aligned to the bubble's right edge
 * for own messages and its left edge otherwise, then keeps the menu inside the window's side edges
 * and below its top edge.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * 消息长按菜单的`PopupPositionProvider`：把菜单放在气泡上方，
 * 并限制在窗口范围内。
 *
 * @param isSelf `true`表示自己的消息（菜单与气泡右边对齐），`false`表示对方的消息（菜单与气泡左边对齐）
 * @param gapPx 气泡顶部与菜单底部之间的垂直间距
 */
internal class MessageMenuPositionProvider(
    private val isSelf: Boolean,
    private val gapPx: Int,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val popupW = popupContentSize.width
        val popupH = popupContentSize.height

        // For example, an own message with bubble right 500 and menu width 200 gives x 300; in a
        // 1080-wide window, x is then kept within 0..880.
        val unclampedX = if (isSelf) {
            // 自己的消息：与气泡右边对齐。
            anchorBounds.right - popupW
        } else {
            // 对方的消息：与气泡左边对齐。
            anchorBounds.left
        }
        // For example, bubble top 300, menu height 120 and gap 8 give y 172; a negative result is
        // raised to 0.
        val unclampedY = anchorBounds.top - popupH - gapPx

        // 限制在窗口内：菜单不会超出左右边缘和顶部
        val x = unclampedX.coerceIn(0, (windowSize.width - popupW).coerceAtLeast(0))
        val y = unclampedY.coerceAtLeast(0)

        return IntOffset(x, y)
    }
}
