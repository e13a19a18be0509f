/*
 * Passes on only the true values from the upstream Boolean flow and drops every false. Each
 * collect starts a new collection of upstream.
 */
package com.example.paopao.features.chat.widgets

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

internal class FilterByBooleanFlow(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.filter { it }.collect(collector)
    }
}
