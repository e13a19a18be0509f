/*
 * Lets callers that expect a String-to-store function receive the shared Voyager store without any
 * real lookup.
 */
package com.example.paopao.features.home.conversation.v2

import cafe.adriel.voyager.core.model.ScreenModelStore

/**
 * ScreenModel 存储查找：任意 key 都返回全局 ScreenModelStore。
 */
object ScreenModelStoreLookup : (String) -> ScreenModelStore {
    override fun invoke(key: String): ScreenModelStore = ScreenModelStore
}
