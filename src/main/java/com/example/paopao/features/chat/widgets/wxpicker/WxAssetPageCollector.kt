/*
 * Loads the next asset page when the emitted last-visible index comes within twelve items of the
 * loaded list's end. Results are appended to the shared assets list, and the shared state that
 * tracks the offset, loading and end of the album is updated.
 */
package com.example.paopao.features.chat.widgets.wxpicker

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * 网格滚动分页收集：可见末项接近列表末尾时加载下一页。
 */
internal class WxAssetPageCollector(
    private val assets: SnapshotStateList<WxAsset>,
    private val pageSize: Int,
    private val reachedEnd: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val config: WxPickerConfig,
    private val currentAlbumId: MutableState<String>,
    private val pageOffset: MutableState<Int>
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // The loading flag keeps a second emission from starting an overlapping load while one is
        // suspended.
        if (reachedEnd.value || loading.value) return
        val lastIdx = value
        if (lastIdx < 0) return
        // For example, with 60 assets, indexes 48 and up trigger a load; with an empty list, any
        // non-negative index triggers one.
        if (lastIdx >= assets.size - 12) {
            loading.value = true
            val next = withContext(Dispatchers.Default) {
                // The album id and offset are read when the load starts, so they reflect the
                // current album.
                loadWxAssets(
                    albumId = currentAlbumId.value,
                    offset = pageOffset.value,
                    pageSize = pageSize,
                    config = config
                )
            }
            assets += next
            pageOffset.value += next.size
            // A page shorter than pageSize, such as 30 of 50, marks the album as exhausted and
            // stops further loads.
            reachedEnd.value = next.size < pageSize
            loading.value = false
        }
    }
}
