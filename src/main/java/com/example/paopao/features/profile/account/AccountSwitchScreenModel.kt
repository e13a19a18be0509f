/*
 * Keeps the saved account list and the current account id as state flows for an account switching
 * screen, reloaded from AccountManager on creation and after failed switches or non-current
 * deletions. Switching and deleting share one switching flag: each sets it, does its work in
 * screenModelScope, then clears it, and any call made while it is set returns at once.
 */
package com.example.paopao.features.profile.account

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.service.AuthService
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.home.HomeScreen
import com.example.paopao.features.login.LoginScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AccountSwitchScreenModel : ScreenModel {
    private val _accounts = MutableStateFlow<List<AccountManager.AccountInfo>>(emptyList())
    val accounts: StateFlow<List<AccountManager.AccountInfo>> = _accounts.asStateFlow()

    private val _currentAccountId = MutableStateFlow<String?>(null)
    val currentAccountId: StateFlow<String?> = _currentAccountId.asStateFlow()

    private val _switching = MutableStateFlow(false)
    /** 切换/删除进行中。 */
    val switching: StateFlow<Boolean> = _switching.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        _accounts.value = AccountManager.getAllAccounts()
        _currentAccountId.value = AccountManager.getCurrentAccountId()
    }

    fun onClickAccount(accountId: String) {
        // Returns if a switch or delete is still running, so a double tap cannot start a second
        // operation.
        if (_switching.value) return
        // Tapping the account already in use only closes the screen and makes no service call.
        if (accountId == _currentAccountId.value) {
            AppNavigator.pop()
            return
        }
        _switching.value = true
        screenModelScope.launch {
            // On success the whole stack is replaced with HomeScreen. On Error the message is
            // shown and the list is reloaded. Banned only shows a toast, and NeedBindPhone does
            // nothing.
            when (val result = AuthService.switchAccount(accountId)) {
                is AuthService.LoginResult.Success -> {
                    AppToast.show("账号已切换")
                    AppNavigator.replaceAllSafe(HomeScreen())
                }
                is AuthService.LoginResult.Error -> {
                    AppToast.show(result.message)
                    refresh()
                }
                is AuthService.LoginResult.Banned -> AppToast.show("该账号已被封禁，请联系客服")
                is AuthService.LoginResult.NeedBindPhone -> { /* ignore */ }
            }
            // Reached after every result branch, including after navigating away.
            _switching.value = false
        }
    }

    fun onDeleteAccount(accountId: String) {
        if (_switching.value) return
        // This is worked out from the current id before the coroutine starts.
        val isCurrent = accountId == _currentAccountId.value
        _switching.value = true
        screenModelScope.launch {
            // Deleting the account in use logs out and resets the stack to the login screen
            // instead of calling removeAccount. Other accounts are removed and the list is
            // reloaded.
            if (isCurrent) {
                AuthService.logout()
                AppNavigator.replaceAllSafe(LoginScreen())
            } else {
                AccountManager.removeAccount(accountId)
                AppToast.show("已删除账号")
                refresh()
            }
            _switching.value = false
        }
    }

    fun onClickAddAccount() {
        // Pushes the login screen in AddAccount mode, so this screen stays underneath it on the
        // stack.
        AppNavigator.push(LoginScreen(AuthService.LoginMode.AddAccount))
    }
}
