/*
 * Describes one emoji entry belonging to a pack, decoded from JSON by kotlinx.serialization.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a missing JSON key decodes as zero or an empty string.
 */
@Serializable
data class EmojiItem(
    val id: Long = 0,
    @SerialName("pack_id") val packId: Long = 0,
    val name: String = "",
    val url: String = "",
    @SerialName("file_type") val fileType: String = "",
    val sort: Int = 0,
)
