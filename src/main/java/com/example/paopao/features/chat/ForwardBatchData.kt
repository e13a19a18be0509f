package com.example.paopao.features.chat

/**
 * 合并转发批次数据：
 * `{ sourceMsgIDs, sourceMsgPreviews, title }`。
 */
data class ForwardBatchData(
    val sourceMsgIDs: List<String>,
    val sourceMsgPreviews: List<String>,
    val title: String,
)
