package com.example.paopao.features.transfer

/**
 * 转账类型常量
 */
object TransferTypeConst {
    /**
     * Types start at 1, so 0 is not a defined type.
     */
    const val FRIEND = 1   // 好友转账
    const val GROUP  = 2   // 群聊转账
}
