/*
 * Backs the security settings screen with a user StateFlow. The flow starts from the cached user,
 * is refreshed once by getInfo in init, and is then re-synced from the cache on each
 * ProfileUpdated event. It also masks phone numbers for display and handles logout. Both
 * collectors run in screenModelScope, so they stop when the model is disposed.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.MineApi
import com.example.paopao.api.model.LocalUser
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.service.AuthService
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.login.LoginScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SecuritySettingsScreenModel : ScreenModel {

    /**
     * Seeding from the cache lets the screen show data before the network call returns.
     */
    private val _user = MutableStateFlow<LocalUser?>(MineApi.cachedLocalUser)
    val user: StateFlow<LocalUser?> = _user.asStateFlow()

    init {
        // 加载用户信息
        screenModelScope.launch {
            // On failure the cached value stays and the error is only logged.
            runCatching { MineApi.getInfo() }
                .onSuccess { localUser -> _user.value = localUser }
                .onFailure { e -> AppLogger.w("SecuritySettings") { "getInfo failed: ${e.message}" } }
        }

        // 监听事件
        screenModelScope.launch {
            AppEventBus.events.collect { event ->
                when (event) {
                    is AppEvent.ProfileUpdated -> {
                        // 从缓存同步更新
                        MineApi.cachedLocalUser?.let { _user.value = it }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onDispose() {
        super.onDispose()
    }

    /**
     * A null or blank input gives "--". Non-digits are stripped, so "138-1234-5678" becomes 11
     * digits and returns "138****5678". Fewer than 7 digits returns the raw input unmasked.
     */
    fun maskPhone(raw: String?): String? {
        if (raw.isNullOrBlank()) return "--"
        val digits = raw.replace(Regex("\\D"), "")
        return if (digits.length >= 7) {
            digits.substring(0, 3) + "****" + digits.substring(digits.length - 4)
        } else raw
    }

    fun logout() {
        screenModelScope.launch {
            AuthService.logout()
            // Navigation waits until logout finishes. Replacing the whole stack keeps back
            // navigation from returning here.
            AppNavigator.replaceAllSafe(LoginScreen())
        }
    }

}
