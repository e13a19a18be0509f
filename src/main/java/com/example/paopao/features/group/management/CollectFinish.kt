/*
 * Watches the model's finish flow and, on each true value, reports it handled to the model before
 * popping the current screen.
 */
package com.example.paopao.features.group.management

import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.flow.collectLatest

internal suspend fun GroupManagementScreen_collectFinish(model: GroupManagementScreenModel, navigator: Navigator) {
    model.finish.collectLatest { finish ->
        if (finish) {
            model.onFinishHandled()
            navigator.pop()
        }
    }
}
