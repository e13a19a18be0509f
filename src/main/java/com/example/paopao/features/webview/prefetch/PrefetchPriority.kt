package com.example.paopao.features.webview.prefetch

/** 预取优先级 */
enum class PrefetchPriority {
    /** 高优先级 */
    HIGH,
    /** 普通优先级：默认值 */
    NORMAL,
    /** 低优先级 */
    LOW,
    /** 空闲时预取 */
    IDLE
}
