/*
 * Passes only RtcGroupCallInviteReceived events from AppEventBus to action.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

suspend fun collectFilteredAppEvents(action: (AppEvent) -> Unit) {
    // onEach does the filtering, and the empty terminal collect() drives the flow.
    AppEventBus.events
        .onEach { event ->
            if (event is AppEvent.RtcGroupCallInviteReceived) {
                // Other event types are dropped without any callback.
                action(event)
            }
        }
        .collect()
}
