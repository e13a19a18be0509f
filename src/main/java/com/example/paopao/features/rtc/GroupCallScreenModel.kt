/*
 * Mirrors the GroupCallManager singleton's group call state into screen-local StateFlows for the
 * UI and forwards user actions back to it. The init block copies current values first, then
 * launches one collector per manager flow plus one on AppEventBus for RtcCallEnded events. State
 * changes drive a duration timer: CONNECTED starts it from the manager's start time, and ENDED, a
 * bus end event or disposal stops it. Mute, speaker and camera toggles flip a local flag, then
 * push the new value to the manager's bridge.
 */
package com.example.paopao.features.rtc

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.model.CallType
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.network.currentTimeMillis
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * 群通话页面 ScreenModel
 * 订阅 GroupCallManager + AppEventBus 组合状态
 */
class GroupCallScreenModel : ScreenModel {

    /**
     * Drives the timer. Each new state is copied here before the when branch acts on it.
     */
    private val _callState = MutableStateFlow(RtcCallState.IDLE)
    val callState: StateFlow<RtcCallState> = _callState.asStateFlow()

    private val _callType = MutableStateFlow(CallType.VOICE)
    val callType: StateFlow<CallType> = _callType.asStateFlow()

    private val _groupName = MutableStateFlow("")
    val groupName: StateFlow<String> = _groupName.asStateFlow()

    private val _groupFaceURL = MutableStateFlow("")
    val groupFaceURL: StateFlow<String> = _groupFaceURL.asStateFlow()

    /** 邀请者昵称 */
    private val _inviterName = MutableStateFlow("")
    val inviterName: StateFlow<String> = _inviterName.asStateFlow()

    /** 邀请者头像 */
    private val _inviterFaceURL = MutableStateFlow("")
    val inviterFaceURL: StateFlow<String> = _inviterFaceURL.asStateFlow()

    /** 被邀请人数 */
    private val _inviteeCount = MutableStateFlow(0)
    val inviteeCount: StateFlow<Int> = _inviteeCount.asStateFlow()

    /** 结束原因 */
    private val _endReason = MutableStateFlow("")
    val endReason: StateFlow<String> = _endReason.asStateFlow()

    /**
     * Derived from the wall clock minus the manager's start time, not by counting ticks, so a
     * screen opened mid-call shows the true elapsed time.
     */
    private val _durationSeconds = MutableStateFlow(0L)
    val durationSeconds: StateFlow<Long> = _durationSeconds.asStateFlow()

    private val _isMuted = MutableStateFlow(false)
    val isMuted: StateFlow<Boolean> = _isMuted.asStateFlow()

    /**
     * Local default only. The bridge is not queried, so this first reaches the bridge on the first
     * toggleSpeaker call.
     */
    private val _isSpeakerOn = MutableStateFlow(true)
    val isSpeakerOn: StateFlow<Boolean> = _isSpeakerOn.asStateFlow()

    private val _isCameraOn = MutableStateFlow(true)
    val isCameraOn: StateFlow<Boolean> = _isCameraOn.asStateFlow()

    /**
     * At most one timer loop runs, because startTimer cancels any previous job before assigning a
     * new one.
     */
    private var timerJob: Job? = null
    private var _startTimeMs = 0L

    init {
        // 初始化时同步当前状态
        _callState.value = GroupCallManager.state.value
        _callType.value = GroupCallManager.callType.value
        _groupName.value = GroupCallManager.groupName.value
        _groupFaceURL.value = GroupCallManager.groupFaceURL.value
        _inviterName.value = GroupCallManager.inviterInfo.value?.nickname ?: ""
        _inviterFaceURL.value = GroupCallManager.inviterInfo.value?.faceURL ?: ""
        _inviteeCount.value = GroupCallManager.invitees.value.size

        screenModelScope.launch {
            // A StateFlow collector receives the current value first, so a screen created during
            // CONNECTED starts its timer at once.
            GroupCallManager.state.collect { s ->
                _callState.value = s
                if (AppConfig.App.debug) {
                    println("🔵 [GroupCallSM] 状态变更: $s")
                }
                when (s) {
                    RtcCallState.CONNECTED -> {
                        // The start time must be stored before startTimer, because the loop reads
                        // it on its first tick.
                        _startTimeMs = GroupCallManager.startTimeMs.value
                        startTimer()
                    }
                    RtcCallState.ENDED -> {
                        stopTimer()
                        // The bus collector below also writes endReason. Whichever runs last
                        // leaves its value.
                        _endReason.value = GroupCallManager.endReason.value
                    }
                    else -> {}
                }
            }
        }

        screenModelScope.launch {
            GroupCallManager.callType.collect { _callType.value = it }
        }

        screenModelScope.launch {
            GroupCallManager.groupName.collect { _groupName.value = it }
        }

        screenModelScope.launch {
            GroupCallManager.groupFaceURL.collect { _groupFaceURL.value = it }
        }

        screenModelScope.launch {
            GroupCallManager.inviterInfo.collect { inviter ->
                _inviterName.value = inviter?.nickname ?: ""
                _inviterFaceURL.value = inviter?.faceURL ?: ""
            }
        }

        screenModelScope.launch {
            GroupCallManager.invitees.collect { list ->
                _inviteeCount.value = list.size
            }
        }

        screenModelScope.launch {
            // A second end path that stops the timer even if the manager's state flow never
            // reaches ENDED.
            AppEventBus.events
                .filterIsInstance<AppEvent.RtcCallEnded>()
                .collect { event ->
                    _endReason.value = event.reason
                    stopTimer()
                }
        }
    }

    fun accept() {
        GroupCallManager.accept()
    }

    fun reject() {
        GroupCallManager.reject()
    }

    fun hangup() {
        GroupCallManager.hangup()
    }

    fun toggleMute() {
        // The flag is flipped first so the bridge receives the new value, for example false to
        // true mutes the microphone.
        _isMuted.value = !_isMuted.value
        GroupCallManager.bridge.setMicrophoneMuted(_isMuted.value)
    }

    fun toggleSpeaker() {
        _isSpeakerOn.value = !_isSpeakerOn.value
        GroupCallManager.bridge.setSpeakerEnabled(_isSpeakerOn.value)
    }

    fun toggleCamera() {
        _isCameraOn.value = !_isCameraOn.value
        GroupCallManager.bridge.setCameraEnabled(_isCameraOn.value)
    }

    fun switchCamera() {
        GroupCallManager.bridge.switchCamera()
    }

    private fun startTimer() {
        // Cancels any running loop so a repeated CONNECTED emission does not leave two loops
        // writing the duration.
        stopTimer()
        timerJob = screenModelScope.launch {
            while (true) {
                // Integer division floors the result: a start of 10000 ms and a now of 13500 ms
                // give 3 seconds. A clock behind the start time gives a negative value, which is
                // clamped to 0.
                val elapsed = (currentTimeMillis() - _startTimeMs) / 1000
                _durationSeconds.value = elapsed.coerceAtLeast(0)
                // Suspends between updates, and this is where cancellation from stopTimer takes
                // effect.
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
        // Cancels the timer explicitly as part of teardown.
        stopTimer()
    }
}
