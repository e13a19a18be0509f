package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * 表情面板首页：系统包 + 收藏
 */
@Serializable
data class EmojiHomeResponse(
    val system: List<EmojiPack> = emptyList(),
    val favorites: List<FavoriteEmoji> = emptyList(),
)
