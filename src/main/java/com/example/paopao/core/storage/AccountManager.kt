/*
 * Keeps an in-memory cache of account records backed by SettingsManager.settings. Each account's
 * token, IM token and JSON-encoded AccountInfo are stored under keys that embed its id, and the
 * list of ids is stored under a separate key. init must run first to rebuild the cache and restore
 * the current account. saveAccount merges and writes a record, then switches to that account.
 * Switching copies the account into the global keys auth_token, user_id and is_logged_in, and
 * removing the current account or calling clearAll resets them.
 */
package com.example.paopao.core.storage

import com.example.paopao.core.config.AppConfig
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * 多账号管理器：管理多个账号的隔离存储。
 *
 * accountId 的生成规则：
 * - 手机号：phone_{phone}
 * - 微信登录：wechat_{uuid}
 * - Apple ID：apple_{userIdentifier}
 */
object AccountManager {

    /**
     * Assigned only by init, switchToAccount, removeAccount and clearAll.
     */
    var currentAccountId: String? = null
        private set

    var currentAccount: AccountInfo? = null
        private set

    @JvmName("currentAccountIdOf") fun getCurrentAccountId(): String? = currentAccountId
    @JvmName("currentAccountOf") fun getCurrentAccount(): AccountInfo? = currentAccount

    /**
     * ignoreUnknownKeys lets stored JSON with extra fields decode. coerceInputValues puts defaults
     * in place of nulls for non-null fields.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    /**
     * Keyed by account id. saveAccountList persists its key set, so the stored list follows
     * insertion order.
     */
    private val accountCache = mutableMapOf<String, AccountInfo>()

    fun init() {
        val store = SettingsManager.settings
        // An empty stored value means there is no current account, so it becomes null.
        currentAccountId = store.getString(Keys.CURRENT_ACCOUNT, "").takeIf { it.isNotEmpty() }

        val accountsJson = store.getString(Keys.ACCOUNT_LIST, "[]")
        // An unreadable id list decodes as empty, which leaves the cache empty instead of failing.
        val ids: List<String> = try {
            json.decodeFromString(ListSerializer(String.serializer()), accountsJson)
        } catch (e: Exception) { emptyList<String>() }

        accountCache.clear()
        for (id in ids) {
            val infoJson = store.getString(Keys.accountInfo(id), "")
            // Ids whose info JSON is missing or undecodable are skipped. They drop out of the
            // cache, and out of the list the next time it is saved.
            if (infoJson.isNotEmpty()) {
                try {
                    accountCache[id] = json.decodeFromString(AccountInfo.serializer(), infoJson)
                } catch (e: Exception) {}
            }
        }

        // If the stored id has no cached record, currentAccount keeps its previous value while
        // currentAccountId still holds the id.
        currentAccountId?.let { id ->
            currentAccount = accountCache[id]
        }

        log("初始化完成，共 ${accountCache.size} 个账号，当前: ${currentAccountId ?: "无"}")
    }

    fun saveAccount(
        accountId: String,
        token: String,
        imToken: String = "",
        loginType: LoginType,
        phone: String = "",
        userIdentifier: String = ""
    ) {
        val store = SettingsManager.settings
        val isNew = !accountCache.containsKey(accountId)

        // An empty imToken keeps the cached one. phone, userIdentifier and createdAt fall back to
        // the cached values in the same way. displayName does not fall back: saving phone_138 with
        // an empty phone keeps phone "138" but sets displayName to "phone_138".
        val existingImToken = if (imToken.isEmpty()) accountCache[accountId]?.imToken ?: "" else imToken

        val info = AccountInfo(
            accountId = accountId,
            token = token,
            imToken = existingImToken,
            loginType = loginType.name,
            phone = phone.ifEmpty { accountCache[accountId]?.phone ?: "" },
            displayName = if (phone.isNotEmpty()) phone else accountId,
            userIdentifier = userIdentifier.ifEmpty { accountCache[accountId]?.userIdentifier ?: "" },
            createdAt = accountCache[accountId]?.createdAt ?: currentTimeMillis()
        )

        // The token is always written, but the separate IM token key is written only when a new
        // value is passed. The info JSON carries the merged value either way.
        store.putString(Keys.token(accountId), token)
        if (imToken.isNotEmpty()) {
            store.putString(Keys.imToken(accountId), imToken)
        }
        store.putString(Keys.accountInfo(accountId), json.encodeToString(AccountInfo.serializer(), info))

        accountCache[accountId] = info
        // The id list is rewritten only for a new id, because an update does not change the key
        // set.
        if (isNew) saveAccountList()
        // Saving always makes this account current.
        switchToAccount(accountId)

        log("账号已保存: $accountId (${loginType.name})${if (isNew) " [新]" else " [更新]"}")
    }

    fun switchToAccount(accountId: String) {
        val info = accountCache[accountId]
        // Unknown ids are ignored, leaving the current account and the global keys unchanged.
        if (info == null) {
            if (AppConfig.App.debug) { println("\uD83D\uDFE1 [AccountManager] 账号不存在: $accountId") }
            return
        }

        val store = SettingsManager.settings
        // Mirror the account into the global auth keys
        store.putString("auth_token", info.token)
        store.putString("user_id", accountId)
        store.putBoolean("is_logged_in", true)

        currentAccountId = accountId
        currentAccount = info
        // Persisting the id lets init restore this account after a restart.
        store.putString(Keys.CURRENT_ACCOUNT, accountId)

        log("切换到账号: $accountId")
    }

    fun removeAccount(accountId: String) {
        val store = SettingsManager.settings
        store.remove(Keys.token(accountId))
        store.remove(Keys.imToken(accountId))
        store.remove(Keys.accountInfo(accountId))
        accountCache.remove(accountId)
        // The list is rewritten even when the id was not present.
        saveAccountList()

        // Only removing the current account logs out. No other account is made current.
        if (currentAccountId == accountId) {
            currentAccountId = null
            currentAccount = null
            store.remove(Keys.CURRENT_ACCOUNT)
            SettingsManager.remove("auth_token")
            SettingsManager.remove("user_id")
            SettingsManager.put("is_logged_in", false)
        }

        log("账号已移除: $accountId")
    }

    fun clearAll() {
        val store = SettingsManager.settings
        currentAccountId = null
        currentAccount = null
        for (id in accountCache.keys) {
            store.remove(Keys.token(id))
            store.remove(Keys.imToken(id))
            store.remove(Keys.accountInfo(id))
        }
        accountCache.clear()
        store.remove(Keys.CURRENT_ACCOUNT)
        store.remove(Keys.ACCOUNT_LIST)
        SettingsManager.remove("auth_token")
        SettingsManager.remove("user_id")
        SettingsManager.put("is_logged_in", false)
    }

    val currentToken: String get() = currentAccount?.token ?: ""
    @JvmName("currentTokenOf") fun getCurrentToken(): String = currentToken

    fun getCurrentImToken(): String = currentAccount?.imToken ?: ""

    /**
     * The user counts as logged in only when the current account has a non-empty token. With no
     * current account the length defaults to 0.
     */
    fun isLoggedIn(): Boolean = (currentAccount?.token?.length ?: 0) > 0
    /**
     * The getter is renamed so it does not clash with the isLoggedIn() function on the JVM.
     */
    @get:JvmName("isLoggedInValue") val isLoggedIn: Boolean get() = isLoggedIn()

    fun getAllAccounts(): List<AccountInfo> = accountCache.values.toList()

    fun getAccount(accountId: String): AccountInfo? = accountCache[accountId]

    fun getCurrentPhone(): String = currentAccount?.phone ?: ""

    /** Store the server-assigned userId for message fetching */
    /** 缓存服务端返回的 userId（用于消息拉取） */
    fun cacheServerUserId(userId: String) {
        // Does nothing when there is no current account or the userId is empty. It writes only the
        // info JSON, not a separate key.
        val accountId = currentAccountId ?: return
        val info = currentAccount ?: return
        if (userId.isEmpty()) return
        val updated = info.copy(serverUserId = userId)
        accountCache[accountId] = updated
        currentAccount = updated
        SettingsManager.settings.putString(Keys.accountInfo(accountId), json.encodeToString(AccountInfo.serializer(), updated))
        log("服务端 userId 已缓存: $userId")
    }

    /** Get the cached server userId, or empty if not yet login */
    /** 获取缓存的服务端 userId，未登录时返回空字符串 */
    val currentServerUserId: String
        get() = currentAccount?.serverUserId ?: ""
    @JvmName("currentServerUserIdOf") fun getCurrentServerUserId(): String = currentServerUserId

    /**
     * An empty imToken is accepted here and overwrites both the cached and the stored value.
     */
    fun updateImToken(imToken: String) {
        val accountId = currentAccountId ?: return
        val info = currentAccount ?: return
        val updated = info.copy(imToken = imToken)
        accountCache[accountId] = updated
        currentAccount = updated
        val store = SettingsManager.settings
        store.putString(Keys.imToken(accountId), imToken)
        store.putString(Keys.accountInfo(accountId), json.encodeToString(AccountInfo.serializer(), updated))
        log("IM Token 已更新: $accountId")
    }

    /**
     * With current id phone_138, scopedKey("drafts") returns "drafts_phone_138". With no current
     * account it returns baseKey unchanged.
     */
    fun scopedKey(baseKey: String): String {
        val id = currentAccountId ?: return baseKey
        return if (id.isNotEmpty()) "${baseKey}_$id" else baseKey
    }

    fun phoneAccountId(phone: String): String = "phone_$phone"
    /**
     * Each call produces a new random id, so a fresh id always yields a separate account.
     */
    fun wechatAccountId(): String = "wechat_${generateUuid()}"
    fun appleAccountId(userIdentifier: String): String = "apple_$userIdentifier"

    private fun saveAccountList() {
        val store = SettingsManager.settings
        store.putString(Keys.ACCOUNT_LIST, json.encodeToString(ListSerializer(String.serializer()), accountCache.keys.toList()))
    }

    private fun log(msg: String) { if (AppConfig.App.debug) { println("\uD83D\uDD35 [AccountManager] $msg") } }

    /**
     * createdAt comes from a counter that starts at 1_000_000_000_000 and increments on each call.
     * Values are unique and increasing within one process, and the counter starts over at each
     * launch.
     */
    private var timeCounter = 1_000_000_000_000L
    private fun currentTimeMillis(): Long = timeCounter++

    private fun generateUuid(): String = buildString {
        // Builds an 8-4-4-4-12 hex string with the version digit 4 and the variant digit 8 fixed,
        // drawing the other digits from Kotlin's default Random.
        repeat(8) { append("0123456789abcdef".random()) }
        append("-")
        repeat(4) { append("0123456789abcdef".random()) }
        append("-4")
        repeat(3) { append("0123456789abcdef".random()) }
        append("-8")
        repeat(3) { append("0123456789abcdef".random()) }
        append("-")
        repeat(12) { append("0123456789abcdef".random()) }
    }

    /**
     * Per-account keys embed the account id, so each account's entries stay separate from other
     * accounts'.
     */
    private object Keys {
        const val ACCOUNT_LIST = "auth_accounts"
        const val CURRENT_ACCOUNT = "auth_current_account"
        fun token(accountId: String) = "account_${accountId}_token"
        fun imToken(accountId: String) = "account_${accountId}_im_token"
        fun accountInfo(accountId: String) = "account_${accountId}_info_json"
    }

    /**
     * Field defaults let JSON that lacks newer fields such as serverUserId still decode. loginType
     * holds the LoginType name as a string.
     */
    @Serializable
    data class AccountInfo(
        val accountId: String,
        val token: String,
        val imToken: String = "",
        val loginType: String,
        val phone: String = "",
        val displayName: String = "",
        val userIdentifier: String = "",
        val serverUserId: String = "",
        val createdAt: Long = 0,
    )

    enum class LoginType { PASSWORD, SMS_CODE, WECHAT, APPLE }
}
