/*
 * Wraps an upstream event flow so that collecting it puts a KickedOfflineFilter in front of the
 * caller's collector; each collect subscribes to upstream again.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 顶级 Flow 包装——包装上游事件流，过滤出 KickedOffline 事件。
 *
 * 配合 [onKickedOfflineEvent] 使用。
 */
internal class KickedOfflineFlow(
    private val upstream: Flow<AppEvent>
) : Flow<AppEvent> {
    override suspend fun collect(collector: FlowCollector<AppEvent>) {
        upstream.collect(KickedOfflineFilter(collector))
    }
}
