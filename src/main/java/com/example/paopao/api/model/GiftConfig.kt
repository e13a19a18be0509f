package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * 礼物配置.
 */
@Serializable
data class GiftConfig(
    val id: Long = 0,
    val name: String = "",
    val icon: String = "",
    val animation: String = "",
    val value: Long = 0,
    val sort: Int = 0,
    @SerialName("create_time") val createTime: String = "",
    @SerialName("update_time") val updateTime: String = "",
    @Transient val isDownloaded: Boolean = false,
)
