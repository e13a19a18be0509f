/*
 * Filters emitted values, passing only RtcGroupCallInviteReceived events downstream.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.FlowCollector

class TransformingCollector<T>(
    private val downstream: FlowCollector<Any>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The safe cast returns early on null or any other type, dropping the value.
        val transformed = (value as? AppEvent.RtcGroupCallInviteReceived) ?: return
        downstream.emit(transformed)
    }
}
