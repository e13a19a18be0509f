/*
 * Holds one favorite emoji record decoded from snake_case JSON keys by kotlinx.serialization.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode as zero or empty strings.
 */
@Serializable
data class FavoriteEmoji(
    val id: Long = 0,
    val name: String = "",
    val url: String = "",
    @SerialName("file_type") val fileType: String = "",
    val sort: Int = 0,
    @SerialName("create_time") val createTime: String = ""
)
