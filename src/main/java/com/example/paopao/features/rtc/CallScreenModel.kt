/*
 * Mirrors the call held by RtcCallManager into per-screen StateFlows for the call UI, runs a
 * once-a-second duration ticker while connected, and forwards user actions to the manager or its
 * bridge. The init block copies the manager's current values first, then launches collectors that
 * keep them in sync. The ticker starts when the state becomes CONNECTED and stops on ENDED, on an
 * RtcCallEnded bus event, or on dispose.
 */
package com.example.paopao.features.rtc

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.model.CallType
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.network.currentTimeMillis
import io.livekit.android.room.Room
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * 通话管理屏幕模型
 *
 * 管理通话UI状态和控制操作
 */
class CallScreenModel : ScreenModel {

    private val _callState = MutableStateFlow(RtcCallState.IDLE)
    val callState: StateFlow<RtcCallState> = _callState.asStateFlow()

    private val _callType = MutableStateFlow(CallType.VOICE)
    val callType: StateFlow<CallType> = _callType.asStateFlow()

    private val _peerName = MutableStateFlow("")
    val peerName: StateFlow<String> = _peerName.asStateFlow()

    private val _peerFaceURL = MutableStateFlow("")
    val peerFaceURL: StateFlow<String> = _peerFaceURL.asStateFlow()

    private val _endReason = MutableStateFlow("")
    val endReason: StateFlow<String> = _endReason.asStateFlow()

    private val _durationSeconds = MutableStateFlow(0L)
    val durationSeconds: StateFlow<Long> = _durationSeconds.asStateFlow()

    private val _isMuted = MutableStateFlow(false)
    val isMuted: StateFlow<Boolean> = _isMuted.asStateFlow()

    private val _isSpeakerOn = MutableStateFlow(true)
    val isSpeakerOn: StateFlow<Boolean> = _isSpeakerOn.asStateFlow()

    private val _isCameraOn = MutableStateFlow(true)
    val isCameraOn: StateFlow<Boolean> = _isCameraOn.asStateFlow()

    /**
     * Holds at most one ticking coroutine, because startTimer cancels the previous one before it
     * launches another.
     */
    private var timerJob: Job? = null
    /**
     * Copied from the manager on CONNECTED, so the duration counts from the manager's start time
     * rather than from when this screen opened.
     */
    private var _startTimeMs: Long = 0L

    init {
        // Seeds every flow synchronously, so a screen opened mid-call shows real values before any
        // collector has run.
        _callState.value = RtcCallManager.state.value
        _callType.value = RtcCallManager.callType.value
        _peerName.value = RtcCallManager.peerInfo.value?.nickname ?: ""
        _peerFaceURL.value = RtcCallManager.peerInfo.value?.faceURL ?: ""
        // Mute starts from the connected room's microphone, so a screen opened mid-call shows the
        // live setting. Before the room connects it stays off, as the manager unmutes on connect.
        _isMuted.value = RtcCallManager.bridge.isConnected() &&
            (RtcCallManager.bridge.getNativeRoom() as? Room)?.localParticipant?.isMicrophoneEnabled == false

        screenModelScope.launch {
            RtcCallManager.state.collect { state ->
                _callState.value = state
                if (AppConfig.App.debug) {
                    println("🔵 [CallSM] 状态变更: $state")
                }
                // A repeated CONNECTED emission re-reads the start time and restarts the ticker
                // without stacking a second loop.
                if (state == RtcCallState.CONNECTED) {
                    _startTimeMs = RtcCallManager.startTimeMs.value
                    startTimer()
                } else if (state == RtcCallState.ENDED) {
                    stopTimer()
                    _endReason.value = RtcCallManager.endReason.value
                }
            }
        }

        screenModelScope.launch {
            RtcCallManager.callType.collect { _callType.value = it }
        }
        screenModelScope.launch {
            RtcCallManager.peerInfo.collect { info ->
                _peerName.value = info?.nickname ?: ""
                _peerFaceURL.value = info?.faceURL ?: ""
            }
        }
        // A second path to the end of a call besides ENDED. Both paths write _endReason, so
        // whichever runs last sets the shown reason.
        screenModelScope.launch {
            AppEventBus.events
                .filterIsInstance<AppEvent.RtcCallEnded>()
                .collect { event ->
                    _endReason.value = event.reason
                    stopTimer()
                }
        }
    }

    // ─── 通话操作 ───

    fun accept() { RtcCallManager.accept() }

    fun reject() { RtcCallManager.reject() }

    fun hangup() { RtcCallManager.hangup() }

    // ─── in-call 控制 ───

    fun toggleMute() {
        // The flag starts from the room's microphone (see init). It is flipped locally, then
        // pushed to the bridge.
        val newMuted = !_isMuted.value
        _isMuted.value = newMuted
        RtcCallManager.bridge.setMicrophoneMuted(newMuted)
    }

    /**
     * Speaker and camera flags start at true locally and are never read back from the bridge, so
     * the first toggle of each always sends false.
     */
    fun toggleSpeaker() {
        val newSpeaker = !_isSpeakerOn.value
        _isSpeakerOn.value = newSpeaker
        RtcCallManager.bridge.setSpeakerEnabled(newSpeaker)
    }

    fun toggleCamera() {
        val newCamera = !_isCameraOn.value
        _isCameraOn.value = newCamera
        RtcCallManager.bridge.setCameraEnabled(newCamera)
    }

    /**
     * Changes no local flag, so isCameraOn is unaffected.
     */
    fun switchCamera() {
        RtcCallManager.bridge.switchCamera()
    }

    // ─── 计时器 ───

    private fun startTimer() {
        stopTimer()
        timerJob = screenModelScope.launch {
            while (true) {
                // Integer division truncates. For example, a start of 10,000 ms and a current time
                // of 75,500 ms give 65,500 / 1000 = 65 seconds.
                val elapsed = (currentTimeMillis() - _startTimeMs) / 1000
                // A clock behind the start time would give a negative value, such as -2, which is
                // shown as 0.
                _durationSeconds.value = elapsed.coerceAtLeast(0)
                // The loop ends only through cancellation, which takes effect at this delay.
                delay(1000)
            }
        }
    }

    private fun stopTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    override fun onDispose() {
        super.onDispose()
        // Cancels the ticker explicitly on dispose, in addition to whatever the scope itself tears
        // down.
        stopTimer()
    }
}
