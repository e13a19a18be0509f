package com.example.paopao.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 人脸验证结果 */
@Serializable
data class FaceVerifyResultResponse(
    @SerialName("certify_id") val certifyId: String = "",
    val passed: Boolean = false,
)
