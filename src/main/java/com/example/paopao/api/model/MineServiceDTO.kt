package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/** mine 页面服务列表的一项：名称、图标地址、动作类型与跳转目标 */
@Serializable
data class MineServiceDTO(
    val name: String = "",
    val icon: String = "",
    val type: String = "",
    val link: String = "",
)
