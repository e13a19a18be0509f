/*
 * Lets a hung-up event through to a downstream typed as RtcCallHungUp only when its roomID equals
 * GroupCallManager's current room ID; an empty local ID or a mismatch drops the event, logging in
 * debug builds.
 */
package com.example.paopao.features.rtc

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 信令到达过滤 roomID：忽略跨通话信令；本端 roomID 为空时也不转发.
 */
class CallHungUpRoomCollector(
    private val downstream: FlowCollector<AppEvent.RtcCallHungUp>,
) : FlowCollector<AppEvent> {
    override suspend fun emit(value: AppEvent) {
        // Upstream must carry only RtcCallHungUp events, such as the output of
        // CallHungUpInstanceFlow; any other event throws here.
        val up = value as AppEvent.RtcCallHungUp
        val currentRoomId = GroupCallManager._roomID.value
        // This check comes first so that an event whose roomID is also empty can never match an
        // empty current ID.
        if (currentRoomId.isEmpty()) {
            if (AppConfig.App.debug) {
                println("\uD83D\uDFE1 [GroupCallMgr] \u6536\u5230 RtcCallHungUp \u4F46 _roomID \u4E3A\u7A7A, eventRoomID=${up.roomID}")
            }
            return
        }
        if (up.roomID != currentRoomId) {
            if (AppConfig.App.debug) {
                println("\uD83D\uDFE1 [GroupCallMgr] \u5FFD\u7565\u8DE8\u901A\u8BDD RtcCallHungUp: eventRoomID=${up.roomID} != current=$currentRoomId")
            }
            return
        }
        downstream.emit(up)
    }
}
