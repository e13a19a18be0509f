/*
 * Fetches a page by GET, passing its version as a query parameter, and sorts the outcome into a
 * ProbeResult. fetch runs a loop around the private request helper. Each response body is read,
 * and any non-2xx status becomes HttpError. Otherwise tryParseVersionResponse checks the body for
 * an upgrade reply. An upgrade reply that carries latest makes fetch repeat the request once with
 * that version. A second upgrade reply, or one without latest, becomes ProtocolError. All calls
 * share one lazily built HTTP client.
 */
package com.example.paopao.features.webview.prefetch

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.createPlatformEngine
import com.example.paopao.core.util.AppLogger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * 版本探针：
 * - 发起 GET；服务端可直接返回 HTML，也可返回需要升级（JSON{needUpgrade, latest}）。
 * - 若需要升级：携带 latest 重试一次；仍需升级 → 协议错误（不再重试）。
 * - 超时、网络异常、非 2xx → 返回对应失败类型。
 */
object VersionProbe {
    private const val TAG = "VersionProbe"
    private const val TIMEOUT_MS = 15_000L
    /**
     * Number of retries after the first request, so fetch makes at most two requests. For example,
     * with local 3 and a server answer of latest 5, it retries with v=5, and another upgrade reply
     * then fails.
     */
    private const val MAX_HANDSHAKE = 1 // 握手重试次数

    private val json = Json { ignoreUnknownKeys = true }

    private val client: HttpClient by lazy {
        HttpClient(createPlatformEngine()) {
            install(HttpTimeout) {
                requestTimeoutMillis = TIMEOUT_MS
                connectTimeoutMillis = 10_000
                socketTimeoutMillis  = TIMEOUT_MS
            }
            // Non-2xx responses return normally instead of throwing, so they reach the status
            // check and become HttpError rather than NetworkError.
            expectSuccess = false                         // 自己判定 2xx，方便分类错误
        }
    }

    /**
     * 拉取 HTML（带版本号），必要时握手一次。
     */
    suspend fun fetch(
        url: String,
        localVersion: String? = null,
        headers: Map<String, String> = emptyMap()
    ): ProbeResult {
        // A missing local version is sent as "0".
        var v = localVersion ?: "0"
        var retry = 0
        while (retry <= MAX_HANDSHAKE) {
            val resp = try {
                request(url, v, headers)
            } catch (t: Throwable) {
                AppLogger.e(TAG, "请求失败 url=$url v=$v", t)
                return ProbeResult.NetworkError(t)
            }

            // 提前读 body
            val ct = resp.contentType()
            // The body is read before the status check so that HttpError can carry the server's
            // error text.
            val body = try { resp.bodyAsText() } catch (t: Throwable) { return ProbeResult.NetworkError(t) }

            if (!resp.status.isSuccess()) {
                if (AppConfig.App.debug) {
                    println("🟡 [$TAG] HTTP ${resp.status.value} for $url")
                }
                return ProbeResult.HttpError(resp.status.value, body)
            }

            // 响应可能是版本探针 JSON，尝试解析
            val probe = tryParseVersionResponse(body, ct)
            // Anything not recognised as an upgrade reply, including plain JSON, is returned as
            // the page, tagged with the version actually sent.
            if (probe == null || !probe.needUpgrade) {
                // 服务端直接返回 HTML
                return ProbeResult.Html(url, v, body, ct?.toString())
            }

            // 需要升级：必须带 latest，携带 latest 再试一次
            val latest = probe.latest
            if (latest.isNullOrBlank()) {
                return ProbeResult.ProtocolError("needUpgrade=true 但未提供 latest")
            }
            if (retry >= MAX_HANDSHAKE) {
                return ProbeResult.ProtocolError("版本握手次数超限，latest=$latest")
            }
            if (AppConfig.App.debug) {
                println("🟢 [$TAG] 版本协商：$v → $latest （$url）")
            }
            // The next pass of the loop requests the server's version.
            v = latest
            retry++
        }
        return ProbeResult.ProtocolError("协商流程未正常结束")
    }

    private suspend fun request(
        url: String,
        version: String,
        extraHeaders: Map<String, String>
    ): HttpResponse {
        return client.request {
            url(url)
            // 版本号通过查询参数传递
            parameter("v", version)
            headers { extraHeaders.forEach { (k, v) -> append(k, v) } }
            method = HttpMethod.Get
        }
    }

    private fun tryParseVersionResponse(body: String, ct: ContentType?): VersionResponse? {
        // 仅当内容类型或前缀像 JSON 时尝试解析
        val likelyJson = ct?.match(ContentType.Application.Json) == true ||
                body.trimStart().startsWith("{")
        if (!likelyJson) return null
        // Decode failures yield null. JSON that decodes but has neither needUpgrade nor latest is
        // also treated as page content.
        return runCatching { json.decodeFromString<VersionResponse>(body) }
            .getOrNull()
            ?.takeIf { it.needUpgrade || it.latest != null }
    }

    /**
     * Only 200..299 counts as success, so any other status, for example 304, is returned as
     * HttpError.
     */
    private fun HttpStatusCode.isSuccess(): Boolean = value in 200..299
}
