package com.example.paopao.features.qrscan

/**
 * 扫码结果。
 */
sealed class QrScanResult {
    /** 识别到好友 ID（格式 friend:xxx） */
    data class User(val userId: String) : QrScanResult()

    /** 识别到群组 ID（格式 group:xxx） */
    data class Group(val groupId: String) : QrScanResult()

    /** 普通文本 */
    data class Plain(val text: String) : QrScanResult()
}
