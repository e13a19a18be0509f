/*
 * Sends picked videos one at a time, in list order. Each picker item is exported to a video file
 * and a snapshot, then the two paths and the item's duration are passed to sendVideoFromLocalPath.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.chat.widgets.picker.PhotoItem
import com.example.paopao.features.chat.widgets.picker.VideoFileExporter

/**
 * 发送选中的视频消息（逐条导出 + [sendVideoFromLocalPath]）。
 */
internal suspend fun ChatScreenModel.sendVideoMessagesTask(items: List<PhotoItem>) {
    for (item in items) {
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] sendVideoMessages 导出视频 id=${item.id}")
        }
        // A null export skips only this item, so the loop still sends the rest.
        val exported = VideoFileExporter.export(item.id, item.durationMs)
        if (exported == null) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] sendVideoMessages 导出失败 id=${item.id}")
            }
            continue
        }
        // The duration comes from the picker item, not from the export result.
        sendVideoFromLocalPath(
            localPath = exported.videoPath,
            durationMs = item.durationMs,
            snapshotPath = exported.snapshotPath,
        )
    }
}
