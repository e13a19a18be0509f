/*
 * Hands every AppEventBus event to action, suspending the caller while the collection runs.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus

suspend fun collectAppEvents(action: (AppEvent) -> Unit) {
    AppEventBus.events.collect { event ->
        action(event)
    }
}
