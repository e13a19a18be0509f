/*
 * Holds the password-login form as StateFlows and runs the login in screenModelScope. Each text
 * change writes its flow and recomputes loginEnabled. onLogin validates the fields, blocks a
 * second run with isLoggingIn, prepares for a new account in add-account mode, and calls
 * AuthService.loginByPassword. The result then goes to navigation or a toast.
 */
package com.example.paopao.features.login

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.service.AuthService
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.home.HomeScreen

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PasswordLoginScreenModel(
    private val mode: AuthService.LoginMode = AuthService.LoginMode.Normal,
) : ScreenModel {

    private val _account = MutableStateFlow("")
    val account: StateFlow<String> = _account.asStateFlow()

    private val _password = MutableStateFlow("")
    val password: StateFlow<String> = _password.asStateFlow()

    private val _passwordVisible = MutableStateFlow(false)
    val passwordVisible: StateFlow<Boolean> = _passwordVisible.asStateFlow()

    private val _rememberPassword = MutableStateFlow(false)
    val rememberPassword: StateFlow<Boolean> = _rememberPassword.asStateFlow()

    private val _loginEnabled = MutableStateFlow(false)
    val loginEnabled: StateFlow<Boolean> = _loginEnabled.asStateFlow()

    private val _isLoggingIn = MutableStateFlow(false)
    val isLoggingIn: StateFlow<Boolean> = _isLoggingIn.asStateFlow()

    fun onAccountChange(value: String) {
        _account.value = value
        recomputeLoginEnabled()
    }

    fun onPasswordChange(value: String) {
        _password.value = value
        recomputeLoginEnabled()
    }

    fun togglePasswordVisible() {
        _passwordVisible.value = !_passwordVisible.value
    }

    fun toggleRememberPassword() {
        _rememberPassword.value = !_rememberPassword.value
    }

    /**
     * Checks run in order: blank account, blank password, then a login already in flight; only the
     * first two show a toast. The flag is set before launch, so a tap arriving before the
     * coroutine starts is rejected too.
     */
    fun onLogin() {
        if (_account.value.isBlank()) { AppToast.show("请输入账号"); return }
        if (_password.value.isBlank()) { AppToast.show("请输入密码"); return }
        if (_isLoggingIn.value) return
        _isLoggingIn.value = true
        screenModelScope.launch {
            // The account is trimmed but the password is sent as typed, so "  alice " goes out as
            // "alice".
            val ac = _account.value.trim()
            val pw = _password.value
            if (mode == AuthService.LoginMode.AddAccount) {
                AuthService.prepareForNewAccount()
            }
            when (val result = AuthService.loginByPassword(ac, pw)) {
                is AuthService.LoginResult.Success ->
                    AppNavigator.replaceAllSafe(HomeScreen())
                is AuthService.LoginResult.NeedBindPhone -> {
                }
                is AuthService.LoginResult.Banned -> {
                    AppToast.show("该账号已被封禁，请联系客服")
                }
                is AuthService.LoginResult.Error -> {
                    AppToast.show("登录失败：${result.message}")
                }
            }
            // Reached for every result, including Success after navigation, so the login button is
            // usable again if the screen remains.
            _isLoggingIn.value = false
        }
    }

    /**
     * Whitespace-only input counts as empty: an account of "  " keeps login disabled.
     */
    private fun recomputeLoginEnabled() {
        _loginEnabled.value = _account.value.isNotBlank() && _password.value.isNotBlank()
    }
}
