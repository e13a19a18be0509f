package com.example.paopao.features.notification

/**
 * UI 专用的通知项模型
 */
data class NotificationItemUI(
    val id: String,
    val type: NotificationType,
    val nickname: String,
    val faceURL: String,
    val description: String,
    val status: NotificationStatus,
    val timestamp: Long,
    val fromUserID: String = "",
    val groupID: String = "",
    /** 申请记录对应的 applyId */
    val applyId: Long = 0L
)
