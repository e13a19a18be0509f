package com.example.paopao.core.network

import kotlinx.serialization.Serializable

/** 服务端统一响应：code 默认 200，msg 默认空串 */
@Serializable
data class AjaxBase(
    val code: Int = 200,
    val msg: String = "",
)
