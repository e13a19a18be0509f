@file:JvmName("BackGestureControllerKt")

package com.example.paopao.core.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

/**
 * 对话框预测性返回手势拦截器组合函数。
 *
 * 自动管理 [BackGestureController] 的注册与注销生命周期：
 *   1. 当 [enabled] 为 true 时，向 [BackGestureController] 注册拦截器
 *   2. 当 [enabled] 变为 false 或组合销毁时，自动注销
 *
 * 使用示例：
 * ```
 * BackInterceptor(enabled = showDialog, id = "my_dialog") {
 *     showDialog = false
 * }
 * ```
 *
 * @param enabled     是否启用拦截（通常绑定对话框 Visible 状态）
 * @param id          拦截器唯一标识（不同对话框必须使用不同 id）
 * @param onBack      返回事件触发时的回调
 */
@Composable
fun BackInterceptor(
    enabled: Boolean,
    id: String,
    onBack: () -> Unit
) {
    // The effect is keyed on enabled only. A new id or onBack while enabled keeps the first
    // registration and its callback.
    DisposableEffect(enabled) {
        if (enabled) {
            BackGestureController.register(id, onBack)
        }
        onDispose {
            // This uses the enabled value captured with this effect, so only an id that was
            // registered is removed.
            if (enabled) {
                BackGestureController.unregister(id)
            }
        }
    }
}
