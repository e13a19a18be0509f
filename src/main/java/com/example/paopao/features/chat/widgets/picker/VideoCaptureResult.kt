/*
 * Captured video's file path, snapshot path and millisecond duration.
 */
package com.example.paopao.features.chat.widgets.picker

data class VideoCaptureResult(
    val videoPath: String,
    val snapshotPath: String,
    val durationMs: Long = 0L
)
