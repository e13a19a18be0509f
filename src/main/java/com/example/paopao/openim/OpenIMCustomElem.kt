package com.example.paopao.openim

import kotlinx.serialization.Serializable

/**
 * OpenIM 自定义消息元素。
 *
 * @property data 业务载荷 JSON 字符串
 * @property extension 扩展字段 JSON 字符串
 * @property description 描述信息
 */
@Serializable
data class OpenIMCustomElem(
    val data: String = "",
    val extension: String = "",
    val description: String = ""
)
