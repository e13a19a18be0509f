package com.example.paopao.features.notification

/**
 * 通知类型
 */
enum class NotificationType {
    FRIEND_REQUEST,     // 好友申请
    GROUP_REQUEST,      // 群组申请
    /**
     * An invitation is a separate type from an application to join.
     */
    GROUP_INVITATION,   // 群组邀请
    SYSTEM_NOTIFICATION // 系统通知
}
