// Stand-in for LiveKit's video renderer views (io.livekit.android.renderer): the real package's native
// WebRTC cannot run on the JVM here. Plain views that draw nothing.
package io.livekit.android.renderer

import android.content.Context
import android.view.View
import livekit.org.webrtc.VideoSink

open class TextureViewRenderer(context: Context) : View(context), VideoSink {
    fun release() {}
}

open class SurfaceViewRenderer(context: Context) : View(context), VideoSink {
    fun release() {}
}
