// Stand-in for LiveKit's participants (io.livekit.android.room.participant): the real package's native
// WebRTC cannot run on the JVM here. Only the members the app calls; tracks carry no media.
package io.livekit.android.room.participant

import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.room.track.VideoTrack
import livekit.org.webrtc.CameraVideoCapturer

open class Participant(val identity: Identity?) {
    @JvmInline
    value class Identity(val value: String)

    protected val publications = mutableMapOf<Track.Source, TrackPublication>()

    fun getTrackPublication(source: Track.Source): TrackPublication? =
        synchronized(publications) { publications[source] }
}

class LocalParticipant : Participant(null) {
    var isMicrophoneEnabled: Boolean = false
        private set

    suspend fun setMicrophoneEnabled(enabled: Boolean): Boolean {
        isMicrophoneEnabled = enabled
        return true
    }

    /** Publishes a camera track the first time, then mutes or unmutes it. */
    suspend fun setCameraEnabled(enabled: Boolean): Boolean {
        synchronized(publications) {
            val pub = publications.getOrPut(Track.Source.CAMERA) {
                TrackPublication(LocalVideoTrack(StandInCameraCapturer()))
            }
            pub.muted = !enabled
        }
        return true
    }
}

/** A remote participant publishes a camera track as soon as it is known. */
class RemoteParticipant(identity: Identity) : Participant(identity) {
    init {
        publications[Track.Source.CAMERA] = TrackPublication(VideoTrack())
    }
}

private class StandInCameraCapturer : CameraVideoCapturer {
    private var front = true

    override fun switchCamera(switchEventsHandler: CameraVideoCapturer.CameraSwitchHandler?) {
        front = !front
        switchEventsHandler?.onCameraSwitchDone(front)
    }
}
