package com.example.paopao.features.chat

/** 合并转发 preview 解析结果：单条预览。 */
data class MergeRecordItem(
    val senderNickname: String,
    val senderFaceUrl: String,
    val contentType: Int,
    val text: String,
)
