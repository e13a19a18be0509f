/*
 * Returns the same shared ScreenModelStore object for every key it receives, ignoring the key's
 * value.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModelStore

// 使用 Voyager 默认的 ScreenModelStore。
internal object PhoneChangeScreenStoreFactory : (String) -> ScreenModelStore {

    override fun invoke(key: String): ScreenModelStore = ScreenModelStore
}
