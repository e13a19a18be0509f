/*
 * Follows one press: it reports start, reports each switch between RECORDING and CANCEL, then
 * reports the last state once every pointer is up.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * 语音录制手势检测
 */
internal suspend fun AwaitPointerEventScope.detectVoiceRecordGesture(
    onVoiceRecordStart: () -> Unit,
    onVoiceRecordMove: (VoiceRecordState) -> Unit,
    onVoiceRecordEnd: (VoiceRecordState) -> Unit
) {
    awaitFirstDown(requireUnconsumed = false)
    onVoiceRecordStart()
    var currentState = VoiceRecordState.RECORDING
    while (true) {
        val event = awaitPointerEvent()
        val dragDistance = event.changes.first().position.y
        // position.y is measured from the element's top edge, not from the down point, so CANCEL
        // means more than 50 px above the element.
        val newState = if (dragDistance < -50f) VoiceRecordState.CANCEL else VoiceRecordState.RECORDING
        if (currentState != newState) { currentState = newState; onVoiceRecordMove(currentState) }
        if (event.changes.none { it.pressed }) break
    }
    onVoiceRecordEnd(currentState)
}
