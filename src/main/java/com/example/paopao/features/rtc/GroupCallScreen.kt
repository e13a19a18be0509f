/*
 * Renders the group call page while it rings or after it ends, reading every value from the
 * GroupCallScreenModel state flows. Three effects keyed on callState drive it. CALLING, CONNECTING
 * or CONNECTED replaces this screen with GroupInCallScreen, RINGING plays the ringtone, and ENDED
 * waits 1.2 s, resets GroupCallManager and pops. Only RINGING and ENDED draw content; in other
 * states the gradient background stays empty until the replace happens.
 */
package com.example.paopao.features.rtc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.example.paopao.api.model.CallType
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.util.AppLogger

import kotlinx.coroutines.delay

/**
 * 群通话呼叫页（来电振铃 / 发起中）
 *
 * 振铃时显示邀请者与群信息，接听 / 拒绝；进入 CALLING / CONNECTING / CONNECTED 后
 * replace 为 [GroupInCallScreen]（网格展示成员）。
 */
data class GroupCallScreen(val isIncoming: Boolean = false) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one model for the screen's lifetime, so the collected flows
        // and accept/reject target the same instance across recompositions.
        val vm = rememberScreenModel { GroupCallScreenModel() }

        val callState by vm.callState.collectAsState()
        val callType by vm.callType.collectAsState()
        val groupName by vm.groupName.collectAsState()
        val inviterName by vm.inviterName.collectAsState()
        val inviterFaceURL by vm.inviterFaceURL.collectAsState()
        val inviteeCount by vm.inviteeCount.collectAsState()
        val endReason by vm.endReason.collectAsState()

        // 发起 / 接听后跳到通话网格页，replace 让本页不留在返回栈
        LaunchedEffect(callState) {
            if (callState == RtcCallState.CALLING || callState == RtcCallState.CONNECTING ||
                callState == RtcCallState.CONNECTED
            ) {
                navigator.replace(GroupInCallScreen())
            }
        }

        // 振铃时播放铃声，其他状态及离开页面时停止
        DisposableEffect(callState) {
            // Because the effect is keyed on callState, each state change runs the previous
            // onDispose first, which stops the ringtone before the new branch decides. Leaving the
            // screen also stops it.
            if (callState == RtcCallState.RINGING) RtcRingtone.start() else RtcRingtone.stop()
            onDispose { RtcRingtone.stop() }
        }

        // 结束（拒绝 / 超时 / 对方取消）后停留 1.2s 再重置并返回
        LaunchedEffect(callState) {
            if (callState == RtcCallState.ENDED) {
                // endReason is read when the effect launches for ENDED, so the log shows the
                // reason held at that moment.
                AppLogger.d("GroupCallScreen", "群聊呼叫结束: $endReason")
                // The 1.2 s delay keeps EndedContent visible. If callState changes during it, the
                // effect is cancelled and neither reset nor pop runs.
                delay(1200)
                GroupCallManager.reset()
                AppNavigator.pop()
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(Color(0xFF0F1123), Color(0xFF1A1B2F), Color(0xFF0A0A14))
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            when (callState) {
                RtcCallState.RINGING -> {
                    val kind = if (callType == CallType.VIDEO) "视频" else "语音"
                    // A blank group name falls back to 群聊. With VIDEO, group 家人 and 3 invitees the
                    // status reads 邀请你加入「家人」的群视频通话，共 4 人; with 0 invitees the count part is
                    // dropped.
                    val group = groupName.ifBlank { "群聊" }
                    // inviteeCount counts the people invited besides the inviter.
                    val others = if (inviteeCount > 0) "，共 ${inviteeCount + 1} 人" else ""
                    RingingContent(
                        peerName = inviterName,
                        peerFaceURL = inviterFaceURL,
                        callType = callType,
                        onAccept = { vm.accept() },
                        onReject = { vm.reject() },
                        status = "邀请你加入「$group」的群${kind}通话$others",
                    )
                }
                RtcCallState.ENDED -> EndedContent(endReason)
                else -> Unit
            }
        }
    }
}
