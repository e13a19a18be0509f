package com.example.paopao.features.rtc

/**
 * 通话状态。
 */
enum class RtcCallState {
    /** 空闲，无通话 */
    IDLE,

    /** 主叫：正在呼叫中 */
    CALLING,

    /** 被叫：收到呼叫，等待用户操作 */
    RINGING,

    /** 正在建立连接 */
    CONNECTING,

    /** 已连接，正常通话中 */
    CONNECTED,

    /** 通话已结束 */
    ENDED,
}
