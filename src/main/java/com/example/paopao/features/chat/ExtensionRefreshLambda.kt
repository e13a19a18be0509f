/*
 * Refreshes ChatExtensionManager only if the plus-drawer flag is true at the moment of invocation,
 * and otherwise does nothing.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState
import com.example.paopao.api.ChatExtensionManager

private class ExtensionRefreshLambda(private val showPlusDrawer: MutableState<Boolean>) {
    suspend operator fun invoke() {
        if (showPlusDrawer.value) ChatExtensionManager.refresh()
    }
}
