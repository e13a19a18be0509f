/*
 * Maps any key string to the single shared ScreenModelStore object, ignoring the key.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModelStore

/** 无论 key 为何，都返回全局 ScreenModelStore */
private object InformModelStoreProvider : (String) -> ScreenModelStore {
    override fun invoke(key: String) = ScreenModelStore
}
