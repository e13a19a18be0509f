// Stand-in for LiveKit's tracks (io.livekit.android.room.track): the real package's native WebRTC
// cannot run on the JVM here. Only the members the app calls; renderers are recorded, no frames flow.
package io.livekit.android.room.track

import livekit.org.webrtc.VideoCapturer
import livekit.org.webrtc.VideoSink

open class Track {
    enum class Source {
        CAMERA,
        MICROPHONE,
        SCREEN_SHARE,
        UNKNOWN,
    }
}

open class VideoTrack : Track() {
    private val sinks = mutableSetOf<VideoSink>()

    fun addRenderer(renderer: VideoSink) {
        synchronized(sinks) { sinks.add(renderer) }
    }

    fun removeRenderer(renderer: VideoSink) {
        synchronized(sinks) { sinks.remove(renderer) }
    }
}

class LocalVideoTrack(val capturer: VideoCapturer) : VideoTrack()

class TrackPublication(val track: Track?) {
    var muted: Boolean = false
        internal set
}
