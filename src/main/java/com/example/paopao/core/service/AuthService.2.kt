package com.example.paopao.core.service

import com.example.paopao.api.AuthApi
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.SettingsManager

object AuthService {

    // --- 登录 ---

    /** 绑定手机号 → 换取正式 Token → 完成登录 */
    suspend fun bindPhoneForThirdParty(
        tempToken: String,
        accountId: String,
        loginType: AccountManager.LoginType,
        phone: String,
        code: String,
    ): LoginResult {
        return try {
            // Binding runs first, so the temp token is exchanged only after the phone is bound; an
            // exception from either call becomes LoginResult.Error.
            AuthApi.bindPhone(phone, code)
            val authModel = AuthApi.exchangeToken(tempToken)
            if (authModel.isBanned) return LoginResult.Banned
            if (authModel.token.isEmpty()) return LoginResult.Error("换取 Token 失败，请重试")
            // The temp token under "auth_token" is removed only once an unbanned, non-empty token
            // arrives; on a ban, an empty token or an exception it stays stored.
            clearTempTokenForBind()
            handleLoginResponse(authModel, accountId, loginType)
        } catch (e: Exception) {
            LoginResult.Error(e.message ?: "绑定手机号失败")
        }
    }

    private fun saveTempTokenForBind(tempToken: String) {
        SettingsManager.put("auth_token", tempToken)
    }

    private fun clearTempTokenForBind() {
        SettingsManager.remove("auth_token")
    }

    // --- 忘记密码 ---

    suspend fun forgotPassword(phone: String, code: String, password: String): ForgotPasswordResult {
        return try {
            AuthApi.forgot(phone, code, password)
            ForgotPasswordResult.Success
        } catch (e: Exception) {
            ForgotPasswordResult.Error(e.message ?: "网络请求失败")
        }
    }

    // --- 注册 ---

    /** 注册成功后自动登录 */
    suspend fun registerByPhone(phone: String, code: String, password: String): RegisterResult {
        return try {
            val registerResp = AuthApi.registerByPhone(phone, code, password)
            // The phone number is used as the account id, and a NeedBindPhone outcome counts as a
            // registration failure.
            when (val loginResult = handleLoginResponse(registerResp, phone, AccountManager.LoginType.SMS_CODE)) {
                is LoginResult.Success      -> RegisterResult.Success
                is LoginResult.Error        -> RegisterResult.Error(loginResult.message)
                is LoginResult.Banned       -> RegisterResult.Error("该账号已被封禁，请联系客服")
                is LoginResult.NeedBindPhone -> RegisterResult.Error("注册失败，请重试")
            }
        } catch (e: Exception) {
            RegisterResult.Error(e.message ?: "网络请求失败")
        }
    }

}
