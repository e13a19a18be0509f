// Stand-in for LiveKit's Room (io.livekit.android.room.Room): the real package's native WebRTC cannot
// run on the JVM here. It records the URL and token it was given, reports itself connected, and
// reports the remote participants it is told of; it carries no media.
package io.livekit.android.room

import android.content.Context
import io.livekit.android.ConnectOptions
import io.livekit.android.events.RoomEvent
import io.livekit.android.events.RoomEvents
import io.livekit.android.renderer.SurfaceViewRenderer
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant

enum class DisconnectReason {
    UNKNOWN_REASON,
    CLIENT_INITIATED,
}

class Room internal constructor(val context: Context) {
    val events = RoomEvents()

    val localParticipant = LocalParticipant()

    private val remotes = LinkedHashMap<Participant.Identity, RemoteParticipant>()
    val remoteParticipants: Map<Participant.Identity, RemoteParticipant>
        get() = synchronized(remotes) { LinkedHashMap(remotes) }

    /** The server address and token of the last connect, null before it. */
    var url: String? = null
        private set
    var token: String? = null
        private set

    /** Accepts a ws:// or wss:// address and a non-empty token, then reports Connected. */
    suspend fun connect(url: String, token: String, options: ConnectOptions = ConnectOptions()) {
        require(url.startsWith("ws://") || url.startsWith("wss://")) { "invalid LiveKit url: $url" }
        require(token.isNotEmpty()) { "empty LiveKit token" }
        this.url = url
        this.token = token
        events.post(RoomEvent.Connected(this))
    }

    fun disconnect() {
        if (url == null) return
        url = null
        token = null
        synchronized(remotes) { remotes.clear() }
        events.post(RoomEvent.Disconnected(this, DisconnectReason.CLIENT_INITIATED))
    }

    fun initVideoRenderer(viewRenderer: SurfaceViewRenderer) {}

    fun initVideoRenderer(viewRenderer: TextureViewRenderer) {}

    /** Tells the room that a remote participant joined (the stand-in has no server to say so). */
    fun addRemoteParticipant(identity: String) {
        val participant = RemoteParticipant(Participant.Identity(identity))
        synchronized(remotes) { remotes[participant.identity!!] = participant }
        events.post(RoomEvent.ParticipantConnected(this, participant))
    }

    /** Tells the room that a remote participant left. */
    fun removeRemoteParticipant(identity: String) {
        val participant = synchronized(remotes) { remotes.remove(Participant.Identity(identity)) } ?: return
        events.post(RoomEvent.ParticipantDisconnected(this, participant))
    }
}
