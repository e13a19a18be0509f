/*
 * Lists the three kinds of red packet, each with a display label and a short description.
 */
package com.example.paopao.features.redpacket

// ─────────────────────────────────────────────
// 红包类型定义
// ─────────────────────────────────────────────
internal enum class RedPacketType(val label: String, val desc: String) {
    LUCKY("手气红包", "金额随机分配"),
    NORMAL("普通红包", "每人金额相同"),
    EXCLUSIVE("专属红包", "指定一人领取"),
}
