/*
 * Suspends until the app event bus delivers a sync-finished outcome or one of four connection
 * failures, and returns that event so one await covers success and failure.
 */
package com.example.paopao.core.service

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

internal suspend fun awaitSyncFinishedResult(): AppEvent {
    return AppEventBus.events
        .filterIsInstance<AppEvent>()
        .first {
            // The first matching event ends collection, and events such as Connecting or Connected
            // are skipped while waiting.
            it is AppEvent.SyncFinish ||
                    it is AppEvent.SyncFailed ||
                    it is AppEvent.KickedOffline ||
                    it is AppEvent.TokenExpired ||
                    it is AppEvent.ConnectFailed
        }
}
