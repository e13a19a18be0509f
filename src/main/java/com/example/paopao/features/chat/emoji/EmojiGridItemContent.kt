/*
 * Draws one grid cell from its index: it finds the item, works out its download state, and builds
 * a click action that is kept across recompositions before calling EmojiGridItem.
 */
package com.example.paopao.features.chat.emoji

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class EmojiGridItemContent(
    private val items: List<EmojiItemUI>,
    private val downloadStates: Map<String, DownloadState>,
    private val onEmojiClick: (EmojiItemUI) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // An entry in downloadStates for the item's url wins over the item's own state. For
        // example, an IDLE item whose url maps to DONE is shown as DONE.
        val currentDownload = downloadStates[item.url] ?: item.downloadState
        val onClick = remember(onEmojiClick, item) { EmojiGridClickAction(onEmojiClick, item) }
        EmojiGridItem(
            emoji = item,
            currentDownload = currentDownload,
            onClick = onClick
        )
    }
}
