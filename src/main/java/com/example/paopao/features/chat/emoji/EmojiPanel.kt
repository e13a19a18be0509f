/*
 * Builds the emoji panel from the flows of EmojiResourceManager. System packs become tabs after a
 * fixed favorites tab, and the selected tab decides which list fills a five-column grid. The
 * bottom tab row only writes currentKey, and the grid and the highlight read it back on the next
 * recomposition. Download states are collected here and passed to each cell builder along with the
 * click callback.
 */
package com.example.paopao.features.chat.emoji

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage

/**
 * 表情面板：底部 Tab 切换"收藏"与各系统表情包，上方为表情网格，点击表情回调 [onEmojiClick]。
 */
@Composable
fun EmojiPanel(onEmojiClick: (EmojiItemUI) -> Unit) {
    // Keyed on Unit, so init runs once each time the panel enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { EmojiResourceManager.init() }
    val packs by EmojiResourceManager.systemPacks.collectAsState()
    val favorites by EmojiResourceManager.favoriteUIs.collectAsState()
    val downloadStates by EmojiResourceManager.downloadStates.collectAsState()
    // Rebuilt only when the packs list changes. The favorites tab is always first, so tabs is
    // never empty and tabs.first() below cannot throw.
    val tabs = remember(packs) {
        listOf(TabItem(key = "like", kind = TabKind.LIKE, label = "收藏")) +
            packs.map { TabItem(key = "pack_${it.id}", kind = TabKind.SYSTEM_PACK, label = it.name, coverUrl = it.cover, pack = it) }
    }
    var currentKey by remember { mutableStateOf("like") }
    // Falls back to the favorites tab when the stored key no longer matches a tab. For example, if
    // pack 7 was selected and a refresh drops it, key "pack_7" finds nothing and favorites shows,
    // while currentKey itself keeps the old value.
    val current = tabs.firstOrNull { it.key == currentKey } ?: tabs.first()

    Column(modifier = Modifier.fillMaxWidth().background(Color(0xFFF7F7F7))) {
        if (current.kind == TabKind.LIKE) {
            val content = LikeGridItemContent(favorites, downloadStates, onEmojiClick)
            LazyVerticalGrid(columns = GridCells.Fixed(5), modifier = Modifier.fillMaxWidth().height(240.dp)) {
                // Keys join the id and the position, so the same id 3 at indexes 0 and 4 yields
                // "f_3_0" and "f_3_4", and the two never collide.
                items(count = favorites.size, key = { "f_${favorites[it].id}_$it" }) { index -> content(this, index) }
            }
        } else {
            // Pack items are fetched again only when the selected pack object changes. A null pack
            // gives an empty grid.
            val items = remember(current.pack) { current.pack?.let { EmojiResourceManager.getPackUiItems(it) }.orEmpty() }
            val content = EmojiGridItemContent(items, downloadStates, onEmojiClick)
            LazyVerticalGrid(columns = GridCells.Fixed(5), modifier = Modifier.fillMaxWidth().height(240.dp)) {
                items(count = items.size, key = { "e_${items[it].id}_$it" }) { index -> content(this, index) }
            }
        }
        LazyRow(modifier = Modifier.fillMaxWidth().background(Color.White).padding(vertical = 6.dp)) {
            items(tabs, key = { it.key }) { tab ->
                val selected = tab.key == current.key
                val modifier = Modifier
                    .padding(horizontal = 6.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(if (selected) Color(0xFFEDEDED) else Color.Transparent)
                    .clickable { currentKey = tab.key }
                    .padding(6.dp)
                // A tab with a non-blank cover shows a 28dp image, and any other tab falls back to
                // its text label. Both use the same modifier, which adds the grey background for
                // the selected tab.
                if (tab.coverUrl.isNotBlank()) {
                    AsyncImage(model = tab.coverUrl, contentDescription = tab.label, contentScale = ContentScale.Fit, modifier = modifier.size(28.dp))
                } else {
                    Text(tab.label, fontSize = 13.sp, color = Color(0xFF333333), modifier = modifier)
                }
            }
        }
    }
}
