package com.example.paopao.features.notification

/**
 * 通知状态
 */
enum class NotificationStatus {
    /**
     * Only PENDING awaits handling; the other three are final outcomes.
     */
    PENDING,        // 待处理
    ACCEPTED,       // 已同意
    REJECTED,       // 已拒绝
    EXPIRED         // 已过期
}
