/*
 * Function object that ignores its string argument and always returns the ScreenModelStore object.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModelStore

private class RegionEditScreenStoreProvider : (String) -> ScreenModelStore {
    override fun invoke(it: String): ScreenModelStore = ScreenModelStore
}
