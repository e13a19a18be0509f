package com.example.paopao.api.model

// ============================================================
// String 扩展函数
// ============================================================

fun String.sanitize(): String =
    trim().replace(Regex("""[\u0000-\u001F\u007F-\u009F]"""), "")
