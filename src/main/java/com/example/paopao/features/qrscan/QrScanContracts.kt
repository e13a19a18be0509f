package com.example.paopao.features.qrscan

import com.example.paopao.core.network.createPlatformEngine
import com.example.paopao.core.storage.FileStorage
import com.example.paopao.core.util.AppLogger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.text.Regex
import kotlin.text.RegexOption

private const val TAG = "QrScanContracts"

/**
 * Prefixes are matched case-sensitively after trimming, and the id is whatever follows, trimmed
 * again.
 */
private const val PREFIX_USER = "friend:"
private const val PREFIX_GROUP = "group:"

/**
 * 支付宝付款码 URL 匹配模式：
 * - `https://qr.alipay.com/...`（静态付款码）
 * - `alipay://...` / `alipays://...`（应用内跳转）
 * - `https://...alipay.com/...`（支付宝域名及其子域名下的页面）
 */
private val ALIPAY_DOMAIN_PATTERN =
    Regex("""^https?://([a-z0-9-]+\.)*alipay\.com/""", RegexOption.IGNORE_CASE)

private val ALIPAY_QR_PATTERNS = listOf(
    Regex("""^https?://qr\.alipay\.com/""", RegexOption.IGNORE_CASE),
    Regex("""^alipays?://""", RegexOption.IGNORE_CASE),
    ALIPAY_DOMAIN_PATTERN,
)

/**
 * 解析扫码内容：识别为用户/群 ID，否则作为普通文本。
 */
fun parseQrScanResult(raw: String): QrScanResult {
    val trimmed = raw.trim()
    return when {
        trimmed.startsWith(PREFIX_USER) -> {
            val userId = trimmed.removePrefix(PREFIX_USER).trim()
            // An empty id, such as "friend:   ", falls back to Plain, which carries the untrimmed
            // raw text rather than the trimmed one.
            if (userId.isNotEmpty()) QrScanResult.User(userId) else QrScanResult.Plain(raw)
        }
        trimmed.startsWith(PREFIX_GROUP) -> {
            val groupId = trimmed.removePrefix(PREFIX_GROUP).trim()
            if (groupId.isNotEmpty()) QrScanResult.Group(groupId) else QrScanResult.Plain(raw)
        }
        else -> QrScanResult.Plain(raw)
    }
}

/**
 * 从网络图片 URL 解码 QR 码（下载后用本地解码）。
 */
suspend fun decodeQrFromUrl(imageUrl: String): String? {
    return withContext(Dispatchers.Default) {
        try {
            // 下载图片
            val client = HttpClient(createPlatformEngine())
            val bytes = try {
                val response = client.get(imageUrl)
                response.body<ByteArray>()
            } finally {
                client.close()
            }

            // An empty download returns null before any file is written.
            if (bytes.isEmpty()) return@withContext null

            // 写入缓存目录中的临时文件
            val fileName = "qr_temp_${imageUrl.hashCode()}.jpg"
            val tempPath = "${FileStorage.cacheDir}/$fileName"

            FileStorage.writeBytes(tempPath, bytes)
            decodeQrFromImage(tempPath)
        } catch (e: Exception) {
            AppLogger.e(TAG, "decodeQrFromUrl 失败: $imageUrl", e)
            null
        }
    }
}

/**
 * 判断二维码内容是否为支付宝付款码。
 */
fun isAlipayPaymentQr(qrContent: String): Boolean {
    val content = qrContent.trim()
    if (content.isBlank()) return false
    return ALIPAY_QR_PATTERNS.any { it.containsMatchIn(content) }
}

/**
 * 将支付宝二维码内容转换为可调起支付的 URL。
 * - `alipays://` / `alipay://` 已是支付协议，直接返回
 * - `https://qr.alipay.com/xxx` 及其它 alipay.com 域名下的链接转换为支付宝 URL Scheme
 * - 其它内容直接返回原始内容
 */
fun buildAlipayPaymentUrl(qrContent: String): String {
    val content = qrContent.trim()
    // 已经是支付宝协议，直接返回
    if (content.startsWith("alipay://", ignoreCase = true) ||
        content.startsWith("alipays://", ignoreCase = true)
    ) {
        return content
    }
    // 支付宝域名下的链接，转换为支付宝跳转
    if (content.startsWith("https://qr.alipay.com/", ignoreCase = true) ||
        ALIPAY_DOMAIN_PATTERN.containsMatchIn(content)
    ) {
        // 跳转格式：alipays://platformapi/startapp?saId=10000007&qrcode=<encoded>
        val encoded = content.let { encodeUrlParam(it) }
        return "alipays://platformapi/startapp?saId=10000007&qrcode=$encoded"
    }
    // Content that is not an Alipay link is returned trimmed but otherwise unchanged.
    return content
}

/** 简单 URL 编码，避免引入额外依赖 */
private fun encodeUrlParam(value: String): String =
    buildString(value.length + 16) {
        // Only these nine characters are escaped; everything else is copied
        // unchanged.
        for (c in value) {
            // '%' is escaped as well, so input that is already escaped, such as %20, turns into
            // %2520.
            when (c) {
                '%' -> append("%25")
                '+' -> append("%2B")
                ' ' -> append("%20")
                '#' -> append("%23")
                '&' -> append("%26")
                '=' -> append("%3D")
                ':' -> append("%3A")
                '/' -> append("%2F")
                '?' -> append("%3F")
                else -> append(c)
            }
        }
    }
