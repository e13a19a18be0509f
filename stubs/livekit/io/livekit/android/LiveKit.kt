// Stand-in for LiveKit's entry points (io.livekit.android.LiveKit, ConnectOptions): the real package's
// native WebRTC cannot run on the JVM here. Only the members the app calls.
package io.livekit.android

import android.content.Context
import io.livekit.android.room.Room

/** Options for Room.connect; the stand-in reads none. */
class ConnectOptions

object LiveKit {
    fun init(appContext: Context) {}

    fun create(appContext: Context): Room = Room(appContext.applicationContext)
}
