package com.example.paopao.core.network

/** 业务层异常，服务端消息为空时使用默认提示 */
class ApiException(val code: Int, val serverMessage: String) :
    RuntimeException(serverMessage.ifBlank { "操作失败" })
