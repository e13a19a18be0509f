/*
 * Forwards each value a flow emits to the action callback, cast to AppEvent.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.FlowCollector

class ActionEventCollector<T>(
    private val action: (AppEvent) -> Unit
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        action(value as AppEvent)
    }
}
