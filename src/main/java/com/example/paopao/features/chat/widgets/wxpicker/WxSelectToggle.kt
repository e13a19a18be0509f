/*
 * Toggles an asset: a positive sIdx removes it from selected, otherwise it is added only when
 * enabled, so nothing changes when neither holds.
 */
package com.example.paopao.features.chat.widgets.wxpicker

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * 勾选/反选：已选则移除，未选且可用则加入。
 */
internal class WxSelectToggle(
    private val sIdx: Int,
    private val selected: SnapshotStateList<WxAsset>,
    private val asset: WxAsset,
    private val enabled: Boolean
) : () -> Unit {
    override fun invoke() {
        if (sIdx > 0) {
            selected.remove(asset)
        } else if (enabled) {
            selected.add(asset)
        }
    }
}
