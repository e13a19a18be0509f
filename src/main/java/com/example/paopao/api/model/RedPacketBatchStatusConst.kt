package com.example.paopao.api.model

import kotlin.ReplaceWith

/**
 * 红包批次状态常量
 *
 * 状态值定义：
 * - 0: 正常可抢
 * - 1: 已领取
 * - 2: 已抢完
 * - 3: 已过期
 * - 4: 已退款
 *
 * 前端判断逻辑应统一使用 EXHAUSTED 替代已废弃的 FINISHED
 */
object RedPacketBatchStatusConst {
    /**
     * CAN_GRAB is defined as this value, so older checks still match.
     */
    const val NORMAL = 0       // 可抢
    const val CLAIMED = 1      // 已领取
    /**
     * FINISHED is defined as this value, so older checks against FINISHED still match exhausted
     * batches.
     */
    const val EXHAUSTED = 2    // 已抢完
    const val EXPIRED = 3      // 已过期
    const val REFUNDED = 4     // 已退款

    /** @deprecated 使用 NORMAL 替代 */
    @Deprecated("Use NORMAL instead", ReplaceWith("NORMAL"))
    const val CAN_GRAB = NORMAL

    /** @deprecated 使用 EXHAUSTED 替代 */
    @Deprecated("Use EXHAUSTED instead", ReplaceWith("EXHAUSTED"))
    const val FINISHED = EXHAUSTED
}
