/*
 * Routes each collection through a new CallHungUpRoomCollector, narrowing an upstream of hung-up
 * events to those for the current room, typed as RtcCallHungUp.
 */
package com.example.paopao.features.rtc

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 信令到达过滤 roomID：忽略跨通话信令；本端 roomID 为空时也不转发.
 */
class CallHungUpRoomFlow(
    private val upstream: Flow<AppEvent>,
) : Flow<AppEvent.RtcCallHungUp> {
    override suspend fun collect(collector: FlowCollector<AppEvent.RtcCallHungUp>) {
        upstream.collect(CallHungUpRoomCollector(collector))
    }
}
