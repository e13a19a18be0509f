/*
 * Maps any string argument to the single ScreenModelStore object; the argument is ignored.
 */
package com.example.paopao.features.group.members

import cafe.adriel.voyager.core.model.ScreenModelStore

object ScreenModelStoreProvider : (String) -> ScreenModelStore {
    override fun invoke(it: String): ScreenModelStore = ScreenModelStore
}
