/*
 * Runs an action for each AppForeground event on AppEventBus by chaining the filtering flow with
 * an action-invoking collector.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import kotlinx.coroutines.flow.Flow

class AppForegroundListener(
    private val action: (AppEvent.AppForeground) -> Unit
) {
    /**
     * Returns only when the bus flow completes or fails; an exception thrown by the action ends
     * collection.
     */
    suspend fun listen() {
        val events: Flow<AppEvent> = AppEventBus.events
        val foregroundEvents: Flow<AppEvent.AppForeground> = AppForegroundFlow(events)
        foregroundEvents.collect(
            AppForegroundActionCollector(action)
        )
    }
}
