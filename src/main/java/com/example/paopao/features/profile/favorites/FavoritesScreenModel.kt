/*
 * Holds the favorites list screen's state as read-only StateFlows backed by private mutable ones.
 * loadList fetches items for the selected type and replaces the list, and selectType clears the
 * list and reloads whenever the type changes. The search query does not trigger a fetch:
 * filteredItems reads the current query and list at call time and filters in memory, so callers
 * must call it again after either one changes. deleteItem asks the server to delete an item and,
 * on success, removes it from the local list by id.
 */
package com.example.paopao.features.profile.favorites

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.api.FavoriteApi
import com.example.paopao.api.model.FavoriteItem
import com.example.paopao.api.model.FavoriteType
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FavoritesScreenModel : ScreenModel {

    companion object {
        private const val TAG = "FavoritesSM"
    }

    private val _items = MutableStateFlow<List<FavoriteItem>>(emptyList())
    val items: StateFlow<List<FavoriteItem>> = _items.asStateFlow()

    private val _selectedType = MutableStateFlow<String?>(null)
    val selectedType: StateFlow<String?> = _selectedType.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private var loadJob: Job? = null

    init {
        loadList()
    }

    fun loadList() {
        // Cancelling the previous load means a slower response for an earlier type cannot
        // overwrite the list for the current one.
        loadJob?.cancel()
        loadJob = screenModelScope.launch {
            _isLoading.value = true
            try {
                val list = FavoriteApi.getList(_selectedType.value)
                _items.value = list
                AppLogger.d(TAG, "加载收藏列表成功: ${list.size} 条")
            } catch (e: Exception) {
                // The cancellation from a newer loadList call is rethrown so it is not logged as a
                // failure; on a real failure the current list is kept.
                if (e is CancellationException) throw e
                AppLogger.w(TAG, "加载收藏列表失败: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun selectType(type: String?) {
        // Selecting the type that is already active skips the clear and the reload.
        if (_selectedType.value == type) return
        _selectedType.value = type
        // Clearing the list first means items of the old type are not shown while the new type
        // loads.
        _items.value = emptyList()
        loadList()
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun filteredItems(): List<FavoriteItem> {
        val q = _searchQuery.value.trim()
        val list = _items.value
        // A blank or whitespace-only query returns the whole list.
        if (q.isEmpty()) return list
        return list.filter { item ->
            item.title.contains(q, ignoreCase = true) ||
                item.content.contains(q, ignoreCase = true) ||
                item.desc.contains(q, ignoreCase = true)
        }
    }

    fun formatTime(createTime: String): String {
        if (createTime.isBlank()) return ""
        return try {
            val parts = createTime.split("T")
            // Keeps the date part and the first five characters of the time part after cutting any
            // offset, so a time part of 13:45:30+08:00 becomes 13:45; a value without "T" is cut
            // to 16 characters.
            if (parts.size >= 2) "${parts[0]} ${parts[1].substringBefore("+").substringBefore("-").take(5)}"
            else createTime.take(16)
        } catch (_: Exception) {
            createTime.take(16)
        }
    }

    fun deleteItem(item: FavoriteItem, onResult: (Boolean) -> Unit = {}) {
        screenModelScope.launch {
            try {
                val result = FavoriteApi.delete(item.id)
                if (result.isSuccess) {
                    // The item is removed by id inside update, which applies the change to the
                    // latest list.
                    _items.update { list -> list.filter { it.id != item.id } }
                    AppToast.show("已删除")
                    AppLogger.d(TAG, "删除收藏成功: id=${item.id}")
                    onResult(true)
                } else {
                    AppToast.show(result.msg.ifBlank { "删除失败" })
                    onResult(false)
                }
            } catch (e: Exception) {
                AppLogger.w(TAG, "删除收藏失败: ${e.message}")
                AppToast.show("删除失败")
                onResult(false)
            }
        }
    }

    fun typeLabel(type: String): String = when (FavoriteType.fromValue(type)) {
        FavoriteType.TEXT -> "文字"
        FavoriteType.VOICE -> "语音"
        FavoriteType.IMAGE -> "图片"
        FavoriteType.VIDEO -> "视频"
        FavoriteType.LINK -> "链接"
    }
}
