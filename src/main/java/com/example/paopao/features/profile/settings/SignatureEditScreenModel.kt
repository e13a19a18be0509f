/*
 * Edits the current user's signature: saveSignature sends it through MineApi, then refreshes the
 * exposed user from getInfo and posts ProfileUpdated on the event bus. The saving flag guards
 * against overlapping saves and is cleared in every outcome.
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

class SignatureEditScreenModel : ScreenModel {

    private val _user = MutableStateFlow(MineApi.cachedLocalUser)
    val user: StateFlow<LocalUser?> = _user.asStateFlow()

    private val _saving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = _saving.asStateFlow()

    fun saveSignature(intro: String) {
        // A call made while a save is still running is dropped.
        if (_saving.value) return
        _saving.value = true

        screenModelScope.launch {
            try {
                MineApi.editIntro(intro)
                // A failed refresh is swallowed, so the edit still counts as successful and the
                // event and toast still fire.
                runCatching { MineApi.getInfo() }.onSuccess { _user.value = it }
                AppEventBus.post(AppEvent.ProfileUpdated)
                AppToast.show("签名修改成功")
            } catch (e: Exception) {
                AppToast.show("修改失败，请重试")
            } finally {
                _saving.value = false
            }
        }
    }
}
