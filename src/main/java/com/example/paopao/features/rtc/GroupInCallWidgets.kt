/*
 * Builds the in-call pieces of a group call: a top bar with name, count and timer, a member grid
 * that appends an invite cell, per-member cells, a full-screen view of one member, and a controls
 * bar. GroupMemberCell and FullScreenOverlay both draw through MemberMedia. MemberMedia picks
 * local or remote video from GroupCallManager.bridge, or falls back to an avatar. None of these
 * widgets changes call state itself; every click goes out through the callbacks the caller passes
 * in.
 */
package com.example.paopao.features.rtc

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 网格里"邀请成员"入口的 userID（见 GroupMemberGridContentForList） */
private const val ADD_MEMBER_ID = "__add_member__"

/** 顶栏：群头像 + 群名（人数）+ 时长 / 等待状态 */
@Composable
internal fun GroupCallTopBar(
    groupName: String,
    groupFaceURL: String,
    durationSeconds: Long,
    memberCount: Int,
    isConnected: Boolean,
    isVideoCall: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PeerAvatar(groupFaceURL, 36.dp, Color.White.copy(alpha = 0.12f))
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) gives the text column all width left after the avatar, so a long group name
        // ellipsizes on one line instead of pushing the row.
        Column(modifier = Modifier.weight(1f)) {
            // A blank name shows 群通话. For example, name 家人 with memberCount 4 reads 家人（4）.
            Text(
                text = "${groupName.ifBlank { "群通话" }}（$memberCount）",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = when {
                    // isConnected is checked before isVideoCall. Once connected, both call types
                    // show the formatted duration; before that the line names the call type and
                    // says it is waiting.
                    isConnected -> formatDuration(durationSeconds)
                    isVideoCall -> "群视频通话 · 等待接听…"
                    else -> "群语音通话 · 等待接听…"
                },
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp
            )
        }
    }
}

/** 成员网格：成员格 + 末尾"邀请"格；2 人以内两列，否则三列 */
@Composable
internal fun GroupMemberGrid(
    members: List<GroupCallMemberUI>,
    isVideoCall: Boolean,
    onMemberClick: (GroupCallMemberUI) -> Unit,
    onAddMemberClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The invite entry rides in the list as a fake member with ADD_MEMBER_ID, always last, and
    // remember(members) rebuilds the list only when members changes. Its userID also serves as a
    // grid key, and lazy grid keys must be unique, so no real member may carry that ID.
    val items = remember(members) { members + GroupCallMemberUI(userID = ADD_MEMBER_ID, nickname = "", faceURL = "") }
    val content = GroupMemberGridContentForList(items, onAddMemberClick, isVideoCall, onMemberClick)
    LazyVerticalGrid(
        columns = GridCells.Fixed(if (items.size <= 4) 2 else 3),
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each item is keyed by userID and spans one column. Key, span, content type and cell
        // content all come from helpers built on the same items list whose size is the count here.
        items(
            count = items.size,
            key = GroupMemberGridKey({ _, item -> item.userID }, items),
            span = GroupMemberGridSpan({ _, _, _ -> GridItemSpan(1) }, items),
            contentType = GroupMemberGridContentType(items),
        ) { index ->
            content.Content(this, index)
        }
    }
}

/** 成员格：视频接通时显示画面，否则头像；未接通显示等待中，静音显示角标 */
@Composable
internal fun GroupMemberCell(
    member: GroupCallMemberUI,
    isVideo: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.8f)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White.copy(alpha = 0.06f))
            .clickable(onClick = onClick)
    ) {
        // Media is drawn first, so the name bar added after it sits on top along the bottom edge.
        MemberMedia(member, isVideo, avatarSize = 56.dp)
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.3f))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = if (member.isSelf) "我" else member.nickname,
                color = Color.White,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            // The mute badge appears only when isMuted is set. The name's weight(1f) leaves room
            // for the badge at the end of the bar.
            if (member.isMuted) {
                Icon(
                    imageVector = Icons.Filled.MicOff,
                    contentDescription = "已静音",
                    tint = Color.White.copy(alpha = 0.8f),
                    modifier = Modifier.size(14.dp)
                )
            }
        }
    }
}

/** "邀请成员"格 */
@Composable
internal fun AddMemberCell(onAddMember: () -> Unit) {
    // Uses the same full width, 0.8 ratio and 12 dp corners as GroupMemberCell, so the invite cell
    // lines up with its neighbours. It draws a border where member cells have a fill.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.8f)
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, Color.White.copy(alpha = 0.15f), RoundedCornerShape(12.dp))
            .clickable(onClick = onAddMember),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Filled.Add, contentDescription = "邀请成员", tint = Color.White)
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = "邀请", color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
    }
}

/** 点击成员后的全屏查看，右上角关闭回到网格 */
@Composable
internal fun FullScreenOverlay(
    member: GroupCallMemberUI,
    isVideoCall: Boolean,
    onDismiss: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0A0A0A))
    ) {
        // Makes the same media choice as the grid cell, with a 120 dp avatar when no video is
        // shown.
        MemberMedia(member, isVideoCall, avatarSize = 120.dp)
        Text(
            text = if (member.isSelf) "我" else member.nickname,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 64.dp)
        )
        // Drawn last so the close button sits above the media. statusBarsPadding keeps it below
        // the status bar.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding()
                .padding(16.dp)
                .size(40.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.4f))
                .clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Filled.Close, contentDescription = "关闭", tint = Color.White)
        }
    }
}

/** 群通话底部操作栏，与 1:1 通话相同 */
@Composable
internal fun GroupControlsBar(
    isVideoCall: Boolean,
    isMuted: Boolean,
    isSpeakerOn: Boolean,
    isCameraOn: Boolean,
    onToggleMute: () -> Unit,
    onToggleSpeaker: () -> Unit,
    onToggleCamera: () -> Unit,
    onSwitchCamera: () -> Unit,
    onHangup: () -> Unit,
) {
    // Pure pass-through. Each argument goes to ControlsBar under that function's own parameter
    // name, for example onToggleMute becomes onMuteToggle.
    ControlsBar(
        isVideo = isVideoCall,
        isMuted = isMuted,
        isSpeakerOn = isSpeakerOn,
        isCameraOn = isCameraOn,
        onMuteToggle = onToggleMute,
        onSpeakerToggle = onToggleSpeaker,
        onCameraToggle = onToggleCamera,
        onSwitchCamera = onSwitchCamera,
        onHangup = onHangup
    )
}

/** 视频画面（自己 / 远端）或头像 + 状态 */
@Composable
private fun MemberMedia(
    member: GroupCallMemberUI,
    isVideo: Boolean,
    avatarSize: androidx.compose.ui.unit.Dp,
) {
    // Video needs all three flags: a video call, plus the member's isVideoOn and isCameraOn. If
    // any one of them is false, the avatar branch runs.
    if (isVideo && member.isVideoOn && member.isCameraOn) {
        if (member.isSelf) {
            // The local user renders the local camera. Others render the remote stream selected by
            // userID, and both draw from the shared GroupCallManager.bridge.
            LocalVideoRenderer(modifier = Modifier.fillMaxSize(), bridge = GroupCallManager.bridge)
        } else {
            RemoteVideoRenderer(modifier = Modifier.fillMaxSize(), bridge = GroupCallManager.bridge, userID = member.userID)
        }
    } else {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            PeerAvatar(member.faceURL, avatarSize, Color.White.copy(alpha = 0.12f))
            // The waiting label depends on isVideoOn alone. A member with isVideoOn true but the
            // camera off shows the avatar without the label.
            if (!member.isVideoOn) {
                Spacer(modifier = Modifier.height(6.dp))
                Text(text = "等待接听…", color = Color.White.copy(alpha = 0.5f), fontSize = 11.sp)
            }
        }
    }
}
