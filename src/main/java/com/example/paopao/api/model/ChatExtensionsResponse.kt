/*
 * Holds a list of chat extensions plus an update time read from the JSON key update_time.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatExtensionsResponse(
    val list: List<ChatExtension> = emptyList(),
    @SerialName("update_time") val updateTime: String = "",
)
