package com.example.paopao.core.media

/**
 * Every callback has an empty default, so implementers override only what they need.
 */
interface AudioPlayerListener {
    /** 已开始播放，[durationMs] 是素材总时长（毫秒，>= 0） */
    fun onStarted(durationMs: Long) {}

    /** 进度 tick；[durationMs] 同 [onStarted]——可直接用来计算百分比 */
    fun onProgress(positionMs: Long, durationMs: Long) {}

    /** 自然播放完成 */
    fun onCompleted() {}

    /** 播放出错（如源路径无效） */
    fun onError(message: String) {}
}
