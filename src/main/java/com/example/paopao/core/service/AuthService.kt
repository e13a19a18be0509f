package com.example.paopao.core.service

import com.example.paopao.api.AuthApi
import com.example.paopao.core.storage.AccountManager

object AuthService {

    @Volatile
    private var _isLoggingOut: Boolean = false

    // ── 第三方快捷登录 ────────────────────────────────────────────

    suspend fun loginByWechat(authCode: String): LoginResult {
        return try {
            val resp = AuthApi.loginByWechat(authCode)
            val wechatId = AccountManager.wechatAccountId()
            // Only a phone-bound account finishes login here. Otherwise the server token is kept
            // as a temporary bind token, and the caller is asked to bind a phone.
            if (resp.isPhoneBound) {
                handleLoginResponse(resp, wechatId, AccountManager.LoginType.WECHAT)
            } else {
                // An empty token cannot drive the bind step, so it is reported as an error instead
                // of NeedBindPhone.
                if (resp.token.isEmpty()) return LoginResult.Error("服务端未返回有效 Token，请重试")
                saveTempTokenForBind(resp.token)
                LoginResult.NeedBindPhone(resp.token, wechatId, AccountManager.LoginType.WECHAT)
            }
        } catch (e: Exception) {
            // Any exception thrown inside the try, including from handleLoginResponse, becomes
            // LoginResult.Error. A null message falls back to a generic network error.
            LoginResult.Error(e.message ?: "网络请求失败")
        }
    }

    suspend fun loginByApple(
        authorizationCode: String,
        identityToken: String,
        userIdentifier: String,
    ): LoginResult {
        return try {
            val resp = AuthApi.loginByApple(authorizationCode, identityToken, userIdentifier)
            if (resp.isPhoneBound) {
                handleLoginResponse(resp, AccountManager.appleAccountId(userIdentifier), AccountManager.LoginType.APPLE, userIdentifier)
            } else {
                if (resp.token.isEmpty()) return LoginResult.Error("服务端未返回有效 Token，请重试")
                val appleId = AccountManager.appleAccountId(userIdentifier)
                saveTempTokenForBind(resp.token)
                LoginResult.NeedBindPhone(resp.token, appleId, AccountManager.LoginType.APPLE)
            }
        } catch (e: Exception) {
            LoginResult.Error(e.message ?: "网络请求失败")
        }
    }

    // ── 通用 code 登录（登录/绑定场景）──────────────────────────
    /** 密码登录 */
    suspend fun loginByPassword(phone: String, password: String): LoginResult {
        return try {
            val resp = AuthApi.loginPass(phone, password)
            // For password and SMS logins, the phone number itself serves as the account id.
            handleLoginResponse(resp, phone, AccountManager.LoginType.PASSWORD)
        } catch (e: Exception) {
            LoginResult.Error(e.message ?: "网络请求失败")
        }
    }

    suspend fun sendSmsCode(phone: String, type: String): SendCodeResult {
        return try {
            val r = AuthApi.sendCode(phone, type)
            // A reply without success gives a fixed error text, not one from the server.
            if (r.success) SendCodeResult.Success(r.verifyCode)
            else SendCodeResult.Error("验证码发送失败")
        } catch (e: Exception) {
            SendCodeResult.Error(e.message ?: "网络请求失败")
        }
    }

    /** 验证码登录 */
    suspend fun loginBySmsCode(phone: String, code: String): LoginResult {
        return try {
            val resp = AuthApi.loginCode(phone, code)
            handleLoginResponse(resp, phone, AccountManager.LoginType.SMS_CODE)
        } catch (e: Exception) {
            LoginResult.Error(e.message ?: "网络请求失败")
        }
    }

}
