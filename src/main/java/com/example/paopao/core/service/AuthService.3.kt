package com.example.paopao.core.service

import com.example.paopao.api.MineApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.features.forward.ForwardScreenModel
import com.example.paopao.features.gift.GiftEffectPlayedSyncer
import com.example.paopao.features.gift.GiftResourceManager
import com.example.paopao.features.profile.settings.SettingsScreenModel
import com.example.paopao.openim.OpenIMMessageManager

/**
 * 认证服务
 *
 *   switchAccount              → 切换已保存的账号
 */
object AuthService {

    suspend fun switchAccount(accountId: String): LoginResult {
        val account = AccountManager.getAccount(accountId) ?: return LoginResult.Error("账号不存在")
        val currentId = AccountManager.getCurrentAccountId()
        // Same account with IM status 3 returns at once, skipping cleanup and re-login.
        val alreadyReady = currentId == accountId && OpenIMService.loginStatus() == 3
        if (alreadyReady) return LoginResult.Success

        // 清理旧账号状态
        prepareForNewAccount()

        // 1. 切换账号
        AccountManager.switchToAccount(accountId)

        // 2. 确保 serverUserId 可用
        if (!ensureServerUserId()) {
            // Old state is already cleared and the account switched, and nothing is rolled back.
            return LoginResult.Error("获取用户信息失败，请重试")
        }

        // 3. 拉取用户信息，失败仅记录日志
        runCatching { MineApi.getInfo() }
            .onFailure { if (AppConfig.App.debug) println("🟡 [AuthService] switchAccount getInfo 失败: ${it.message}") }

        // 4. 获取 IM login token（切换账号时强制获取）并登录 IM
        val imToken = ensureImToken(forceRefresh = true)
        if (imToken.isEmpty()) return LoginResult.Error("IM 服务连接失败，请重试")
        if (!tryLoginOpenIM(imToken)) return LoginResult.Error("IM 服务连接失败，请重试")

        // 4b. 初始化礼物系统
        GiftResourceManager.init()

        // 4c. 从服务器同步已播放礼物记录
        runCatching { GiftEffectPlayedSyncer.syncFromServer() }

        // 5. 通知资料与账号已变更
        AppEventBus.post(AppEvent.ProfileUpdated)
        // Posted only after IM login succeeded.
        AppEventBus.post(AppEvent.AccountChanged)

        if (AppConfig.App.debug) println("🟢 [AuthService] switchAccount 成功 accountId=$accountId loginType=${account.loginType}")
        return LoginResult.Success
    }

    /**
     * 切换账号前清理旧状态：解绑推送别名、登出 IM，
     * 清除消息缓存、Cookie、按用户分库数据与各类缓存。
     */
    suspend fun prepareForNewAccount() {
        // switchAccount calls this before switchToAccount, so these ids belong to the outgoing
        // account.
        val serverUserId = AccountManager.getCurrentServerUserId()
        val currentAccountId = AccountManager.getCurrentAccountId()
        // Falls back to the account id when no server user id is stored. If both are empty, the
        // alias unbind is skipped.
        val oldServerUserId = serverUserId.ifEmpty { currentAccountId.orEmpty() }

        if (oldServerUserId.isNotEmpty()) {
            runCatching { LogoutCleaner.unbindPushAlias(oldServerUserId) }
        }

        // Each step is wrapped on its own, so one failure never stops the remaining cleanup.
        runCatching { OpenIMService.logoutAwait() }
            .onFailure { if (AppConfig.App.debug) println("🟡 [AuthService] prepareForNewAccount logoutAwait 异常 ${it.message}") }
        runCatching { OpenIMMessageManager.clearMessageCache() }
        runCatching { LogoutCleaner.clearWebViewCookies() }
        // Takes serverUserId directly, without the account-id fallback.
        runCatching { ChatDatabaseManager.getInstance().clearUserData(serverUserId) }
            .onFailure { if (AppConfig.App.debug) println("🟡 [AuthService] prepareForNewAccount clearUserData 异常 ${it.message}") }
        runCatching { ChatDatabaseManager.getInstance().deleteAllConversationSnapshots() }
            .onFailure { if (AppConfig.App.debug) println("🟡 [AuthService] prepareForNewAccount deleteAllConversationSnapshots 异常 ${it.message}") }
        runCatching { GiftResourceManager.clearCache() }
        runCatching { GiftEffectPlayedSyncer.clearCache() }
        runCatching { SettingsScreenModel.clearCachedSettings() }
        runCatching { ForwardScreenModel.clearRecentForwards() }
        // Runs last and unwrapped, so an exception here reaches the caller.
        AppEventBus.resetReplayCache()
    }

}
