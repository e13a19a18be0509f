/*
 * Shows the call screen before a call connects, driven by flows collected from CallScreenModel.
 * Every change of callState re-runs three effects: one replaces this screen with InCallScreen once
 * the call reaches CONNECTED or CONNECTING, one starts or stops RtcRingtone, and one waits 1.5
 * seconds after ENDED, then resets RtcCallManager and pops through AppNavigator. The layout puts
 * the peer's avatar, or a gradient, as a haze source under a blurred foreground, and the
 * foreground picks its content from the state.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.navigation.AppNavigator
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import kotlinx.coroutines.delay

data class CallScreen(val isIncoming: Boolean = false) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps the same model across recompositions, so the collected flows
        // below are not recreated on each redraw.
        val model = rememberScreenModel { CallScreenModel() }
        val hazeState = remember { HazeState() }
        // callState is the key for all three effects below, so each new value restarts them.
        val callState by model.callState.collectAsState()
        val callType by model.callType.collectAsState()
        val peerName by model.peerName.collectAsState()
        val peerFaceURL by model.peerFaceURL.collectAsState()
        val endReason by model.endReason.collectAsState()

        // callState 变为 CONNECTED/CONNECTING 时跳到 InCallScreen
        LaunchedEffect(callState) {
            if (callState == RtcCallState.CONNECTED || callState == RtcCallState.CONNECTING) {
                if (AppConfig.App.debug) {
                    println("\uD83D\uDFE2 [CallScreen] 通话接通，跳转 InCallScreen")
                }
                // replace swaps this screen off the stack, so going back from InCallScreen does
                // not land on this ringing screen again.
                navigator.replace(InCallScreen())
            }
        }

        // 根据 callState 管理铃声（CALLING/RINGING=播放，其他=停止）
        DisposableEffect(callState) {
            // Because the effect is keyed on callState, the previous onDispose runs before this
            // body on every state change; for example, CALLING to RINGING stops the ringtone, then
            // starts it again.
            when (callState) {
                RtcCallState.CALLING, RtcCallState.RINGING -> {
                    if (AppConfig.App.debug) {
                        println("\uD83D\uDD35 [CallScreen] 开始播放铃声 callState=$callState")
                    }
                    RtcRingtone.start()
                }
                else -> {
                    if (AppConfig.App.debug) {
                        println("\uD83D\uDD35 [CallScreen] 停止铃声 callState=$callState")
                    }
                    RtcRingtone.stop()
                }
            }
            onDispose {
                if (AppConfig.App.debug) {
                    println("\uD83D\uDD35 [CallScreen] CallScreen 销毁，停止铃声")
                }
                // Also runs when the screen leaves composition, such as after the replace with
                // InCallScreen, so the ringtone never outlives this screen.
                RtcRingtone.stop()
            }
        }

        // [ENDED] 自动延迟后返回
        LaunchedEffect(callState) {
            if (callState == RtcCallState.ENDED) {
                if (AppConfig.App.debug) {
                    println("\uD83D\uDFE2 [CallScreen] 通话结束: $endReason")
                }
                // If callState changes or the screen is removed within these 1500 ms, the
                // coroutine is cancelled and neither the reset nor the pop runs.
                delay(1500)
                // The manager is reset before leaving, so the next call starts from a cleared
                // state.
                RtcCallManager.reset()
                AppNavigator.pop()
            }
        }

        Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0F0F0F))) {
            // 背景层：头像图片 + 遮罩，作为 hazeSource
            Box(modifier = Modifier.fillMaxSize().hazeSource(hazeState)) {
                // An empty URL falls back to the three-color vertical gradient instead of loading
                // an image.
                if (peerFaceURL.isNotEmpty()) {
                    AsyncImage(
                        model = peerFaceURL,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Box(modifier = Modifier.fillMaxSize().background(
                        Brush.verticalGradient(
                            colors = listOf(Color(0xFF1A1A2E), Color(0xFF16213E), Color(0xFF0F3460))
                        )
                    ))
                }
                // A 55% black scrim dims the background so the white content stays readable.
                Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.55f)))
            }
            // 前景文字层，应用 hazeEffect 毛玻璃
            Box(
                modifier = Modifier.fillMaxSize().hazeEffect(hazeState) {
                    // These settings blur only what hazeSource registered above, not the
                    // foreground content itself.
                    blurRadius = 15.dp
                    noiseFactor = 0.08f
                    tints = listOf(
                        HazeTint(
                            color = Color.Black.copy(alpha = 0.35f),
                            blendMode = HazeTint.DefaultBlendMode
                        )
                    )
                },
                contentAlignment = Alignment.Center
            ) {
                // CONNECTED and CONNECTING draw nothing here, because the first effect navigates
                // away in those states.
                when (callState) {
                    RtcCallState.CALLING -> CallingContent(peerName, peerFaceURL, callType, onHangup = { model.hangup() })
                    RtcCallState.RINGING -> RingingContent(peerName, peerFaceURL, callType, onAccept = { model.accept() }, onReject = { model.reject() })
                    RtcCallState.ENDED -> EndedContent(endReason)
                    else -> Unit
                }
            }
        }
    }
}
