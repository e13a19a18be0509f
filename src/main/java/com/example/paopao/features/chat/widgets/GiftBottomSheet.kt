/*
 * Presents a gift sheet whose send target lives in remembered state. The target is filled in with
 * the peer in a one-on-one chat, or chosen from a member picker in a group. Gifts from all
 * categories of GiftResourceManager are flattened into one four-column grid, whose cells receive
 * the target holders, onSendGift and the picker flag. The coin balance is fetched once when the
 * sheet enters composition, and the picker is drawn as a separate sheet that writes its choice
 * back into the target holders.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.GiftConfig
import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.features.gift.GiftResourceManager
import com.example.paopao.openim.OpenIMGroupManager
import com.example.paopao.openim.OpenIMGroupMembersInfo

/**
 * 送礼面板：礼物网格 + 金币余额；单聊送给对方，群聊需先选择送礼对象（成员选择器）。
 *
 * @param onSendGift 礼物、接收方 userID、昵称、头像
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GiftBottomSheet(
    isGroup: Boolean,
    groupID: String,
    peerUserID: String,
    peerName: String,
    peerFaceURL: String,
    onDismiss: () -> Unit,
    onSendGift: (GiftConfig, String, String, String) -> Unit,
) {
    val categories by GiftResourceManager.categoriesState.collectAsState()
    // Flattened in category order and recomputed only when the categories list changes.
    val gifts = remember(categories) { categories.flatMap { it.gifts } }
    // 单聊默认送给对方；群聊为空，点击礼物时弹出成员选择
    val currentTargetUserID = remember { mutableStateOf(if (isGroup) "" else peerUserID) }
    val currentTargetName = remember { mutableStateOf(if (isGroup) "" else peerName) }
    val currentTargetFaceURL = remember { mutableStateOf(if (isGroup) "" else peerFaceURL) }
    // The picker flag, loaded members, loading flag and balance all start empty, false or zero,
    // and last as long as the sheet stays composed.
    val showMemberPicker = remember { mutableStateOf(false) }
    val members = remember { mutableStateOf<List<OpenIMGroupMembersInfo>>(emptyList()) }
    val loadingMembers = remember { mutableStateOf(false) }
    val coinBalance = remember { mutableStateOf(0) }

    LaunchedEffect(Unit) {
        // Any failure of the wallet call falls back to 0, the same value shown before the request
        // returns.
        coinBalance.value = runCatching { WalletApi.getInfo(showError = false).coinBalance }.getOrDefault(0)
    }
    LaunchedEffect(showMemberPicker.value) {
        // Loads only when the picker opens, no members are loaded yet and there is a group ID. If
        // the loaded list is empty, the load runs again the next time the picker opens.
        if (showMemberPicker.value && members.value.isEmpty() && groupID.isNotBlank()) {
            loadingMembers.value = true
            // loadingMembers is set to true just before the call. The callback receives both the
            // members holder and the loading holder.
            OpenIMGroupManager.getGroupMemberList(groupID, 0, 0, 1000, GiftBottomSheetMembersCallback(members, loadingMembers))
        }
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The label is tappable only in group chats. It prompts for a target until a name
                // is set, then reads 送给 followed by the name.
                Text(
                    text = if (currentTargetName.value.isBlank()) "选择送礼对象" else "送给 ${currentTargetName.value}",
                    fontSize = 15.sp,
                    color = ChatTheme.GiftSheet.primaryText,
                    modifier = Modifier.clickable(enabled = isGroup) { showMemberPicker.value = true },
                )
                Spacer(Modifier.weight(1f))
                Text("余额 ${coinBalance.value}币", fontSize = 13.sp, color = ChatTheme.GiftSheet.balanceText)
            }
            val itemContent = GiftContentItem(
                gifts, isGroup, currentTargetUserID, currentTargetName, onSendGift, currentTargetFaceURL, showMemberPicker,
            )
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier.fillMaxWidth().heightIn(max = 360.dp).background(ChatTheme.GiftSheet.bottomBarBg),
            ) {
                // Cells are keyed by gift id, which must be unique across all categories because
                // the grid rejects duplicate keys.
                items(count = gifts.size, key = { gifts[it].id }) { index -> itemContent(this, index) }
            }
        }
    }

    // Choosing a member sets all three target fields and hides only the picker, so the gift sheet
    // stays open for sending.
    if (showMemberPicker.value) {
        GroupMemberPickerSheet(
            members = members.value,
            isLoading = loadingMembers.value,
            onDismiss = { showMemberPicker.value = false },
            onMemberSelected = { m ->
                currentTargetUserID.value = m.userID
                currentTargetName.value = m.nickname
                currentTargetFaceURL.value = m.faceURL
                showMemberPicker.value = false
            },
        )
    }
}
