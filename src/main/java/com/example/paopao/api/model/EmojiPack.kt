/*
 * Holds an emoji pack and its items as a serializable model.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to it; item_count maps to itemCount.
 */
@Serializable
data class EmojiPack(
    val id: Long = 0,
    val name: String = "",
    val cover: String = "",
    val sort: Int = 0,
    val type: String = "",
    @SerialName("item_count") val itemCount: Int = 0,
    val items: List<EmojiItem> = emptyList()
)
