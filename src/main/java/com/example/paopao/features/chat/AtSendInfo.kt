package com.example.paopao.features.chat

/** 发送时 @ 信息 */
internal data class AtSendInfo(
    val text: String,
    val atUserIDs: List<String>,
    val atNicknames: List<String>,
    val contentType: Int,
)
