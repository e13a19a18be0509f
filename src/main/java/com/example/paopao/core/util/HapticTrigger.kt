package com.example.paopao.core.util

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * LocalHapticTrigger — Compose 复合本地震动触发器。
 *
 * 上层通过 CompositionLocalProvider 注入一个闭包 `() -> Unit`，
 * 下层组件即可通过 `LocalHapticTrigger.current.invoke()` 触发震动。
 * 未注入时默认不执行任何操作。
 */
val LocalHapticTrigger: ProvidableCompositionLocal<() -> Unit> = compositionLocalOf { {} }
