/*
 * Shows a full-height modal bottom sheet of group members for a single choice. Tapping any row
 * calls onMemberSelected with that member at once; there is no confirm step and no selection
 * state. The sheet never closes itself: both the back button and dismiss gestures only call
 * onDismiss, and after a pick the caller must stop showing it. A spinner replaces the list while
 * isLoading is true, an empty members list shows a placeholder, and otherwise members appear in
 * the order given.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.openim.OpenIMGroupMembersInfo

/** 群成员单选底部面板（专属红包、转账、打赏选人） */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupMemberPickerSheet(
    members: List<OpenIMGroupMembersInfo>,
    isLoading: Boolean = false,
    onDismiss: () -> Unit,
    onMemberSelected: (OpenIMGroupMembersInfo) -> Unit,
) {
    // Opens fully expanded, skipping the half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Color.White,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The circular 32dp back target runs the same onDismiss as dismissing the sheet.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center,
                ) {
                    groupMemberPickerBackIcon()
                }
                Text(
                    text = "选择群成员",
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color(0xFF333333),
                )
            }
            when {
                // Loading is checked first, so the spinner shows even if members already has
                // entries. isLoading defaults to false, so callers that omit it go straight to the
                // list or the placeholder.
                isLoading -> Box(
                    modifier = Modifier.fillMaxWidth().height(200.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(28.dp), strokeWidth = 2.dp)
                }
                // Shown once loading is false and no member was passed in, at the same 200dp
                // height as the spinner.
                members.isEmpty() -> Box(
                    modifier = Modifier.fillMaxWidth().height(200.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = "暂无群成员", fontSize = 14.sp, color = Color(0xFF999999))
                }
                else -> LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 480.dp)) {
                    // userID is the lazy-list key and must be unique within members, since Compose
                    // does not accept duplicate keys.
                    items(members, key = { it.userID }) { member ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onMemberSelected(member) }
                                .padding(horizontal = 16.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // No contentScale is set, so the avatar keeps AsyncImage's default Fit
                            // inside the 40dp rounded box, unlike the cropped avatars in the call
                            // picker.
                            AsyncImage(
                                model = member.faceURL,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(40.dp)
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(Color(0xFFEDEDED)),
                            )
                            Spacer(modifier = Modifier.width(12.dp))
                            // A blank nickname falls back to the user ID; long names are cut to
                            // one line with an ellipsis.
                            Text(
                                text = member.nickname.ifBlank { member.userID },
                                fontSize = 15.sp,
                                color = Color(0xFF333333),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }
    }
}
