/*
 * Maps SDK connection callbacks onto OpenIMService's shared state fields and posts a matching
 * AppEvent for each change. Each callback returns early while the service is not booted, and every
 * booted path cancels the pending connection watchdog before changing state. onConnecting starts a
 * watchdog coroutine on the service scope. onConnectSuccess stamps a monotonic mark that
 * onKickedOffline reads to drop kicks arriving shortly after a connection. Kicks and token expiry
 * both end in TOKEN_EXPIRED and post TokenExpired, one of the events awaitSyncFinishedResult waits
 * for.
 */
package com.example.paopao.core.service

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.openim.OpenIMConnectionListener
import kotlin.time.TimeSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class BootConnectionListener : OpenIMConnectionListener {
    override fun onConnecting() {
        // Callbacks that arrive before boot or after shutdown must not overwrite state or post
        // events.
        if (!OpenIMService._booted) {
            if (AppConfig.App.debug) println("🟡 [OpenIMService] onConnecting 忽略：SDK 未 boot（stale callback）")
            return
        }
        OpenIMService._state = OpenIMService.State.CONNECTING
        if (AppConfig.App.debug) {
            println("🟢 [OpenIMService] 连接中 loginStatus=${OpenIMService.loginStatus()} hasSyncFinished=${OpenIMService.hasSyncFinished}")
        }
        AppEventBus.post(AppEvent.Connecting)
        // Cancelling first keeps at most one watchdog alive, so repeated onConnecting calls
        // restart the timeout instead of stacking timers.
        OpenIMService.connectionWatchdogJob?.cancel()
        // Watchdog: if still CONNECTING after the timeout, treat it as an expired token
        OpenIMService.connectionWatchdogJob = OpenIMService.scope.launch {
            delay(OpenIMService.watchdogTimeoutMs)
            // The state is checked again after the delay because any other callback may have moved
            // it away from CONNECTING. Only then does the watchdog force TOKEN_EXPIRED.
            if (OpenIMService._state == OpenIMService.State.CONNECTING) {
                if (AppConfig.App.debug) {
                    println("🟡 [OpenIMService] 连接看门狗超时 ${OpenIMService.watchdogTimeoutMs}ms，state 仍为 CONNECTING，投递 TokenExpired")
                }
                OpenIMService._state = OpenIMService.State.TOKEN_EXPIRED
                OpenIMService._hasSyncFinished = false
                AppEventBus.post(AppEvent.TokenExpired)
            }
        }
    }

    override fun onConnectSuccess() {
        if (!OpenIMService._booted) {
            if (AppConfig.App.debug) println("🟡 [OpenIMService] onConnectSuccess 忽略：SDK 未 boot（stale callback）")
            return
        }
        OpenIMService.connectionWatchdogJob?.cancel()
        OpenIMService._state = OpenIMService.State.CONNECTED
        OpenIMService._lastConnectedMark = TimeSource.Monotonic.markNow()
        // Each new connection clears the sync flag, so sync completion has to be observed again
        // for this connection.
        OpenIMService._hasSyncFinished = false
        if (AppConfig.App.debug) {
            println("🟢 [OpenIMService] 连接成功 loginStatus=${OpenIMService.loginStatus()} hasSyncFinished=${OpenIMService.hasSyncFinished}")
        }
        AppEventBus.post(AppEvent.Connected)
    }

    override fun onConnectFailed(code: Long, error: String) {
        if (!OpenIMService._booted) {
            if (AppConfig.App.debug) println("🟡 [OpenIMService] onConnectFailed 忽略：SDK 未 boot（stale callback）")
            return
        }
        OpenIMService.connectionWatchdogJob?.cancel()
        // Unlike the expiry paths, a failed connect leaves hasSyncFinished as it is and reports
        // the code and message through ConnectFailed.
        OpenIMService._state = OpenIMService.State.DISCONNECTED
        if (AppConfig.App.debug) {
            println(
                "🟡 [OpenIMService] 连接失败 code=$code error=$error loginStatus=${OpenIMService.loginStatus()} hasSyncFinished=${OpenIMService.hasSyncFinished}"
            )
        }
        AppEventBus.post(AppEvent.ConnectFailed(code, error))
    }

    override fun onKickedOffline() {
        if (!OpenIMService._booted) {
            if (AppConfig.App.debug) println("🟡 [OpenIMService] onKickedOffline 忽略：SDK 未 boot（stale callback）")
            return
        }
        OpenIMService.connectionWatchdogJob?.cancel()
        // With no recorded connection, elapsed becomes Long.MAX_VALUE and the stale-kick guard
        // below never matches. Example: state CONNECTED, connected 1200 ms ago, so the kick is
        // ignored. At 4000 ms, it is handled.
        val elapsed = OpenIMService._lastConnectedMark?.elapsedNow()?.inWholeMilliseconds ?: Long.MAX_VALUE
        // A kick arriving within 3s of a fresh connection is ignored as stale
        if (OpenIMService._state == OpenIMService.State.CONNECTED && elapsed in 0..3000) {
            if (AppConfig.App.debug) {
                println("🟡 [OpenIMService] onKickedOffline 距上次连接仅 ${elapsed}ms 且 state=CONNECTED，视为 stale 忽略")
            }
            return
        }
        OpenIMService._state = OpenIMService.State.TOKEN_EXPIRED
        OpenIMService._hasSyncFinished = false
        if (AppConfig.App.debug) {
            println("🟢 [OpenIMService] onKickedOffline 投递 TokenExpired（尝试 IM Token 刷新重连）state=${OpenIMService._state} elapsed=${elapsed}ms")
        }
        // The kick is reported as TokenExpired, not KickedOffline, so listeners take the
        // token-refresh path.
        AppEventBus.post(AppEvent.TokenExpired)
    }

    override fun onUserTokenExpired() {
        if (!OpenIMService._booted) {
            if (AppConfig.App.debug) println("🟡 [OpenIMService] onUserTokenExpired 忽略：SDK 未 boot（stale callback）")
            return
        }
        OpenIMService.connectionWatchdogJob?.cancel()
        // Same shared-state transition as a kick, but without the stale-kick time check.
        OpenIMService._state = OpenIMService.State.TOKEN_EXPIRED
        OpenIMService._hasSyncFinished = false
        AppEventBus.post(AppEvent.TokenExpired)
    }
}
