package com.example.paopao.core.faceverify

/**
 * 平台应答结果
 */
data class FaceVerifySubmitResult(
    /** 认证 id */
    val certifyId: String,
    /** 认证地址 */
    val certifyUrl: String,
)
