/*
 * Forwards only AppEvent.KickedOffline values to the downstream collector and silently drops every
 * other value.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.FlowCollector

internal class KickedOfflineFilter<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is AppEvent.KickedOffline) downstream.emit(value)
    }
}
