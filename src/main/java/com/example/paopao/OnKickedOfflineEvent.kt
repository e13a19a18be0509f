/*
 * Calls action for each KickedOffline event on AppEventBus.events, suspending until that
 * collection ends.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus

suspend fun onKickedOfflineEvent(action: (AppEvent) -> Unit) {
    KickedOfflineFlow(AppEventBus.events).collect(KickedOfflineActionCollector(action))
}
