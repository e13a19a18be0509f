// Stand-in for LiveKit's room events (io.livekit.android.events): the real package's native WebRTC
// cannot run on the JVM here. Only the events the app reads.
package io.livekit.android.events

import io.livekit.android.room.DisconnectReason
import io.livekit.android.room.Room
import io.livekit.android.room.participant.RemoteParticipant
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

sealed class RoomEvent(val room: Room) {
    class Connected(room: Room) : RoomEvent(room)

    class Disconnected(room: Room, val reason: DisconnectReason) : RoomEvent(room)

    class ParticipantConnected(room: Room, val participant: RemoteParticipant) : RoomEvent(room)

    class ParticipantDisconnected(room: Room, val participant: RemoteParticipant) : RoomEvent(room)
}

/** The room's event stream, read as `room.events.events`. */
class RoomEvents internal constructor() {
    private val flow = MutableSharedFlow<RoomEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<RoomEvent> = flow.asSharedFlow()

    internal fun post(event: RoomEvent) {
        flow.tryEmit(event)
    }
}
