/*
 * Forwards only AccountBanned events to the wrapped collector and drops every other value the
 * upstream flow emits.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.FlowCollector

class AccountBannedFilterCollector<T>(
    private val collector: FlowCollector<AppEvent.AccountBanned>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is AppEvent.AccountBanned) {
            collector.emit(value)
        }
    }
}
