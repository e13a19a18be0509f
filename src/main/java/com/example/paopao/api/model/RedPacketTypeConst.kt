package com.example.paopao.api.model

/**
 * 红包类型常量
 */
object RedPacketTypeConst {
    /**
     * Types start at 1, so RedPacketStatus.type's default 0 matches none.
     */
    const val EXCLUSIVE = 1     // 专属红包
    const val NORMAL = 2        // 普通红包
    const val LUCKY = 3         // 拼手气红包
}
