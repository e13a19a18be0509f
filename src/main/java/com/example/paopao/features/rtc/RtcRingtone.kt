package com.example.paopao.features.rtc

/**
 * RTC 通话铃声控制器。
 * Android: 循环播放 res/raw/rtc_ringtone。
 */
object RtcRingtone {
    /** 开始播放铃声（循环）。 */
    fun start() = startRingtone()

    /** 停止播放铃声并释放资源。 */
    fun stop() = stopRingtone()
}
