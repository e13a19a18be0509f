/*
 * Filter choices for notifications, each paired with a Chinese display label.
 */
package com.example.paopao.features.notification

/**
 * 通知过滤器类型
 */
enum class NotificationFilter(val displayName: String) {
    ALL("全部"),
    FRIEND_REQUEST("好友申请"),
    GROUP_REQUEST("群组申请"),
    SYSTEM("系统通知")
}
