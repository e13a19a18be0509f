/*
 * Runs an action for each RtcCallInviteReceived event on AppEventBus by chaining the filtering
 * flow with an action-invoking collector.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import kotlinx.coroutines.flow.Flow

class RtcCallInviteReceivedListener(
    private val action: (AppEvent.RtcCallInviteReceived) -> Unit
) {
    /**
     * Returns only when the bus flow completes or fails, so callers usually launch it in its own
     * coroutine; an exception from the action ends collection.
     */
    suspend fun listen() {
        val events: Flow<AppEvent> = AppEventBus.events
        val callInviteEvents: Flow<AppEvent.RtcCallInviteReceived> =
            RtcCallInviteReceivedFlow(events)
        callInviteEvents.collect(
            RtcCallInviteReceivedActionCollector(action)
        )
    }
}
