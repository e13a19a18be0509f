/*
 * Forwards each answered-call event's sender ID to GroupCallManager.onAnswered; the input must
 * already be RtcCallAnswered, or the cast throws.
 */
package com.example.paopao.features.rtc

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector: emit对方接听.
 */
internal object CallAnsweredCollector : FlowCollector<AppEvent> {
    override suspend fun emit(value: AppEvent) {
        val answered = value as AppEvent.RtcCallAnswered
        GroupCallManager.onAnswered(answered.senderID)
    }
}
