/*
 * Forwards each rejected-call event's sender ID to GroupCallManager.onRejected; the input must
 * already be RtcCallRejected, or the cast throws.
 */
package com.example.paopao.features.rtc

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector: emit对方拒绝.
 */
internal object CallRejectedCollector : FlowCollector<AppEvent> {
    override suspend fun emit(value: AppEvent) {
        val rejected = value as AppEvent.RtcCallRejected
        GroupCallManager.onRejected(rejected.senderID)
    }
}
