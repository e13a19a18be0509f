package com.example.paopao.core.service

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.features.gift.GiftEffectPlayedSyncer
import com.example.paopao.features.gift.GiftResourceManager
import kotlinx.coroutines.delay

object AuthService {

    // Checks IM readiness, refreshes the server user id and IM token, retries the IM login
    // with cleanup when needed, and finally initialises gift resources.
    suspend fun autoLogin(): LoginResult {
        if (!OpenIMService.isBooted()) return LoginResult.Error("IM 服务未就绪")
        // Returns early when IM is already connected with login status 3.
        if (OpenIMService.state == OpenIMService.State.CONNECTED &&
            OpenIMService.loginStatus() == 3
        ) {
            return LoginResult.Success
        }

        if (!ensureServerUserId()) {
            AccountManager.clearAll()
            return LoginResult.Error("登录已过期，请重新登录")
        }
        val firstToken = ensureImToken(forceRefresh = false)
        if (firstToken.isNotEmpty()) {
            if (!tryLoginOpenIM(firstToken)) {
                return LoginResult.Error("IM 服务连接失败，请重试")
            }
        } else {
            if (AppConfig.App.debug) println("🟡 [AuthService] autoLogin IM Token 首次获取失败，执行清理后重试")
            // Read before the cleanup so the retry still has the ids and account to restore
            // afterwards.
            val savedAccountId = AccountManager.currentAccountId
            val savedServerUserId = AccountManager.currentServerUserId
            val account = AccountManager.getCurrentAccount()
            if (savedAccountId == null || account == null) {
                AccountManager.clearAll()
                return LoginResult.Error("登录已过期，请重新登录")
            }
            doCleanupForLoginRetry(savedAccountId, savedServerUserId)
            val lt = try { AccountManager.LoginType.valueOf(account.loginType) } catch (_: Exception) { AccountManager.LoginType.PASSWORD }
            // Restores the account after cleanup; a stored loginType that is not a LoginType name
            // falls back to PASSWORD.
            AccountManager.saveAccount(account.accountId, account.token, loginType = lt, phone = account.phone, userIdentifier = account.userIdentifier)
            if (!ensureServerUserId()) {
                AccountManager.clearAll()
                return LoginResult.Error("登录已过期，请重新登录")
            }
            delay(2000)
            // The retry forces a fresh token instead of reusing the first result.
            val secondToken = ensureImToken(forceRefresh = true)
            if (secondToken.isEmpty() || !tryLoginOpenIM(secondToken)) {
                AccountManager.clearAll()
                return LoginResult.Error("IM 服务连接失败，请重试")
            }
        }
        GiftResourceManager.init()
        // Sync failures are swallowed so they never turn a completed login into an error.
        runCatching { GiftEffectPlayedSyncer.syncFromServer() }
        return LoginResult.Success
    }
}
