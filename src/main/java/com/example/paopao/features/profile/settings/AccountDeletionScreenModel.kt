/*
 * Asks the server to delete the account and reports the result in a toast, exposing a deleting
 * flag the UI can observe.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.api.MineApi
import com.example.paopao.core.ui.AppToast

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AccountDeletionScreenModel : ScreenModel {

    private val _deleting = MutableStateFlow(false)
    val deleting: StateFlow<Boolean> = _deleting.asStateFlow()

    fun deleteAccount() {
        // The flag is reset only on failure, so after a successful deletion every later call
        // returns here.
        if (_deleting.value) return
        _deleting.value = true
        screenModelScope.launch {
            try {
                MineApi.deleted()
                AppToast.show("账号已注销")
            } catch (e: Exception) {
                AppToast.show("注销失败，请重试")
                _deleting.value = false
            }
        }
    }
}
