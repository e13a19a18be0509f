/*
 * Each collection re-collects upstream through a fresh CallRejectedFilterCollector, so collectors
 * receive only RtcCallRejected events, still typed as AppEvent.
 */
package com.example.paopao.features.rtc

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 信令到达过滤 RtcCallRejected.
 */
class CallRejectedFilterFlow(
    private val upstream: Flow<AppEvent>,
) : Flow<AppEvent> {
    override suspend fun collect(collector: FlowCollector<AppEvent>) {
        upstream.collect(CallRejectedFilterCollector(collector))
    }
}
