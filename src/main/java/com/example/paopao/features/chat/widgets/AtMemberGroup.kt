package com.example.paopao.features.chat.widgets

// ── 按字母分组 ─────────────────────────────────────────────────────────────

data class AtMemberGroup(
    val letter: String,
    val members: List<AtMemberUI>,
)
