/*
 * Holds the state for editing the user's gender. The user starts from MineApi's cached value, and
 * a saving flag lets only one save run at a time. saveGender sends a numeric code, refreshes the
 * user, posts a profile event and shows a toast.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.MineApi
import com.example.paopao.api.model.LocalUser
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.ui.AppToast
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GenderEditScreenModel : ScreenModel {

    private val _user = MutableStateFlow(MineApi.getCachedLocalUser())
    val user: StateFlow<LocalUser?> = _user.asStateFlow()

    private val _saving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = _saving.asStateFlow()

    fun parseGenderValue(raw: String?): String {
        // Matching ignores case. For example, "M" becomes "m" and gives "male", while null, blank
        // or "3" give "secret".
        if (raw.isNullOrBlank()) return "secret"
        return when (raw.lowercase()) {
            "male", "m", "男", "1" -> "male"
            "female", "f", "女", "2" -> "female"
            else -> "secret"
        }
    }

    fun saveGender(gender: String) {
        // A second call made while a save is still running is dropped.
        if (_saving.value) return

        _saving.value = true
        val apiValue = when (gender) {
            "male" -> "1"
            "female" -> "2"
            else -> "0"
        }
        screenModelScope.launch {
            try {
                MineApi.editGender(apiValue)
                // If this refresh fails, the old user is kept and the save still counts as a
                // success.
                runCatching { MineApi.getInfo() }.onSuccess { _user.value = it }
                AppEventBus.post(AppEvent.ProfileUpdated)
                AppToast.show("性别修改成功")
            } catch (e: Exception) {
                AppToast.show("修改失败，请重试")
            } finally {
                _saving.value = false
            }
        }
    }
}
