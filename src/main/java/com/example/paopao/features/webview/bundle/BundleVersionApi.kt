/*
 * Sends a batch of bundle ids and their current versions to an endpoint and decodes the server's
 * list of bundle versions. The endpoint and an enabled flag are mutable state on the object,
 * changed only through the two setters. The flag starts false, so fetchManifest returns an empty
 * list until setEnabled(true) is called. When enabled, the body from buildBody is posted with
 * encryption, and the "bundles" array inside the response's data object is decoded.
 */
package com.example.paopao.features.webview.bundle

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.put

/**
 * bundle 版本批量查询接口。
 *
 * 默认端点：`POST /web/bundle/manifest`
 * 未启用或请求异常时返回空列表。
 */
object BundleVersionApi {
    /**
     * The new path is used by every fetchManifest call made after this one.
     */
    fun setEndpoint(path: String) {
        endpoint = path
    }

    /** 开关默认关闭；关闭时 fetchManifest 不发请求。 */
    fun setEnabled(value: Boolean) {
        enabled = value
    }

    private var endpoint = "/web/bundle/manifest"
    private var enabled = false
    private const val TAG = "BundleVersionApi"
    suspend fun fetchManifest(items: List<BundleManifestRequestItem>): List<BundleVersionDto> {
        // Empty input returns before the enabled check, so it sends no request and logs nothing.
        if (items.isEmpty()) return emptyList()

        // 开关未启用：跳过请求直接返回空
        if (!enabled) {
            AppLogger.d(TAG) { "manifest 接口未启用（enabled=false），跳过请求；服务端就绪后调 setEnabled(true) 打开" }
            return emptyList()
        }

        // Any exception other than cancellation, decode errors included, becomes an empty list.
        // Callers cannot tell a failure from "no versions".
        return runCatching {
            val apiResponse = ToolsRequest.post(
                endpoint,
                buildBody(items),
                false,
                encrypt = true
            )
            if (!apiResponse.isSuccess) {
                AppLogger.w(TAG) { "manifest 接口业务失败 code=${apiResponse.code} msg=${apiResponse.msg}" }
                // runCatching is inline, so this return leaves fetchManifest directly instead of
                // just ending the lambda.
                return emptyList()
            }

            // data 为对象，bundles 字段为版本数组
            val dataObj = apiResponse.dataElement() as? kotlinx.serialization.json.JsonObject
            // If data is not a JSON object or has no "bundles" field, fetchManifest returns an
            // empty list straight away.
            val bundlesArr = dataObj?.get("bundles") ?: return emptyList()
            val result = apiResponse.jsonParser.decodeFromJsonElement(
                ListSerializer(BundleVersionDto.serializer()),
                bundlesArr
            )
            AppLogger.d(TAG) { "拉取到 ${result.size} 个 bundle 版本信息" }
            result
        }.getOrElse { e ->
            if (e is CancellationException) throw e
            AppLogger.w(TAG) { "manifest 接口异常: ${e.message}" }
            emptyList()
        }
    }

    /** 构造请求体。 */
    private fun buildBody(items: List<BundleManifestRequestItem>): Map<String, Any?> {
        // bundles 以字符串化 JSON 传递
        val bundlesJson: String = kotlinx.serialization.json.buildJsonArray {
            items.forEach { item ->
                add(kotlinx.serialization.json.buildJsonObject {
                    put("bundleId", item.bundleId)
                    // A null currentVersion is sent as an empty string rather than being left out.
                    put("currentVersion", item.currentVersion ?: "")
                })
            }
        }.toString()

        return mapOf(
            "appVersion" to "4.0.0",
            "platform" to com.example.paopao.platform.code.toString(),
            "bundles" to bundlesJson
        )
    }
}
