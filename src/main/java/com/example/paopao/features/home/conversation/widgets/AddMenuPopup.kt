/*
 * Shows a dropdown menu with three actions near the top-right of the screen. The caller decides
 * whether it is open through expanded. Each item first calls onDismiss and then its own action, so
 * the caller's menu state is closed before the action runs.
 */
package com.example.paopao.features.home.conversation.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.AppTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.People
import io.github.melrilio.iconsax.outline.Scan
import io.github.melrilio.iconsax.outline.UserAdd

/**
 * "+" 下拉菜单：发起群聊 / 添加好友 / 扫一扫。
 * 锚在页面右上角（➕ 按钮下方）；点任一项先关闭菜单再执行。
 */
@Composable
fun AddMenuPopup(
    expanded: Boolean,
    onDismiss: () -> Unit,
    onCreateGroupChat: () -> Unit,
    onAddFriend: () -> Unit,
    onScanQr: () -> Unit
) {
    // DropdownMenu places itself against its parent. This full-width Box, with its top and end
    // padding and TopEnd wrapping, therefore fixes the anchor 60dp below the top and 16dp from the
    // right edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 60.dp, end = 16.dp)
            .wrapContentSize(Alignment.TopEnd)
    ) {
        // onDismissRequest is also called when the user taps outside the menu or presses back.
        DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
            AddMenuItem(Iconsax.Outline.People, "发起群聊") { onDismiss(); onCreateGroupChat() }
            AddMenuItem(Iconsax.Outline.UserAdd, "添加好友") { onDismiss(); onAddFriend() }
            AddMenuItem(Iconsax.Outline.Scan, "扫一扫") { onDismiss(); onScanQr() }
        }
    }
}

@Composable
private fun AddMenuItem(icon: ImageVector, text: String, onClick: () -> Unit) {
    // The icon's contentDescription repeats the item label.
    DropdownMenuItem(
        text = { Text(text = text, fontSize = 14.sp, color = AppTheme.ConversationList.Text.primary) },
        leadingIcon = {
            Icon(
                imageVector = icon,
                contentDescription = text,
                modifier = Modifier.size(20.dp),
                tint = AppTheme.ConversationList.Text.primary
            )
        },
        onClick = onClick
    )
}
