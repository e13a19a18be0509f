package com.example.paopao.core.util

/**
 * 当前时间（毫秒），与 core.network 的 currentTimeMillis 同一时钟。
 */
fun currentTimeMillis(): Long = System.currentTimeMillis()
