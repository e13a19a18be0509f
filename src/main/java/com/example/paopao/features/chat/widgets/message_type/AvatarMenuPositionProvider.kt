/*
 * Compose calls calculatePosition with the anchor bounds and the measured popup size; the two
 * constructor values set the gap above the anchor and the smallest allowed left inset.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * 头像菜单 Popup 定位器
 * 水平居中对齐锚点，x 限制在左边距与窗口右缘之间，y 不小于 0。
 */
internal class AvatarMenuPositionProvider(
        private val gapPx: Int,
        private val leftMarginPx: Int,
) : PopupPositionProvider {
    override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize,
    ): IntOffset {
        val popupWidth = popupContentSize.width
        val popupHeight = popupContentSize.height
        val xCenter = anchorBounds.left + (anchorBounds.width - popupWidth) / 2
        val y = anchorBounds.top - popupHeight - gapPx
        // The upper bound is raised to leftMarginPx so coerceIn never gets a maximum below its
        // minimum, which would throw. Example: anchor left 100 and width 40 with a popup 200 wide
        // gives xCenter 20, and a margin of 32 moves x to 32.
        val x = xCenter.coerceIn(
                minimumValue = leftMarginPx,
                maximumValue = (windowSize.width - popupWidth).coerceAtLeast(leftMarginPx),
        )
        return IntOffset(x, y.coerceAtLeast(0))
    }
}
