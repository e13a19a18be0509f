package com.example.paopao.features.transfer

/**
 * 转账状态常量
 */
object TransferStatusConst {
    /**
     * These values are what ClaimRecord.status stores. Its default of 0 equals PENDING.
     */
    const val PENDING   = 0   // 进行中（还没领）
    const val CLAIMED   = 1   // 已收款
    const val EXPIRED   = 2   // 已过期退回
}
