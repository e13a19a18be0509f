package com.example.paopao.core.service

import com.example.paopao.api.AuthApi
import com.example.paopao.api.MineApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.forward.ForwardScreenModel
import com.example.paopao.features.gift.GiftEffectPlayedSyncer
import com.example.paopao.features.gift.GiftResourceManager
import com.example.paopao.features.profile.settings.SettingsScreenModel
import com.example.paopao.openim.OpenIMMessageManager

object AuthService {

    /**
     * Volatile so isLoggingOut() on other threads sees the latest write.
     */
    @Volatile
    private var _isLoggingOut = false

    /**
     * 被动登出：不调用服务端登出接口，只断开IM并清理本地数据与账号
     */
    private suspend fun doHandleForcedLogout() {
        val accountId = AccountManager.getCurrentAccountId()
        val serverUserId = AccountManager.getCurrentServerUserId()
        // Prefers the server user id, then the account id. If both are missing the id is empty and
        // the push-alias unbind is skipped.
        val userId = serverUserId.ifEmpty { accountId ?: "" }

        AppLogger.warn("[AuthService] handleForcedLogout 开始 accountId=$accountId serverUserId=$serverUserId")

        if (userId.isNotEmpty()) {
            try { LogoutCleaner.unbindPushAlias(userId) } catch (e: Throwable) {}
        }

        // Each cleanup step has its own try, so one failure does not skip the remaining steps and
        // local data is still removed.
        try { OpenIMService.logoutAwait() } catch (e: Throwable) {
            AppLogger.warn("[AuthService] forcedLogout logoutAwait 异常: ${e.message}")
        }

        try { LogoutCleaner.clearWebViewCookies() } catch (e: Throwable) {}

        try { OpenIMMessageManager.clearMessageCache() } catch (e: Throwable) {}
        try { MineApi.clearLocalUserCache() } catch (e: Throwable) {}
        try { GiftResourceManager.clearCache() } catch (e: Throwable) {}
        try { GiftEffectPlayedSyncer.clearCache() } catch (e: Throwable) {}
        try { SettingsScreenModel.clearCachedSettings() } catch (e: Throwable) {}
        try { ForwardScreenModel.clearRecentForwards() } catch (e: Throwable) {}

        try {
            ChatDatabaseManager.getInstance().clearUserData(serverUserId)
        } catch (e: Throwable) {
            AppLogger.warn("[AuthService] forcedLogout clearUserData 异常: ${e.message}")
        }

        // Cleared so later subscribers do not get events replayed from the logged-out session.
        AppEventBus.resetReplayCache()

        // With no current account id, every stored account is cleared rather than just one.
        if (accountId != null) {
            AccountManager.removeAccount(accountId)
        } else {
            AccountManager.clearAll()
        }

        AppLogger.info("[AuthService] handleForcedLogout 完成")
    }

    /**
     * 统一登出流程
     * 流程：解绑推送别名 → 服务端登出 → 断开IM → 清除Cookie → 清理所有Service缓存 → 清除用户数据 → 清除账号
     */
    suspend fun logout() {
        _isLoggingOut = true
        try {
            doLogout()
        } finally {
            _isLoggingOut = false
        }
    }

    /**
     * 实际的登出逻辑
     */
    private suspend fun doLogout() {
        val accountId = AccountManager.getCurrentAccountId()
        val serverUserId = AccountManager.getCurrentServerUserId()
        val userId = serverUserId.ifEmpty { accountId ?: "" }

        if (userId.isNotEmpty()) {
            try { LogoutCleaner.unbindPushAlias(userId) } catch (e: Throwable) {}
        }

        // A failed server logout is ignored, so the local logout still completes when the request
        // cannot succeed.
        try { AuthApi.logout() } catch (e: Exception) {}
        try { OpenIMService.logoutAwait() } catch (e: Exception) {
            if (AppConfig.App.debug) AppLogger.warn("[AuthService] OpenIMService.logoutAwait 异常: ${e.message}")
        }

        try { LogoutCleaner.clearWebViewCookies() } catch (e: Throwable) {}

        try { MineApi.clearLocalUserCache() } catch (e: Throwable) {}
        try { GiftResourceManager.clearCache() } catch (e: Throwable) {}
        try { GiftEffectPlayedSyncer.clearCache() } catch (e: Throwable) {}
        try { SettingsScreenModel.clearCachedSettings() } catch (e: Throwable) {}
        try { ForwardScreenModel.clearRecentForwards() } catch (e: Throwable) {}

        try {
            ChatDatabaseManager.getInstance().clearUserData(serverUserId)
        } catch (e: Throwable) {
            if (AppConfig.App.debug) AppLogger.warn("[AuthService] clearUserData 异常: ${e.message}")
        }

        AppEventBus.resetReplayCache()

        if (accountId != null) {
            AccountManager.removeAccount(accountId)
        } else {
            AccountManager.clearAll()
        }
    }

    /**
     * 等同于 logout
     */
    suspend fun logoutAwait() = logout()

    /**
     * 是否正在登出
     */
    fun isLoggingOut(): Boolean = _isLoggingOut
}
