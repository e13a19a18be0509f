package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * mine 页面服务列表接口响应。
 */
@Serializable
data class MineServiceResponse(
    val list: List<MineServiceDTO> = emptyList(),
    @SerialName("update_time") val updateTime: String = "",
)
