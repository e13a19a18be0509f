/*
 * Wraps a LiveKit Room for an Android call screen: connect() builds a fresh room, starts one
 * coroutine that turns room events into the caller's callbacks and a second that performs the
 * connection. The other methods act on that same room to toggle the microphone, camera and
 * speakerphone, flip the camera, and attach or detach video renderers on camera tracks. State
 * shared across calls is the current room, the event-collecting job, the connected flag and the
 * participant listeners. init(context) must run before connect() or setSpeakerEnabled(), otherwise
 * getApplicationContext() throws IllegalStateException.
 */
package com.example.paopao.core.service

import android.content.Context
import android.media.AudioManager
import com.example.paopao.core.util.AppLogger
import io.livekit.android.ConnectOptions
import io.livekit.android.LiveKit
import io.livekit.android.events.RoomEvent
import io.livekit.android.renderer.SurfaceViewRenderer
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.Room
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import livekit.org.webrtc.CameraVideoCapturer
import livekit.org.webrtc.VideoSink

class LiveKitBridge {

    /**
     * The context is held in the companion, so one init call serves every LiveKitBridge instance;
     * storing applicationContext keeps an Activity from being retained here.
     */
    companion object {
        private var _appContext: Context? = null
        fun init(context: Context) {
            _appContext = context.applicationContext
        }
    }

    /**
     * Coroutines run on the main thread, so callbacks fire there; SupervisorJob keeps one failed
     * child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var room: Room? = null

    private var eventCollectJob: Job? = null

    /**
     * Becomes true only when a RoomEvent.Connected arrives, and is reset on a new connect, a
     * Disconnected event, a connect failure or disconnect().
     */
    private var _connected = false

    /**
     * These are read when each event arrives, so setParticipantListener works whether it is called
     * before or after connect.
     */
    private var onParticipantJoined: ((String) -> Unit)? = null
    private var onParticipantLeft: ((String) -> Unit)? = null

    /**
     * Returns at once; the outcome comes only through the callbacks: onConnected from the
     * Connected event, onDisconnected with the reason name, and onError if room.connect throws.
     */
    fun connect(
        wsURL: String,
        token: String,
        onConnected: () -> Unit,
        onDisconnected: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        val context = getApplicationContext()

        LiveKit.init(context)

        _connected = false
        // The old collector is cancelled before the old room disconnects, so that room's events,
        // its disconnect included, no longer reach any callback.
        eventCollectJob?.cancel()
        room?.disconnect()
        room = LiveKit.create(context)

        // Forward room events to the connection and participant callbacks
        eventCollectJob = scope.launch {
            // The room is read when the coroutine starts, which is the instance created just above
            // unless connect runs again first, and that call cancels this job anyway.
            room?.events?.events?.collect { event ->
                when (event) {
                    is RoomEvent.Connected -> {
                        _connected = true
                        AppLogger.info("LiveKitBridge", "LiveKit 已连接")
                        onConnected()
                    }
                    is RoomEvent.Disconnected -> {
                        _connected = false
                        val reason = event.reason.name
                        AppLogger.info("LiveKitBridge", "LiveKit 已断开: $reason")
                        onDisconnected(reason)
                    }
                    is RoomEvent.ParticipantConnected -> {
                        // A missing identity becomes "" and is then skipped, so listeners never
                        // receive an empty id.
                        val participantId = event.participant.identity?.value ?: ""
                        if (participantId.isNotEmpty()) {
                            AppLogger.info("LiveKitBridge", "参与者加入: $participantId")
                            onParticipantJoined?.invoke(participantId)
                        }
                    }
                    is RoomEvent.ParticipantDisconnected -> {
                        val participantId = event.participant.identity?.value ?: ""
                        if (participantId.isNotEmpty()) {
                            AppLogger.info("LiveKitBridge", "参与者离开: $participantId")
                            onParticipantLeft?.invoke(participantId)
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        // Kept separate from the collector so the suspending connect doesn't hold up event
        // handling; a successful connection is reported by the Connected event, not here.
        scope.launch {
            try {
                AppLogger.info("LiveKitBridge", "开始连接 LiveKit: $wsURL")
                room?.connect(wsURL, token, ConnectOptions())
            } catch (e: Exception) {
                _connected = false
                AppLogger.e("LiveKitBridge", "LiveKit 连接失败: ${e.message}")
                // The fallback text is used when the exception carries no message.
                onError(e.message ?: "连接失败")
            }
        }
    }

    /**
     * With no room present this only resets the flag and logs; exceptions from the room's
     * disconnect are logged, not thrown.
     */
    fun disconnect() {
        try {
            _connected = false
            eventCollectJob?.cancel()
            eventCollectJob = null
            room?.disconnect()
            room = null
            AppLogger.info("LiveKitBridge", "LiveKit 已主动断开")
        } catch (e: Exception) {
            AppLogger.warn("LiveKitBridge", "断开 LiveKit 异常: ${e.message}")
        }
    }

    fun isConnected(): Boolean = _connected

    /**
     * muted is inverted because the room API takes an enabled flag; with no room, or on failure,
     * nothing happens and nothing is reported.
     */
    fun setMicrophoneMuted(muted: Boolean) {
        scope.launch {
            try {
                room?.localParticipant?.setMicrophoneEnabled(!muted)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Changes speakerphone routing through AudioManager and doesn't touch the room, so it works
     * without a connection but still needs init.
     */
    fun setSpeakerEnabled(enabled: Boolean) {
        scope.launch {
            try {
                val context = getApplicationContext()
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.isSpeakerphoneOn = enabled
            } catch (_: Exception) {
            }
        }
    }

    fun setCameraEnabled(enabled: Boolean) {
        scope.launch {
            try {
                room?.localParticipant?.setCameraEnabled(enabled)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Runs synchronously and does nothing when there is no room, no camera publication, the
     * publication is muted, or the track isn't a LocalVideoTrack; null means no switch result is
     * reported.
     */
    fun switchCamera() {
        try {
            val localParticipant = room?.localParticipant ?: return
            val videoPub = localParticipant.getTrackPublication(Track.Source.CAMERA) ?: return
            if (videoPub.muted) return
            val videoTrack = videoPub.track as? LocalVideoTrack ?: return
            val capturer = videoTrack.capturer
            when (capturer) {
                is CameraVideoCapturer -> {
                    capturer.switchCamera(null)
                    AppLogger.info("LiveKitBridge", "摄像头已切换")
                }
                else -> AppLogger.warn("LiveKitBridge", "switchCamera: capturer 类型不匹配 ${capturer.javaClass.simpleName}")
            }
        } catch (e: Exception) {
            AppLogger.warn("LiveKitBridge", "switchCamera 失败: ${e.message}")
        }
    }

    /**
     * Typed as Any, so callers must cast it to Room themselves.
     */
    fun getNativeRoom(): Any? = room

    /**
     * These always return null; video reaches the UI through the attach methods instead.
     */
    fun getLocalVideoView(): Any? = null
    fun getRemoteVideoView(): Any? = null
    fun getRemoteVideoViewForUser(userID: String): Any? = null

    /**
     * Only SurfaceViewRenderer and TextureViewRenderer are initialized; other types, or a missing
     * room, are ignored.
     */
    fun initVideoRenderer(renderer: Any) {
        val lkRoom = room ?: return
        when (renderer) {
            is SurfaceViewRenderer -> lkRoom.initVideoRenderer(renderer)
            is TextureViewRenderer -> lkRoom.initVideoRenderer(renderer)
        }
    }

    /**
     * Swallows exceptions so a failed initialization doesn't abort the attach that called it.
     */
    private fun tryInitVideoRenderer(renderer: Any) {
        try {
            initVideoRenderer(renderer)
        } catch (_: Exception) {
        }
    }

    /**
     * Binds to whichever remote participant comes first in remoteParticipants.values; with several
     * peers the choice follows that map's iteration order. Returns true only after the renderer is
     * added, and false for a non-VideoSink renderer, no room, no peer or no camera video track.
     */
    fun attachRemoteVideoTo(renderer: Any): Boolean {
        return try {
            val lkRoom = room ?: return false
            val videoRenderer = when (renderer) {
                is VideoSink -> renderer
                else -> return false
            }
            tryInitVideoRenderer(renderer)
            val participant = lkRoom.remoteParticipants.values.firstOrNull() ?: return false
            val videoPub = participant.getTrackPublication(Track.Source.CAMERA) ?: return false
            val videoTrack = videoPub.track as? VideoTrack ?: return false
            videoTrack.addRenderer(videoRenderer)
            AppLogger.info("LiveKitBridge", "远程视频轨道已绑定 (first available)")
            true
        } catch (e: Exception) {
            AppLogger.warn("LiveKitBridge", "绑定远程视频失败: ${e.message}")
            false
        }
    }

    /**
     * Same as the one-argument form but matches identity exactly; for example, with peers "a" and
     * "b" and userID "b", only b's camera track is bound.
     */
    fun attachRemoteVideoTo(renderer: Any, userID: String): Boolean {
        return try {
            val lkRoom = room ?: return false
            val videoRenderer = when (renderer) {
                is VideoSink -> renderer
                else -> return false
            }
            tryInitVideoRenderer(renderer)
            val participant = lkRoom.remoteParticipants.values
                .firstOrNull { it.identity?.value == userID } ?: return false
            val videoPub = participant.getTrackPublication(Track.Source.CAMERA) ?: return false
            val videoTrack = videoPub.track as? VideoTrack ?: return false
            videoTrack.addRenderer(videoRenderer)
            AppLogger.info("LiveKitBridge", "远程视频轨道已绑定 → $userID")
            true
        } catch (e: Exception) {
            AppLogger.warn("LiveKitBridge", "绑定远程视频失败(userID=$userID): ${e.message}")
            false
        }
    }

    /**
     * Uses the local participant's camera publication, which exists only while the camera is
     * enabled.
     */
    fun attachLocalVideoTo(renderer: Any): Boolean {
        return try {
            val lkRoom = room ?: return false
            val videoRenderer = when (renderer) {
                is VideoSink -> renderer
                else -> return false
            }
            tryInitVideoRenderer(renderer)
            val localParticipant = lkRoom.localParticipant
            val videoPub = localParticipant.getTrackPublication(Track.Source.CAMERA) ?: return false
            val videoTrack = videoPub.track as? VideoTrack ?: return false
            videoTrack.addRenderer(videoRenderer)
            AppLogger.info("LiveKitBridge", "本地视频轨道已绑定")
            true
        } catch (e: Exception) {
            AppLogger.warn("LiveKitBridge", "绑定本地视频失败: ${e.message}")
            false
        }
    }

    /**
     * The bridge doesn't record where a renderer was attached, so it is removed from every remote
     * camera track and from the local one.
     */
    fun detachVideoRenderer(renderer: Any) {
        try {
            val videoRenderer = when (renderer) {
                is VideoSink -> renderer
                else -> return
            }
            room?.let { lkRoom ->
                lkRoom.remoteParticipants.values.forEach { participant ->
                    val videoPub = participant.getTrackPublication(Track.Source.CAMERA)
                    val videoTrack = videoPub?.track as? VideoTrack
                    videoTrack?.removeRenderer(videoRenderer)
                }
                val localVideoPub = lkRoom.localParticipant.getTrackPublication(Track.Source.CAMERA)
                val localVideoTrack = localVideoPub?.track as? VideoTrack
                localVideoTrack?.removeRenderer(videoRenderer)
            }
        } catch (e: Exception) {
            AppLogger.warn("LiveKitBridge", "解绑视频渲染器失败: ${e.message}")
        }
    }

    /**
     * Applies the same rule as the participant events: null or empty identities are dropped.
     */
    fun getRemoteParticipantIds(): List<String> {
        val lkRoom = room ?: return emptyList()
        return lkRoom.remoteParticipants.values
            .mapNotNull { it.identity?.value }
            .filter { it.isNotEmpty() }
    }

    /**
     * Passing null for either callback stops that notification.
     */
    fun setParticipantListener(
        onJoined: ((String) -> Unit)?,
        onLeft: ((String) -> Unit)?
    ) {
        onParticipantJoined = onJoined
        onParticipantLeft = onLeft
    }

    /**
     * Fails fast with IllegalStateException when init(context) has not been called.
     */
    private fun getApplicationContext(): Context {
        return _appContext
            ?: throw IllegalStateException("LiveKitBridge 未初始化，请先调用 init(context)")
    }
}
