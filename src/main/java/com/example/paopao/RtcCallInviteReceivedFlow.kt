/*
 * Narrows an AppEvent flow to RtcCallInviteReceived events. Each collect call collects the source
 * again, through a type-filtering collector.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RtcCallInviteReceivedFlow(
    private val source: Flow<AppEvent>
) : Flow<AppEvent.RtcCallInviteReceived> {

    override suspend fun collect(collector: FlowCollector<AppEvent.RtcCallInviteReceived>) {
        source.collect(RtcCallInviteReceivedFilterCollector(collector))
    }
}
