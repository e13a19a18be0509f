/*
 * Plays the call ringtone on Android through one shared MediaPlayer kept in file-level state. init
 * must run first to store the application context. Start and stop requests are each posted to the
 * main looper, so they run in call order on one thread. Starting does nothing while a player is
 * already playing; otherwise it releases any old player and creates a looping one from the raw
 * resource. Stopping releases the player and clears the reference.
 */
package com.example.paopao.features.rtc

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.example.paopao.R
import com.example.paopao.core.config.AppConfig

private var appContext: Context? = null
private var ringtonePlayer: MediaPlayer? = null

fun RtcRingtone.init(context: Context) {
    appContext = context.applicationContext
}

fun startRingtone() {
    Handler(Looper.getMainLooper()).post { startOnMainThread() }
}

fun stopRingtone() {
    Handler(Looper.getMainLooper()).post { stopOnMainThread() }
}

private fun startOnMainThread() {
    val ctx = appContext ?: run {
        if (AppConfig.App.debug) println("\uD83D\uDFE1 [RtcRingtone] appContext 为空，无法播放铃声")
        return
    }
    // A repeated start while the ringtone is playing returns early, so the sound does not restart
    // from the beginning.
    ringtonePlayer?.let { if (it.isPlaying) {
        if (AppConfig.App.debug) println("\uD83D\uDD35 [RtcRingtone] 铃声已在播放中，忽略重复启动")
        return
    } }
    ringtonePlayer?.release()
    val player = MediaPlayer.create(ctx, R.raw.rtc_ringtone) ?: run {
        if (AppConfig.App.debug) println("\uD83D\uDFE1 [RtcRingtone] MediaPlayer.create 返回 null，raw 资源加载失败")
        return
    }
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                    .build()
            )
        } else {
            @Suppress("DEPRECATION")
            player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
        }
        player.isLooping = true
        player.setVolume(0.8f, 0.8f)
        // On a playback error the listener releases the player and clears the reference, so the
        // next start builds a fresh player; returning true marks the error as handled.
        player.setOnErrorListener { mp, what, extra ->
            if (AppConfig.App.debug) println("\uD83D\uDFE1 [RtcRingtone] MediaPlayer error what=$what extra=$extra")
            mp.release()
            ringtonePlayer = null
            true
        }
        player.start()
        ringtonePlayer = player
        if (AppConfig.App.debug) println("\uD83D\uDFE2 [RtcRingtone] 铃声开始循环播放")
    } catch (e: Exception) {
        player.release()
        if (AppConfig.App.debug) println("\uD83D\uDFE1 [RtcRingtone] 播放异常: ${e.message}")
    }
}

private fun stopOnMainThread() {
    ringtonePlayer?.let { player ->
        try {
            if (player.isPlaying) player.stop()
            player.release()
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("\uD83D\uDFE1 [RtcRingtone] 停止异常: ${e.message}")
        }
        // The reference is cleared even when stop or release throws, so a later start creates a
        // new player.
        ringtonePlayer = null
        if (AppConfig.App.debug) println("\uD83D\uDFE2 [RtcRingtone] 铃声已停止")
    }
}
