/*
 * Shows a bottom sheet for picking a group member to mention. An optional recent section comes
 * first, then the group members, and both are rendered through row helpers that receive onSelect
 * directly. The recent list is deduplicated by userID before it is shown, and the lower list is
 * filtered against the recent list.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage

/**
 * 群聊 @ 成员选择面板：上方"最近@"，下方全部成员；选中后回传成员与插入的显示文本。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AtMemberSheet(
    recentMembers: List<AtMemberUI>,
    members: List<AtMemberUI>,
    onDismiss: () -> Unit,
    onSelect: (AtMemberUI, String) -> Unit,
) {
    // skipPartiallyExpanded = true opens the sheet fully in one step. Dismissal is handed to
    // onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color.White,
    ) {
        // The list is capped at 480dp tall and scrolls beyond that height.
        LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 480.dp)) {
            // The recent header, its rows and the divider are added only when there are recent
            // members; the group-members header always shows.
            if (recentMembers.isNotEmpty()) {
                item(key = "__recent__") { SectionTitle("最近@") }
                // distinctBy keeps the first entry for each userID, so a member listed twice as
                // recent appears once.
                memberItemsA(recentMembers.distinctBy { it.userID }, onSelect)
                item(key = "__divider__", content = atMemberSheetDivider)
            }
            item(key = "__all__") { SectionTitle("群成员") }
            // Both sections key rows by userID, so members already listed as recent are left out here.
            memberItemsB(members.filter { m -> recentMembers.none { it.userID == m.userID } }, onSelect)
        }
    }
}

@Composable
private fun SectionTitle(text: String) {
    // Small grey label used for both section headings.
    Text(text, fontSize = 12.sp, color = Color(0xFF999999), modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp))
}

/** 成员行：头像 + 昵称 */
@Composable
internal fun MemberRow(member: AtMemberUI, onClick: () -> Unit) {
    // The avatar is a 36dp circle with a light grey background that shows until the image draws.
    // The whole row is the tap target.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(
            model = member.faceURL,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(36.dp).clip(CircleShape).background(Color(0xFFF0F0F0)),
        )
        Spacer(Modifier.width(12.dp))
        Text(member.nickname, fontSize = 15.sp, color = Color(0xFF333333))
    }
}
