/*
 * Exported video's path, snapshot path and an integer video type.
 */
package com.example.paopao.features.chat.widgets.picker

data class VideoExportResult(
    val videoPath: String,
    val snapshotPath: String,
    val videoType: Int = 0
)
