/*
 * Holds one favorite record for kotlinx.serialization to encode and decode.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON keys that are absent decode to zero, empty strings or an
 * empty list.
 */
@Serializable
data class FavoriteItem(
    val id: Long = 0,
    val type: String = "",
    val content: String = "",
    val urls: List<String> = emptyList(),
    val url: String = "",
    val title: String = "",
    val desc: String = "",
    @SerialName("source_msg_id") val sourceMsgId: String = "",
    @SerialName("create_time") val createTime: String = "",
    @SerialName("update_time") val updateTime: String = "",
)
