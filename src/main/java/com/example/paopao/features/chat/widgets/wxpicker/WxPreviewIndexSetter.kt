/*
 * Points the preview at the asset's position, found by equality; an asset missing from the list
 * yields -1, as List.indexOf does.
 */
package com.example.paopao.features.chat.widgets.wxpicker

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * 预览定位：将预览索引设为该资源在列表中的位置。
 */
internal class WxPreviewIndexSetter(
    private val assets: SnapshotStateList<WxAsset>,
    private val asset: WxAsset,
    private val previewIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        previewIndex.value = assets.indexOf(asset)
    }
}
