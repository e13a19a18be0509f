/*
 * Lists time range presets for logs, each with a display label.
 */
package com.example.paopao.features.profile.settings

/** 时间预设枚举 */
internal enum class LogTimePreset(val label: String) {
    ALL("全部时间"),
    LAST_7D("近7天"),
    LAST_30D("近30天"),
    LAST_90D("近3个月"),
    CUSTOM("自定义")
}
