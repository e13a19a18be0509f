/*
 * Adapts a plain callback into a FlowCollector that calls it for each emitted value.
 */
package com.example.paopao

import kotlinx.coroutines.flow.FlowCollector

internal class KickedOfflineActionCollector<T>(
    private val action: (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
