/*
 * Plays a video from a source string inside Compose by wrapping a Media3 ExoPlayer in a
 * PlayerView. A player is built once per source value. It uses an HTTP data source with fixed
 * timeouts that may follow redirects between protocols, and it is prepared right away. Creation
 * failures and playback errors both write to the shared playerError state. A non-null playerError
 * swaps the player view for a black box showing the message. The effect keyed on the player
 * releases it when the source changes or the composable leaves composition.
 */
package com.example.paopao.features.chat.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger

@Composable
fun VideoPlayerView(
    source: String,
    modifier: Modifier,
    autoPlay: Boolean
) {
    val context = LocalContext.current
    // Text shown instead of video. It is set by the creation catch block and by the listener's
    // onPlayerError, and any non-null value hides the PlayerView.
    var playerError by remember { mutableStateOf<String?>(null) }

    // Keyed only on source. autoPlay and context are read just when a player is built for a new
    // source, so changing autoPlay alone leaves the current player unchanged. The block yields
    // null when building throws.
    val player = remember(source) {
        try {
            AppLogger.i("VideoPlayer") { "创建 ExoPlayer source=$source" }
            // The connect timeout is 15000 ms (15 s) and the read timeout is 30000 ms (30 s).
            val httpDataSourceFactory = DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setConnectTimeoutMs(15000)
                .setReadTimeoutMs(30000)
                .setUserAgent("paopao-video-player")
            val mediaSourceFactory = DefaultMediaSourceFactory(context)
                .setDataSourceFactory(httpDataSourceFactory)
            ExoPlayer.Builder(context)
                .setMediaSourceFactory(mediaSourceFactory)
                .build().apply {
                setMediaItem(MediaItem.fromUri(source))
                prepare()
                // With true, playback starts once the state reaches READY. With false, the player
                // is prepared but stays paused until the user presses play in the controller.
                playWhenReady = autoPlay

                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        val stateName = when (state) {
                            Player.STATE_IDLE -> "IDLE"
                            Player.STATE_BUFFERING -> "BUFFERING"
                            Player.STATE_READY -> "READY"
                            Player.STATE_ENDED -> "ENDED"
                            else -> "UNKNOWN($state)"
                        }
                        AppLogger.d("VideoPlayer") { "播放状态 → $stateName, source=$source" }
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        val detail = buildString {
                            append("errorCode=${error.errorCode}")
                            append(", message=${error.localizedMessage}")
                            error.cause?.let { cause ->
                                append(", cause=${cause::class.java.simpleName}: ${cause.message}")
                            }
                            append(", source=$source")
                        }
                        AppLogger.w("VideoPlayer") { "ExoPlayer 播放错误: $detail" }
                        // Writing this state from the listener triggers recomposition into the
                        // else branch. A null localizedMessage is replaced with fixed text.
                        playerError = "播放失败(${error.errorCode}): ${error.localizedMessage ?: "未知错误"}"
                    }
                })
            }
        } catch (e: Exception) {
            AppLogger.w("VideoPlayer") { "ExoPlayer 创建失败: ${e.message}, source=$source" }
            playerError = "播放器初始化失败: ${e.message}"
            null
        }
    }

    // Keyed on the player instance. When source produces a new player, the old player's onDispose
    // runs and releases it. Exceptions from release are swallowed so disposal always completes.
    DisposableEffect(player) {
        onDispose {
            try {
                player?.release()
            } catch (e: Exception) {
                // Release failures are ignored on dispose
            }
        }
    }

    // Both checks are needed. A playback error leaves player non-null, so only the playerError
    // check removes the view.
    if (player != null && playerError == null) {
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    // Attaches the remembered player to the view and enables the built-in
                    // controls. The layout params make the view fill its parent.
                    this.player = player
                    useController = true
                    layoutParams = android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            },
            modifier = modifier
        )
    } else {
        Box(
            modifier = modifier.background(Color.Black),
            contentAlignment = Alignment.Center
        ) {
            if (playerError != null) {
                Text(
                    text = playerError ?: "",
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 14.sp
                )
            } else {
                // This branch shows a spinner when there is no player and no error has been
                // recorded.
                CircularProgressIndicator(
                    modifier = Modifier.size(36.dp),
                    color = Color.White.copy(alpha = 0.6f)
                )
            }
        }
    }
}
