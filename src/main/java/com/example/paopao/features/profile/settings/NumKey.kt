package com.example.paopao.features.profile.settings

// ─── 数字键盘数据 ─────────────────────────────────────────────────────────────

private data class NumKey(
    val label: String,
    val value: String,
    val isAction: Boolean = false
)
