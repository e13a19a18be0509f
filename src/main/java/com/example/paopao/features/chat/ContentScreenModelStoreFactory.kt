package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModelStore

/**
 * 会话内容的 Screen Model Store 工厂。
 * 无论传入什么 key，都返回同一个 ScreenModelStore 单例。
 */
private val contentScreenModelStoreFactory: (String) -> ScreenModelStore = { ScreenModelStore }
