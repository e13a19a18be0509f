/*
 * Renders one picker grid cell: it finds the asset by index, derives its selection number and
 * enabled state from the shared selected list and config, and builds the thumbnail's tap and
 * toggle handlers from that state.
 */
package com.example.paopao.features.chat.widgets.wxpicker

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class WxAssetGridItem(
    private val items: List<WxAsset>,
    private val selected: SnapshotStateList<WxAsset>,
    private val config: WxPickerConfig,
    private val assets: SnapshotStateList<WxAsset>,
    private val previewIndex: MutableState<Int>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        val idx = selected.indexOf(item)
        // Position in selected becomes a 1-based badge number, so list index 2 shows 3; -1 means
        // unselected.
        val selIdx = if (idx >= 0) idx + 1 else -1
        // With maxSelectCount 9 and 9 assets selected, unselected cells are disabled while
        // selected ones stay enabled.
        val isEnabled = selIdx > 0 || selected.size < config.maxSelectCount
        WxAssetThumbnail(
            asset = item,
            selectionIndex = selIdx,
            isEnabled = isEnabled,
            onTap = WxPreviewIndexSetter(assets, item, previewIndex),
            onSelectToggle = WxSelectToggle(selIdx, selected, item, isEnabled),
            modifier = Modifier.padding(1.dp),
        )
    }
}
