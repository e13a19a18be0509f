/*
 * Builds the pieces of the forward-target picker. These are a search bar, a preview of the content
 * being forwarded, a strip of chosen targets, section titles, selectable conversation and friend
 * rows, a strip of recent targets and a bottom send bar. Every piece takes its state as parameters
 * and reports user actions through callbacks, so the caller owns the search text, the selection
 * and the sending status. Friend and conversation rows both go through the private TargetRow, and
 * every avatar goes through the private Avatar.
 */
package com.example.paopao.features.forward

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.example.paopao.features.contacts.ContactItemUI
import com.example.paopao.features.home.conversation.ConversationItemUI

// ForwardScreen 的搜索栏、预览条、已选标签、分组标题、会话/好友行、最近转发与底部发送栏

@Composable
internal fun ForwardSearchBar(
    searchText: String,
    onSearchTextChange: (String) -> Unit,
    onBack: () -> Unit,
    focusRequester: FocusRequester,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .height(36.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(ForwardColors.searchBg)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The hint is drawn in the same Box, under the text field, only while searchText is
            // empty, so it disappears on the first keystroke and comes back when the field is
            // cleared.
            if (searchText.isEmpty()) {
                Text("搜索", fontSize = 14.sp, color = ForwardColors.searchPlaceholder)
            }
            // The caller's FocusRequester is attached here so the caller can move focus into the
            // field. Each edit goes straight to onSearchTextChange, and the field shows only what
            // the caller passes back as searchText.
            BasicTextField(
                value = searchText,
                onValueChange = onSearchTextChange,
                singleLine = true,
                textStyle = TextStyle(fontSize = 14.sp, color = ForwardColors.searchText),
                cursorBrush = SolidColor(ForwardColors.cursor),
                modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
            )
        }
        // The cancel label calls onBack. Its start padding is inside the clickable area, so the
        // gap next to the search box also responds to taps.
        Text(
            text = "取消",
            fontSize = 15.sp,
            color = ForwardColors.cancelText,
            modifier = Modifier.clickable(onClick = onBack).padding(start = 12.dp),
        )
    }
}

@Composable
internal fun ForwardPreviewBar(previewText: String, isMergeForward: Boolean, itemCount: Int) {
    // In merge mode the count is prefixed. For example, itemCount 3 and previewText "hi" give
    // "[合并转发 3 条] hi". The first padding acts as an outer margin, clip and background form the
    // rounded box, and the second padding insets the text inside it.
    Text(
        text = if (isMergeForward) "[合并转发 $itemCount 条] $previewText" else previewText,
        fontSize = 13.sp,
        color = ForwardColors.itemSubtitle,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(ForwardColors.recentForwardBg)
            .padding(horizontal = 10.dp, vertical = 8.dp),
    )
}

@Composable
internal fun SelectedTargetsBar(targets: List<ForwardTarget>, onRemove: (ForwardTarget) -> Unit) {
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Keys are prefixed by target kind: a Friend with id "u1" gets "f_u1", and any other
        // target with the same id gets "c_u1". This keeps the keys distinct, which LazyRow
        // requires.
        items(targets, key = { (if (it is ForwardTarget.Friend) "f_" else "c_") + it.id }) { target ->
            Column(
                modifier = Modifier.width(56.dp).clickable { onRemove(target) },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Avatar(target.faceURL, 40)
                Text(target.showName, fontSize = 11.sp, color = ForwardColors.itemName, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

@Composable
internal fun SectionHeader(title: String) {
    Text(
        text = title,
        fontSize = 13.sp,
        color = ForwardColors.sectionTitle,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp),
    )
}

@Composable
internal fun ForwardFriendItem(friend: ContactItemUI, isSelected: Boolean, canSelect: Boolean, onClick: () -> Unit) {
    // Friend rows pass an empty subtitle, so TargetRow shows only the name. isSending is fixed to
    // false, so they never show a spinner or block taps for sending.
    TargetRow(
        faceURL = friend.faceURL,
        name = friend.showName,
        subtitle = "",
        isSending = false,
        isSelected = isSelected,
        canSelect = canSelect,
        onClick = onClick,
    )
}

@Composable
internal fun ForwardChatItem(
    conversation: ConversationItemUI,
    isSending: Boolean,
    isSelected: Boolean,
    canSelect: Boolean,
    onClick: () -> Unit,
) {
    TargetRow(
        faceURL = conversation.faceURL,
        name = conversation.showName,
        subtitle = if (conversation.conversationType == 1) "单聊" else "群聊",
        isSending = isSending,
        isSelected = isSelected,
        canSelect = canSelect,
        onClick = onClick,
    )
}

@Composable
internal fun RecentForwardRow(recentForwards: List<RecentForwardItem>, onRecentClick: (RecentForwardItem) -> Unit) {
    LazyRow(
        modifier = Modifier.fillMaxWidth().background(ForwardColors.recentForwardBg).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Items are keyed by conversationID, so each conversationID may appear at most once in
        // recentForwards.
        items(recentForwards, key = { it.conversationID }) { recent ->
            Column(
                modifier = Modifier.width(56.dp).clickable { onRecentClick(recent) },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Avatar(recent.faceURL, 44)
                Text(recent.showName, fontSize = 11.sp, color = ForwardColors.itemName, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

@Composable
internal fun BottomSendBar(selectedCount: Int, maxCount: Int, isSending: Boolean, onSend: () -> Unit) {
    // The button is active only with at least one target and no send in progress. For example, a
    // count of 0, or a count of 2 while sending, dims it to 40% alpha and ignores taps.
    val enabled = selectedCount > 0 && !isSending
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ForwardColors.bg)
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The counter shows, for example, "已选 2/9". maxCount is only displayed here, and the limit
        // is not enforced by this bar.
        Text("已选 $selectedCount/$maxCount", fontSize = 13.sp, color = ForwardColors.itemSubtitle)
        // The weighted spacer takes the free width, pushing the send button to the trailing edge.
        Spacer(Modifier.weight(1f))
        Text(
            text = if (isSending) "发送中…" else "发送",
            fontSize = 15.sp,
            color = Color.White,
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(if (enabled) ForwardColors.iconColor else ForwardColors.iconColor.copy(alpha = 0.4f))
                .clickable(enabled = enabled, onClick = onSend)
                .padding(horizontal = 18.dp, vertical = 8.dp),
        )
    }
}

@Composable
private fun TargetRow(
    faceURL: String,
    name: String,
    subtitle: String,
    isSending: Boolean,
    isSelected: Boolean,
    canSelect: Boolean,
    onClick: () -> Unit,
) {
    // When canSelect is false the whole row fades to 40% alpha and ignores taps. The row also
    // ignores taps while isSending is true. isSelected does not disable the row, so tapping a
    // selected row calls onClick again.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (canSelect) 1f else 0.4f)
            .clickable(enabled = canSelect && !isSending, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The selection dot is a 20dp circle. It is filled with iconColor when selected and is a
        // 1dp outline in the divider colour when not. Clipping before then() keeps the fill
        // circular.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .then(
                    if (isSelected) Modifier.background(ForwardColors.iconColor)
                    else Modifier.border(1.dp, ForwardColors.divider, CircleShape)
                ),
        )
        Spacer(Modifier.width(12.dp))
        Avatar(faceURL, 40)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(name, fontSize = 15.sp, color = ForwardColors.itemName, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // An empty subtitle is skipped, so the name alone is centred against the avatar.
            if (subtitle.isNotEmpty()) Text(subtitle, fontSize = 12.sp, color = ForwardColors.itemSubtitle)
        }
        // The small spinner appears at the trailing edge of a row that is being sent to.
        if (isSending) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = ForwardColors.iconColor)
        }
    }
}

@Composable
private fun Avatar(faceURL: String, sizeDp: Int) {
    // Avatars are rounded 6dp squares. searchBg shows behind them until the image draws, or
    // wherever it does not draw. contentDescription is null because the name text beside each
    // avatar already labels it.
    AsyncImage(
        model = faceURL,
        contentDescription = null,
        modifier = Modifier.size(sizeDp.dp).clip(RoundedCornerShape(6.dp)).background(ForwardColors.searchBg),
        contentScale = ContentScale.Crop,
    )
}
