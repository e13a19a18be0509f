/*
 * Wraps an upstream event flow so that collecting it puts a TokenExpiredFilter in front of the
 * caller's collector; each collect subscribes to upstream again.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 顶级 Flow 包装——包装上游事件流，过滤出 TokenExpired 事件。
 *
 * 配合 [onTokenExpiredEvent] 使用。
 */
internal class TokenExpiredFlow(
    private val upstream: Flow<AppEvent>
) : Flow<AppEvent> {
    override suspend fun collect(collector: FlowCollector<AppEvent>) {
        upstream.collect(TokenExpiredFilter(collector))
    }
}
