/*
 * Copies the current scrolled flag into the model; later changes need another call.
 */
package com.example.paopao.features.group.management

import androidx.compose.runtime.State

private fun GroupManagementScreen_syncHeaderScrolled(model: GroupManagementScreenModel, scrolled: State<Boolean>) {
    model.updateHeaderScrolled(scrolled.value)
}
