/*
 * One emoji for the UI, together with the state of its download.
 */
package com.example.paopao.features.chat.emoji

/**
 * UI 层的表情项，附带下载状态
 */
data class EmojiItemUI(
    val id: Long,
    val packId: Long,
    val name: String,
    val url: String,
    val fileType: String,
    val downloadState: DownloadState = DownloadState.IDLE
) {
    /** 展示用路径：已下载时为本地文件路径，否则为原始 url */
    val displayPath: String
        get() = if (downloadState == DownloadState.DONE) {
            EmojiResourceManager.localPathForUrl(url).let { "file://$it" }
        } else url
}
