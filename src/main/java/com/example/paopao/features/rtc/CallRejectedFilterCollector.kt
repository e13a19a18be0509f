/*
 * Passes only RtcCallRejected events on to the wrapped downstream collector and drops every other
 * AppEvent, suspending while downstream handles each event.
 */
package com.example.paopao.features.rtc

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 信令到达过滤 RtcCallRejected.
 */
class CallRejectedFilterCollector(
    private val downstream: FlowCollector<AppEvent>,
) : FlowCollector<AppEvent> {
    override suspend fun emit(value: AppEvent) {
        if (value is AppEvent.RtcCallRejected) {
            downstream.emit(value)
        }
    }
}
