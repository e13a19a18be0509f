/*
 * Forwards only RtcCallInviteReceived events to the wrapped collector and drops every other value
 * the upstream flow emits, unchanged.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.FlowCollector

class RtcCallInviteReceivedFilterCollector<T>(
    private val collector: FlowCollector<AppEvent.RtcCallInviteReceived>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is AppEvent.RtcCallInviteReceived) {
            collector.emit(value)
        }
    }
}
