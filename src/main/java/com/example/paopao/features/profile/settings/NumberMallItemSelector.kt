/*
 * Invoking this callback selects its bound item, clears groupIdInput and opens the sheet through
 * shared Compose state.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.runtime.MutableState

import com.example.paopao.api.model.NumberMallItem

class NumberMallItemSelector(
    private val item: NumberMallItem,
    private val selectedItem: MutableState<NumberMallItem?>,
    private val groupIdInput: MutableState<String>,
    private val showSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectItemAndOpenSheet()
    }

    fun selectItemAndOpenSheet() {
        selectedItem.value = item
        // Reset on every selection so that input typed for an earlier item doesn't carry over.
        groupIdInput.value = ""
        showSheet.value = true
    }
}
