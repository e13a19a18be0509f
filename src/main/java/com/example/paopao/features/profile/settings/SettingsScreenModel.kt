/*
 * Holds three per-account on/off switches as state flows. Each flow is seeded from SettingsManager
 * when the model is built, and every change is written back through SettingsManager. Each storage
 * key is a base name passed through AccountManager.scopedKey and is recomputed on every call,
 * while the flows keep whatever was read at construction.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModel

import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.SettingsManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SettingsScreenModel : ScreenModel {
    /**
     * true is passed to get as the default. The value is read only once here, so the flows are not
     * re-read if the scoped key later changes.
     */
    private val _soundEnabled = MutableStateFlow(SettingsManager.get(keySound(), true))
    val soundEnabled: StateFlow<Boolean> = _soundEnabled.asStateFlow()
    private val _notifyEnabled = MutableStateFlow(SettingsManager.get(keyNotify(), true))
    val notifyEnabled: StateFlow<Boolean> = _notifyEnabled.asStateFlow()
    private val _personalizedEnabled = MutableStateFlow(SettingsManager.get(keyPersonalized(), true))
    val personalizedEnabled: StateFlow<Boolean> = _personalizedEnabled.asStateFlow()

    /**
     * The flow is set before the store write so collectors see the new value at once, and the
     * other two toggles follow the same order.
     */
    fun toggleSoundEnabled(enabled: Boolean) {
        _soundEnabled.value = enabled
        SettingsManager.put(keySound(), enabled)
    }

    fun toggleNotifyEnabled(enabled: Boolean) {
        _notifyEnabled.value = enabled
        SettingsManager.put(keyNotify(), enabled)
    }

    fun togglePersonalizedEnabled(enabled: Boolean) {
        _personalizedEnabled.value = enabled
        SettingsManager.put(keyPersonalized(), enabled)
    }

    companion object {
        private const val BASE_KEY_SOUND = "setting_sound_enabled"
        private const val BASE_KEY_NOTIFY = "setting_notify_enabled"
        private const val BASE_KEY_PERSONALIZED = "setting_personalized_enabled"

        private fun keySound() = AccountManager.scopedKey(BASE_KEY_SOUND)
        private fun keyNotify() = AccountManager.scopedKey(BASE_KEY_NOTIFY)
        private fun keyPersonalized() = AccountManager.scopedKey(BASE_KEY_PERSONALIZED)

        fun soundSettingKey(): String = keySound()

        /**
         * Removes both the account-scoped keys and the bare base keys. Each removal sits in its
         * own runCatching, so a failure on one does not skip the rest.
         */
        fun clearCachedSettings() {
            runCatching { SettingsManager.remove(keySound()) }
            runCatching { SettingsManager.remove(keyNotify()) }
            runCatching { SettingsManager.remove(keyPersonalized()) }
            runCatching { SettingsManager.remove(BASE_KEY_SOUND) }
            runCatching { SettingsManager.remove(BASE_KEY_NOTIFY) }
            runCatching { SettingsManager.remove(BASE_KEY_PERSONALIZED) }
        }
    }
}
