/*
 * Narrows an AppEvent flow to AppForeground events. Each collect call collects the source again,
 * through a type-filtering collector.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppForegroundFlow(
    private val source: Flow<AppEvent>
) : Flow<AppEvent.AppForeground> {

    override suspend fun collect(collector: FlowCollector<AppEvent.AppForeground>) {
        source.collect(AppForegroundFilterCollector(collector))
    }
}
