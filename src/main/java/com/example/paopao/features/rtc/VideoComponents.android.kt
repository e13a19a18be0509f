/*
 * Compose wrappers that show LiveKit TextureViewRenderer views for a remote participant's video
 * and for the local video track. Each renderer is kept with remember and shown through
 * AndroidView. It is bound to a track by polling the bridge every 500 ms until an attach call
 * returns true or the attempt limit is reached. When the effect ends, the renderer is detached
 * from the bridge and then released.
 */
package com.example.paopao.features.rtc

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.service.LiveKitBridge

import io.livekit.android.renderer.TextureViewRenderer

import kotlinx.coroutines.delay

@Composable
fun RemoteVideoRenderer(
    modifier: Modifier,
    bridge: LiveKitBridge,
    userID: String = ""
) {
    // 直接使用 LocalContext
    val context = LocalContext.current

    // Remembered per userID, so a new userID gets a new renderer, and the effects below rerun
    // for it.
    val videoRenderer = remember(userID) { TextureViewRenderer(context) }

    // Keyed on the renderer, so a userID change detaches and releases the old renderer.
    DisposableEffect(videoRenderer) {
        onDispose {
            bridge.detachVideoRenderer(videoRenderer)
            videoRenderer.release()
            if (AppConfig.App.debug) {
                println("🟢 [VideoComponents] 远程渲染器 已释放 ($userID)")
            }
        }
    }

    // 轮询等待远程视频轨道就绪：最多 30 次，每次间隔 500ms
    LaunchedEffect(videoRenderer) {
        var attempts = 0
        var attached = false
        // The delay comes before each attempt, so the first attach happens at 500 ms and the last
        // at about 15 s. Leaving composition cancels the delay and ends the loop.
        while (!attached && attempts < 30) {
            delay(500L)
            attempts++
            attached = if (userID.isNotEmpty()) {
                bridge.attachRemoteVideoTo(videoRenderer, userID)
            } else {
                bridge.attachRemoteVideoTo(videoRenderer)
            }
            if (attached) {
                if (AppConfig.App.debug) {
                    println("🟢 [VideoComponents] 远程视频轨道 绑定成功 (尝试 $attempts 次, userID=$userID)")
                }
            }
        }
        if (!attached && AppConfig.App.debug) {
            println("🟡 [VideoComponents] 远程视频轨道 绑定超时 (userID=$userID)")
        }
    }

    // The key makes AndroidView rebuild for a new userID, so its factory returns the matching
    // renderer.
    key(userID) {
        AndroidView(
            factory = { videoRenderer },
            modifier = modifier
        )
    }
}

@Composable
fun LocalVideoRenderer(
    modifier: Modifier,
    bridge: LiveKitBridge
) {
    val context = LocalContext.current
    val videoRenderer = remember { TextureViewRenderer(context) }

    // Keyed on Unit, so cleanup runs only when this composable leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            bridge.detachVideoRenderer(videoRenderer)
            videoRenderer.release()
            if (AppConfig.App.debug) {
                println("🟢 [VideoComponents] 本地渲染器 已释放")
            }
        }
    }

    // 轮询等待本地视频轨道就绪：最多 20 次，每次间隔 500ms
    LaunchedEffect(Unit) {
        var attempts = 0
        var attached = false
        // Twenty attempts 500 ms apart give the local track about 10 s to bind.
        while (!attached && attempts < 20) {
            delay(500L)
            attempts++
            attached = bridge.attachLocalVideoTo(videoRenderer)
            if (attached) {
                if (AppConfig.App.debug) {
                    println("🟢 [VideoComponents] 本地视频轨道 绑定成功 (尝试 $attempts 次)")
                }
            }
        }
        if (!attached && AppConfig.App.debug) {
            println("🟡 [VideoComponents] 本地视频轨道 绑定超时")
        }
    }

    AndroidView(
        factory = { videoRenderer },
        modifier = modifier
    )
}
