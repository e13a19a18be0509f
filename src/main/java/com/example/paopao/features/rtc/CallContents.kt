/*
 * Draws the call screens: the outgoing wait, the incoming ring, the ended notice and the in-call
 * button bar. It also provides a duration formatter, a round avatar and a duration chip. Every
 * function is stateless: names, call type, toggle states and text come in as parameters, and each
 * click goes straight to a caller lambda. CallingContent and RingingContent share CallPeerLayout,
 * which places the avatar, name and status above a bottom row of buttons, and every button here is
 * a CallActionButton. HangupRed marks each cancel, reject and hang-up button, and AcceptGreen
 * marks the accept button.
 */
package com.example.paopao.features.rtc

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.example.paopao.api.model.CallType

private val HangupRed = Color(0xFFFF3B30)
private val AcceptGreen = Color(0xFF34C759)

/** 通话时长 mm:ss，满 1 小时为 h:mm:ss */
fun formatDuration(seconds: Long): String {
    // Splits whole seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5, printed as
    // 1:02:05, while 59 prints as 00:59.
    val h = seconds / 3600
    val m = (seconds % 3600) / 60
    val s = seconds % 60
    // Hours appear only from 3600 seconds on, which prints as 1:00:00; below that, minutes are
    // zero-padded to two digits, so 600 prints as 10:00.
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
}

/** 圆形头像；url 为空时显示人像图标 */
@Composable
fun PeerAvatar(
    url: String,
    size: Dp,
    background: Color,
) {
    // The background colour fills the circle and shows wherever the image or icon does not draw.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(background),
        contentAlignment = Alignment.Center
    ) {
        // Only an empty string selects the fallback; any non-empty url, even one that fails to
        // load, goes to AsyncImage, and Crop fills the circle without letterboxing.
        if (url.isNotEmpty()) {
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            // The icon takes 55% of the avatar's size, about 52.8dp for the 96dp avatar in
            // CallPeerLayout.
            Icon(
                imageVector = Icons.Filled.Person,
                contentDescription = null,
                tint = Color.White.copy(alpha = 0.6f),
                modifier = Modifier.size(size * 0.55f)
            )
        }
    }
}

/** 视频通话顶部的时长标签 */
@Composable
fun CallDurationChip(
    text: String,
    modifier: Modifier = Modifier,
) {
    // Takes ready-made text, such as the output of formatDuration. The caller's modifier comes
    // first, so its placement and size apply before the clip and padding.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(Color.Black.copy(alpha = 0.35f))
            .padding(horizontal = 12.dp, vertical = 5.dp)
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 13.sp,
            letterSpacing = 0.6.sp
        )
    }
}

/** 主叫：等待对方接听 */
@Composable
fun CallingContent(
    peerName: String,
    peerFaceURL: String,
    callType: CallType,
    onHangup: () -> Unit,
) {
    // The status line differs only for video; every other CallType gets the waiting text. The
    // single button cancels the outgoing call through onHangup.
    CallPeerLayout(
        peerName = peerName,
        peerFaceURL = peerFaceURL,
        status = if (callType == CallType.VIDEO) "正在发起视频通话…" else "正在等待对方接听…",
    ) {
        CallActionButton(
            icon = Icons.Filled.CallEnd,
            label = "取消",
            background = HangupRed,
            onClick = onHangup
        )
    }
}

/** 被叫：来电振铃，接听 / 拒绝 */
@Composable
fun RingingContent(
    peerName: String,
    peerFaceURL: String,
    callType: CallType,
    onAccept: () -> Unit,
    onReject: () -> Unit,
    status: String = if (callType == CallType.VIDEO) "邀请你视频通话" else "邀请你语音通话",
) {
    // status defaults to an invitation text chosen from callType, and the caller can override it.
    CallPeerLayout(
        peerName = peerName,
        peerFaceURL = peerFaceURL,
        status = status,
    ) {
        // Reject sits to the left of accept, and SpaceEvenly in CallPeerLayout spreads the two
        // across the row.
        CallActionButton(
            icon = Icons.Filled.CallEnd,
            label = "拒绝",
            background = HangupRed,
            onClick = onReject
        )
        // The accept icon shows a camera for video calls and a phone for other types, matching the
        // invitation text.
        CallActionButton(
            icon = if (callType == CallType.VIDEO) Icons.Filled.Videocam else Icons.Filled.Call,
            label = "接听",
            background = AcceptGreen,
            onClick = onAccept
        )
    }
}

/** 通话结束：显示结束原因，稍后由页面自动返回 */
@Composable
fun EndedContent(endReason: String) {
    // The column does not fill the screen, so the caller decides where the text sits.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = "通话已结束",
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold
        )
        // A blank reason drops both the reason text and the spacer above it, leaving only the
        // title.
        if (endReason.isNotBlank()) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = endReason,
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 14.sp
            )
        }
    }
}

/**
 * 通话中底部操作栏
 * - 语音：静音 / 挂断 / 扬声器
 * - 视频：静音 / 摄像头 / 挂断 / 切换摄像头
 */
@Composable
fun ControlsBar(
    isVideo: Boolean,
    isMuted: Boolean,
    isSpeakerOn: Boolean,
    isCameraOn: Boolean,
    onMuteToggle: () -> Unit,
    onSpeakerToggle: () -> Unit,
    onCameraToggle: () -> Unit,
    onSwitchCamera: () -> Unit,
    onHangup: () -> Unit,
) {
    // Voice calls get three buttons and video calls get four, and SpaceEvenly spreads whichever
    // set is present across the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // A highlighted state is drawn as a solid white circle with a black icon; muted uses it,
        // and unmuted uses the faint white circle.
        CallActionButton(
            icon = if (isMuted) Icons.Filled.MicOff else Icons.Filled.Mic,
            label = if (isMuted) "已静音" else "静音",
            background = if (isMuted) Color.White else Color.White.copy(alpha = 0.15f),
            tint = if (isMuted) Color.Black else Color.White,
            onClick = onMuteToggle
        )
        if (isVideo) {
            // The camera button inverts that rule: the highlight marks the camera being off, not
            // on. Only video calls get this button, so onCameraToggle is never wired in voice
            // mode.
            CallActionButton(
                icon = if (isCameraOn) Icons.Filled.Videocam else Icons.Filled.VideocamOff,
                label = if (isCameraOn) "关闭摄像头" else "打开摄像头",
                background = if (isCameraOn) Color.White.copy(alpha = 0.15f) else Color.White,
                tint = if (isCameraOn) Color.White else Color.Black,
                onClick = onCameraToggle
            )
        }
        // Hang-up is the third of four buttons in video and the second of three in voice.
        CallActionButton(
            icon = Icons.Filled.CallEnd,
            label = "挂断",
            background = HangupRed,
            onClick = onHangup
        )
        // Video swaps the speaker toggle for camera flipping, so onSpeakerToggle is used only in
        // voice calls and onSwitchCamera only in video calls.
        if (isVideo) {
            CallActionButton(
                icon = Icons.Filled.Cameraswitch,
                label = "翻转",
                background = Color.White.copy(alpha = 0.15f),
                onClick = onSwitchCamera
            )
        } else {
            // Like mute, the speaker button is highlighted white when the speaker is on.
            CallActionButton(
                icon = if (isSpeakerOn) Icons.Filled.VolumeUp else Icons.Filled.VolumeOff,
                label = if (isSpeakerOn) "扬声器已开" else "扬声器",
                background = if (isSpeakerOn) Color.White else Color.White.copy(alpha = 0.15f),
                tint = if (isSpeakerOn) Color.Black else Color.White,
                onClick = onSpeakerToggle
            )
        }
    }
}

/** 呼叫 / 振铃共用布局：上方头像 + 昵称 + 状态，下方按钮行 */
@Composable
private fun CallPeerLayout(
    peerName: String,
    peerFaceURL: String,
    status: String,
    actions: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(120.dp))
        PeerAvatar(peerFaceURL, 96.dp, Color.White.copy(alpha = 0.12f))
        Spacer(modifier = Modifier.height(20.dp))
        // A blank peerName falls back to the generic label "对方".
        Text(
            text = peerName.ifBlank { "对方" },
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = status,
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 14.sp
        )
        // The weighted spacer takes all the height left over, pushing the button row down to 72dp
        // above the bottom; this works only because the column fills the maximum size.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 48.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // Callers pass their buttons here, and the row's 48dp side padding keeps them away
            // from the screen edges.
            actions()
        }
        Spacer(modifier = Modifier.height(72.dp))
    }
}

/** 圆形按钮 + 下方文字 */
@Composable
private fun CallActionButton(
    icon: ImageVector,
    label: String,
    background: Color,
    onClick: () -> Unit,
    tint: Color = Color.White,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // clickable comes after clip, so the press ripple is drawn inside the 64dp circle.
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(CircleShape)
                .background(background)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // The label doubles as the icon's content description, so screen readers announce the
            // same text shown below the button.
            Icon(
                imageVector = icon,
                contentDescription = label,
                tint = tint,
                modifier = Modifier.size(28.dp)
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = label,
            color = Color.White.copy(alpha = 0.75f),
            fontSize = 12.sp
        )
    }
}
