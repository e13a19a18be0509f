package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState

/**
 * 显示通话类型底部面板
 *
 * 行为规范：
 * - 提供两个选项：语音通话、视频通话
 * - 选择后执行拨号回调，关闭 Sheet
 */
internal suspend fun showCallTypeDrawerSheet(isVisible: MutableState<Boolean>) {
    // 控制通话方式底部面板显示
    isVisible.value = true


}
