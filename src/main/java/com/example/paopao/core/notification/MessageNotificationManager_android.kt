/*
 * Plays a new-message alert on Android through a chain of fallbacks: the bundled raw sound through
 * MediaPlayer, then the default system notification ringtone, then a 200 ms vibration.
 * playNotificationSound hands the work to the main looper, where playOnMainThread reads the
 * application context that init stored in the file-level appContext. init must therefore run
 * first. Each stage moves on to the next only when it fails, such as create returning null, an
 * exception being thrown, the MediaPlayer error callback firing or getRingtone returning null.
 */
package com.example.paopao.core.notification

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.os.VibrationEffect
import com.example.paopao.R

/**
 * Android 新消息提示具体实现
 *
 * 使用 MediaPlayer 播放 res/raw 中的提示音 R.raw.msg_notify，
 * 失败时依次回退到系统通知音和振动。
 */
private var appContext: android.content.Context? = null

fun playNotificationSound() {
    // Posting to the main looper lets any thread call this. The call returns at once and the sound
    // starts later.
    android.os.Handler(android.os.Looper.getMainLooper()).post {
        playOnMainThread()
    }
}

fun MessageNotificationManager.init(context: android.content.Context) {
    // Storing the application context rather than the passed one keeps this file-level reference
    // from holding on to an Activity.
    appContext = context.applicationContext
}

private fun playOnMainThread() {
    // If init never ran, nothing plays at all. Even the vibration fallback needs a context, so the
    // function returns here with only a debug log.
    val ctx = appContext ?: run {
        if (com.example.paopao.core.config.AppConfig.App.debug) {
            println("🟡 [MsgNotify] appContext 为空")
        }
        return
    }

    // 方案一：MediaPlayer 播放 raw 资源（主方案）
    val mp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Attributes are passed to create, because create returns an already prepared player.
        MediaPlayer.create(
            ctx,
            R.raw.msg_notify,
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build(),
            (ctx.getSystemService(android.content.Context.AUDIO_SERVICE) as? android.media.AudioManager)
                ?.generateAudioSessionId()
                ?: android.media.AudioManager.AUDIO_SESSION_ID_GENERATE
        )
    } else {
        MediaPlayer.create(ctx, R.raw.msg_notify)
    }
    // A null player means the raw resource could not be loaded, so control skips to the
    // system-sound fallback at the end.
    if (mp != null) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mp.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                )
            } else {
                @Suppress("DEPRECATION")
                mp.setAudioStreamType(android.media.AudioManager.STREAM_NOTIFICATION)
            }
            mp.setVolume(0.7f, 0.7f)
            // The player is not kept anywhere else, so this listener and the error listener are
            // the only places it is released once it has started.
            mp.setOnCompletionListener { player -> player.release() }
            mp.setOnErrorListener { player, what, extra ->
                player.release()
                if (com.example.paopao.core.config.AppConfig.App.debug) {
                    println("🟡 [MsgNotify] MediaPlayer error what=$what extra=$extra")
                }
                // 兜底：系统通知音
                fallbackToSystem(ctx)
                // Returning true marks the error as handled, so the completion listener is not
                // also called and release does not run twice.
                true
            }
            mp.start()
            if (com.example.paopao.core.config.AppConfig.App.debug) {
                println("🔵 [MsgNotify] MediaPlayer.create 提示音已播放")
            }
            // Returning here skips the fallback below. Errors that occur later during playback
            // reach the fallback through the error listener instead.
            return
        } catch (e: Exception) {
            // An exception before or during start leaves the player unused, so it is released here
            // before falling through to the system sound.
            mp.release()
            if (com.example.paopao.core.config.AppConfig.App.debug) {
                println("🟡 [MsgNotify] MediaPlayer 异常: ${e.message}")
            }
        }
    } else {
        if (com.example.paopao.core.config.AppConfig.App.debug) {
            println("🟡 [MsgNotify] MediaPlayer.create 返回 null，raw 资源加载失败")
        }
    }

    fallbackToSystem(ctx)
}

/** 兜底 1：系统通知音 */
private fun fallbackToSystem(ctx: android.content.Context) {
    try {
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val ringtone = RingtoneManager.getRingtone(ctx, uri)
        // A null ringtone or any exception falls through to the vibration fallback. A ringtone
        // that plays returns early.
        if (ringtone != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ringtone.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                )
            }
            ringtone.play()
            if (com.example.paopao.core.config.AppConfig.App.debug) {
                println("🔵 [MsgNotify] 系统通知音已播放")
            }
            return
        }
    } catch (e: Exception) {
        if (com.example.paopao.core.config.AppConfig.App.debug) {
            println("🟡 [MsgNotify] 系统通知音失败: ${e.message}")
        }
    }
    // 兜底振动
    fallbackToVibrate(ctx)
}

/** 兜底 2：纯振动 */
private fun fallbackToVibrate(ctx: android.content.Context) {
    try {
        // API 31 and above get the vibrator from VibratorManager, while older versions use the
        // deprecated Vibrator service. Both paths vibrate for 200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (ctx.getSystemService(android.content.Context.VIBRATOR_MANAGER_SERVICE) as? android.os.VibratorManager)
                ?.defaultVibrator
                ?.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            (ctx.getSystemService(android.content.Context.VIBRATOR_SERVICE) as? android.os.Vibrator)
                ?.vibrate(200)
        }
        // This log also runs when the service cast produced null and nothing vibrated.
        if (com.example.paopao.core.config.AppConfig.App.debug) {
            println("🔵 [MsgNotify] 振动兜底已触发")
        }
    } catch (e: Exception) {
        if (com.example.paopao.core.config.AppConfig.App.debug) {
            println("🟡 [MsgNotify] 振动也失败: ${e.message}")
        }
    }
}
