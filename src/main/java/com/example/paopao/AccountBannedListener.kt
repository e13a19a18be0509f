/*
 * Runs an action for each AccountBanned event on AppEventBus by chaining the filtering flow with
 * an action-invoking collector.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import kotlinx.coroutines.flow.Flow

class AccountBannedListener(
    private val action: (AppEvent.AccountBanned) -> Unit
) {
    /**
     * Returns only when the bus flow completes or fails; an exception thrown by the action ends
     * collection.
     */
    suspend fun listen() {
        val events: Flow<AppEvent> = AppEventBus.events
        val bannedEvents: Flow<AppEvent.AccountBanned> = AccountBannedFlow(events)
        bannedEvents.collect(
            AccountBannedActionCollector(action)
        )
    }
}
