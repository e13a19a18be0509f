/*
 * Decides whether an outgoing message may be sent by running the numbered checks in order against
 * cached system settings, the current user's VIP status and the locally cached group record.
 * interceptDetail does the work; intercept only reduces its Result to a boolean. The first failing
 * check returns at once, so at most one reason is reported. Failures to read settings or group
 * data do not block sending: settings fall back to a default SystemSettings and group lookups are
 * treated as allowed.
 */
package com.example.paopao.openim

import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.model.SystemSettings
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.qrscan.decodeQrFromImage

/**
 * 消息发送拦截器
 *
 * 职责：
 * - 消息发送前的统一处理
 * - 各项检查由系统配置控制
 *
 * 拦截顺序：
 * 1 场景豁免 → 2 敏感词 → 3 禁发链接 → 4 禁发二维码 → 5 禁传自定义表情
 * → 6 禁文本长度 → 7 群禁言
 */
object MessageSendInterceptor {

    private const val TAG = "MsgSendIntercept"

    /**
     * Outcome of one run; reason holds the user-facing text and stays empty when allowed.
     */
    data class Result(
        val allowed: Boolean,
        val reason: String = ""
    )

    /**
     * 发送前统一拦截：敏感词、禁发链接、禁发二维码、禁传自定义表情、禁文本长度、群禁言。
     * 返回 false 表示不允许发送。
     */
    suspend fun intercept(context: MessageSendContext): Boolean = interceptDetail(context).allowed

    /**
     * 发送前统一拦截，返回是否允许及不允许的原因。
     */
    suspend fun interceptDetail(context: MessageSendContext): Result {
        // Shared log suffix; the preview is cut to 50 characters, or "-" when there is no text.
        val sceneStr = "scene=${context.scene} textPreview=${context.textPreview?.take(50) ?: "-"}"
        // 1 场景豁免：群通知无条件放行
        if (context.scene == MessageSendScene.GROUP_NOTICE) {
            AppLogger.i(TAG, "[intercept] GROUP_NOTICE 无条件放行 $sceneStr")
            return Result(true)
        }

        // If reading the cached settings throws, a default-constructed SystemSettings is used so
        // the checks still run.
        val settings = try {
            AppConfigApi.getCachedSystemSettings()
        } catch (e: Exception) {
            SystemSettings()
        }

        // 2 敏感词
        if (context.scene == MessageSendScene.TEXT) {
            val text = context.textPreview ?: ""
            val badWord = checkSensitiveWord(text, settings)
            if (badWord != null) {
                AppLogger.w(TAG, "[intercept] 敏感词拦截 word=$badWord $sceneStr")
                return Result(false, "消息包含违规内容，无法发送")
            }
        }

        // 3 禁发链接
        if (!settings.allowSendLink && context.textPreview != null) {
            // The link check runs for any scene that has a text preview, not only TEXT.
            if (containsLink(context.textPreview ?: "")) {
                AppLogger.w(TAG, "[intercept] 系统禁发链接 $sceneStr")
                return Result(false, "系统已禁止发送链接")
            }
        }

        // 4 禁发二维码
        if (!settings.allowSendQrcode && context.scene == MessageSendScene.IMAGE) {
            val imagePath = context.imagePath ?: ""
            // With no image path nothing is decoded and the image passes this check.
            if (imagePath.isNotEmpty()) {
                try {
                    val qrContent = decodeQrFromImage(imagePath)
                    if (!qrContent.isNullOrBlank()) {
                        AppLogger.w(TAG, "[intercept] 系统禁发二维码，图片包含二维码内容 $sceneStr")
                        return Result(false, "系统已禁止发送二维码图片")
                    }
                } catch (e: Exception) {
                    // A decoding error is only logged, so the image is treated as having no QR
                    // code.
                    AppLogger.e(TAG, "二维码检测异常 path=$imagePath", e)
                }
            }
        }

        // 5 禁传自定义表情
        if (!settings.allowCustomEmojiUpload && context.scene == MessageSendScene.EMOJI_URL) {
            AppLogger.w(TAG, "[intercept] 系统禁止自定义表情 $sceneStr")
            return Result(false, "系统已禁止发送自定义表情")
        }

        // 6 禁文本长度（普通用户上限 500，VIP 用配置值；未启用限制时不检查）
        if (context.scene == MessageSendScene.TEXT) {
            val textContent = context.textPreview ?: ""
            val isVip = AppConfigApi.isCurrentUserVip()
            // A maxLen of 0 means no limit. Example: limit enabled, non-VIP, 501 characters gives
            // maxLen 500 and a rejection; a VIP whose configured length is 0 passes.
            val maxLen = when {
                settings.vipLimitEnabled && isVip -> settings.vipMessageMaxLength
                settings.vipLimitEnabled -> NON_VIP_TEXT_MAX_LENGTH
                else -> 0
            }
            if (maxLen > 0 && textContent.length > maxLen) {
                AppLogger.w(TAG, "[intercept] 消息过长 ${textContent.length} > $maxLen isVip=$isVip vipLimitEnabled=${settings.vipLimitEnabled} $sceneStr")
                return Result(false, "消息过长，最多发送${maxLen}个字符")
            }
        }

        // 7 群禁言：查询群配置（全员禁言/个人禁言）
        if (context.groupID.isNotEmpty()) {
            // The "sg_" prefix is removed before the cache lookup, so "sg_123" is looked up as
            // "123".
            val groupResult = checkGroupConfig(context.groupID.removePrefix("sg_"))
            if (!groupResult.allowed) {
                return groupResult
            }
        }

        AppLogger.i(TAG, "[intercept] 放行 $sceneStr")
        return Result(true)
    }

    /** 系统默认普通用户文本上限 */
    private const val NON_VIP_TEXT_MAX_LENGTH = 500

    /** 返回命中的敏感词，无则 null */
    private fun checkSensitiveWord(text: String, settings: SystemSettings): String? {
        // A blank text or an empty word list skips the scan.
        if (text.isBlank()) return null
        val words = settings.sensitiveWordList
        if (words.isEmpty()) return null
        val lower = text.lowercase()
        for (w in words) {
            // The match is a case-insensitive substring test that returns the first listed word
            // found, so "Hello" matches the entry "HELL". Blank entries are skipped.
            if (w.isNotBlank() && lower.contains(w.lowercase())) return w
        }
        return null
    }

    private fun containsLink(text: String): Boolean {
        // This matches an http, https or ftp scheme followed by non-space characters, ignoring
        // case. A bare "example.com" with no scheme is not matched.
        val linkRegex = Regex("(https?|ftp)://[^\\s]+", RegexOption.IGNORE_CASE)
        return linkRegex.containsMatchIn(text)
    }

    /** 读本地群缓存 config_speak/member_speak，'N' 表示禁言 */
    private fun checkGroupConfig(rawGroupId: String): Result {
        val userId = try { AccountManager.getCurrentServerUserId() } catch (_: Exception) { "" }
        // With no current user or an empty group ID, the group check allows sending.
        if (userId.isEmpty() || rawGroupId.isEmpty()) return Result(true)
        // A read error or a missing group row also allows sending.
        val group = try {
            ChatDatabaseManager.getInstance().getGroupById(rawGroupId, userId)
        } catch (e: Exception) {
            AppLogger.w(TAG, "读取群缓存失败 groupId=$rawGroupId err=${e.message}")
            null
        } ?: return Result(true)
        // The group-wide mute is checked first, so its reason wins when both flags are "N".
        if (group.configSpeak == "N") {
            AppLogger.w(TAG, "[intercept] 群全员禁言 groupId=$rawGroupId")
            return Result(false, "全员禁言中，无法发送消息")
        }
        if (group.memberSpeak == "N") {
            AppLogger.w(TAG, "[intercept] 个人禁言 groupId=$rawGroupId userId=$userId")
            return Result(false, "你已被禁言，无法发送消息")
        }
        return Result(true)
    }
}
