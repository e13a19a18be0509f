/*
 * Lists the time-range presets, each with its display label.
 */
package com.example.paopao.features.tips

/** 时间范围快捷选项 */
enum class TimePreset(val label: String) {
    ALL("全部时间"),
    LAST_7D("近7天"),
    LAST_30D("近30天"),
    LAST_90D("近3个月"),
    CUSTOM("自定义")
}
