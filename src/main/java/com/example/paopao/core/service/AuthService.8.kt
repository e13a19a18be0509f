package com.example.paopao.core.service

import com.example.paopao.api.AuthApi
import com.example.paopao.api.MineApi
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
     * 确保 server userId 已获取，必要时拉取用户信息
     */
    private suspend fun ensureServerUserId(): Boolean {
        if (AccountManager.getCurrentServerUserId().isNotEmpty()) return true
        try {
            MineApi.getInfo()
        } catch (e: Exception) {
            AppLogger.w("AuthService", "获取用户信息失败: ${e.message}")
        }
        // The result comes from re-reading AccountManager, not from getInfo, so it is true only if
        // that fetch stored the id. A failed fetch yields false rather than throwing.
        return AccountManager.getCurrentServerUserId().isNotEmpty()
    }

    /**
     * 登录重试前的前置清理：
     * 断开 OpenIM SDK 连接、清理全局单例缓存和用户数据，并移除当前账号。
     */
    private suspend fun doCleanupForLoginRetry(accountId: String, serverUserId: String) {
        // 1. 强制断开 OpenIMSDK 连接
        runCatching { OpenIMService.logoutAwait() }
            .onFailure {
                AppLogger.w("AuthService", "loginRetry logoutAwait 异常: ${it.message}")
            }

        // 2. 清理全局单例缓存
        runCatching { LogoutCleaner.clearWebViewCookies() }
        // Each clear is wrapped separately so one failure does not skip the rest. These failures
        // are dropped without logging.
        runCatching { OpenIMMessageManager.clearMessageCache() }
        runCatching { MineApi.clearLocalUserCache() }
        runCatching { GiftResourceManager.clearCache() }
        runCatching { GiftEffectPlayedSyncer.clearCache() }
        runCatching { SettingsScreenModel.clearCachedSettings() }
        runCatching { ForwardScreenModel.clearRecentForwards() }

        // 3. 清理用户 Room 数据库缓存
        runCatching {
            ChatDatabaseManager.getInstance().clearUserData(serverUserId)
        }.onFailure {
            AppLogger.w("AuthService", "loginRetry clearUserData 异常: ${it.message}")
        }

        // 4. 重置事件总线重放缓存
        AppEventBus.resetReplayCache()

        // 5. 移除当前账号
        AccountManager.removeAccount(accountId)
    }

    /**
     * 获取 IM Token
     */
    private suspend fun ensureImToken(forceRefresh: Boolean = false): String {
        if (!forceRefresh) {
            // A cached token is reused unless forceRefresh is set.
            AccountManager.getCurrentImToken().takeIf { it.isNotEmpty() }?.let { return it }
        }
        return try {
            AuthApi.getImToken().also { imToken ->
                if (imToken.isNotEmpty()) {
                    // An empty token is never cached, so it cannot overwrite a stored one.
                    AccountManager.updateImToken(imToken)
                }
            }
        } catch (e: Exception) {
            // On failure this returns an empty string, so callers must treat "" as "no token".
            AppLogger.w("AuthService", "IM Token 获取失败: ${e.message}")
            ""
        }
    }
}
