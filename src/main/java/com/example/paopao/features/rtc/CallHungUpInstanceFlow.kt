/*
 * Each collection re-collects upstream through a fresh CallHungUpInstanceCollector, so collectors
 * receive only RtcCallHungUp events, still typed as AppEvent.
 */
package com.example.paopao.features.rtc

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 信令到达过滤 RtcCallHungUp.
 */
class CallHungUpInstanceFlow(
    private val upstream: Flow<AppEvent>,
) : Flow<AppEvent> {
    override suspend fun collect(collector: FlowCollector<AppEvent>) {
        upstream.collect(CallHungUpInstanceCollector(collector))
    }
}
