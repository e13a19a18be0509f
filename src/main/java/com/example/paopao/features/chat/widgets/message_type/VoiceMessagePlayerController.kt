/*
 * Keeps one shared AudioPlayer for voice messages and publishes playback, keyed by message,
 * through a read-only StateFlow. The listener set in init turns start and progress events into
 * state, and resets it to defaults on completion or error. playOrToggle and stop drive the player
 * from the UI side.
 */
package com.example.paopao.features.chat.widgets.message_type

import com.example.paopao.core.media.AudioPlayer
import com.example.paopao.core.media.AudioPlayerListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 语音播放全局控制器：
 * - 全局只允许同一条语音播放
 * - 点击同一条 -> 暂停或继续播放
 * - 点击另一条 -> 停止当前并播放新的
 */
object VoiceMessagePlayerController {

    private val player = AudioPlayer()

    data class State(
        val key: String = "",
        val positionMs: Long = 0L,
        val durationMs: Long = 0L,
        val isPlaying: Boolean = false
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    init {
        player.setListener(object : AudioPlayerListener {
            override fun onStarted(durationMs: Long) {
                _state.value = _state.value.copy(isPlaying = true, durationMs = durationMs)
            }

            override fun onProgress(positionMs: Long, durationMs: Long) {
                _state.value = _state.value.copy(
                    isPlaying = true,
                    positionMs = positionMs,
                    durationMs = durationMs.takeIf { it > 0 } ?: _state.value.durationMs
                )
            }

            override fun onCompleted() {
                _state.value = State()
            }

            override fun onError(message: String) {
                _state.value = State()
            }
        })
    }

    fun playOrToggle(key: String, source: String) {
        // Blank keys or sources are ignored, so a request never matches the key of a reset state.
        if (source.isBlank() || key.isBlank()) return

        val cur = _state.value
        // The same key means this message is current, so isPlaying alone picks pause or resume and
        // the position is kept.
        if (cur.key == key) {
            // 再次点击同一条：暂停 / 继续
            if (cur.isPlaying) {
                player.pause()
                _state.value = cur.copy(isPlaying = false)
            } else {
                player.resume()
                _state.value = cur.copy(isPlaying = true)
            }
            return
        }

        // 切换到新语音：停止当前 + 清空 + 播放新的
        player.stop()
        // The key is set before play, so a second tap while loading goes to the toggle branch;
        // isPlaying stays false until onStarted.
        _state.value = State(key = key)
        player.play(source)
    }

    fun stop() {
        player.stop()
        _state.value = State()
    }
}
