/*
 * Each collection re-collects upstream through a fresh CallAnsweredFilterCollector, so collectors
 * receive only RtcCallAnswered events, still typed as AppEvent.
 */
package com.example.paopao.features.rtc

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 信令到达过滤 RtcCallAnswered.
 */
class CallAnsweredFilterFlow(
    private val upstream: Flow<AppEvent>,
) : Flow<AppEvent> {
    override suspend fun collect(collector: FlowCollector<AppEvent>) {
        upstream.collect(CallAnsweredFilterCollector(collector))
    }
}
