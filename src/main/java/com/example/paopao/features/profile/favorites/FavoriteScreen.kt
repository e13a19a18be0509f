/*
 * Shows the user's favorites: a header with a back button, a search box, a row of type tabs and
 * the list of favorite cards. All data lives in FavoritesScreenModel. The screen collects its
 * items, selected type, loading flag and search query, and sends edits, tab choices and deletions
 * back to it. When the query is blank the full item list is shown; otherwise the model's filtered
 * list is used. Each card gets its type label and formatted time from the model, and its trash
 * icon calls deleteItem for that item.
 */
package com.example.paopao.features.profile.favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.api.model.FavoriteItem
import com.example.paopao.api.model.FavoriteType
import com.example.paopao.core.navigation.AppNavigator
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.Trash

/**
 * 我的收藏：按类型筛选、按关键字搜索，可删除单条收藏。
 */
class FavoriteScreen : Screen {

    @Composable
    override fun Content() {
        // rememberScreenModel keeps one model for this screen for as long as the screen stays in
        // the navigator, so its state outlives recomposition.
        val model = rememberScreenModel { FavoritesScreenModel() }
        val items by model.items.collectAsState()
        val selectedType by model.selectedType.collectAsState()
        val isLoading by model.isLoading.collectAsState()
        val query by model.searchQuery.collectAsState()
        // "" stands for all types; the model keeps that choice as null.
        val tabs = listOf("" to "全部") + FavoriteType.entries.map { it.value to model.typeLabel(it.value) }
        // Read after items and query are collected, so the list follows both.
        val shown = if (query.isBlank()) items else model.filteredItems()

        Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF9FAFB))) {
            Row(
                modifier = Modifier.fillMaxWidth().background(Color.White).statusBarsPadding().padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping the back box pops this screen from the app navigator.
                Box(
                    modifier = Modifier.size(40.dp).clip(RoundedCornerShape(10.dp)).clickable { AppNavigator.pop() },
                    contentAlignment = Alignment.Center
                ) { backIconLambda() }
                // The 40dp spacer mirrors the 40dp back box, so the weighted title stays centered
                // on the bar.
                Text("我的收藏", color = Color(0xFF111827), fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
                Spacer(Modifier.width(40.dp))
            }

            // 搜索框
            Box(
                modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // The hint text and the text field share this Box and are drawn on top of each
                // other. The hint exists only while the query is empty, so it disappears with the
                // first typed character.
                Box(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Color(0xFFF3F4F6)).padding(horizontal = 12.dp, vertical = 10.dp)) {
                    if (query.isEmpty()) Text("搜索收藏内容", color = Color(0xFF9CA3AF), fontSize = 14.sp)
                    // The field shows the model's query and hands every edit to setSearchQuery.
                    // The text changes on screen only once the model updates searchQuery.
                    BasicTextField(
                        value = query,
                        onValueChange = { model.setSearchQuery(it) },
                        singleLine = true,
                        textStyle = TextStyle(fontSize = 14.sp, color = Color(0xFF1F2937)),
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }

            // 类型标签
            val tabContent = FavoriteTypeTabItemContent(tabs, selectedType ?: "") { type -> model.selectType(type.ifEmpty { null }) }
            LazyRow(
                modifier = Modifier.fillMaxWidth().background(Color.White),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Items are created by index, and tabContent builds each tab from the item scope
                // and that index.
                items(tabs.size) { index -> tabContent(this, index) }
            }

            when {
                // The spinner replaces the list only while loading with no items yet. A reload
                // that starts with items present keeps showing them.
                isLoading && items.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Color(0xFF3B82F6))
                }
                // The empty text covers both having no favorites at all and a search with no
                // matches.
                shown.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("暂无收藏", color = Color(0xFF9CA3AF), fontSize = 14.sp)
                }
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Keys are item ids, so ids must be unique in the list. After a delete, each
                    // remaining card keeps its own state.
                    items(shown, key = { it.id }) { item ->
                        FavoriteCard(item, model.typeLabel(item.type), model.formatTime(item.createTime)) { model.deleteItem(item) }
                    }
                }
            }
        }
    }
}

/**
 * Draws one favorite as a white rounded card: up to three lines of text, then the type label, the
 * time and a trash icon that calls onDelete.
 */
@Composable
private fun FavoriteCard(item: FavoriteItem, typeLabel: String, time: String, onDelete: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White).padding(14.dp)
    ) {
        // Text favorites carry their words in content; the other types name themselves by title or url.
        val text = item.content.ifBlank { item.title.ifBlank { item.url } }
        // For example, empty content with the title "Notes" shows "Notes". If both are blank the
        // url is shown, and if that is blank too the line is empty.
        Text(text, color = Color(0xFF1F2937), fontSize = 14.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(typeLabel, color = Color(0xFF3B82F6), fontSize = 12.sp)
            Spacer(Modifier.width(8.dp))
            // weight(1f) lets the time take the spare width and pushes the trash icon to the end.
            Text(time, color = Color(0xFF9CA3AF), fontSize = 12.sp, modifier = Modifier.weight(1f))
            // The click target is the 18dp icon alone, and onDelete runs at once with no
            // confirmation step.
            Icon(
                imageVector = Iconsax.Outline.Trash,
                contentDescription = "删除",
                modifier = Modifier.size(18.dp).clickable(onClick = onDelete),
                tint = Color(0xFF9CA3AF)
            )
        }
    }
}
