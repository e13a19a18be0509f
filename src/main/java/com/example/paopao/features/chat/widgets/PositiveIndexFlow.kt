/*
 * Emits only upstream indices greater than zero, so 3 passes while 0 and negatives are dropped.
 */
package com.example.paopao.features.chat.widgets

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

internal class PositiveIndexFlow(
    private val upstream: Flow<Int>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.filter { it > 0 }.collect(collector)
    }
}
