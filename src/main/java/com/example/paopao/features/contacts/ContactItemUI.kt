package com.example.paopao.features.contacts

/**
 * 联系人条目 UI 模型
 */
data class ContactItemUI(
    val userID: String,
    val showName: String,
    val faceURL: String,
    val remark: String,
    val section: String,
    val isVip: Boolean = false,
    val vipLevel: Long = 0,
    val isPrettyNumber: Boolean = false
)
