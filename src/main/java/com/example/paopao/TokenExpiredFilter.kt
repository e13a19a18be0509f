/*
 * Forwards only AppEvent.TokenExpired values to the downstream collector and silently drops all
 * others.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.FlowCollector

internal class TokenExpiredFilter<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is AppEvent.TokenExpired) downstream.emit(value)
    }
}
