/*
 * Sends the phone number and code from BindPhoneScreen to AuthService.bindPhoneForThirdParty,
 * along with that screen's temporary token, account id and login type. On Success the whole stack
 * is replaced with HomeScreen and isSubmitting is left as it is. Every other result sets
 * isSubmitting back to false so the form can be sent again. Error shows the server message, Banned
 * shows a fixed notice, and NeedBindPhone shows nothing.
 */
package com.example.paopao.features.login

import androidx.compose.runtime.MutableState

import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.service.AuthService
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.home.HomeScreen

class BindPhoneResubmitAction(
    private val screen: BindPhoneScreen,
    private val phone: MutableState<String>,
    private val code: MutableState<String>,
    private val isSubmitting: MutableState<Boolean>,
) {
    suspend fun run() {
        val result = AuthService.bindPhoneForThirdParty(
            tempToken = screen.tempToken,
            accountId = screen.accountId,
            loginType = screen.loginType,
            phone = phone.value,
            code = code.value,
        )
        when (result) {
            is AuthService.LoginResult.Success -> AppNavigator.replaceAllSafe(HomeScreen())
            is AuthService.LoginResult.Error -> {
                isSubmitting.value = false
                AppToast.show(result.message)
            }
            is AuthService.LoginResult.Banned -> {
                isSubmitting.value = false
                AppToast.show("该账号已被封禁，请联系客服")
            }
            is AuthService.LoginResult.NeedBindPhone -> {
                isSubmitting.value = false
            }
        }
    }
}
