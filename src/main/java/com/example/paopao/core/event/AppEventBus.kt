package com.example.paopao.core.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * 全局事件总线。
 *
 * The last event is replayed to a new subscriber; [resetReplayCache] drops it (on logout and
 * account switch). [post] never suspends: when subscribers fall behind, the oldest buffered
 * event is dropped.
 */
object AppEventBus {

    private val _events = MutableSharedFlow<AppEvent>(
        replay = 1,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val events: SharedFlow<AppEvent> = _events.asSharedFlow()

    fun post(event: AppEvent) {
        _events.tryEmit(event)
    }

    fun resetReplayCache() {
        _events.resetReplayCache()
    }
}

/**
 * 在组合期间监听一种 [AppEvent]：[onEvent] 收到每个类型为 [T] 的事件，离开组合时停止监听。
 */
@Composable
inline fun <reified T : AppEvent> OnAppEvent(noinline onEvent: (T) -> Unit) {
    val latest by rememberUpdatedState(onEvent)
    LaunchedEffect(Unit) {
        AppEventBus.events.filterIsInstance<T>().collect { latest(it) }
    }
}
