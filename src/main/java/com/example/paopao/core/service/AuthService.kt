/*
 * Drives the account lifecycle: each login entry (WeChat, Apple, password, SMS code, registration,
 * phone binding) calls an AuthApi endpoint and funnels the response into handleLoginResponse. That
 * method saves the account in AccountManager, makes sure a server user id and an IM token exist,
 * and then logs in to OpenIM through tryLoginOpenIM. Account switching, auto-login and IM token
 * recovery reuse the same ensureServerUserId → ensureImToken → tryLoginOpenIM chain. The logout
 * paths and prepareForNewAccount tear down the push alias, the IM session, caches, per-user
 * database data and the account record. The shared _isLoggingOut flag lets token recovery stop
 * once a logout starts, and a mutex keeps forced logouts from overlapping.
 */
package com.example.paopao.core.service

import com.example.paopao.api.AuthApi
import com.example.paopao.api.MineApi
import com.example.paopao.api.model.AuthResponse
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.AccountManager.LoginType
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.forward.ForwardScreenModel
import com.example.paopao.features.gift.GiftEffectPlayedSyncer
import com.example.paopao.features.gift.GiftResourceManager
import com.example.paopao.features.profile.settings.SettingsScreenModel
import com.example.paopao.openim.OpenIMMessageManager
import kotlin.time.TimeSource
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout

/**
 * 认证服务
 *
 *   switchAccount              → 切换已保存的账号
 */
object AuthService {

    @Volatile
    private var _isLoggingOut: Boolean = false

    /**
     * Taken only with tryLock in handleForcedLogout, so a second forced logout returns at once
     * instead of waiting. logout never takes it.
     */
    private val forcedLogoutLock = Mutex()

    // ==================== 结果类型定义 ====================

    /** 登录结果 */
    sealed class LoginResult {
        data object Success : LoginResult()
        data class Error(val message: String) : LoginResult()
        // Carries exactly the values that bindPhoneForThirdParty takes as its first three
        // arguments.
        data class NeedBindPhone(
            val tempToken: String,
            val accountId: String,
            val loginType: AccountManager.LoginType
        ) : LoginResult()
        // Produced when the response is flagged as banned; that check runs before the token is
        // looked at.
        data object Banned : LoginResult()
    }

    /** 登录模式：正常登录 vs 添加账号 */
    enum class LoginMode { Normal, AddAccount }

    /** 注册结果 */
    sealed class RegisterResult {
        data object Success : RegisterResult()
        data class Error(val message: String) : RegisterResult()
    }

    /** 忘记密码结果 */
    sealed class ForgotPasswordResult {
        data object Success : ForgotPasswordResult()
        data class Error(val message: String) : ForgotPasswordResult()
    }

    /** 发送验证码结果 */
    sealed class SendCodeResult {
        /**
         * verifyCode is whatever AuthApi.sendCode returned, and it defaults to empty.
         */
        data class Success(
            val verifyCode: String = ""
        ) : SendCodeResult()
        data class Error(val message: String) : SendCodeResult()
    }

    // ==================== 内部方法 ====================

    internal data class ImLoginAttempt(val success: Boolean, val errorCode: Int = 0)

    // ── 第三方快捷登录 ────────────────────────────────────────────

    suspend fun loginByWechat(authCode: String): LoginResult {
        /**
         * A bound phone goes straight into the normal login flow. Otherwise a non-empty temp token
         * is stored and the caller is asked to bind a phone. Any exception, including one thrown
         * inside handleLoginResponse, becomes an Error carrying the exception message.
         */
        return try {
            val resp = AuthApi.loginByWechat(authCode)
            val wechatId = AccountManager.wechatAccountId()
            if (resp.isPhoneBound) {
                handleLoginResponse(resp, wechatId, AccountManager.LoginType.WECHAT)
            } else {
                // An empty token is rejected before saving, so no blank value is written to
                // SettingsManager.
                if (resp.token.isEmpty()) return LoginResult.Error("服务端未返回有效 Token，请重试")
                saveTempTokenForBind(resp.token)
                LoginResult.NeedBindPhone(resp.token, wechatId, AccountManager.LoginType.WECHAT)
            }
        } catch (e: Exception) {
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
                // Unlike the WeChat path, the Apple user identifier is both turned into the
                // account id and kept as userIdentifier on the saved account.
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
        // The account is keyed by phone; handleLoginResponse turns the phone into the account id
        // and also stores it as the account's phone.
        return try {
            val resp = AuthApi.loginPass(phone, password)
            handleLoginResponse(resp, phone, AccountManager.LoginType.PASSWORD)
        } catch (e: Exception) {
            LoginResult.Error(e.message ?: "网络请求失败")
        }
    }

    suspend fun sendSmsCode(phone: String, type: String): SendCodeResult {
        return try {
            val r = AuthApi.sendCode(phone, type)
            // Only r.success decides the outcome. On failure a fixed message is returned and
            // nothing from the response is passed on.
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


    // --- 登录 ---

    /** 绑定手机号 → 换取正式 Token → 完成登录 */
    suspend fun bindPhoneForThirdParty(
        tempToken: String,
        accountId: String,
        loginType: AccountManager.LoginType,
        phone: String,
        code: String,
    ): LoginResult {
        // Order matters: the phone is bound first, and only then is the temp token exchanged for a
        // real one. If bindPhone throws, the exchange is never tried and the temp token stays
        // stored.
        return try {
            AuthApi.bindPhone(phone, code)
            val authModel = AuthApi.exchangeToken(tempToken)
            if (authModel.isBanned) return LoginResult.Banned
            if (authModel.token.isEmpty()) return LoginResult.Error("换取 Token 失败，请重试")
            // The temp token is removed only once a non-banned, non-empty token is in hand, so on
            // the two early returns above it remains stored.
            clearTempTokenForBind()
            handleLoginResponse(authModel, accountId, loginType)
        } catch (e: Exception) {
            LoginResult.Error(e.message ?: "绑定手机号失败")
        }
    }

    private fun saveTempTokenForBind(tempToken: String) {
        // Stored under the settings key auth_token; clearTempTokenForBind removes the same key.
        SettingsManager.put("auth_token", tempToken)
    }

    private fun clearTempTokenForBind() {
        SettingsManager.remove("auth_token")
    }

    // --- 忘记密码 ---

    suspend fun forgotPassword(phone: String, code: String, password: String): ForgotPasswordResult {
        return try {
            // The response is ignored; returning without an exception counts as success.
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
            // Registration reuses the login path, so a successful register also saves the account
            // and logs in to IM. The four LoginResult cases fold into two RegisterResult cases.
            // NeedBindPhone, which handleLoginResponse never returns, maps to a generic failure.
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


    suspend fun switchAccount(accountId: String): LoginResult {
        val account = AccountManager.getAccount(accountId) ?: return LoginResult.Error("账号不存在")
        val currentId = AccountManager.getCurrentAccountId()
        // Returns at once when the requested account is already current and the SDK reports status
        // 3, the value tryLoginOpenIM's doc treats as logged in.
        val alreadyReady = currentId == accountId && OpenIMService.loginStatus() == 3
        if (alreadyReady) return LoginResult.Success

        // 清理旧账号状态
        prepareForNewAccount()

        // 1. 切换账号
        AccountManager.switchToAccount(accountId)

        // 2. 确保 serverUserId 可用
        if (!ensureServerUserId()) {
            return LoginResult.Error("获取用户信息失败，请重试")
        }

        // 3. 拉取用户信息，失败仅记录日志
        runCatching { MineApi.getInfo() }
            .onFailure { if (AppConfig.App.debug) println("🟡 [AuthService] switchAccount getInfo 失败: ${it.message}") }

        // 4. 获取 IM login token（切换账号时强制获取）并登录 IM
        val imToken = ensureImToken(forceRefresh = true)
        // forceRefresh bypasses any cached IM token, so the login uses a freshly fetched one. An
        // empty result, whether from a failed fetch or an empty response, stops the switch.
        if (imToken.isEmpty()) return LoginResult.Error("IM 服务连接失败，请重试")
        if (!tryLoginOpenIM(imToken)) return LoginResult.Error("IM 服务连接失败，请重试")

        // 4b. 初始化礼物系统
        GiftResourceManager.init()

        // 4c. 从服务器同步已播放礼物记录
        runCatching { GiftEffectPlayedSyncer.syncFromServer() }

        // 5. 通知资料与账号已变更
        AppEventBus.post(AppEvent.ProfileUpdated)
        // ProfileUpdated is posted before AccountChanged. This method posts both only after IM
        // login has succeeded.
        AppEventBus.post(AppEvent.AccountChanged)

        if (AppConfig.App.debug) println("🟢 [AuthService] switchAccount 成功 accountId=$accountId loginType=${account.loginType}")
        return LoginResult.Success
    }

    /**
     * 切换账号前清理旧状态：解绑推送别名、登出 IM，
     * 清除消息缓存、Cookie、按用户分库数据与各类缓存。
     */
    suspend fun prepareForNewAccount() {
        // The push alias is unbound under the server user id when one is known, otherwise under
        // the local account id. For example, serverUserId "" with account "a1" unbinds "a1". Each
        // cleanup step below is wrapped in runCatching so one failure does not stop the rest.
        val serverUserId = AccountManager.getCurrentServerUserId()
        val currentAccountId = AccountManager.getCurrentAccountId()
        val oldServerUserId = serverUserId.ifEmpty { currentAccountId.orEmpty() }

        if (oldServerUserId.isNotEmpty()) {
            runCatching { LogoutCleaner.unbindPushAlias(oldServerUserId) }
        }

        runCatching { OpenIMService.logoutAwait() }
            .onFailure { if (AppConfig.App.debug) println("🟡 [AuthService] prepareForNewAccount logoutAwait 异常 ${it.message}") }
        runCatching { OpenIMMessageManager.clearMessageCache() }
        runCatching { LogoutCleaner.clearWebViewCookies() }
        // clearUserData receives the raw server user id, not the fallback used for the push alias.
        runCatching { ChatDatabaseManager.getInstance().clearUserData(serverUserId) }
            .onFailure { if (AppConfig.App.debug) println("🟡 [AuthService] prepareForNewAccount clearUserData 异常 ${it.message}") }
        // Snapshots are deleted for all conversations here; the logout paths below do not make
        // this call.
        runCatching { ChatDatabaseManager.getInstance().deleteAllConversationSnapshots() }
            .onFailure { if (AppConfig.App.debug) println("🟡 [AuthService] prepareForNewAccount deleteAllConversationSnapshots 异常 ${it.message}") }
        runCatching { GiftResourceManager.clearCache() }
        runCatching { GiftEffectPlayedSyncer.clearCache() }
        runCatching { SettingsScreenModel.clearCachedSettings() }
        runCatching { ForwardScreenModel.clearRecentForwards() }
        AppEventBus.resetReplayCache()
    }

    /**
     * Recovers from an expired IM token by disconnecting first, then running up to three rounds of
     * fetch-token-and-login. Returns true on the first successful login. Returns false when a
     * logout starts, when the business session is gone, or when all three rounds fail.
     */
    suspend fun handleImTokenExpired(): Boolean {
        dlog("🟡 [AuthService] handleImTokenExpired: OpenIM token 过期，尝试刷新重连")
        
        // 步骤 0: 强制断开旧连接
        try { OpenIMService.logoutAwait() } catch (e: Throwable) {
            dlog("🟡 [AuthService] handleImTokenExpired logoutAwait 异常: ${e.message}")
        }

        // 最多重试 3 次，间隔 2s
        repeat(3) { attempt ->
            // 步骤 1: 如果 logout 已开始执行，中断重试
            if (_isLoggingOut) {
                dlog("🟡 [AuthService] handleImTokenExpired attempt ${attempt + 1}: 检测到 logout 已在执行中，中断重试")
                return false
            }

            // The logout flag is checked at the start of each round, so a logout that begins
            // during a 2s wait ends the loop at the next round. An empty token is turned into an
            // exception so it takes the same path as a network failure.
            val newImToken = try {
                AuthApi.getImToken().also { if (it.isEmpty()) throw Exception("服务端返回空 IM token") }
            } catch (e: Exception) {
                dlog("🟡 [AuthService] handleImTokenExpired attempt ${attempt + 1}/3: IM Token 拉取失败 → ${e.message}")
                // If the fetch fails and the app is no longer logged in, further rounds cannot
                // succeed, so the loop ends immediately.
                if (!AccountManager.isLoggedIn()) {
                    dlog("🟡 [AuthService] handleImTokenExpired attempt ${attempt + 1}: 已不在登录态（业务 token 已失效），放弃重试")
                    return false
                }
                // Delays happen only after rounds 0 and 1. return@repeat skips the rest of the
                // round, including the delay at its end, so a failed fetch waits only once. Worst
                // case is three rounds with 4s of total delay plus request time.
                if (attempt < 2) { dlog("🟢 [AuthService] handleImTokenExpired 网络未就绪，2000ms 后重试..."); delay(2000); }
                return@repeat
            }

            // The new token is saved before the login attempt, so a failed login still leaves the
            // refreshed token cached.
            AccountManager.updateImToken(newImToken)
            val loginSuccess = tryLoginOpenIM(newImToken)

            if (loginSuccess) {
                dlog("🟢 [AuthService] handleImTokenExpired: attempt ${attempt + 1}/3 刷新重连成功")
                return true
            } else {
                dlog("🟡 [AuthService] handleImTokenExpired attempt ${attempt + 1}/3: IM token 已刷新但 OpenIM 登录失败")
            }

            if (attempt < 2) delay(2000)
        }

        dlog("🟡 [AuthService] handleImTokenExpired: 3 次重试均失败")
        return false
    }

    /**
     * The flag check also skips the call while a user-initiated logout is running. tryLock then
     * covers two forced logouts that both get past the flag.
     */
    suspend fun handleForcedLogout() {
        // 并发防护：如果已有 logout 在执行，跳过重复触发
        if (_isLoggingOut || !forcedLogoutLock.tryLock()) {
            dlog("🟡 [AuthService] handleForcedLogout 跳过：logout 已在执行中")
            return
        }
        // The flag is set only after the lock is won. The finally block clears it before releasing
        // the lock.
        _isLoggingOut = true
        try {
            doHandleForcedLogout()
        } finally {
            _isLoggingOut = false
            forcedLogoutLock.unlock()
        }
    }


    /**
     * 被动登出：不调用服务端登出接口，只断开IM并清理本地数据与账号
     */
    private suspend fun doHandleForcedLogout() {
        // Same teardown order as doLogout, except that the server logout endpoint is never called.
        // Failures here are logged through AppLogger regardless of debug mode.
        val accountId = AccountManager.getCurrentAccountId()
        val serverUserId = AccountManager.getCurrentServerUserId()
        val userId = serverUserId.ifEmpty { accountId ?: "" }

        AppLogger.warn("[AuthService] handleForcedLogout 开始 accountId=$accountId serverUserId=$serverUserId")

        if (userId.isNotEmpty()) {
            // The alias is keyed by server user id with account id as the fallback; the step is
            // skipped when both are empty.
            try { LogoutCleaner.unbindPushAlias(userId) } catch (e: Throwable) {}
        }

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

        // The replay cache is reset before the account record is removed.
        AppEventBus.resetReplayCache()

        // With a current account id, only that account is removed and other saved accounts stay.
        // With none, AccountManager is cleared entirely.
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
        // Sets the flag for the whole teardown so handleImTokenExpired stops retrying. No lock is
        // taken here, and handleForcedLogout skips while this runs.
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

        // The server logout runs before any local state is cleared. Its failure is ignored, so
        // local cleanup still proceeds without a network.
        try { AuthApi.logout() } catch (e: Exception) {}
        try { OpenIMService.logoutAwait() } catch (e: Exception) {
            if (AppConfig.App.debug) AppLogger.warn("[AuthService] OpenIMService.logoutAwait 异常: ${e.message}")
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
            if (AppConfig.App.debug) AppLogger.warn("[AuthService] clearUserData 异常: ${e.message}")
        }

        AppEventBus.resetReplayCache()

        // Same rule as the forced path: only the current account is removed when its id is known,
        // otherwise everything is cleared.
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

    // Checks IM readiness, refreshes the server user id and IM token, retries the IM login
    // with cleanup when needed, and finally initialises gift resources.
    suspend fun autoLogin(): LoginResult {
        // The fast path returns Success only when the SDK is both CONNECTED and at login status 3.
        if (!OpenIMService.isBooted()) return LoginResult.Error("IM 服务未就绪")
        if (OpenIMService.state == OpenIMService.State.CONNECTED &&
            OpenIMService.loginStatus() == 3
        ) {
            return LoginResult.Success
        }

        // A missing server user id that cannot be fetched is treated as an expired session and
        // wipes all stored accounts.
        if (!ensureServerUserId()) {
            AccountManager.clearAll()
            return LoginResult.Error("登录已过期，请重新登录")
        }
        // The cached IM token is tried first. If the token is non-empty but the login fails, an
        // error is returned directly; the cleanup-and-retry branch handles only an empty token.
        val firstToken = ensureImToken(forceRefresh = false)
        if (firstToken.isNotEmpty()) {
            if (!tryLoginOpenIM(firstToken)) {
                return LoginResult.Error("IM 服务连接失败，请重试")
            }
        } else {
            if (AppConfig.App.debug) println("🟡 [AuthService] autoLogin IM Token 首次获取失败，执行清理后重试")
            // The account id, server user id and account record are read before cleanup, because
            // doCleanupForLoginRetry removes the account.
            val savedAccountId = AccountManager.currentAccountId
            val savedServerUserId = AccountManager.currentServerUserId
            val account = AccountManager.getCurrentAccount()
            if (savedAccountId == null || account == null) {
                AccountManager.clearAll()
                return LoginResult.Error("登录已过期，请重新登录")
            }
            doCleanupForLoginRetry(savedAccountId, savedServerUserId)
            // loginType is stored as a name string. An unknown name falls back to PASSWORD when
            // the account is saved again.
            val lt = try { AccountManager.LoginType.valueOf(account.loginType) } catch (_: Exception) { AccountManager.LoginType.PASSWORD }
            AccountManager.saveAccount(account.accountId, account.token, loginType = lt, phone = account.phone, userIdentifier = account.userIdentifier)
            if (!ensureServerUserId()) {
                AccountManager.clearAll()
                return LoginResult.Error("登录已过期，请重新登录")
            }
            // Waits 2s, then fetches a forced fresh token. Any failure on this second try clears
            // all accounts.
            delay(2000)
            val secondToken = ensureImToken(forceRefresh = true)
            if (secondToken.isEmpty() || !tryLoginOpenIM(secondToken)) {
                AccountManager.clearAll()
                return LoginResult.Error("IM 服务连接失败，请重试")
            }
        }
        // Reached only after IM login has succeeded on one of the two paths. Errors from the
        // played-gift sync are swallowed.
        GiftResourceManager.init()
        runCatching { GiftEffectPlayedSyncer.syncFromServer() }
        return LoginResult.Success
    }

    /**
     * Shared tail of every login. It validates the response, saves the account, then secures the
     * server user id, IM token and IM login. If the first IM token comes back empty, it runs one
     * full cleanup-and-retry.
     */
    private suspend fun handleLoginResponse(
        resp: AuthResponse,
        accountIdOrPhone: String,
        loginType: LoginType,
        userIdentifier: String = ""
    ): LoginResult {
        if (resp.isBanned) return LoginResult.Banned
        if (resp.token.isEmpty()) return LoginResult.Error("服务端未返回有效 Token，请重试")

        // Phone-based logins derive the account id from the phone and store the phone. For
        // example, PASSWORD with phone p saves phoneAccountId(p) with phone p. WECHAT or APPLE
        // keep the passed id and store an empty phone.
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
            // If user info cannot be fetched, only this new account is removed, before any IM work
            // starts.
            AccountManager.removeAccount(accountId)
            return LoginResult.Error("获取用户信息失败，请重试")
        }
        var imToken = ensureImToken()
        // IM Token 为空时：彻底清理后重新保存账号并重试一次
        if (imToken.isEmpty()) {
            AppLogger.warn("[AuthService] IM Token 首次获取失败，执行彻底退出清理后重试")
            val sid = AccountManager.getCurrentServerUserId()
            // The cleanup removes the account, so it is saved again with the same token and
            // identifiers before the retry.
            doCleanupForLoginRetry(accountId, sid)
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
            // On this path an IM failure returns an error without removing the saved account.
            if (!tryLoginOpenIM(imToken)) return LoginResult.Error("IM 服务连接失败，请重试")
        }

        GiftResourceManager.init()
        runCatching { GiftEffectPlayedSyncer.syncFromServer() }

        // Only AccountChanged is posted here, after gift setup; switchAccount additionally posts
        // ProfileUpdated.
        AppEventBus.post(AppEvent.AccountChanged)
        return LoginResult.Success
    }

    /**
     * 确保 server userId 已获取，必要时拉取用户信息
     */
    private suspend fun ensureServerUserId(): Boolean {
        // Returns true without a request when an id is already stored. Otherwise it calls
        // MineApi.getInfo, ignores its return value, and re-reads AccountManager. A request error
        // and a still-empty id both give false.
        if (AccountManager.getCurrentServerUserId().isNotEmpty()) return true
        try {
            MineApi.getInfo()
        } catch (e: Exception) {
            AppLogger.w("AuthService", "获取用户信息失败: ${e.message}")
        }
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
                // A failed SDK logout is only logged; the cleanup continues regardless.
                AppLogger.w("AuthService", "loginRetry logoutAwait 异常: ${it.message}")
            }

        // 2. 清理全局单例缓存
        runCatching { LogoutCleaner.clearWebViewCookies() }
        // Same cache set the logout paths clear, each call guarded so one failure does not stop
        // the rest.
        runCatching { OpenIMMessageManager.clearMessageCache() }
        runCatching { MineApi.clearLocalUserCache() }
        runCatching { GiftResourceManager.clearCache() }
        runCatching { GiftEffectPlayedSyncer.clearCache() }
        runCatching { SettingsScreenModel.clearCachedSettings() }
        runCatching { ForwardScreenModel.clearRecentForwards() }

        // 3. 清理用户 Room 数据库缓存
        runCatching {
            // Per-user data is cleared under the server user id passed in by the caller, read
            // before the account is removed.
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
        // Without forceRefresh, a non-empty cached token is returned with no request. A fetched
        // token is cached only when non-empty. An empty response and an exception both yield an
        // empty string, which every caller here treats as failure.
        if (!forceRefresh) {
            AccountManager.getCurrentImToken().takeIf { it.isNotEmpty() }?.let { return it }
        }
        return try {
            AuthApi.getImToken().also { imToken ->
                if (imToken.isNotEmpty()) {
                    AccountManager.updateImToken(imToken)
                }
            }
        } catch (e: Exception) {
            AppLogger.w("AuthService", "IM Token 获取失败: ${e.message}")
            ""
        }
    }

    /**
     * 带逐级降级的 OpenIM 登录。
     *
     * 流程：
     * 1. SDK 已登录（loginStatus=3）且 userID 一致、state=CONNECTED → 直接复用连接；
     *    否则先 logoutAwait 清掉旧登录态
     * 2. tryLoginOpenIMOnce 登录；返回 1004 → 清除缓存的 IM Token，重新拉取后再登一次
     * 3. 仍失败 → 执行 SDK 全量重启（logoutAwait + 自动 reboot）后重试登录
     * 4. 全部失败 → 静默返回 false（不弹 Toast）
     *
     * @return true 表示登录成功，false 表示全部重试失败
     */
    private suspend fun tryLoginOpenIM(imToken: String): Boolean {
        // With no server user id there is nothing to log in as, so the call fails before touching
        // the SDK.
        val userId = AccountManager.currentServerUserId
        if (userId.isEmpty()) return false

        if (OpenIMService.loginStatus() == 3) {
            // An error reading the SDK user becomes an empty id. That never equals the non-empty
            // userId, so the stale session is logged out.
            val currentSdkUser = runCatching { OpenIMService.currentUserID() }.getOrDefault("")
            if (currentSdkUser == userId) {
                if (OpenIMService.state == OpenIMService.State.CONNECTED) {
                    // SDK 已登录且 WebSocket 可用，直接复用
                    val logger = AppLogger
                    if (AppConfig.App.debug) println("🟢 [AuthService] OpenIM 已登录且 state=CONNECTED，复用连接 userID=$userId")
                    return true
                }
                val logger = AppLogger
                if (AppConfig.App.debug) println("🟡 [AuthService] OpenIM loginStatus=3 但 state=${OpenIMService.state}，WebSocket 已断，主动重建连接 userID=$userId")
                // logout 失败也继续往下登录
                runCatching { OpenIMService.logoutAwait() }
            } else {
                val logger = AppLogger
                if (AppConfig.App.debug) println("🟡 [AuthService] OpenIM 旧登录态残留 oldUserID=$currentSdkUser newUserID=$userId，先 logout 旧会话再重登")
                runCatching { OpenIMService.logoutAwait() }
            }
        }

        // loginToken tracks the latest fetched token, so after a 1004 refresh the final
        // SDK-restart attempt also uses the refreshed token.
        var loginToken = imToken
        var attempt = tryLoginOpenIMOnce(userId, loginToken)
        if (attempt.success) return true

        // 1004 = IM Token 已失效 → 清除缓存并重新拉取 Token 后再登一次
        if (attempt.errorCode == 1004) {
            val logger = AppLogger
            if (AppConfig.App.debug) println("🟡 [AuthService] OpenIM 登录失败 code=1004 RecordNotFound，IM Token 已失效，清除缓存并重新拉取 userID=$userId")
            // The cached token is cleared before the refetch. If ensureImToken fails, nothing is
            // written back, so the stale token is not reused later.
            AccountManager.updateImToken("")
            val newToken = ensureImToken(true)
            if (newToken.isEmpty()) {
                val logger2 = AppLogger
                if (AppConfig.App.debug) println("🟡 [AuthService] 1004 但拉取新 IM Token 失败（可能业务 Token 已过期）")
            } else {
                loginToken = newToken
                attempt = tryLoginOpenIMOnce(userId, newToken)
                if (attempt.success) {
                    val logger2 = AppLogger
                    if (AppConfig.App.debug) println("🟢 [AuthService] 1004 刷新 Token 后重登成功 userID=$userId")
                    return true
                }
                val logger2 = AppLogger
                if (AppConfig.App.debug) println("🟡 [AuthService] 1004 刷新 Token 后仍失败 code=${attempt.errorCode}，继续走 SDK 重启重试 userID=$userId")
            }
        }

        // 全量重启 SDK：logoutAwait 后 SDK 自动 reboot，再重新登录一次
        val logger = AppLogger
        if (AppConfig.App.debug) println("🟡 [AuthService] OpenIM 登录失败 (code=${attempt.errorCode})，执行 SDK 全量重启（logoutAwait + 自动 reboot）后重试 userID=$userId")
        // Relies on the SDK rebooting after logoutAwait, as described in the doc comment above.
        // The result of this last attempt is returned as-is.
        runCatching { OpenIMService.logoutAwait() }.onFailure { e ->
            val logger2 = AppLogger
            if (AppConfig.App.debug) println("🟡 [AuthService] logoutAwait 异常: ${e.message}")
        }
        attempt = tryLoginOpenIMOnce(userId, loginToken)
        return attempt.success
    }
    /** 单次 IM 登录尝试（15s 超时） */
    private suspend fun tryLoginOpenIMOnce(userId: String, imToken: String): ImLoginAttempt {
        if (AppConfig.App.debug) {
            logInfo( "🟢 [AuthService] OpenIM 登录: userID=$userId tokenLen=${imToken.length}")
        }
        // The mark is taken before the timeout starts, so logged durations cover the whole wait.
        // It is also handed to awaitOpenIMLogin.
        val mark = TimeSource.Monotonic.markNow()
        return try {
            withTimeout(15_000L) {
                try {
                    val result = awaitOpenIMLogin(userId, imToken, mark)
                    val ok = result.success
                    val dur = mark.elapsedNow().inWholeMilliseconds
                    if (ok) {
                        if (AppConfig.App.debug) logInfo( "🟢 [AuthService] OpenIM 登录成功 (${dur}ms)")
                    } else {
                        // A false result is logged even outside debug mode.
                        logInfo( "🟡 [AuthService] OpenIM 登录返回 false (${dur}ms)")
                    }
                    result
                } catch (imErr: Exception) {
                    // 超时交给外层处理
                    if (imErr is TimeoutCancellationException) throw imErr
                    // Timeouts are rethrown above so the outer catch maps them to code -1. Other
                    // exceptions are parsed for a numeric code, and 0 is used when none is found.
                    val dur = mark.elapsedNow().inWholeMilliseconds
                    val msg = imErr.message.orEmpty()
                    val code = extractOpenIMErrorCode(msg)
                    if (AppConfig.App.debug) logInfo( "🟡 [AuthService] OpenIM 登录异常 code=$code (${dur}ms): $msg")
                    ImLoginAttempt(false, code)
                }
            }
        } catch (e: TimeoutCancellationException) {
            if (AppConfig.App.debug) logInfo( "🟡 [AuthService] OpenIM 登录超时 (15s)")
            ImLoginAttempt(false, -1)
        }
    }

    /** 仅从 OpenIM 错误中提取数字码（不按关键词映射） */
    internal fun extractOpenIMErrorCode(msg: String): Int {
        // A message that is only a number returns that number. Otherwise the first run of 4 or 5
        // digits followed by ], a colon or whitespace is used, so "[1004] x" and "code 1004: x"
        // both give 1004. Digits at the very end of the message have no trailing delimiter and
        // give 0, as does a message with no digits.
        msg.toIntOrNull()?.let { return it }
        Regex("[\\[\\s]*?(\\d{4,5})[\\]:\\s]").find(msg)?.let { m ->
            m.groupValues[1].toIntOrNull()?.let { return it }
        }
        return 0
    }

    /**
     * Prints only when AppConfig.App.debug is set; logInfo below prints unconditionally.
     */
    private fun dlog(msg: String) { if (AppConfig.App.debug) println(msg) }

    private fun logInfo(msg: String) { println(msg) }
}
