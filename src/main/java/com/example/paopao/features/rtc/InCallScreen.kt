/*
 * Shows one call's full-screen UI by reading a CallScreenModel's state flows and drawing two
 * stacked layers in one Box. In video mode the bottom layer is the remote and local video; in
 * voice mode it is a gradient. The top layer holds peer info and the controls bar. Button taps go
 * back to the model. A keyed effect waits for the ENDED state, then calls RtcCallManager.reset()
 * and pops the screen, in that order.
 */
package com.example.paopao.features.rtc

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.example.paopao.api.model.CallType
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.util.AppLogger

import kotlinx.coroutines.delay

/**
 * 通话界面（语音 / 视频统一）
 *
 * ## 视觉结构
 * - 背景：深色渐变（模糊感）
 * - 对方信息区：头像 + 昵称 + 通话时长（连接后显示）
 * - 自己画面（视频）：右下角小窗（语音时不显示）
 * - 底部操作栏：挂断 + 通话功能（根据 callType 切换）
 *
 * ## 语音通话控制
 * - 静音麦克风 / 扬声器切换 / 挂断
 *
 * ## 视频通话控制
 * - 静音 / 摄像头开关 / 切换摄像头 / 挂断
 */
data class InCallScreen(
    val isGroupRoom: Boolean = false
) : Screen {

    /**
     * Runs again whenever any collected state below changes, so the layout is always rebuilt from
     * the model's current values rather than from saved local flags.
     */
    @Composable
    override fun Content() {
        // currentOrThrow fails fast if this screen is shown outside a Voyager Navigator; the value
        // is not otherwise used here, since exit goes through AppNavigator.pop().
        val navigator = LocalNavigator.currentOrThrow
        // The model is disposed when this screen leaves the stack. A new model is built each time
        // the screen is entered.
        val model = rememberScreenModel { CallScreenModel() }

        // collectAsState with no initial value means each property is a state flow; reading them
        // through delegates makes Content recompose only when a value actually changes.
        val callState by model.callState.collectAsState()
        val callType by model.callType.collectAsState()
        val peerName by model.peerName.collectAsState()
        val peerFaceUrl by model.peerFaceURL.collectAsState()
        val endReason by model.endReason.collectAsState()
        val seconds by model.durationSeconds.collectAsState()
        val isMuted by model.isMuted.collectAsState()
        val isSpeaker by model.isSpeakerOn.collectAsState()
        val isCameraOn by model.isCameraOn.collectAsState()

        // 通话结束 → 记录结束原因，延迟 1.2s 后重置并退出
        LaunchedEffect(callState) {
            // The effect restarts only when callState changes; a change to endReason alone does
            // not rerun it, so the log shows whatever endReason holds when ENDED arrives.
            if (callState == RtcCallState.ENDED) {
                AppLogger.d("InCallScreen", "通话结束: $endReason")
                // If callState moves away from ENDED during this 1200 ms wait, or the screen
                // leaves composition, the coroutine is cancelled and neither reset nor pop runs.
                delay(1200)
                // Reset comes before pop, so the manager is cleared even though the screen and its
                // model are about to be discarded.
                RtcCallManager.reset()
                AppNavigator.pop()
            }
        }

        // Any callType other than VIDEO gets the voice layout, with the gradient background, the
        // avatar and the mute and speaker controls.
        val isVideo = callType == CallType.VIDEO
        // Only CONNECTED counts; while the call is connecting or has ENDED, the duration chip is
        // hidden and the avatar block shows.
        val isConnected = callState == RtcCallState.CONNECTED

        // ── 整体容器 ──────────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF0A0A0A))
        ) {
            // ════════════════════════════════════════════════════════════════
            // Layer 1：背景（视频时黑底，语音时深蓝渐变）
            // ════════════════════════════════════════════════════════════════
            if (isVideo) {
                // 视频模式：全屏对方画面
                RemoteVideoRenderer(
                    modifier = Modifier.fillMaxSize(),
                    bridge = RtcCallManager.bridge
                )
                // 自己画面：右下角小窗
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 16.dp, bottom = 160.dp)
                        .size(width = 120.dp, height = 180.dp)
                        .shadow(8.dp, RoundedCornerShape(14.dp))
                        .clip(RoundedCornerShape(14.dp))
                        .border(1.5.dp, Color.White.copy(alpha = 0.2f), RoundedCornerShape(14.dp))
                ) {
                    // The self view is drawn whenever the call is video, even before the call
                    // connects. Its 160 dp bottom padding keeps the 120×180 window above the
                    // controls bar. Both renderers read the same RtcCallManager.bridge.
                    LocalVideoRenderer(
                        modifier = Modifier.fillMaxSize(),
                        bridge = RtcCallManager.bridge
                    )
                }
                // 视频通话时间（顶部中央）
                if (isConnected) {
                    // Sits in the Box, not the Column, so the timer floats at the top center over
                    // the remote video while the Column's top area is just a 1 dp spacer.
                    CallDurationChip(
                        text = formatDuration(seconds),
                        modifier = Modifier.align(Alignment.TopCenter).padding(top = 52.dp)
                    )
                }
            } else {
                // 语音模式：深蓝渐变背景
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    Color(0xFF0F1123),
                                    Color(0xFF1A1B2F),
                                    Color(0xFF0A0A14)
                                )
                            )
                        )
                )
            }

            // ════════════════════════════════════════════════════════════════
            // Layer 2：UI 覆盖层
            // ════════════════════════════════════════════════════════════════
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // ── 对方信息区 ────────────────────────────────────────────
                if (isVideo && isConnected) {
                    // 视频通话：只显示状态 Chip，头像不显示（用画面代替）
                    Spacer(modifier = Modifier.height(1.dp))
                } else {
                    // 语音通话 或 视频连接前：大头像 + 昵称 + 状态
                    Spacer(modifier = Modifier.height(72.dp))

                    // This branch also runs for video calls before they connect. So the avatar,
                    // name and "连接中…" status are drawn over the video layer until CONNECTED flips
                    // the layout to chip-only.
                    PeerAvatar(
                        peerFaceUrl,
                        80.dp,
                        Color.White.copy(alpha = 0.12f)
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // ifBlank swaps in the fallback label when the name is empty or only
                    // whitespace, so the title row never collapses to nothing.
                    Text(
                        text = peerName.ifBlank { "对方" },
                        color = Color.White,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.3.sp
                    )
                    // The status line below fades only when isConnected flips. Each new seconds
                    // value just recomposes the inner Text without restarting the animation.
                    Spacer(modifier = Modifier.height(6.dp))
                    // 语音通话状态文字（含时长）
                    AnimatedContent(
                        targetState = isConnected,
                        transitionSpec = { fadeIn() togetherWith fadeOut() }
                    ) { connected ->
                        Text(
                            text = if (connected) formatDuration(seconds) else "连接中…",
                            color = Color.White.copy(alpha = if (connected) 0.4f else 0.3f),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Light,
                            letterSpacing = 0.8.sp
                        )
                    }
                }

                // With weight(1f) this spacer absorbs all leftover height, so the controls bar
                // stays pinned to the bottom whatever the top block's height is.
                Spacer(modifier = Modifier.weight(1f))

                // ── 底部操作栏 ────────────────────────────────────────────
                ControlsBar(
                    isVideo = isVideo,
                    isMuted = isMuted,
                    isSpeakerOn = isSpeaker,
                    isCameraOn = isCameraOn,
                    onMuteToggle = { model.toggleMute() },
                    onSpeakerToggle = { model.toggleSpeaker() },
                    onCameraToggle = { model.toggleCamera() },
                    onSwitchCamera = { model.switchCamera() },
                    onHangup = { model.hangup() }
                )

                // Keeps the controls bar 52 dp above the bottom edge.
                Spacer(modifier = Modifier.height(52.dp))
            }
        }
    }
}
