/*
 * Emits only the upstream indices that sit at or past the end of listItems.
 */
package com.example.paopao.features.chat.widgets

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

internal class IndexBeyondListFlow(
    private val upstream: Flow<Int>,
    private val listItems: List<*>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // The size is read for each value, so with five items, 5 and 7 pass and 4 is dropped.
        upstream.filter { it >= listItems.size }.collect(collector)
    }
}
