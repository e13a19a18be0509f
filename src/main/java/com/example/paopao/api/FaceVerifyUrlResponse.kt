package com.example.paopao.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 人脸验证 URL */
@Serializable
data class FaceVerifyUrlResponse(
    @SerialName("certify_id") val certifyId: String = "",
    @SerialName("certify_url") val certifyUrl: String = "",
    @SerialName("base_url") val baseUrl: String = "",
)
