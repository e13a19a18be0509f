/*
 * Refreshes the group info whenever the navigator stack has shrunk since the previous call,
 * meaning a screen was popped, then records the current size.
 */
package com.example.paopao.features.group.management

import androidx.compose.runtime.MutableIntState
import cafe.adriel.voyager.navigator.Navigator

private fun GroupManagementScreen_checkStackSize(navigator: Navigator, model: GroupManagementScreenModel, lastStackSize: MutableIntState) {
    if (navigator.items.size < lastStackSize.intValue) {
        model.refreshInfo()
    }
    lastStackSize.intValue = navigator.items.size
}
