/*
 * Defines integer codes 0 through 4 for red packet states; the deprecated names are compile-time
 * constants equal to NORMAL and EXHAUSTED, so either name matches the same value.
 */
package com.example.paopao.api.model

/**
 * 红包状态常量
 */
object RedPacketStatusConst {
    const val NORMAL = 0        // 正常可抢
    const val CLAIMED = 1       // 已领取
    const val EXHAUSTED = 2     // 已领完
    const val EXPIRED = 3       // 已过期
    const val REFUNDED = 4      // 已退款

    // Deprecated aliases
    @Deprecated("Use NORMAL instead", ReplaceWith("NORMAL"))
    const val CAN_GRAB = NORMAL
    @Deprecated("Use EXHAUSTED instead", ReplaceWith("EXHAUSTED"))
    const val FINISHED = EXHAUSTED
}
