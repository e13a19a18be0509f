/*
 * Wraps the /mine server endpoints for the signed-in user's profile, privacy, real-name, email and
 * payment-password operations, and keeps a per-account local copy of the profile. getInfo fetches
 * the profile and falls back to a default LocalUser when data is JSON null. It then records the
 * server user id, stores the JSON in SettingsManager under an account-scoped key, updates the
 * observable bubbleId and posts ProfileUpdated. Most edit calls go through postToast, which posts
 * a field map and prints a fixed success message once the post returns. bubbleId is Compose state
 * seeded from the cache when the object is first initialised.
 */
package com.example.paopao.api

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.example.paopao.api.model.CheckPayPassResponse
import com.example.paopao.api.model.LocalUser
import com.example.paopao.api.model.RealNameAuthResult
import com.example.paopao.api.model.MineSendCodeData
import com.example.paopao.api.model.WalletInfo
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.network.ApiResponse
import com.example.paopao.core.network.ApiSigning
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.profile.mine.CoinPackage

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * MineApi — 用户个人信息/安全/支付密码 API
 *
 * 接口前缀: /mine
 */
object MineApi {

    /**
     * ignoreUnknownKeys lets cached or server JSON with extra fields still decode into LocalUser.
     * coerceInputValues turns nulls for non-null defaulted properties, and unknown enum values,
     * into their defaults.
     */
    private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }
    /**
     * Both keys hold the same text. The legacy key is removed unchanged, while the base key is
     * always passed through scopedKey or suffixed with an account id.
     */
    private const val LEGACY_KEY_LOCAL_USER = "mine_local_user"
    private const val BASE_KEY_LOCAL_USER = "mine_local_user"
    private const val PREFIX = "/mine"

    // ========== 气泡ID（响应式状态） ==========
    var bubbleId by mutableStateOf(getCachedLocalUser()?.bubbleId ?: "")
        /**
         * The setter is private, so only getInfo and updateCachedBubbleId change this state that
         * the UI observes.
         */
        private set

    // ========== 基础 ==========

    /** 心跳保活，极简模式：不重试不抛异常 */
    suspend fun heartbeat() {
        // With retry off and every exception swallowed, a failed heartbeat never retries and never
        // reaches the caller.
        try { ToolsRequest.post("$PREFIX/heartbeat", retry = false) } catch (_: Exception) {
            // 心跳静默失败
        }
    }

    /**
     * 获取个人信息
     */
    suspend fun getInfo(): LocalUser {
        // retry = false, so a network failure surfaces to the caller at once.
        val response = ToolsRequest.get("$PREFIX/getInfo", retry = false)

        val element = response.dataElement()
        // A JSON null payload decodes to null, which the next line replaces with a default
        // LocalUser.
        val localUser = if (element is JsonNull) null else response.jsonParser.decodeFromJsonElement<LocalUser>(element)
        val user = localUser ?: LocalUser()

        // 诊断日志：打印 VIP 字段是否正确反序列化
        AppLogger.d("MineApi", "[getInfo] VIP: isVip=${user.isVip} vipLevel=${user.vipLevel} vipExpired=${user.vipExpired} vipCurrentExp=${user.vipCurrentExp} vipNextExp=${user.vipNextExp} riskLevel=${user.riskLevel}")

        // 缓存账号 userId 映射
        if (user.userId.isNotEmpty()) {
            // The userId check keeps a default user, built from a null payload, from overwriting
            // the stored id mapping.
            AccountManager.cacheServerUserId(user.userId)
        }
        // 缓存到本地
        cacheLocalUser(user)
        // A null bubbleId from the server becomes an empty string, matching the initial value.
        bubbleId = user.bubbleId ?: ""
        // This is posted last, so listeners that read the cache or bubbleId already see the new
        // values.
        AppEventBus.post(AppEvent.ProfileUpdated)
        return user
    }

    /** 拉取个人信息并刷新本地缓存（同 [getInfo]） */
    suspend fun getLocalUser(): LocalUser = getInfo()

    /** 当前使用的气泡ID */
    @JvmName("currentBubbleId") fun getBubbleId(): String = bubbleId

    // ========== 钱包 ==========

    /** 钱包信息 GET /wallet/info */
    suspend fun getWalletInfo(): Result<WalletInfo> = runCatching { WalletApi.getInfo(false) }

    /** 钱包余额（元），取不到时为 null */
    suspend fun getWalletBalance(): String? = getWalletInfo().getOrNull()?.walletAmount

    /** 金币套餐 GET /wallet/coinPackages */
    suspend fun getCoinPackages(): Result<List<CoinPackage>> = runCatching {
        // Each wallet package is copied into a CoinPackage, and any exception becomes
        // Result.failure through runCatching.
        WalletApi.getCoinPackages(false).map { CoinPackage(it.id, it.coins, it.priceYuan, it.appleProductId) }
    }

    // ========== 基础设置 ==========

    /**
     * 完成初次设置（昵称+头像+密码）
     */
    suspend fun setPass(
        portrait: String,
        nickname: String,
        pass: String
    ) {
        // The password is sent as its ApiSigning.md5 hash, never as plain text, and a custom
        // success message replaces the default.
        postToast("setPass", arrayOf("portrait" to portrait, "nickname" to nickname, "password" to ApiSigning.md5(pass)), "密码设置成功")
    }

    /**
     * 修改昵称
     */
    suspend fun editNickname(nickname: String) {
        postToast("editNickname", arrayOf("nickname" to nickname))
    }

    /**
     * 修改头像
     */
    suspend fun editPortrait(portrait: String) {
        postToast("editPortrait", arrayOf("portrait" to portrait))
    }

    /**
     * 修改密码
     */
    suspend fun editPass(code: String, newPwd: String) {
        // Only the new password is hashed; the verification code is sent unchanged.
        postToast("editPass", arrayOf("code" to code, "newPwd" to ApiSigning.md5(newPwd)))
    }

    /**
     * 修改性别
     */
    suspend fun editGender(gender: String) {
        postToast("editGender", arrayOf("gender" to gender))
    }

    /**
     * 修改简介
     */
    suspend fun editIntro(intro: String) {
        postToast("editIntro", arrayOf("intro" to intro))
    }

    /**
     * 修改地区
     */
    suspend fun editCity(province: String, city: String) {
        postToast("editCity", arrayOf("province" to province, "city" to city))
    }

    /**
     * 修改生日
     */
    suspend fun editBirthday(birthday: String) {
        postToast("editBirthday", arrayOf("birthday" to birthday))
    }

    /** 修改气泡ID */
    suspend fun editBubble(bubbleId: String) {
        // This does not touch bubbleId or the cache; callers update local state separately through
        // updateCachedBubbleId.
        postToast("editBubble", arrayOf("bubbleId" to bubbleId), "气泡设置成功")
    }

    /** 更新本地缓存的气泡ID */
    fun updateCachedBubbleId(bubbleId: String) {
        // The state is updated even when nothing is cached; the cache is rewritten only if a user
        // is already stored.
        this.bubbleId = bubbleId
        val u = getCachedLocalUser() ?: return
        cacheLocalUser(u.copy(bubbleId = bubbleId))
    }

    // ========== 隐私设置 ==========

    suspend fun editPrivacyNo(value: String) { editPrivacy("No", value) }
    suspend fun editPrivacyPhone(value: String) { editPrivacy("Phone", value) }
    suspend fun editPrivacyScan(value: String) { editPrivacy("Scan", value) }
    suspend fun editPrivacyCard(value: String) { editPrivacy("Card", value) }
    suspend fun editPrivacyGroup(value: String) { editPrivacy("Group", value) }

    // ========== 实名认证 ==========

    /**
     * 提交/修改实名认证
     */
    suspend fun editAuth(name: String, idCard: String, identity1: String, identity2: String, holdCard: String = "") {
        // holdCard defaults to an empty string and is always included in the request.
        ToolsRequest.post("$PREFIX/editAuth", mapOf(
            "name" to name, "idCard" to idCard,
            "identity1" to identity1, "identity2" to identity2,
            "holdCard" to holdCard
        ))
    }

    /**
     * 获取实名认证结果
     */
    suspend fun getAuth(): RealNameAuthResult {
        val response = ToolsRequest.get("$PREFIX/getAuth")
        val element = response.dataElement()
        // A null payload yields a default RealNameAuthResult instead of null.
        val d = if (element is JsonNull) null else response.jsonParser.decodeFromJsonElement<RealNameAuthResult>(element)
        return d ?: RealNameAuthResult()
    }

    // ========== 账号安全 ==========

    /**
     * 刷新账号
     */
    suspend fun refresh() {
        // The response is ignored; the call is made only for its server-side effect.
        ToolsRequest.get("$PREFIX/refresh", retry = false)
    }

    /**
     * 收藏消息
     * @deprecated 使用 FavoriteApi.create(FavoriteCreateRequest(...)) 替代
     */
    @Deprecated("使用 FavoriteApi.create 替代", ReplaceWith("FavoriteApi.create(FavoriteCreateRequest(...))"))
    suspend fun favoriteMessage(
        msgId: String, conversationId: String, contentType: Int, content: String,
        preview: String, senderNickname: String, sendTime: Long
    ): ApiResponse {
        // The numeric fields are converted to strings because the request map holds strings, and
        // these keys use snake_case, unlike the other endpoints.
        return ToolsRequest.post("$PREFIX/favorite", mapOf(
            "msg_id" to msgId,
            "conversation_id" to conversationId,
            "content_type" to contentType.toString(),
            "content" to content,
            "preview" to preview,
            "sender_nickname" to senderNickname,
            "send_time" to sendTime.toString(),
        ))
    }

    /**
     * 注销账号
     */
    suspend fun deleted() {
        // Steps run in order: server call, message, wipe of all local account data, then
        // KickedOffline. Local data is cleared only after the request returns.
        ToolsRequest.get("$PREFIX/deleted")
        showToast("账号已注销")
        // 真正清除本地账号数据
        com.example.paopao.core.storage.AccountManager.clearAll()
        AppEventBus.post(AppEvent.KickedOffline)
    }

    // ========== 邮箱 ==========

    /**
     * 修改/绑定邮箱
     */
    suspend fun setEmail(phone: String, code: String, email: String) {
        // The public name is setEmail, but it posts to the editEmail endpoint.
        postToast("editEmail", arrayOf("phone" to phone, "code" to code, "email" to email))
    }

    /**
     * 发送验证码
     */
    suspend fun sendCode(phone: String, type: String): MineSendCodeData {
        val response = ToolsRequest.post("$PREFIX/sendCode", mapOf("phone" to phone, "type" to type))
        // A msg inside data is preferred; response.msg is used when data is not an object or lacks
        // that field.
        val msg = dataField(response, "msg")
        showToast(msg ?: response.msg)
        val element = response.dataElement()
        val data = if (element is JsonNull) null else response.jsonParser.decodeFromJsonElement<MineSendCodeData>(element)
        return data ?: MineSendCodeData()
    }

    // ========== 支付密码 ==========

    /**
     * 检查支付密码
     */
    suspend fun checkPayPass(): Boolean {
        val response = ToolsRequest.get("$PREFIX/checkPayPass", retry = false)
        val element = response.dataElement()
        val d = if (element is JsonNull) null else response.jsonParser.decodeFromJsonElement<CheckPayPassResponse>(element)
        // Returns false both when data is null and when hasPayPassword is false.
        return d?.hasPayPassword ?: false
    }

    /**
     * 验证支付密码
     */
    suspend fun verifyPayPass(payPwd: String): Boolean {
        // The result is only the response success flag; no data is read.
        val response = ToolsRequest.post("$PREFIX/verifyPayPass", mapOf("payPwd" to payPwd), retry = false)
        return response.isSuccess
    }

    /**
     * 首次设置支付密码
     */
    suspend fun setPayPass(code: String, payPwd: String) {
        // The message is printed after the post returns, not based on response content.
        ToolsRequest.post("$PREFIX/setPayPass", mapOf("code" to code, "payPwd" to payPwd))
        showToast("支付密码设置成功")
    }

    /**
     * 修改支付密码
     */
    suspend fun changePayPass(oldPayPwd: String, newPayPwd: String) {
        ToolsRequest.post("$PREFIX/changePayPass", mapOf("oldPayPwd" to oldPayPwd, "newPayPwd" to newPayPwd))
        showToast("支付密码修改成功")
    }

    /**
     * 重置支付密码
     */
    suspend fun resetPayPass(code: String, payPwd: String) {
        ToolsRequest.post("$PREFIX/resetPayPass", mapOf("code" to code, "payPwd" to payPwd))
        showToast("支付密码重置成功")
    }

    // ========== 本地缓存 ==========

    /** 按当前账号隔离的缓存 key */
    private fun cacheKey() = AccountManager.scopedKey(BASE_KEY_LOCAL_USER)

    /** 获取已缓存的 LocalUser（SettingsManager 持久化） */
    fun getCachedLocalUser(): LocalUser? = try {
        // An empty stored string means nothing is cached; decode failures also return null.
        val raw = SettingsManager.get(cacheKey(), "")
        if (raw.isEmpty()) null
        else json.decodeFromString<LocalUser>(raw)
    } catch (_: Exception) { null }

    /**
     * Without this rename, the property getter would get the JVM name getCachedLocalUser and clash
     * with the function above.
     */
    @get:JvmName("cachedLocalUserValue")
    val cachedLocalUser: LocalUser? get() = getCachedLocalUser()

    /** 按指定账号读取缓存（不隔离） */
    fun getCachedLocalUserOf(accountId: String): LocalUser? {
        if (accountId.isEmpty()) return null
        // The key is built directly from the given id, so it reads another account's entry without
        // depending on the current account; for example, account "42" gives mine_local_user_42.
        val key = "${BASE_KEY_LOCAL_USER}_$accountId"
        return try {
            val raw = SettingsManager.get(key, "")
            if (raw.isEmpty()) null
            else json.decodeFromString<LocalUser>(raw)
        } catch (_: Exception) { null }
    }

    /** 获取已缓存的 LocalUser JSON */
    fun getCachedLocalUserJson(): String = try { SettingsManager.get(cacheKey(), "").ifEmpty { "{}" } } catch (_: Exception) { "{}" }

    private fun cacheLocalUser(user: LocalUser) {
        try {
            // Encoding or storage failures are swallowed, so the caller never learns that the
            // cache was not written.
            SettingsManager.settings.putString(cacheKey(), json.encodeToString(user))
        } catch (_: Exception) { }
    }

    /** 清除本地缓存，同时清除隔离和遗留缓存 */
    fun clearLocalUserCache() {
        // Each removal is wrapped separately, so a failure on the scoped key still lets the legacy
        // key be removed.
        runCatching { SettingsManager.remove(cacheKey()) }
        runCatching { SettingsManager.remove(LEGACY_KEY_LOCAL_USER) }
    }

    // ========== 辅助 ==========

    private suspend fun postToast(endpoint: String, params: Array<Pair<String, String?>>, toast: String = "修改成功") {
        // The pairs become a map, so with a duplicate key the last value wins; null values are
        // passed through to the request.
        ToolsRequest.post("$PREFIX/$endpoint", params.toMap())
        showToast(toast)
    }

    /**
     * The suffix builds both the path and the field name: "Phone" posts privacyPhone=value to
     * /mine/editPrivacyPhone.
     */
    private suspend fun editPrivacy(suffix: String, value: String) {
        ToolsRequest.post("$PREFIX/editPrivacy$suffix", mapOf("privacy$suffix" to value))
    }

    private fun dataField(response: ApiResponse, key: String): String? {
        return try {
            // Returns null when data is not a JSON object, the key is missing, or the value is not
            // a primitive.
            response.dataElement().jsonObject[key]?.jsonPrimitive?.content
        } catch (_: Exception) { null }
    }

    private fun showToast(msg: String) {
        // Only prints to standard output; no UI toast is shown.
        println("[MineApi] $msg")
    }
}
