/*
 * Sends the selected photos one at a time, in list order. Each photo's bytes are loaded by id and
 * written to a temp file whose path comes from the item's index. That path is then passed to
 * sendImageFromLocalPath. A failed load or write skips only that item.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.FileStorage
import com.example.paopao.features.chat.widgets.picker.PhotoBytesLoader
import com.example.paopao.features.chat.widgets.picker.PhotoItem

/**
 * 发送一批图片消息
 *
 * 处理步骤：
 * 1. 遍历 [items]，通过 [PhotoBytesLoader] 按 id 读取原始字节。
 * 2. 将字节写入本地临时文件（`buildTempImagePath`）。
 * 3. 对每张图单独调用 [sendImageFromLocalPath] 完成发送。
 *
 * 读取失败或写文件异常时跳过该项并打日志，不中断其余图片。
 */
internal suspend fun ChatScreenModel.sendImageMessagesTask(items: List<PhotoItem>) {
    items.forEachIndexed { index, item ->
        val bytes = PhotoBytesLoader.loadBytes(item.id)
        // Null bytes and zero-length bytes are both treated as a failed load.
        if (bytes == null || bytes.isEmpty()) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] sendImageMessages 读取字节失败 id=${item.id}")
            }
            return@forEachIndexed
        }
        val tempPath = buildTempImagePath(index = index)
        // runCatching keeps a write exception local to this item, and return@forEachIndexed moves
        // on to the next photo.
        val writeResult = runCatching { FileStorage.writeBytes(tempPath, bytes) }
        writeResult.exceptionOrNull()?.let {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] sendImageMessages 写入临时文件失败: ${it.message}")
            }
            return@forEachIndexed
        }
        sendImageFromLocalPath(
            localPath = tempPath,
        )
    }
}
