/*
 * Shows a full-height modal bottom sheet in which the user ticks group members to invite into an
 * ongoing call, then hands the ticked members back through onConfirm. Selection lives only in
 * selectedIDs, a remembered snapshot list of user IDs. Each toggle therefore recomposes both that
 * row's checkbox and the confirm button's count and colour. The body shows a spinner while
 * isLoading is true, a placeholder when accounts is empty, and a scrollable list otherwise;
 * isLoading wins even when accounts already holds members. Dismissing the sheet only calls
 * onDismiss, and the sheet stays on screen until the caller stops composing it.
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
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.api.model.CallType
import com.example.paopao.openim.OpenIMGroupMembersInfo

/**
 * 群通话中邀请成员的选择面板：勾选尚未在通话中的群成员，确定后回调所选成员。
 *
 * @param accounts 可选成员（已排除通话中的人）
 * @param isLoading 成员列表加载中
 * @param callType 当前通话类型，仅用于标题
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupCallMemberPickerSheet(
    accounts: List<OpenIMGroupMembersInfo>,
    isLoading: Boolean,
    callType: CallType,
    onDismiss: () -> Unit,
    onConfirm: (List<OpenIMGroupMembersInfo>) -> Unit,
) {
    // skipPartiallyExpanded opens the sheet straight to full height, skipping the half-open stop,
    // so the header with the confirm button is visible at once.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Holds user IDs rather than member objects, so membership checks compare strings. The list
    // survives recompositions while the sheet stays composed; a sheet that leaves composition and
    // is shown again starts with nothing ticked.
    val selectedIDs = remember { mutableStateListOf<String>() }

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
                // The back control is a 32dp circular tap target that runs the same onDismiss as
                // dismissing the sheet.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center,
                ) {
                    groupCallMemberPickerBackIcon()
                }
                Text(
                    text = if (callType == CallType.VIDEO) "邀请成员加入视频通话" else "邀请成员加入语音通话",
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color(0xFF333333),
                )
                // Confirm is enabled only when at least one ID is ticked. With three ticked, the
                // label reads 确定(3) on green. With none ticked, it reads 确定 on grey and ignores
                // taps.
                val enabled = selectedIDs.isNotEmpty()
                Text(
                    text = if (enabled) "确定(${selectedIDs.size})" else "确定",
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(if (enabled) Color(0xFF07C160) else Color(0xFFE5E5E5))
                        .clickable(enabled = enabled) {
                            // Filters accounts instead of mapping the IDs, so the callback gets
                            // full member objects. They come in the order of accounts, not the
                            // order they were ticked, and only for IDs still present in accounts.
                            onConfirm(accounts.filter { it.userID in selectedIDs })
                        }
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    fontSize = 14.sp,
                    color = if (enabled) Color.White else Color(0xFF999999),
                )
            }
            when {
                // The spinner takes precedence over both other states, so a reload with members
                // already present still hides the list.
                isLoading -> Box(
                    modifier = Modifier.fillMaxWidth().height(200.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(28.dp), strokeWidth = 2.dp)
                }
                // Reached only after loading has finished with nothing left to invite; it keeps
                // the same 200dp height as the loading state.
                accounts.isEmpty() -> Box(
                    modifier = Modifier.fillMaxWidth().height(200.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = "没有可邀请的成员", fontSize = 14.sp, color = Color(0xFF999999))
                }
                else -> LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 480.dp)) {
                    // userID is the lazy-list key, so it must be unique within accounts, because
                    // Compose rejects duplicate keys. The key also lets a row keep its identity
                    // when the list changes.
                    items(accounts, key = { it.userID }) { member ->
                        val checked = member.userID in selectedIDs
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // A tap anywhere on the row toggles the member: an ID already
                                    // present is removed, otherwise appended. Because the choice
                                    // is based on the same state, this path never stores an ID
                                    // twice.
                                    if (checked) selectedIDs.remove(member.userID) else selectedIDs.add(member.userID)
                                }
                                .padding(horizontal = 16.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // onCheckedChange is null, so the checkbox only displays state. The
                            // row's clickable is the single place that changes the selection,
                            // which avoids a double toggle when the box itself is tapped.
                            Checkbox(
                                checked = checked,
                                onCheckedChange = null,
                                colors = CheckboxDefaults.colors(checkedColor = Color(0xFF07C160)),
                            )
                            Spacer(modifier = Modifier.width(12.dp))
                            AsyncImage(
                                model = member.faceURL,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(40.dp)
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(Color(0xFFEDEDED)),
                                contentScale = ContentScale.Crop,
                            )
                            Spacer(modifier = Modifier.width(12.dp))
                            // A blank nickname falls back to the user ID, so every row shows some
                            // text, cut to one line with an ellipsis.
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
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
