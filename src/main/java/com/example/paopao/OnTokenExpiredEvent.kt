package com.example.paopao

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus

/**
 * 监听 AppEventBus 上的 TokenExpired 事件。
 *
 * @param action 收到 TokenExpired 事件时的回调
 */
suspend fun onTokenExpiredEvent(action: (AppEvent) -> Unit) {
    // Returns only when AppEventBus.events completes; cancel the calling coroutine to stop
    // listening.
    TokenExpiredFlow(AppEventBus.events).collect(TokenExpiredActionCollector(action))
}
