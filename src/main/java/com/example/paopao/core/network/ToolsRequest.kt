/*
 * Wraps a single Ktor HttpClient that the app's API calls go through. The public
 * get/post/put/delete/page/upload helpers normalise their arguments and pass them to request().
 * request() wraps the body in a ReqBody, calls executeRequest() and then checks the response
 * envelope. executeRequest() resolves the full URL, builds the signing and auth headers, sends the
 * call and returns the body text, status and timing. rawRequest() shares that engine but returns
 * parsed JSON with no envelope check and no toast. The client is shared state created by init(),
 * which must run before any request.
 */
package com.example.paopao.core.network

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger
import com.example.paopao.core.util.DeviceInfo
import com.example.paopao.platform
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.TimeSource

/**
 * 统一 HTTP 请求工具类 (KMP 版)
 *
 * - 每次请求自动拼接 baseUrl，并携带 Authorization、appId、timestamp、sign 等鉴权签名标头
 * - 业务错误（code != 200）抛出 [ApiException]，showError 为 true 时弹 Toast
 * - 401 触发 [onAuthExpired] 回调（silentAuth 时跳过），423 投递 AccountBanned 事件
 *
 * ## 使用方式
 * ```
 * ToolsRequest.init()
 * val resp = ToolsRequest.get("/path", param = mapOf("id" to "123"))
 * ```
 */
object ToolsRequest {

    /**
     * Null until init() runs. getClient() reads it, so every request fails with
     * IllegalStateException while it is still null.
     */
    private var client: HttpClient? = null

    /**
     * Shared by the ContentNegotiation plugin and by request() and rawRequest() when they parse
     * body text. Unknown envelope fields are skipped, non-strict JSON is accepted, and nulls or
     * unknown enum values fall back to property defaults.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    /**
     * 401 未登录回调，由外部注入。
     */
    var onAuthExpired: (() -> Unit)? = null

    /** 初始化（App 启动时调用）
     *
     * - 幂等：重复调用直接 return
     * - 内置插件：JSON 反序列化 + 日志 + 超时 + baseUrl 自动补前缀
     */
    fun init() {
        if (client != null) return   // 幂等守护
        client = HttpClient(createPlatformEngine()) {
            install(ContentNegotiation) { json(json) }
            install(Logging) {
                logger = Logger.DEFAULT
                // HEADERS level logs request and response lines and headers but not bodies.
                // executeRequest() logs bodies separately through AppLogger.
                level = LogLevel.HEADERS
                // 日志中隐藏登录令牌
                sanitizeHeader { header -> header == HttpHeaders.Authorization }
            }
            // Applies 30 seconds to the whole call, to connecting, and to gaps between socket
            // packets. A timeout surfaces as an exception, which request() logs and, when
            // showError is set, turns into the generic network toast.
            install(HttpTimeout) {
                requestTimeoutMillis = 30_000
                connectTimeoutMillis = 30_000
                socketTimeoutMillis = 30_000
            }
            // This only applies to URLs that reach the client without a host. executeRequest()
            // already prefixes paths through buildFullUrl().
            defaultRequest {
                url(AppConfig.Api.baseUrl)
            }
        }
    }

    private fun getClient(): HttpClient {
        return client ?: error("ToolsRequest not initialized. Call init() first.")
    }

    /**
     * 构建实际请求 URL（以 http 开头的路径原样使用）
     */
    private fun buildFullUrl(path: String, customBaseUrl: String?): String {
        return customBaseUrl?.let { if (!path.startsWith("http")) it + path else path }
            ?: if (path.startsWith("http")) path else AppConfig.Api.baseUrl + path
    }

    // ==================== 公开 API ====================

    /**
     * GET 请求，自动拼 baseUrl + 鉴权标头 + code==200 判断 + 弹 Toast。
     *
     * @param silentAuth true = 401 时不触发登出回调，也不抛出异常。
     */
    suspend fun get(
        url: String,
        param: Map<String, Any?>? = null,
        showError: Boolean = true,
        customBaseUrl: String? = null,
        silentAuth: Boolean = false,
        isShowErrorMessage: Boolean = showError,
        // 调用方会传入的选项，本工具未实现，收下不做处理
        isPublic: Boolean = false, retry: Boolean = false, useAuth: Boolean = true, requireAuth: Boolean = true,
    ): ApiResponse = run {
        // Null query values are dropped and the rest are stringified with string templates, so 5
        // becomes "5" and true becomes "true". The toast is controlled by isShowErrorMessage, not
        // showError. It defaults to showError, so callers can pass either one.
        request(url, param = param?.filterValues { it != null }?.mapValues { "${it.value}" }, showError = isShowErrorMessage, customBaseUrl = customBaseUrl, silentAuth = silentAuth)
    }

    /**
     * POST 请求（JSON body），返回 [ApiResponse]。
     */
    suspend fun post(
        url: String,
        data: Map<String, Any?>? = null,
        showError: Boolean = true,
        customBaseUrl: String? = null,
        silentAuth: Boolean = false,
        // 调用方会传入的选项，本工具未实现，收下不做处理
        retry: Boolean = false, needAuth: Boolean = true, silent: Boolean = false, encrypt: Boolean = false,
    ): ApiResponse = run {
        // data is sent as a JSON object body. A null map sends no body at all.
        request(url, data = data, method = "post", showError = showError, customBaseUrl = customBaseUrl, silentAuth = silentAuth)
    }

    /** PUT 请求 */
    suspend fun put(
        url: String,
        data: Map<String, Any?>? = null,
        showError: Boolean = true,
        customBaseUrl: String? = null,
        silentAuth: Boolean = false,
    ): ApiResponse = run {
        // Goes through the same client branch as post. executeRequest() switches the method to PUT
        // inside the request builder.
        request(url, data = data, method = "put", showError = showError, customBaseUrl = customBaseUrl, silentAuth = silentAuth)
    }

    /** DELETE 请求 */
    suspend fun delete(
        url: String,
        param: Map<String, String>? = null,
        showError: Boolean = true,
        customBaseUrl: String? = null,
        silentAuth: Boolean = false,
    ): ApiResponse = run {
        // For DELETE, param goes into the query string and no body is sent.
        request(url, param = param, method = "delete", showError = showError, customBaseUrl = customBaseUrl, silentAuth = silentAuth)
    }

    /**
     * 分页 GET 请求，自动追加 pageNum（至少为 1）+ pageSize 到参数。
     */
    suspend fun page(
        url: String,
        pageNum: Int,
        param: Map<String, String>? = null,
        pageSize: Int = 10,
        showError: Boolean = true,
        customBaseUrl: String? = null,
    ): ApiResponse = run {
        // Page numbers below 1 are raised to 1. For example, pageNum 0 with pageSize 20 sends
        // pageNum=1 and pageSize=20. Entries from param are added afterwards, so a "pageNum" or
        // "pageSize" key in param overrides these values.
        val p = mutableMapOf("pageNum" to pageNum.coerceAtLeast(1).toString(), "pageSize" to pageSize.toString())
        param?.let { p.putAll(it) }
        // Unlike get(), no silentAuth is passed here. A 401 envelope code therefore invokes
        // onAuthExpired and throws.
        request(url, param = p, showError = showError, customBaseUrl = customBaseUrl)
    }

    /** 文件上传 */
    suspend fun upload(
        url: String,
        fileBytes: ByteArray,
        fileName: String,
        showError: Boolean = true,
        customBaseUrl: String? = null,
    ): ApiResponse = run {
        // The bytes and the name travel as a Pair, which request() unpacks only because isUpload
        // is true. They are sent under the multipart field "file".
        request(url, data = Pair(fileBytes, fileName), method = "post", isUpload = true, showError = showError, customBaseUrl = customBaseUrl)
    }

    /** 文本 + 文件混合上传（multipart） */
    suspend fun uploadMultipart(
        url: String,
        textFields: Map<String, String>,
        files: List<MultipartFile>,
        showError: Boolean = true,
        customBaseUrl: String? = null,
    ): ApiResponse = run {
        // The MultipartBody is passed already wrapped. request() recognises it and forwards it
        // unchanged.
        request(url, data = ReqBody.MultipartBody(textFields, files), method = "post", showError = showError, customBaseUrl = customBaseUrl)
    }

    // ==================== 原始响应 ====================

    /** 原始 GET 请求，返回解析后的 JsonElement，不做信封解析、不弹 Toast / 不触发 401 回调。 */
    suspend fun rawGet(
        url: String,
        param: Map<String, String>? = null,
        baseUrl: String? = null
    ): JsonElement = run {
        // The raw variants skip the envelope check and the error handling. HTTP failures, timeouts
        // and unparseable bodies propagate to the caller with no toast and no error log.
        rawRequest(url, param = param, baseUrl = baseUrl)
    }

    /** 原始 POST 请求 */
    suspend fun rawPost(
        url: String,
        data: Map<String, Any?>? = null,
        baseUrl: String? = null
    ): JsonElement = run {
        rawRequest(url, data = data, method = "post", baseUrl = baseUrl)
    }

    /** 原始分页请求，自动追加 pageNum + pageSize 到参数 */
    suspend fun rawPage(
        url: String,
        page: Int,
        param: Map<String, String>? = null,
        size: Int = 10,
        baseUrl: String? = null,
    ): JsonElement = run {
        // Uses the same pageNum clamp and override order as page().
        val p = mutableMapOf("pageNum" to page.coerceAtLeast(1).toString(), "pageSize" to size.toString())
        param?.let { p.putAll(it) }
        rawRequest(url, param = p, baseUrl = baseUrl)
    }

    // ==================== 核心请求引擎 ====================

    /**
     * 只负责发请求、取响应 — 不处理错误、不判断 code、不做泛型解析。
     * 被 request()（标准 JSON 响应）和 rawRequest()（原始 JSON 响应）共享。
     */
    private data class HttpCallResult(
        val bodyText: String,
        val durationMs: Long,
        val statusCode: Int,
    )

    /**
     * 统一执行 HTTP 请求的底层引擎。
     * 处理 GET/POST/PUT/DELETE，以及 multipart / json / 文件 body。
     */
    private suspend fun executeRequest(
        url: String,
        method: String,
        data: ReqBody,
        params: Map<String, String>? = null,
        customBaseUrl: String? = null,
    ): HttpCallResult {
        /**
         * The caller's original url, not fullUrl, is passed to buildAuthHeaders as the signing
         * path. The signature therefore covers the relative path plus the query, not the host.
         */
        val fullUrl = buildFullUrl(url, customBaseUrl)
        val methodUpper = method.uppercase()
        val authHeaders = buildAuthHeaders(url, fullUrl, params)
        AppLogger.apiRequest(methodUpper, fullUrl, authHeaders, toLogString(data))

        val startTime = kotlin.time.TimeSource.Monotonic.markNow()

        /**
         * Method names are matched exactly in lowercase. Any other string, including "POST" in
         * capitals or an unknown name, is sent as GET with params in the query string.
         */
        val response: HttpResponse = when (method) {
            "post", "put" -> {
                getClient().post(fullUrl) {
                    // post() presets POST. Reassigning the method here is what turns the put path
                    // into a real PUT request.
                    this.method = when (method) {
                        "post" -> HttpMethod.Post
                        "put" -> HttpMethod.Put
                        else -> HttpMethod.Post
                    }
                    applyAuthHeaders(this, authHeaders)
                    when (data) {
                        is ReqBody.JsonBody -> {
                            contentType(ContentType.Application.Json)
                            // The map is converted to a JsonObject by hand through anyToJson(), so
                            // values of arbitrary types need no registered serializers.
                            setBody(buildJsonBody(data.data))
                        }
                        is ReqBody.MultipartBody -> setBody(
                            MultiPartFormDataContent(
                                formData {
                                    // Text fields are appended before files, and each one becomes
                                    // its own form part.
                                    for ((k, v) in data.textFields) append(k, v)
                                    for (f in data.fileFields) {
                                        append(f.fieldName, f.bytes, Headers.build {
                                            append(HttpHeaders.ContentType, f.contentType)
                                            // Each file part carries its declared content type and
                                            // the filename taken from its MultipartFile.
                                            append(HttpHeaders.ContentDisposition, "filename=\"${f.fileName}\"")
                                        })
                                    }
                                }
                            )
                        )
                        is ReqBody.UploadBody -> setBody(
                            MultiPartFormDataContent(
                                formData {
                                    // Single-file uploads use the fixed field name "file" and send
                                    // no Content-Type for the part.
                                    append("file", data.bytes, Headers.build {
                                        append(HttpHeaders.ContentDisposition, "filename=\"${data.fileName}\"")
                                    })
                                }
                            )
                        )
                        // post or put is sent with no body when request() found no usable data.
                        ReqBody.None -> {}
                    }
                }
            }

            "delete" -> getClient().delete(fullUrl) {
                applyAuthHeaders(this, authHeaders)
                params?.forEach { (k, v) -> parameter(k, v) }
            }

            else -> getClient().get(fullUrl) {
                applyAuthHeaders(this, authHeaders)
                params?.forEach { (k, v) -> parameter(k, v) }
            }
        }

        /**
         * Non-2xx statuses do not throw here. request() judges success only by the envelope code,
         * and a body that is not JSON fails later at parsing.
         */
        val bodyText = response.bodyAsText()
        /**
         * Uses a monotonic mark, so wall-clock changes don't affect the duration. The duration
         * covers sending the request and reading the full body.
         */
        val durationMs = startTime.elapsedNow().inWholeMilliseconds
        AppLogger.apiResponse(response.status.value, durationMs, bodyText)
        return HttpCallResult(bodyText, durationMs, response.status.value)
    }

    /**
     * 标准化 JSON 请求：HTTP 调用 → AjaxBase 信封解析 → 业务错误处理 → 返回 ApiResponse。
     *
     * 请求成功→返回 ApiResponse，由调用方从 data 字段自行解析。
     * 请求失败→记录日志；showError 时调用 handleRequestError（ApiException → 业务错误提示；其它异常 → 网络请求失败提示），然后重新抛出。
     */
    suspend fun request(
        url: String,
        data: Any? = null,
        param: Map<String, String>? = null,
        method: String = "get",
        isUpload: Boolean = false,
        showError: Boolean = true,
        customBaseUrl: String? = null,
        silentAuth: Boolean = false,
    ): ApiResponse {
        val fullUrl = buildFullUrl(url, customBaseUrl)
        // The order of the checks matters. isUpload wins first, then a ready MultipartBody, then
        // any Map becomes JSON. Any other non-null value, such as a list or a string, is treated
        // as no body.
        val body = when {
            isUpload -> {
                @Suppress("UNCHECKED_CAST")
                val pair = data as Pair<ByteArray, String>
                ReqBody.UploadBody(pair.first, pair.second)
            }
            data is ReqBody.MultipartBody -> data
            else -> {
                @Suppress("UNCHECKED_CAST")
                val map = data as? Map<String, Any?>
                if (map != null) ReqBody.JsonBody(map) else ReqBody.None
            }
        }

        val startMark = kotlin.time.TimeSource.Monotonic.markNow()

        try {
            val call = executeRequest(url, method, body, param, customBaseUrl)
            // The body is parsed once and reused. It is decoded as AjaxBase for the code and msg
            // check, then handed whole to ApiResponse so callers can read data themselves.
            val element = json.parseToJsonElement(call.bodyText)
            val ajax = json.decodeFromJsonElement(AjaxBase.serializer(), element)
            // Throws ApiException on non-200 codes. With silentAuth, a 401 returns normally and
            // the response is still returned, so callers must check the code themselves.
            handleBusinessError(ajax, silentAuth = silentAuth)
            return ApiResponse(element)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The duration here covers everything up to the failure, whether it happened in the
            // network call, in parsing, or in the envelope check.
            val durationMs = startMark.elapsedNow().inWholeMilliseconds
            AppLogger.apiError(fullUrl, durationMs, e)
            // The exception is rethrown either way. showError only decides whether a toast
            // appears, never whether the caller sees the failure.
            if (showError) handleRequestError(e)
            throw e
        }
    }

    // ==================== 内部辅助 ====================

    /** 认证标头 */
    private fun applyAuthHeaders(builder: HttpRequestBuilder, authHeaders: Map<String, String>) {
        // External URLs get an empty map from buildAuthHeaders, so nothing is added for them.
        if (authHeaders.isEmpty()) return
        builder.headers {
            for ((k, v) in authHeaders) {
                append(k, v)
            }
        }
    }

    /**
     * 请求体类型：JSON / 文本+文件 / 纯文件 / 无。
     */
    private sealed interface ReqBody {
        data class JsonBody(val data: Map<String, Any?>) : ReqBody
        data class UploadBody(val bytes: ByteArray, val fileName: String) : ReqBody
        data class MultipartBody(val textFields: Map<String, String>, val fileFields: List<MultipartFile>) : ReqBody
        data object None : ReqBody
    }

    /** multipart 上传中的单个文件 */
    data class MultipartFile(
        val fieldName: String,
        val bytes: ByteArray,
        val fileName: String,
        val contentType: String = "application/octet-stream",
    )

    /** ByteArray 友好的请求日志字符串 */
    private fun toLogString(body: ReqBody): String? {
        /**
         * Builds a loggable summary so raw file bytes never reach the log. JSON bodies fall back
         * to Map.toString() if the conversion throws.
         */
        return when (body) {
            is ReqBody.None -> null
            is ReqBody.UploadBody -> "[文件上传] fileName=${body.fileName}, size=${body.bytes.size} bytes"
            is ReqBody.MultipartBody -> {
                val files = body.fileFields.joinToString { "${it.fieldName}=${it.fileName}(${it.bytes.size}B)" }
                "[Multipart] text=${body.textFields}, files=[$files]"
            }
            is ReqBody.JsonBody -> try { buildJsonBody(body.data).toString() } catch (_: Exception) { body.data.toString() }
        }
    }

    /** 请求参数 Map → JsonObject */
    private fun buildJsonBody(data: Map<String, Any?>): JsonObject {
        return kotlinx.serialization.json.buildJsonObject {
            for ((key, value) in data) {
                // Each value is converted recursively through anyToJson(). Null values become JSON
                // null rather than being dropped.
                put(key, anyToJson(value))
            }
        }
    }

    /** Any → JsonElement（映射 Map/Collection/数组，未识别的类型 toString） */
    private fun anyToJson(v: Any?): kotlinx.serialization.json.JsonElement {
        return when (v) {
            // Kotlin's unsigned types are not Number, so each is widened to a larger signed type
            // to keep its value. For example, UByte 200 becomes Short 200 rather than Byte -56.
            // ULong goes through its decimal string, so values above Long.MAX_VALUE throw
            // NumberFormatException. Map keys are stringified, and a null key becomes an empty
            // name. Anything unmatched, such as an enum or a data class, is sent as its toString()
            // text.
            null -> kotlinx.serialization.json.JsonNull
            is kotlinx.serialization.json.JsonElement -> v
            is String -> kotlinx.serialization.json.JsonPrimitive(v)
            is Boolean -> kotlinx.serialization.json.JsonPrimitive(v)
            is Number -> kotlinx.serialization.json.JsonPrimitive(v)
            is UByte -> kotlinx.serialization.json.JsonPrimitive(v.toShort())
            is UShort -> kotlinx.serialization.json.JsonPrimitive(v.toInt())
            is UInt -> kotlinx.serialization.json.JsonPrimitive(v.toLong())
            is ULong -> kotlinx.serialization.json.JsonPrimitive(v.toString().toLong())
            is Map<*, *> -> kotlinx.serialization.json.JsonObject(
                v.entries.associate { (k, value) -> k?.toString().orEmpty() to anyToJson(value) }
            )
            is Collection<*> -> kotlinx.serialization.json.JsonArray(
                v.map { anyToJson(it) }
            )
            is Array<*> -> kotlinx.serialization.json.JsonArray(
                v.map { anyToJson(it) }
            )
            is IntArray -> kotlinx.serialization.json.JsonArray(
                v.map { kotlinx.serialization.json.JsonPrimitive(it) }
            )
            is LongArray -> kotlinx.serialization.json.JsonArray(
                v.map { kotlinx.serialization.json.JsonPrimitive(it) }
            )
            is DoubleArray -> kotlinx.serialization.json.JsonArray(
                v.map { kotlinx.serialization.json.JsonPrimitive(it) }
            )
            is FloatArray -> kotlinx.serialization.json.JsonArray(
                v.map { kotlinx.serialization.json.JsonPrimitive(it) }
            )
            is BooleanArray -> kotlinx.serialization.json.JsonArray(
                v.map { kotlinx.serialization.json.JsonPrimitive(it) }
            )
            else -> kotlinx.serialization.json.JsonPrimitive(v.toString())
        }
    }

    /** JSON 原始响应请求（不做信封解析，不做 Toast），供 rawGet/rawPost/rawPage 使用。 */
    suspend fun rawRequest(
        url: String,
        data: Map<String, Any?>? = null,
        param: Map<String, String>? = null,
        method: String = "get",
        baseUrl: String? = null,
    ): JsonElement {
        // Only a JSON body or no body is possible here. A non-null data map always becomes a JSON
        // object.
        val body = if (data != null) ReqBody.JsonBody(data) else ReqBody.None
        val call = executeRequest(url, method, body, param, baseUrl)
        // The body is parsed without checking the HTTP status or the envelope code. A non-JSON
        // body throws a serialization exception straight to the caller.
        return json.parseToJsonElement(call.bodyText)
    }

    /** 构建鉴权与签名标头集合。 */
    private fun buildAuthHeaders(
        urlPath: String,
        fullUrl: String,
        queryParams: Map<String, String>?
    ): Map<String, String> {
        // 外部 URL（不以 baseUrl 开头）不附加签名标头
        if (fullUrl.startsWith("http") && !fullUrl.startsWith(AppConfig.Api.baseUrl)) {
            // This also covers paths sent to a customBaseUrl other than AppConfig.Api.baseUrl.
            // Those requests go out with no token, device or sign headers.
            return emptyMap()
        }

        val appId = AppConfig.App.appId
        val appSecret = AppConfig.App.appSecret
        val timestamp = ApiSigning.currentTimestamp()
        // Query entries are joined in map iteration order, without URL encoding. For example,
        // urlPath "/list" from page() with pageNum 1 and pageSize 10 signs
        // "/list?pageNum=1&pageSize=10". The order therefore depends on how the caller built the
        // map.
        val signingPath = if (!queryParams.isNullOrEmpty()) {
            "$urlPath?${queryParams.entries.joinToString("&") { "${it.key}=${it.value}" }}"
        } else {
            urlPath
        }
        // The same timestamp value is both signed and sent in the timestamp header, so the two
        // agree within one call.
        val sign = ApiSigning.sign(appId, appSecret, timestamp, signingPath)

        // The token is read on every request, so a new login takes effect on the next call without
        // re-initialising the client. An empty token leaves out Authorization, but the remaining
        // headers are still sent.
        val token = SettingsManager.get("auth_token", "")
        return buildMap {
            if (token.isNotEmpty()) {
                put("Authorization", token)
            }
            put("version", "4.0.0")
            put("device", platform.deviceHeader)
            put("device-id", DeviceInfo.deviceId)
            put("appId", appId)
            put("timestamp", timestamp)
            put("sign", sign)
        }
    }

    private fun handleBusinessError(ajaxBase: AjaxBase, silentAuth: Boolean = false) {
        // Checks 423 first, then 401, then every other non-200 code. All of them throw except a
        // 401 with silentAuth.
        if (ajaxBase.code != 200) {
            if (ajaxBase.code == 423) {
                AppLogger.d("ToolsRequest", "423 账号已被封禁，投递 AccountBanned 事件")
                // The event is posted before the exception is thrown. handleRequestError() skips
                // the toast for 423, so the ban reaches the user only through AppEventBus
                // listeners.
                AppEventBus.post(AppEvent.AccountBanned)
                throw ApiException(ajaxBase.code, ajaxBase.msg)
            }
            if (ajaxBase.code == 401) {
                if (silentAuth) {
                    // 静默模式：不触发登出回调，也不抛出异常
                    AppLogger.d("ToolsRequest", "401 未登录（silentAuth=true，跳过登出回调）")
                    return
                } else {
                    AppLogger.d("ToolsRequest", "401 未登录，触发登出回调")
                    // The callback runs synchronously before the exception propagates. If no
                    // callback is registered, the 401 still throws.
                    onAuthExpired?.invoke()
                    throw ApiException(ajaxBase.code, ajaxBase.msg)
                }
            }
            throw ApiException(ajaxBase.code, ajaxBase.msg)
        }
    }

    /**
     * 展示请求错误：业务错误弹服务端消息（为空时弹"操作失败"），其它异常记录日志并弹通用提示。
     * 423 封禁已通过事件总线处理，此处跳过不做展示。
     */
    private fun handleRequestError(e: Exception) {
        when (e) {
            is ApiException -> {
                if (e.code == 423) return   // 封禁场景已投递事件，此处不再重复弹窗
                // Uses serverMessage rather than the exception message, so the toast shows the
                // server's msg text verbatim.
                val msg = e.serverMessage.ifBlank { "操作失败" }
                AppLogger.d("ToolsRequest", "业务错误[${e.code}]: $msg")
                AppToast.show(msg)
            }
            else -> {
                // Timeouts, connection errors and JSON parse failures all end up here. They show
                // the same generic network message, with the details kept only in the log.
                AppLogger.e("ToolsRequest", "请求异常: ${e.message ?: ""}", e)
                AppToast.show("网络请求失败，请稍后重试")
            }
        }
    }

}
