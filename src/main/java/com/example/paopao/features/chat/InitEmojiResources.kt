/*
 * Suspends until the shared emoji resource manager finishes its initialization.
 */
package com.example.paopao.features.chat

import com.example.paopao.features.chat.emoji.EmojiResourceManager

private suspend fun initEmojiResources() {
    // 初始化表情包资源管理器
    EmojiResourceManager.init()


}
