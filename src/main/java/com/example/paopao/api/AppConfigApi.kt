/*
 * Fetches the app's public configuration endpoints through ToolsRequest and turns each response
 * into a model, decoded with the response's own jsonParser. Most calls catch their failures and
 * return null, an empty list or a default-constructed model rather than throwing. System settings
 * are stored as a JSON string in SettingsManager, and the synchronous VIP gate methods read them
 * back on every call, together with the local user cached by MineApi. Until fetchSystemSettings
 * has succeeded at least once, those gates run on SystemSettings() defaults. Payment channel
 * config has a separate in-memory cache that only getPaymentChannelsConfig fills.
 */
package com.example.paopao.api

import com.example.paopao.api.model.AppVersion
import com.example.paopao.api.model.CoinExchangeRate
import com.example.paopao.api.model.FaqItem
import com.example.paopao.api.model.LocalUser
import com.example.paopao.api.model.NotificationAccountInfo
import com.example.paopao.api.model.PaymentChannelsConfig
import com.example.paopao.api.model.SystemSettings
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonArray

/**
 * 公共配置 API 客户端
 *
 * 接口清单：
 * 1. GET /app/config/faqs               - 常见问题
 * 2. GET /app/config/version             - 版本更新
 * 3. GET /app/config/system_settings     - 系统设置（VIP限制等）
 * 4. GET /app/config/coin_exchange_rate  - 金币兑换比例
 * 5. GET /app/config/payment_channels    - 支付通道配置
 *
 * 系统设置会缓存到本地，供 VIP 权限判断、群数量上限等使用
 */
object AppConfigApi {
    /**
     * Prefixed to every endpoint path below, so all requests go under the same config route.
     */
    private const val PREFIX = "/app/config"
    /**
     * Only cacheSystemSettings writes this SettingsManager key, and only getCachedSystemSettings
     * reads it.
     */
    private const val KEY_SYSTEM_SETTINGS = "system_settings_cache"

    /**
     * Used only for the local settings cache. ignoreUnknownKeys skips stored keys the class lacks,
     * and coerceInputValues lets a null in a non-null field fall back to the property default.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    private fun showToast(msg: String) {
        AppLogger.d("AppConfigApi", msg)
    }

    // ==================== VIP / Non-VIP 限制判断工具方法 ====================

    /** 获取当前登录用户信息（从 MineApi 缓存） */
    private fun getCurrentLocalUser(): LocalUser? {
        return MineApi.getCachedLocalUser()
    }

    /** 判断当前用户是否是 VIP 会员（isVip 且未过期） */
    fun isCurrentUserVip(): Boolean {
        // With no cached user the result is false, so every gate below treats a logged-out or
        // unloaded user as non-VIP.
        val user = getCurrentLocalUser() ?: return false
        return user.isVip && !user.vipExpired
    }

    /** 检查 VIP 限制功能是否开启 */
    private fun isVipLimitEnabled(): Boolean {
        // This is the master switch: when it is off, each gate returns its permissive answer,
        // which is true or 0 for unlimited.
        val settings = getCachedSystemSettings()
        return settings.vipLimitEnabled
    }

    /** 检查当前用户是否可以拨打语音电话 */
    fun checkVoiceCallPermission(): VipCallCheckResult {
        // The order of checks matters. For example, with limits on, vipVoiceCallEnabled=true,
        // nonVipVoiceCallDisabled=true and a VIP whose vipExpired is true, the call is denied with
        // the VIP-only reason.
        if (!isVipLimitEnabled()) return VipCallCheckResult(true)
        val settings = getCachedSystemSettings()
        // Unlike the non-VIP check below it, this switch blocks VIP users as well.
        if (!settings.vipVoiceCallEnabled) return VipCallCheckResult(false, "语音通话功能已关闭")
        if (settings.nonVipVoiceCallDisabled && !isCurrentUserVip()) {
            return VipCallCheckResult(false, "仅VIP会员可使用语音通话功能")
        }
        return VipCallCheckResult(true)
    }

    /** 检查当前用户是否可以拨打视频电话 */
    fun checkVideoCallPermission(): VipCallCheckResult {
        if (!isVipLimitEnabled()) return VipCallCheckResult(true)
        val settings = getCachedSystemSettings()
        // Video has no separate global off switch here; only the non-VIP restriction can deny it.
        if (settings.nonVipVideoCallDisabled && !isCurrentUserVip()) {
            return VipCallCheckResult(false, "仅VIP会员可使用视频通话功能")
        }
        return VipCallCheckResult(true)
    }

    /** 检查当前用户是否可以显示已读回执（VIP专属功能） */
    fun canShowReadReceipt(): Boolean {
        if (!isVipLimitEnabled()) return true
        val settings = getCachedSystemSettings()
        // With limits on, turning this feature off hides receipts for everyone; turning it on
        // shows them to VIP users only.
        if (!settings.vipReadReceiptEnabled) return false
        return isCurrentUserVip()
    }

    /** 获取非VIP用户视频最大秒数（0=不限时） */
    fun getNonVipVideoMaxSeconds(): Int {
        // Zero is returned both when limits are off and for VIP users, so callers must read 0 as
        // no time cap.
        if (!isVipLimitEnabled()) return 0
        if (isCurrentUserVip()) return 0
        val settings = getCachedSystemSettings()
        return settings.normalUserVideoMaxSeconds
    }

    /** 同 [getNonVipVideoMaxSeconds] */
    val nonVipVideoMaxSeconds: Int @JvmName("nonVipVideoMaxSecondsValue") get() = getNonVipVideoMaxSeconds()

    /** 获取当前用户的群数量上限（未开启VIP限制时为0） */
    fun getMaxGroupCount(): Int {
        // Zero here means limits are off. A non-VIP user gets a fixed 3, whatever the settings
        // say, and only the VIP value comes from settings.
        if (!isVipLimitEnabled()) return 0
        val settings = getCachedSystemSettings()
        return if (isCurrentUserVip()) settings.vipMaxGroupCount else 3 // 非VIP默认3
    }

    // ==================== 1. 常见问题 ====================

    /**
     * 获取常见问题列表
     * GET /app/config/faqs
     * 返回数组 data 或 rows
     */
    suspend fun getFaqs(showError: Boolean = false): List<FaqItem> {
        // Requested as public with isPublic = true. The list may arrive under either data or rows,
        // so the top-level object is inspected directly.
        val apiResponse = ToolsRequest.get("$PREFIX/faqs", isShowErrorMessage = showError, isPublic = true)

        // If both data and rows are arrays, data wins. If neither key holds an array, decoding is
        // skipped and an empty list is returned.
        val jsonArray: JsonArray = when {
            apiResponse.jsonObj.containsKey("data") && apiResponse.jsonObj["data"] is JsonArray -> {
                apiResponse.jsonObj["data"]!!.jsonArray
            }

            apiResponse.jsonObj.containsKey("rows") && apiResponse.jsonObj["rows"] is JsonArray -> {
                apiResponse.jsonObj["rows"]!!.jsonArray
            }

            else -> {
                return emptyList()
            }
        }

        // A single element that fails to decode throws away the whole list, not just that item.
        return try {
            jsonArray.map { element ->
                apiResponse.jsonParser.decodeFromJsonElement(FaqItem.serializer(), element)
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    // ==================== 2. 版本更新 ====================

    /**
     * 获取版本更新信息
     * GET /app/config/version
     * data 为 null 时返回 null
     */
    suspend fun getVersion(showError: Boolean = false): AppVersion? {
        AppLogger.d("AppConfigApi", "▶ 开始请求版本更新接口: $PREFIX/version")
        // The try covers both the request and the decoding, so any failure returns null, the same
        // as a JsonNull data field.
        return try {
            val apiResponse = ToolsRequest.get("$PREFIX/version", isShowErrorMessage = showError, isPublic = true)
            val dataElement = apiResponse.dataElement()
            val result = if (dataElement is JsonNull) {
                null
            } else {
                apiResponse.jsonParser.decodeFromJsonElement(AppVersion.serializer(), dataElement)
            }
            AppLogger.d(
                "AppConfigApi",
                "◀ 版本接口返回: code=${apiResponse.code}, version=${result?.version ?: "null"}"
            )
            result
        } catch (e: Exception) {
            AppLogger.w("AppConfigApi", "版本接口异常: ${e.message}")
            null
        }
    }

    // ==================== 3. 系统设置 ====================

    /**
     * 获取系统设置（缓存到本地）
     * GET /app/config/system_settings
     */
    suspend fun fetchSystemSettings(showError: Boolean = false): SystemSettings? {
        AppLogger.d("AppConfigApi", "▶ 开始请求系统配置: $PREFIX/system_settings")
        return try {
            val apiResponse =
                ToolsRequest.get("$PREFIX/system_settings", isShowErrorMessage = showError, isPublic = true)
            val dataElement = apiResponse.dataElement()
            val result = if (dataElement is JsonNull) {
                null
            } else {
                apiResponse.jsonParser.decodeFromJsonElement(SystemSettings.serializer(), dataElement)
            }
            // The cache is overwritten only when decoding succeeds with a non-null result. Null
            // data or an exception leaves the previously stored settings in place, so the gates
            // keep the last known values.
            if (result != null) {
                cacheSystemSettings(result)
                AppLogger.d("AppConfigApi", "◀ 系统配置拉取成功并已缓存")
            } else {
                AppLogger.w("AppConfigApi", "◀ 系统配置 data 为空")
            }
            result
        } catch (e: Exception) {
            AppLogger.w("AppConfigApi", "系统配置接口异常: ${e.message}")
            null
        }
    }

    /** 从本地缓存获取系统设置 */
    fun getCachedSystemSettings(): SystemSettings {
        return try {
            // If nothing is stored, or the stored text fails to decode, a default SystemSettings()
            // is returned, so callers never see null. The string is decoded again on every call.
            val str = SettingsManager.get(KEY_SYSTEM_SETTINGS, "")
            if (str.isEmpty()) SystemSettings() else json.decodeFromString(SystemSettings.serializer(), str)
        } catch (e: Exception) {
            SystemSettings()
        }
    }

    /** 将系统设置保存到本地缓存 */
    private fun cacheSystemSettings(settings: SystemSettings) {
        try {
            // Encodes with the same Json instance used for reading, so a stored value can be
            // decoded back. A failure here is only logged, and the old cache stays.
            SettingsManager.put(KEY_SYSTEM_SETTINGS, json.encodeToString(SystemSettings.serializer(), settings))
        } catch (e: Exception) {
            AppLogger.w("AppConfigApi", "缓存系统配置失败: ${e.message}")
        }
    }

    // ==================== 4. 金币兑换比例 ====================

    /**
     * 获取金币兑换比例
     * GET /app/config/coin_exchange_rate
     */
    suspend fun getCoinExchangeRate(showError: Boolean = false): CoinExchangeRate {
        AppLogger.d("AppConfigApi", "▶ 开始请求兑换汇率: $PREFIX/coin_exchange_rate")
        return try {
            val apiResponse =
                ToolsRequest.get("$PREFIX/coin_exchange_rate", isShowErrorMessage = showError, isPublic = true)
            val dataElement = apiResponse.dataElement()
            val result = if (dataElement is JsonNull) {
                null
            } else {
                apiResponse.jsonParser.decodeFromJsonElement(CoinExchangeRate.serializer(), dataElement)
            }
            // The result is never null. Null data and exceptions both yield CoinExchangeRate()
            // defaults, so callers cannot tell a failure from a server default.
            val rate = result ?: CoinExchangeRate()
            AppLogger.d(
                "AppConfigApi",
                "◀ 兑换汇率: rate=${rate.exchangeRate}, desc=${rate.description}"
            )
            rate
        } catch (e: Exception) {
            AppLogger.w("AppConfigApi", "兑换汇率接口异常: ${e.message}")
            CoinExchangeRate()
        }
    }

    // ==================== 5. 支付通道配置 ====================

    /**
     * 获取支付通道配置
     * GET /app/config/payment_channels
     */
    suspend fun getPaymentChannels(showError: Boolean = false): PaymentChannelsConfig {
        AppLogger.d("AppConfigApi", "▶ 开始请求支付通道配置: $PREFIX/payment_channels")
        return try {
            // Turns any exception from the throwing fetch into default config. It does not update
            // cachedPaymentChannels, so only getPaymentChannelsConfig fills that cache.
            val config = fetchPaymentChannels(showError)
            AppLogger.d(
                "AppConfigApi",
                "◀ 支付通道: wechat=${config.wechatPayEnabled}, alipay=${config.alipayPayEnabled}, douyin=${config.douyinPayEnabled}"
            )
            config
        } catch (e: Exception) {
            AppLogger.w("AppConfigApi", "支付通道接口异常: ${e.message}")
            PaymentChannelsConfig()
        }
    }

    /** GET payment_channels: null data gives the defaults, and a failed request throws. */
    private suspend fun fetchPaymentChannels(showError: Boolean): PaymentChannelsConfig {
        val apiResponse =
            ToolsRequest.get("$PREFIX/payment_channels", isShowErrorMessage = showError, isPublic = true)
        val dataElement = apiResponse.dataElement()
        // JsonNull data gives default config. Decoding and request exceptions are not caught here
        // and reach the caller.
        return if (dataElement is JsonNull) {
            PaymentChannelsConfig()
        } else {
            apiResponse.jsonParser.decodeFromJsonElement(PaymentChannelsConfig.serializer(), dataElement)
        }
    }

    /** 最近一次拉取到的支付通道配置（内存缓存） */
    private var cachedPaymentChannels: PaymentChannelsConfig? = null

    /** 支付通道配置；force 为 false 且已有缓存时直接用缓存 */
    suspend fun getPaymentChannelsConfig(force: Boolean = false): Result<PaymentChannelsConfig> = runCatching {
        // The first call fetches and stores the config; a later call with force=false returns the
        // stored value without a request; force=true fetches again and replaces it. Because also
        // runs only after a successful fetch, a failure returns Result.failure and leaves the
        // previous cache intact.
        cachedPaymentChannels?.takeIf { !force } ?: fetchPaymentChannels(showError = false).also { cachedPaymentChannels = it }
    }

    /** 内存中缓存的支付通道配置，未拉取过时为 null */
    fun getCachedPaymentChannelsConfig(): PaymentChannelsConfig? = cachedPaymentChannels

    // ==================== 6. 系统号接口 ====================

    /**
     * 获取系统号列表
     * GET /app/config/notification_accounts
     */
    suspend fun getNotificationAccounts(showError: Boolean = false): List<NotificationAccountInfo> {
        AppLogger.d("AppConfigApi", "▶ 开始请求系统号列表: $PREFIX/notification_accounts")
        return try {
            val apiResponse =
                ToolsRequest.get("$PREFIX/notification_accounts", isShowErrorMessage = showError, isPublic = true)

            // rows 在响应顶层，不是 data 字段里
            val jsonArray = when {
                // Like getFaqs, this prefers data over rows when both are arrays.
                apiResponse.jsonObj.containsKey("data") &&
                    apiResponse.jsonObj["data"] is JsonArray -> apiResponse.jsonObj["data"]!!.jsonArray

                apiResponse.jsonObj.containsKey("rows") &&
                    apiResponse.jsonObj["rows"] is JsonArray -> apiResponse.jsonObj["rows"]!!.jsonArray

                else -> null
            }

            val result: List<NotificationAccountInfo> = if (jsonArray == null) {
                emptyList()
            } else {
                // The inner try turns a decoding failure into an empty list, which is then logged
                // as a success with 0 accounts. Request failures are handled by the outer catch
                // instead.
                try {
                    jsonArray.map { element ->
                        apiResponse.jsonParser.decodeFromJsonElement(NotificationAccountInfo.serializer(), element)
                    }
                } catch (e: Exception) {
                    emptyList()
                }
            }

            AppLogger.d("AppConfigApi", "◀ 系统号列表请求成功，共 ${result.size} 个系统号")
            result
        } catch (e: Exception) {
            AppLogger.w("AppConfigApi", "系统号列表接口异常: ${e.message}")
            emptyList()
        }
    }

    /**
     * 获取指定系统号详情
     * GET /app/config/notification_account?user_id=xxx
     */
    suspend fun getNotificationAccount(
        userId: String,
        showError: Boolean = false,
    ): NotificationAccountInfo? {
        // An empty or whitespace-only id is rejected before any request is made.
        if (userId.isBlank()) {
            AppLogger.w("AppConfigApi", "getNotificationAccount 忽略：userId 为空")
            return null
        }
        AppLogger.d(
            "AppConfigApi",
            "▶ 开始请求系统号详情: $PREFIX/notification_account?user_id=$userId"
        )
        return try {
            // user_id is sent through the param map; the URL in the log above is built only for
            // display.
            val response = ToolsRequest.get(
                "$PREFIX/notification_account",
                param = mapOf("user_id" to userId),
                isShowErrorMessage = showError,
                isPublic = true
            )
            val dataElement = response.dataElement()
            val result = if (dataElement is JsonNull) {
                null
            } else {
                response.jsonParser.decodeFromJsonElement(NotificationAccountInfo.serializer(), dataElement)
            }
            // The log uses safe calls, so a null result logs "null" for each field instead of
            // throwing.
            AppLogger.d(
                "AppConfigApi",
                "◀ 系统号详情请求成功: userID=${result?.userID}, nickname=${result?.nickname}, level=${result?.appMangerLevel}"
            )
            result
        } catch (e: Exception) {
            AppLogger.w("AppConfigApi", "系统号详情接口异常: ${e.message}")
            null
        }
    }

    /**
     * VIP 通话权限检查结果
     */
    data class VipCallCheckResult(
        val allowed: Boolean,
        val reason: String = "",
    )
}
