/*
 * Plays one audio source at a time through a single MediaPlayer held in mediaPlayer, reporting to
 * an optional AudioPlayerListener. play() tears down any previous player, prepares the new one
 * asynchronously and starts it in the prepared callback. That callback also schedules
 * progressTicker on the main-thread Handler, and the ticker re-posts itself each interval while
 * playing. pause() and resume() share pausedManually, so resume only restarts a player that pause
 * stopped. release() is the common teardown that cancels ticks and clears mediaPlayer,
 * currentSource and pausedManually together.
 */
package com.example.paopao.core.media

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.example.paopao.core.config.AppConfig

/**
 * 音频播放器（封装 [MediaPlayer]）。
 *
 * 设计要点：
 * - 同一实例同时只播放一条，换源时 [play] 会先停掉旧的
 * - 播放中每 80ms tick 一次，通过 [AudioPlayerListener.onProgress] 回调进度
 */
class AudioPlayer {

    private companion object {
        /**
         * At 80 ms a one-minute clip produces about 750 onProgress calls (60000 / 80).
         */
        const val PROGRESS_INTERVAL_MS = 80L
    }

    /**
     * Ticks are posted to the main looper, so onProgress always runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var mediaPlayer: MediaPlayer? = null
    private var listener: AudioPlayerListener? = null
    /**
     * Empty means no source; play() compares against this to tell a new source from a replay of
     * the same one.
     */
    private var currentSource: String = ""
    /** 由 [pause] 置位，[resume] 据此判断是否可继续 */
    private var pausedManually: Boolean = false

    private val progressTicker: Runnable = object : Runnable {
        override fun run() {
            val mp = mediaPlayer ?: return
            try {
                // Returning here without re-posting ends the tick chain once playback pauses or
                // ends, even if removeCallbacks was not called.
                if (!mp.isPlaying) return
                listener?.onProgress(
                    positionMs = mp.currentPosition.toLong(),
                    durationMs = mp.duration.toLong().coerceAtLeast(0),
                )
                mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS)
            } catch (e: Exception) {
                // 状态判定场景：MediaPlayer 已释放 / 非法状态 → 不是业务错误，吞
                if (AppConfig.App.debug) println("🟡 [AudioPlayer] progressTicker err: ${e.message}")
            }
        }
    }

    /** 播放指定源；若已有其他源正在播放，则先停掉旧的 */
    fun play(source: String) {
        // The empty source is rejected before any teardown, so a current playback keeps going.
        if (source.isEmpty()) {
            listener?.onError("Empty source")
            return
        }
        // A different source replaces the old player, and the same source already playing is left
        // alone. The same source not playing (paused, finished or failed) is rebuilt from scratch,
        // so replaying it restarts from 0 rather than resuming.
        if (currentSource != source) {
            // 换源：停旧
            release()
        } else if (isPlaying()) {
            // 同源已在播 → 忽略
            return
        } else {
            release()
        }
        currentSource = source
        // Cleared so a resume() left over from an earlier pause cannot start the new player before
        // it is prepared.
        pausedManually = false

        try {
            val mp = MediaPlayer().also { mediaPlayer = it }.apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                )
                setDataSource(source)
                // Playback starts only here, after prepareAsync finishes; until then isPlaying()
                // returns false.
                setOnPreparedListener { p ->
                    p.start()
                    listener?.onStarted(p.duration.toLong().coerceAtLeast(0))
                    mainHandler.postDelayed(progressTicker, PROGRESS_INTERVAL_MS)
                }
                setOnCompletionListener { p ->
                    mainHandler.removeCallbacks(progressTicker)
                    listener?.onCompleted()
                    p.release()
                }
                // Returning true marks the error as handled, so MediaPlayer does not also invoke
                // the completion listener.
                setOnErrorListener { p, what, extra ->
                    mainHandler.removeCallbacks(progressTicker)
                    listener?.onError("MediaPlayer error what=$what extra=$extra")
                    p.release()
                    true
                }
                // Asynchronous preparation keeps play() from blocking while the source is opened.
                prepareAsync()
            }
            mediaPlayer = mp
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [AudioPlayer] play 失败: ${e.message}")
            // Failures from setDataSource or configuration land here; release() then clears all
            // state so the next play() starts fresh.
            listener?.onError(e.message ?: "unknown error")
            release()
        }
    }

    /** 暂停当前播放（不释放资源，后续 [resume] 可继续） */
    fun pause() {
        val mp = mediaPlayer ?: return
        try {
            // Calling pause while the player is still preparing or has ended does nothing and
            // leaves pausedManually false, so a later resume() is ignored.
            if (mp.isPlaying) {
                mp.pause()
                pausedManually = true
                mainHandler.removeCallbacks(progressTicker)
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [AudioPlayer] pause 失败: ${e.message}")
        }
    }

    /** 从暂停处继续；仅在 [pause] 之后有效 */
    fun resume() {
        val mp = mediaPlayer ?: return
        if (!pausedManually) return
        try {
            mp.start()
            pausedManually = false
            // The ticker is restarted here because pause() removed it.
            mainHandler.postDelayed(progressTicker, PROGRESS_INTERVAL_MS)
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [AudioPlayer] resume 失败: ${e.message}")
        }
    }

    /** 停止当前播放并释放资源（不会触发 AudioPlayerListener.onCompleted） */
    fun stop() {
        release()
    }

    /** 无播放器或状态非法时返回 false */
    fun isPlaying(): Boolean =
        try { mediaPlayer?.isPlaying == true } catch (e: Exception) { false }

    /** 当前播放进度 ms；无播放器或出错时返回 0 */
    fun currentPositionMs(): Long =
        try { mediaPlayer?.currentPosition?.toLong() ?: 0L } catch (e: Exception) { 0L }

    /** 素材总时长 ms；无播放器或出错时返回 0 */
    fun durationMs(): Long =
        try { mediaPlayer?.duration?.toLong()?.coerceAtLeast(0) ?: 0L } catch (e: Exception) { 0L }

    fun setListener(listener: AudioPlayerListener?) {
        this.listener = listener
    }

    /**
     * Pending ticks are cancelled first so none fires against a released player; then all
     * per-source state is cleared.
     */
    private fun release() {
        mainHandler.removeCallbacks(progressTicker)
        try {
            mediaPlayer?.apply {
                reset()
                release()
            }
        } catch (e: Exception) {
            // 状态判定——释放不存活的播放器不是错误，吞
        }
        mediaPlayer = null
        currentSource = ""
        pausedManually = false
    }
}
