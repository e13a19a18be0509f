package com.example.paopao.features.chat.emoji

import com.example.paopao.api.model.EmojiPack

/** Tab 列表项 */
internal data class TabItem(
    val key: String,
    val kind: TabKind,
    val label: String,
    val coverUrl: String = "",
    val pack: EmojiPack? = null
)
