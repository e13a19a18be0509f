/*
 * Shared bridge plumbing: handlers read fields from a message's JSON params with readParam and
 * reply with strings from ok or fail, which share one code/msg/data envelope. All parsing goes
 * through one lenient Json instance, and defaultPaopaoJsHandlers builds the list of handlers to
 * register.
 */
package com.example.paopao.features.webview.jsbridge

import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Unknown keys are ignored, and coerceInputValues replaces invalid decoded values with property
 * defaults.
 */
internal val bridgeJson = Json {
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
    encodeDefaults = true
}

/**
 * SupervisorJob stops one failed child coroutine from cancelling its siblings.
 */
internal val bridgeScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

/**
 * For example, ok(true) gives {"code":200,"msg":"ok","data":true}; the overloads differ only in
 * the JSON type of data.
 */
internal fun ok(data: JsonObject): String =
    buildJsonObject {
        put("code", 200)
        put("msg", "ok")
        put("data", data)
    }.toString()

internal fun ok(data: String): String =
    buildJsonObject {
        put("code", 200)
        put("msg", "ok")
        put("data", data)
    }.toString()

internal fun ok(data: Boolean): String =
    buildJsonObject {
        put("code", 200)
        put("msg", "ok")
        put("data", data)
    }.toString()

internal fun fail(
    code: Int,
    msg: String,
): String =
    buildJsonObject {
        put("code", code)
        put("msg", msg)
        // data is an explicit JSON null, so all three keys are always present.
        put("data", JsonPrimitive(null as String?))
    }.toString()

internal fun JsMessage.readParam(key: String): String? =
    try {
        // Empty params are treated as an empty object, so the result is null rather than a parse
        // error.
        val raw = params.ifEmpty { "{}" }
        val element = bridgeJson.parseToJsonElement(raw).jsonObject[key]
        element?.jsonPrimitive?.content
    } catch (_: Exception) {
        // Also reached when params are not an object or the value is an array or object.
        null
    }

private fun JsMessage.readBoolParam(key: String, default: Boolean = false): Boolean =
    try {
        val raw = params.ifEmpty { "{}" }
        val element = bridgeJson.parseToJsonElement(raw).jsonObject[key]
        val content = element?.jsonPrimitive?.content
        // Only "true" in any letter case gives true, and a missing key gives false; default is
        // returned only when parsing throws.
        content?.lowercase() == "true"
    } catch (_: Exception) {
        default
    }

fun defaultPaopaoJsHandlers(): List<IJsMessageHandler> =
    listOf(
        GetTokenHandler(),
        GetImTokenHandler(),
        GetServerUserIdHandler(),
        GetUserInfoHandler(),
        GetAuthHeaderHandler(),
        GetLoginStatusHandler(),
        GetDeviceInfoHandler(),
        LogoutHandler(),
        GoBackHandler(),
        OpenExternalBrowserHandler(),
        ShareUrlHandler(),
        OpenPageHandler(),
        RequestPaymentHandler(),
        LaunchPayHandler(),
        ShowToastHandler(),
    )
