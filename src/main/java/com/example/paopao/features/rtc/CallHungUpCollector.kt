/*
 * Hands each hung-up event's sender ID to GroupCallManager.onHungUp; the input must already be
 * RtcCallHungUp, or the cast throws.
 */
package com.example.paopao.features.rtc

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector: emit挂断.
 */
internal object CallHungUpCollector : FlowCollector<AppEvent> {
    override suspend fun emit(value: AppEvent) {
        val up = value as AppEvent.RtcCallHungUp
        GroupCallManager.onHungUp(up.senderID)
    }
}
