// Stand-in for the WebRTC types of LiveKit's prefixed WebRTC build (livekit.org.webrtc), whose native
// library cannot load on the JVM here. Only the members the app calls; no media.
package livekit.org.webrtc

/** Something video frames can be drawn into. The stand-in delivers no frames. */
interface VideoSink

/** A source of local video. */
interface VideoCapturer

interface CameraVideoCapturer : VideoCapturer {
    interface CameraSwitchHandler {
        fun onCameraSwitchDone(isFrontCamera: Boolean)
        fun onCameraSwitchError(errorDescription: String?)
    }

    fun switchCamera(switchEventsHandler: CameraSwitchHandler?)
}
