/*
 * Returns the single ScreenModelStore object for any key, ignoring the key it is given.
 */
package com.example.paopao.features.group

import cafe.adriel.voyager.core.model.ScreenModelStore

object MultiMemberActionScreenStoreProvider : (String) -> ScreenModelStore {
    override fun invoke(key: String): ScreenModelStore = ScreenModelStore
}
