/*
 * Plays gift effect videos one at a time as full-screen chroma-keyed overlays on the bound
 * Activity's decor view. Requests queue in FIFO order on the main thread; the head request stays
 * queued while it plays and is removed only when it finishes, fails or is dropped, after which its
 * onComplete is posted and startNext takes the new head, unless stopAll clears the queue first.
 * Each playback builds a dimmed container, a ChromaKeyVideoView and an ExoPlayer, held in shared
 * fields until teardownCurrent releases them; the player gets the GL surface only once that
 * surface reports ready.
 */
package com.example.paopao.features.gift.effect

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import java.lang.ref.WeakReference

/**
 * 礼物全屏特效视频播放器
 *
 * 用 ExoPlayer 的 `Player.Listener` 监听播放状态，视频播完（或出错）后
 * 淡出并触发完成回调，再串行播放队列中的下一条。
 */
object GiftEffectPlayer {

    private const val TAG = "GiftEffectPlayer"
    private const val FADE_IN_MS = 200L
    private const val FADE_OUT_MS = 150L
    /** 视频淡入完成后背景压暗到多少颜色（黑色蒙版 alpha 0~1） */
    private const val DIM_ALPHA = 0.6f

    /** 一次播放请求（用于队列） */
    private data class PlayRequest(
        val videoPath: String,
        val options: ChromaKeyOptions,
        val onComplete: () -> Unit
    )

    /**
     * Used both to hop onto the main thread and to post onComplete callbacks so they run after
     * queue and view state are updated.
     */
    private val main = Handler(Looper.getMainLooper())
    /** 待播队列——只在主线程访问 */
    private val queue: ArrayDeque<PlayRequest> = ArrayDeque()
    /** 当前是否在播放中（含 fade in/out 阶段） */
    private var playing = false

    /**
     * Weak so a finished Activity can be collected; once it is gone, startNext drops queued
     * requests instead of attaching.
     */
    private var activityRef: WeakReference<Activity>? = null

    // === 当前 attach 到 Activity 上的视图 ===
    private var currentContainer: FrameLayout? = null
    private var currentGlView: ChromaKeyVideoView? = null
    private var currentPlayer: ExoPlayer? = null

    /** 绑定用于挂载特效视图的 Activity（弱引用） */
    fun bindActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    /**
     * 播放一个礼物特效视频。同时只有一个特效播放，其余按 FIFO 串行排队。
     *
     * @param videoPath 视频路径
     * @param options 抠绿参数（缺省为 ChromaKeyOptions.default）
     * @param onComplete 视频播完、播放失败或被丢弃后回调
     */
    fun play(
        videoPath: String,
        options: ChromaKeyOptions = ChromaKeyOptions.default,
        onComplete: () -> Unit = {}
    ) {
        // A blank path never enters the queue; onComplete runs at once on the caller's thread.
        if (videoPath.isBlank()) {
            onComplete()
            return
        }
        runOnMain {
            queue.addLast(PlayRequest(videoPath, options, onComplete))
            // Example: play(A) then play(B) leaves the queue as [A, B]; A starts here, and B only
            // waits because playing stays true until A finishes.
            if (!playing) startNext()
        }
    }

    /** 停止所有特效播放并清空队列 */
    fun stopAll() {
        runOnMain {
            queue.clear()
            teardownCurrent()
            // Reset after teardown so a later play() starts at once; a fade end action still
            // pending sees a different container and does nothing.
            playing = false
        }
    }

    // ================= 内部 =================

    /** 主线程：从队列头部取一条播放；队列空了就把 playing 置 false */
    private fun startNext() {
        while (true) {
            // The head is read, not removed; it stays queued as the playing request so
            // finishCurrent can find it.
            val req = queue.firstOrNull() ?: run {
                playing = false
                return
            }
            val activity = activityRef?.get()
            if (activity == null) {
                if (AppConfig.App.debug)
                    println("🟡 [$TAG] Activity 未绑定，丢弃特效 ${req.videoPath}")
                queue.removeFirst()
                // Posting means a callback that calls play() again runs after this loop instead of
                // re-entering it.
                main.post { req.onComplete() }
                continue
            }
            playing = true
            try {
                attachAndPlay(activity, req)
                return
            } catch (e: Exception) {
                AppLogger.e(TAG, "播放礼物特效失败: ${req.videoPath}", e)
                // Clears whatever attachAndPlay created before throwing, then drops this request
                // and tries the next one.
                teardownCurrent()
                queue.removeFirst()
                main.post { req.onComplete() }
                // 失败一条不阻塞后续，继续处理下一条
                continue
            }
        }
    }

    /** 主线程：把容器挂到 Activity，建 GLSurface + ExoPlayer 真正开始淡入 */
    private fun attachAndPlay(activity: Activity, req: PlayRequest) {
        val root = activity.window.decorView as ViewGroup
        val container = FrameLayout(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            // 153 of 255 gives roughly 60% opaque black behind the video.
            setBackgroundColor(Color.argb(153, 0, 0, 0))
            // Starts invisible; the fade-in below takes it to 1 over FADE_IN_MS.
            alpha = 0f
            // Not clickable, so the overlay does not consume touches meant for views beneath it.
            isClickable = false
            isFocusable = false
        }
        // 视频本身居中显示
        val glView = ChromaKeyVideoView(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            // Queued to the GL thread, so the options reach the renderer when that thread runs.
            setOptions(req.options)
        }
        container.addView(glView)
        root.addView(container)
        currentContainer = container
        currentGlView = glView

        // 淡入：容器从 alpha 0 → 1
        container.animate().alpha(1f).setDuration(FADE_IN_MS).start()

        // The player is built now but gets a surface and media only when the GL surface becomes
        // ready below.
        val player = ExoPlayer.Builder(activity).build().apply {
            // **本地播放**的关键：监听 STATE 切到 ENDED 才算"真正播完"
            addListener(object : Player.Listener {
                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    glView.setVideoSize(videoSize.width, videoSize.height)
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        finishCurrent()
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    if (AppConfig.App.debug)
                        println("🟡 [$TAG] ExoPlayer 错误: ${error.message}")
                    // 出错也要触发完成回调，避免队列永久阻塞
                    finishCurrent()
                }
            })
        }
        currentPlayer = player

        // The callback may arrive off the main thread, so the player work is moved onto it.
        glView.setOnSurfaceReady { surface ->
            // 切到主线程：把 Surface 绑给 ExoPlayer 并 prepare
            runOnMain {
                // Skips binding when teardown has already cleared the player.
                val p = currentPlayer ?: return@runOnMain
                try {
                    p.setVideoSurface(surface)
                    p.setMediaItem(MediaItem.fromUri(req.videoPath))
                    p.prepare()
                    p.playWhenReady = true
                    if (AppConfig.App.debug)
                        println("🟢 [$TAG] 开始播放礼物特效 ${req.videoPath}")
                } catch (e: Exception) {
                    AppLogger.e(TAG, "setVideoSurface 失败", e)
                    finishCurrent()
                }
            }
        }
    }

    /** 主线程：当前视频播放完成（或失败）—— 触发淡出 + 完成回调 */
    private fun finishCurrent() {
        // The head of the queue is the request now playing, or null after stopAll cleared it.
        val req = queue.firstOrNull()
        val container = currentContainer
        // With no container, or one already detached, there is nothing to fade, so cleanup and
        // advancing the queue happen at once.
        if (container == null || !container.isAttachedToWindow) {
            teardownCurrent()
            if (req != null) {
                queue.removeFirst()
                main.post { req.onComplete() }
            }
            startNext()
            return
        }
        container.animate()
            .alpha(0f)
            .setDuration(FADE_OUT_MS)
            .withEndAction {
                // Skip if stopAll ran (or another effect started) during the fade.
                if (currentContainer !== container) return@withEndAction
                teardownCurrent()
                if (req != null) {
                    queue.removeFirst()
                    main.post { req.onComplete() }
                }
                startNext()
            }
            .start()
    }

    /**
     * Detaches the surface before releasing the player, then releases the GL view and removes the
     * container; player and GL view failures are swallowed, and every field ends null.
     */
    private fun teardownCurrent() {
        runCatching {
            currentPlayer?.setVideoSurface(null)
            currentPlayer?.release()
        }
        currentPlayer = null
        runCatching { currentGlView?.release() }
        currentGlView = null
        currentContainer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        currentContainer = null
    }

    /** 任意线程调用 -> 一律切到主线程 */
    private fun runOnMain(block: () -> Unit) {
        // Runs inline when already on the main looper, so main-thread callers see the effect
        // before returning; otherwise posts it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            main.post(block)
        }
    }
}
