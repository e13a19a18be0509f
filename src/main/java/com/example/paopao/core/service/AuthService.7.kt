package com.example.paopao.core.service

import com.example.paopao.api.model.AuthModel02
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.AccountManager.LoginType
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.gift.GiftEffectPlayedSyncer
import com.example.paopao.features.gift.GiftResourceManager
import kotlinx.coroutines.delay

object AuthService {

    private suspend fun handleLoginResponse(
        resp: AuthModel02,
        accountIdOrPhone: String,
        loginType: LoginType,
        userIdentifier: String = ""
    ): LoginResult {
        // Checked before the token, so a banned response never saves an account.
        if (resp.isBanned) return LoginResult.Banned
        if (resp.token.isEmpty()) return LoginResult.Error("服务端未返回有效 Token，请重试")

        // Password and SMS logins are stored under an ID derived from the phone and keep the
        // phone; other types use the given ID with an empty phone.
        val accountId = when (loginType) {
            LoginType.PASSWORD, LoginType.SMS_CODE -> AccountManager.phoneAccountId(accountIdOrPhone)
            else -> accountIdOrPhone
        }
        val phone = if (loginType == LoginType.PASSWORD || loginType == LoginType.SMS_CODE) accountIdOrPhone else ""
        AccountManager.saveAccount(accountId, resp.token, phone = phone,
            loginType = loginType, userIdentifier = userIdentifier)

        AppLogger.log("[AuthService] → 获取 IM Token...")
        val serverUserId = ensureServerUserId()
        if (!serverUserId) {
            AccountManager.clearAll()
            return LoginResult.Error("获取用户信息失败，请重试")
        }
        var imToken = ensureImToken()
        // IM Token 为空时：彻底清理后重新保存账号并重试一次
        if (imToken.isEmpty()) {
            AppLogger.warn("[AuthService] IM Token 首次获取失败，执行彻底退出清理后重试")
            // Read before the cleanup, which is passed this ID.
            val sid = AccountManager.getCurrentServerUserId()
            doCleanupForLoginRetry(accountId, sid)
            // Saves the same account and token again after the cleanup, so the retry re-resolves
            // the user ID from the same stored login as the first attempt.
            AccountManager.saveAccount(accountId, resp.token, phone = phone,
                loginType = loginType, userIdentifier = userIdentifier)
            val retryUid = ensureServerUserId()
            if (!retryUid) {
                AccountManager.clearAll()
                return LoginResult.Error("获取用户信息失败，请重试")
            }
            delay(2000)
            imToken = ensureImToken(forceRefresh = true)
            if (imToken.isEmpty()) {
                AccountManager.clearAll()
                return LoginResult.Error("IM 服务连接失败，请重试")
            }
            if (!tryLoginOpenIM(imToken)) {
                AccountManager.clearAll()
                return LoginResult.Error("IM 服务连接失败，请重试")
            }
        } else {
            if (!tryLoginOpenIM(imToken)) return LoginResult.Error("IM 服务连接失败，请重试")
        }

        GiftResourceManager.init()
        // A failed sync is ignored and login still succeeds.
        runCatching { GiftEffectPlayedSyncer.syncFromServer() }

        // Posted only once IM login has succeeded.
        AppEventBus.post(AppEvent.AccountChanged)
        return LoginResult.Success
    }
}
