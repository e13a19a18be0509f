/*
 * Wraps a source flow so that collectors receive only its RtcGroupCallInviteReceived events.
 */
package com.example.paopao

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformedFlow(
    private val source: Flow<Any>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collect call starts a new collection of the source.
        source.collect(TransformingCollector<Any>(collector))
    }
}
