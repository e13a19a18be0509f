/*
 * Decodes a two-layer JSON notification string into an immutable payload and exposes display-ready
 * values. decode reads the top-level fields, then parses the string held in "ex" as a second JSON
 * object for kind, presentation and withdrawal fields; a failure there is only logged. Withdrawal
 * values still missing afterwards are filled from the outer object. Callers read the derived
 * properties, which prefer the ex values, fall back to the outer name, face URL and text, and
 * format fen amounts as yuan strings.
 */
package com.example.paopao.features.notification

import com.example.paopao.core.config.AppConfig
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * 系统公告 / 提现通知 自定义消息解析结果。
 *
 * [kind] 字段区分消息类型：
 *   - "system_broadcast"    → 系统公告
 *   - "withdraw_rejected"   → 提现驳回通知
 *   - "withdraw_approved"   → 提现审核通过通知
 */
data class SystemBroadcastPayload(
    val notificationName: String = "",
    val notificationFaceURL: String = "",
    val text: String = "",
    val externalUrl: String = "",
    val kind: String = "",
    val cover: String = "",
    val title: String = "",
    val subtitle: String = "",
    val contentHtml: String = "",
    val withdrawId: Long = 0L,
    val withdrawAmount: Long = 0L,
    val withdrawNetAmount: Long = 0L,
    val withdrawReason: String = "",
    val withdrawDetailUrl: String = ""
) {
    /**
     * Kinds are matched by exact string, so an empty or unrecognised kind makes all four flags
     * false.
     */
    val isSystemBroadcast: Boolean get() = kind == "system_broadcast"
    val isWithdrawRejected: Boolean get() = kind == "withdraw_rejected"
    val isWithdrawApproved: Boolean get() = kind == "withdraw_approved"
    val isWithdraw: Boolean get() = isWithdrawRejected || isWithdrawApproved
    /**
     * ifBlank treats whitespace-only values as missing, so a cover of "  " falls back to
     * notificationFaceURL.
     */
    val displayCover: String get() = cover.ifBlank { notificationFaceURL }
    val displayTitle: String get() = title.ifBlank { notificationName }
    val displaySubtitle: String get() = subtitle.ifBlank { text }

    /**
     * Amounts are held in fen; formatYuan returns an empty string for zero or negative amounts.
     */
    val displayAmountText: String get() = formatYuan(withdrawAmount)
    val displayNetAmountText: String get() = formatYuan(withdrawNetAmount)

    companion object {
        // isLenient lets parseToJsonElement accept relaxed syntax such as unquoted strings; the
        // other two flags only affect class deserialization, which decode does not use.
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
        }

        // Example: 12345 fen gives 123.45, whole 123, frac (0.45*100 + 0.5).toInt() = 45, so
        // "¥123.45". The +0.5 rounds away floating-point error, coerceIn keeps two digits, and
        // padStart turns 5 fen into "¥0.05".
        private fun formatYuan(amountFen: Long): String {
            if (amountFen <= 0L) return ""
            val yuan = amountFen / 100.0
            val whole = yuan.toLong()
            val frac = ((yuan - whole) * 100 + 0.5).toInt().coerceIn(0, 99)
            return "¥$whole.${frac.toString().padStart(2, '0')}"
        }

        /**
         * 消息格式：
         * ```json
         * {"notificationName":"","notificationFaceURL":"","text":"",
         *  "externalUrl":"","url":"","business_key":"","ex":"{...}"}
         * ```
         * [content] 为完整 JSON，ex 字段内为第二层 JSON 字符串。
         *
         * ex 中缺少 kind 时：从顶层 business_key 推断 kind，
         * 提现字段从 item 层降级 fallback。
         */
        fun decode(content: String?): SystemBroadcastPayload? {
            // Null, empty or whitespace-only content returns null without logging.
            if (content.isNullOrBlank()) return null
            return try {
                // A top-level field holding an object or array makes jsonPrimitive throw, which
                // the outer catch turns into null. A JSON null field yields the text "null", not
                // an empty string.
                val outer = json.parseToJsonElement(content).jsonObject
                val name = outer["notificationName"]?.jsonPrimitive?.content.orEmpty()
                val face = outer["notificationFaceURL"]?.jsonPrimitive?.content.orEmpty()
                val text = outer["text"]?.jsonPrimitive?.content.orEmpty()
                // "url" wins over "externalUrl"; the result is also the last fallback for
                // withdrawDetailUrl.
                val externalUrl = outer["url"]?.jsonPrimitive?.content.orEmpty()
                    .ifBlank { outer["externalUrl"]?.jsonPrimitive?.content.orEmpty() }
                val businessKey = outer["business_key"]?.jsonPrimitive?.content.orEmpty()

                // 安全解析内部 ex 对象；失败时降级
                val exStr = outer["ex"]?.jsonPrimitive?.content.orEmpty()
                // These defaults match the constructor defaults, so a missing or unparseable ex
                // leaves the fields empty or zero.
                var kind = ""; var cover = ""; var title = ""; var subtitle = ""; var contentHtml = ""
                var withdrawId = 0L; var withdrawAmount = 0L; var withdrawNetAmount = 0L
                var withdrawReason = ""; var withdrawDetailUrl = ""

                if (exStr.isNotBlank()) {
                    try {
                        val ex = json.parseToJsonElement(exStr).jsonObject
                        kind = ex["kind"]?.jsonPrimitive?.content.orEmpty()
                        cover = ex["cover"]?.jsonPrimitive?.content.orEmpty()
                        title = ex["title"]?.jsonPrimitive?.content.orEmpty()
                        subtitle = ex["subtitle"]?.jsonPrimitive?.content.orEmpty()
                        contentHtml = ex["content_html"]?.jsonPrimitive?.content.orEmpty()
                        // Withdrawal fields are read from ex only for the two withdrawal kinds. A
                        // number may be quoted or bare; any non-numeric text becomes 0.
                        if (kind == "withdraw_rejected" || kind == "withdraw_approved") {
                            withdrawId = ex["withdraw_id"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                            withdrawAmount = ex["amount"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                            withdrawNetAmount = ex["net_amount"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                            withdrawReason = ex["reason"]?.jsonPrimitive?.content.orEmpty()
                            withdrawDetailUrl = ex["detail_url"]?.jsonPrimitive?.content.orEmpty()
                        }
                    } catch (e: Throwable) {
                        // Fields assigned before the failing read keep their values, because the
                        // assignments run in order.
                        if (AppConfig.App.debug) println("🟡 [SysBroadcast] 解析 ex 第2层失败: ${e.message}")
                    }
                }

                // ── item 层降级 fallback ──
                // ex 解析成功但字段缺失 / ex 完全解析失败时，从 item 顶层补齐
                if (kind.isBlank() && businessKey == "withdraw_notification") {
                    kind = "withdraw_rejected"
                }
                val isWithdrawKind = kind == "withdraw_rejected" || kind == "withdraw_approved"
                // Zero and blank count as missing, so a real 0 from ex is replaced by the outer
                // value.
                if (isWithdrawKind && withdrawId == 0L) {
                    withdrawId = outer["withdraw_id"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                }
                if (isWithdrawKind && withdrawAmount == 0L) {
                    withdrawAmount = outer["amount"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                }
                if (isWithdrawKind && withdrawNetAmount == 0L) {
                    withdrawNetAmount = outer["net_amount"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                }
                if (isWithdrawKind && withdrawReason.isBlank()) {
                    withdrawReason = outer["reason"]?.jsonPrimitive?.content.orEmpty()
                }
                if (isWithdrawKind && withdrawDetailUrl.isBlank()) {
                    // Detail URL order: ex detail_url, then outer detail_url, then externalUrl.
                    withdrawDetailUrl = outer["detail_url"]?.jsonPrimitive?.content.orEmpty()
                        .ifBlank { externalUrl }
                }

                // Non-withdrawal kinds keep every withdrawal field at zero or empty.
                SystemBroadcastPayload(
                    notificationName = name,
                    notificationFaceURL = face,
                    text = text,
                    externalUrl = externalUrl,
                    kind = kind,
                    cover = cover,
                    title = title,
                    subtitle = subtitle,
                    contentHtml = contentHtml,
                    withdrawId = withdrawId,
                    withdrawAmount = withdrawAmount,
                    withdrawNetAmount = withdrawNetAmount,
                    withdrawReason = withdrawReason,
                    withdrawDetailUrl = withdrawDetailUrl
                )
            } catch (e: Exception) {
                // Only the first 200 characters of the raw content are logged, and null tells the
                // caller the content could not be decoded.
                if (AppConfig.App.debug) println("🟡 [SysBroadcast] decode 失败: ${e.message}, raw=${content.take(200)}")
                null
            }
        }
    }
}
