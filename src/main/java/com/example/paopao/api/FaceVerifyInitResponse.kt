package com.example.paopao.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 人脸认证初始化响应数据。
 * 对应 POST /app/face 的 data 字段。
 *
 * @property certifyId 本次认证会话标识
 * @property outerOrderNo 外部订单号
 */
@Serializable
data class FaceVerifyInitResponse(
    @SerialName("certify_id")
    val certifyId: String = "",

    @SerialName("outer_order_no")
    val outerOrderNo: String = ""
)
