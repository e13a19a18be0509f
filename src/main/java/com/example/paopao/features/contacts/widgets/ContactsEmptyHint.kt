/*
 * Renders the placeholder for an empty contact list: one line of 13sp text in
 * ContactColors.textTertiary, centered in a full-width box with 48dp of vertical padding.
 */
package com.example.paopao.features.contacts.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 空态提示，无联系人时展示。
 */
@Composable
fun ContactsEmptyHint() {
    // Full width plus Center alignment keeps the text horizontally centered in whatever width the
    // parent gives.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 48.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "暂无联系人，点击右上角添加好友",
            color = ContactColors.textTertiary,
            fontSize = 13.sp,
        )
    }
}
