package com.example.paopao.openim

/**
 * Init配置类
 */
data class OpenIMInitConfig(
    val apiUrl: String,
    val wsUrl: String,
    val storageDir: String = "",

    val objectStorage: String = "",

    val platformId: Int = 2
)
