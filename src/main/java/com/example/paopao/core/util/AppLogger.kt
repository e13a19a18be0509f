/*
 * Prints console logs through println, gated by AppConfig.App.debug, while the crash overloads
 * print in every build. JSON strings, JsonElements and Maps are rendered as JSON indented by two
 * spaces through prettyJson; a Map is first turned into a JsonObject tree, encoded compactly and
 * then reparsed by formatJson. Request logging shortens sensitive header values and replaces
 * sensitive body fields with "***" before printing. Parse or encode failures fall back to printing
 * the raw text or toString().
 */
package com.example.paopao.core.util

import com.example.paopao.core.config.AppConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

/**
 * 统一日志工具（基于 kotlinx-serialization Json）。
 *
 * Debug 模式下输出日志；崩溃日志始终输出。
 */
object AppLogger {

    // ─── kotlinx.serialization Json 实例 ──────────────────────────────────
    /** 美化输出：2 空格缩进 */
    @OptIn(ExperimentalSerializationApi::class)
    private val prettyJson = Json {
        // Used by formatJson, jsonElement, obj and formatAndMask for every multi-line JSON output;
        // the custom indent is why the OptIn is needed.
        prettyPrint = true
        prettyPrintIndent = "  "
    }

    /** 紧凑输出：无空格（用于 Map 序列化） */
    @OptIn(ExperimentalSerializationApi::class)
    private val compactJson = Json {
        // Only the Map branch of obj uses this, and its single-line output is reparsed by
        // formatJson, so what is printed is still indented.
        prettyPrint = false
        encodeDefaults = true
    }

    /** 敏感 Header，只输出前缀 */
    private val SENSITIVE_HEADERS = setOf("authorization", "token", "cookie", "sign")

    /** 敏感 Body 字段名 */
    private val SENSITIVE_FIELDS = setOf(
        "password", "passWord", "pass_word", "pwd",
        "secret", "token"
    )

    // ─── 分级日志 ──────────────────────────────────────────────────────────

    inline fun d(tag: String, msg: () -> String) {
        // The message lambda runs only when debug is on, so building the string costs nothing in
        // release; being inline, no lambda object is allocated.
        if (AppConfig.App.debug) println("🔵 [$tag] ${msg()}")
    }

    inline fun i(tag: String, msg: () -> String) {
        if (AppConfig.App.debug) println("🟢 [$tag] ${msg()}")
    }

    inline fun w(tag: String, msg: () -> String) {
        if (AppConfig.App.debug) println("🟡 [$tag] ${msg()}")
    }

    // 直接传字符串的写法（消息已拼好）
    fun d(tag: String, msg: String) { d(tag) { msg } }
    /**
     * The string is already built before the call, so these overloads keep the debug gate but not
     * the lazy evaluation.
     */
    fun i(tag: String, msg: String) { i(tag) { msg } }
    fun w(tag: String, msg: String) { w(tag) { msg } }
    /**
     * Unlike the bracketed forms, the caller's mark comes first and the tag is printed bare, e.g.
     * "⚠ Net timeout".
     */
    fun d(tag: String, mark: String, msg: String) { if (AppConfig.App.debug) println("$mark $tag $msg") }
    fun w(tag: String, mark: String, msg: String) { if (AppConfig.App.debug) println("$mark $tag $msg") }
    fun d(msg: String) { if (AppConfig.App.debug) println("🔵 $msg") }
    fun w(msg: String) { if (AppConfig.App.debug) println("🟡 $msg") }
    /**
     * These aliases only forward to the short forms, so they share the same prefixes and the same
     * debug gate.
     */
    fun debug(tag: String, msg: String) { d(tag, msg) }
    fun info(tag: String, msg: String) { i(tag, msg) }
    fun warn(tag: String, msg: String) { w(tag, msg) }
    fun wDebug(tag: String, msg: String) { w(tag, msg) }
    fun info(msg: String) { if (AppConfig.App.debug) println("🟢 $msg") }
    fun warn(msg: String) { w(msg) }
    fun log(msg: String) { if (AppConfig.App.debug) println(msg) }
    /**
     * Prints the message with no tag or prefix.
     */
    inline fun prn(msg: () -> String) { if (AppConfig.App.debug) println(msg()) }
    /**
     * Goes through obj with the tag "State", so the map is printed as JSON; the default empty map
     * prints as {}.
     */
    fun stateBegin(label: String, data: Map<String, Any?> = emptyMap()) { obj("State", "▶ $label", data) }

    /**
     * Both the line and the stack trace are gated by debug; use crash for output that must appear
     * in release.
     */
    fun e(tag: String, msg: String, throwable: Throwable? = null) {
        if (AppConfig.App.debug) {
            println("🔴 [$tag] $msg")
            throwable?.printStackTrace()
        }
    }

    /** 崩溃日志（始终输出，Debug/Release 均记录） */
    fun crash(tag: String, msg: String) {
        // No debug check here or in the other crash overloads, so these lines appear in every
        // build.
        println("💥 [CRASH] [$tag] $msg")
    }

    /** 崩溃日志（附带异常堆栈） */
    fun crash(tag: String, throwable: Throwable) {
        println("💥 [CRASH] [$tag] ${throwable::class.simpleName}: ${throwable.message}")
        throwable.printStackTrace()
    }

    /** 崩溃日志（带标签描述） */
    fun crash(tag: String, msg: String, throwable: Throwable) {
        println("💥 [CRASH] [$tag] $msg")
        println("   ${throwable::class.simpleName}: ${throwable.message}")
        throwable.printStackTrace()
    }

    // ─── JSON 美化打印（String → kotlinx.serialization 格式化） ───────────

    /**
     * 用 kotlinx.serialization 将 JSON 字符串格式化输出。
     * 如果解析失败则原样输出。
     *
     * 用法：
     * ```
     * AppLogger.json("Resp", "用户信息", userJson)
     * ```
     */
    fun json(tag: String, label: String, jsonString: String) {
        // Non-JSON input such as an HTML error page is printed unchanged, because formatJson
        // returns raw text on a parse failure.
        if (!AppConfig.App.debug) return
        println("📋 [$tag] $label:\n${formatJson(jsonString)}")
    }

    /**
     * 美化打印 JsonElement（走 kotlinx.serialization 序列化）。
     */
    fun jsonElement(tag: String, label: String, element: kotlinx.serialization.json.JsonElement) {
        if (!AppConfig.App.debug) return
        try {
            val formatted = prettyJson.encodeToString(kotlinx.serialization.json.JsonElement.serializer(), element)
            println("📋 [$tag] $label:\n$formatted")
        } catch (e: Exception) {
            // Falls back to the element's own toString(), which is single-line JSON text.
            println("📋 [$tag] $label:\n$element")
        }
    }

    /** 将 JSON 字符串美化为 kotlinx.serialization 格式 */
    fun formatJson(raw: String): String {
        return try {
            // Parsing uses the default Json, while output uses prettyJson; any parse or encode
            // exception returns the input untouched.
            val element = Json.parseToJsonElement(raw)
            prettyJson.encodeToString(kotlinx.serialization.json.JsonElement.serializer(), element)
        } catch (e: Exception) {
            raw
        }
    }

    // ─── 统一对象打印（Map/JsonElement → 自动 kotlinx.serialization 格式化）──

    /**
     * 万能对象打印，自动根据类型序列化：
     * - String：原样输出
     * - Map   ：转 JsonObject 后格式化
     * - JsonElement：直接格式化
     * - 其他  ：toString()
     *
     * 用法：
     * ```
     * AppLogger.obj("Data", "Room 原始数据", roomMap)  // 传 Map，自动美化
     * AppLogger.obj("Data", "用户信息", jsonString)     // 传 String 原样输出
     * ```
     */
    fun obj(tag: String, label: String, value: Any?) {
        if (!AppConfig.App.debug) return

        // Branch order matters: a JsonObject also implements Map and so takes the Map branch; the
        // JsonElement branch is reached by arrays, primitives and JsonNull.
        val formatted = when (value) {
            null -> "null"
            is String -> value
            is Map<*, *> -> {
                try {
                    val json = mapToJsonElement(value)
                    // For example, mapOf("id" to 7) becomes {"id":7} compactly, then formatJson
                    // parses it again and indents it.
                    formatJson(compactJson.encodeToString(kotlinx.serialization.json.JsonElement.serializer(), json))
                } catch (e: Exception) {
                    value.toString()
                }
            }
            is kotlinx.serialization.json.JsonElement -> {
                try {
                    prettyJson.encodeToString(kotlinx.serialization.json.JsonElement.serializer(), value)
                } catch (e: Exception) {
                    value.toString()
                }
            }
            else -> value.toString()
        }

        println("📦 [$tag] $label: $formatted")
    }

    /** 将 Kotlin Map 转换为 kotlinx.serialization JsonElement */
    private fun mapToJsonElement(map: Map<*, *>): kotlinx.serialization.json.JsonElement {
        // Keys are stringified with toString(), and a null key becomes "null"; since associate
        // keeps the last pair, keys 1 and "1" collapse into one entry. A null value becomes the
        // string "null", not JSON null.
        return kotlinx.serialization.json.JsonObject(
            map.entries.associate { (k, v) ->
                val key = k?.toString() ?: "null"
                key to when (v) {
                    null -> kotlinx.serialization.json.JsonPrimitive("null")
                    is Number -> kotlinx.serialization.json.JsonPrimitive(v)
                    is Boolean -> kotlinx.serialization.json.JsonPrimitive(v)
                    is String -> kotlinx.serialization.json.JsonPrimitive(v)
                    is Map<*, *> -> mapToJsonElement(v)
                    is List<*> -> listToJsonElement(v)
                    else -> kotlinx.serialization.json.JsonPrimitive(v.toString())
                }
            }
        )
    }

    /** 将 Kotlin List 转换为 kotlinx.serialization JsonElement */
    private fun listToJsonElement(list: List<*>): kotlinx.serialization.json.JsonElement {
        // Mirrors mapToJsonElement item by item, so nested lists and maps recurse; listOf("a",
        // null) becomes ["a","null"].
        return kotlinx.serialization.json.JsonArray(
            list.map { item ->
                when (item) {
                    null -> kotlinx.serialization.json.JsonPrimitive("null")
                    is Number -> kotlinx.serialization.json.JsonPrimitive(item)
                    is Boolean -> kotlinx.serialization.json.JsonPrimitive(item)
                    is String -> kotlinx.serialization.json.JsonPrimitive(item)
                    is Map<*, *> -> mapToJsonElement(item)
                    is List<*> -> listToJsonElement(item)
                    else -> kotlinx.serialization.json.JsonPrimitive(item.toString())
                }
            }
        )
    }

    // ─── 网络请求 / 响应打印 ──────────────────────────────────────────────

    /**
     * 打印请求信息，敏感 header 只输出前缀。
     */
    fun apiRequest(
        method: String,
        url: String,
        headers: Map<String, String> = emptyMap(),
        body: String? = null
    ) {
        if (!AppConfig.App.debug) return

        // The 48-character bar opens the block; apiResponse and apiError close theirs with the
        // same bar plus 19 more characters.
        val sep = "═".repeat(48)
        println("$sep API REQUEST ═")
        println("▶ [$method] $url")

        if (headers.isNotEmpty()) {
            println("▶ Headers:")
            headers.forEach { (k, v) ->
                val safeValue = if (k.lowercase() in SENSITIVE_HEADERS) mask(v) else v
                println("    $k: $safeValue")
            }
        }

        if (body != null) {
            println("▶ Body:")
            // The body is parsed, masked and indented; if it is not valid JSON it is printed raw
            // and unmasked.
            println(formatAndMask(body))
        }
        println()
    }

    /**
     * 打印响应信息。根据 HTTP 状态码分类成功 / 客户端错误 / 其他。
     */
    fun apiResponse(statusCode: Int, durationMs: Long, body: String) {
        if (!AppConfig.App.debug) return

        val sep = "═".repeat(48)
        // For example, 201 gives ✅, 404 gives ⚠️, and both 302 and 500 give 🔴.
        val status = when (statusCode) {
            in 200..299 -> "✅"
            in 400..499 -> "⚠️"
            else         -> "🔴"
        }
        println("$status [$statusCode] ⏱ ${durationMs}ms")
        println("▶ Body:")
        // The response body is indented but not masked; only request bodies pass through
        // formatAndMask.
        println(formatJson(body))
        println("$sep═══════════════════")
        println()
    }

    /**
     * 打印请求失败（网络异常、Token 过期、序列化错误等）。
     */
    fun apiError(url: String, durationMs: Long, error: Throwable) {
        if (!AppConfig.App.debug) return

        val sep = "═".repeat(48)
        println("🔴 [FAILED] $url ⏱ ${durationMs}ms")
        println("▶ Error: ${error.message}")
        error.printStackTrace()
        println("$sep═══════════════════")
        println()
    }

    // ─── 内部工具 ──────────────────────────────────────────────────────────

    /**
     * 字符串 → kotlinx.serialization JSON → 敏感字段脱敏 → 格式化输出
     * 解析失败则原样返回。
     */
    private fun formatAndMask(raw: String): String {
        // Masking happens on the parsed tree before encoding, so a failure at any step returns the
        // raw string.
        return try {
            val element = maskSensitive(Json.parseToJsonElement(raw))
            prettyJson.encodeToString(kotlinx.serialization.json.JsonElement.serializer(), element)
        } catch (e: Exception) {
            raw
        }
    }

    /** 递归遍历 JSON 对象，对敏感字段的值做脱敏 */
    private fun maskSensitive(element: kotlinx.serialization.json.JsonElement): kotlinx.serialization.json.JsonElement {
        // Only objects are walked; arrays and primitives are returned as they are. Field names
        // must match SENSITIVE_FIELDS exactly, so {"user":{"pwd":"x"}} becomes
        // {"user":{"pwd":"***"}}.
        return when (element) {
            is kotlinx.serialization.json.JsonObject -> {
                kotlinx.serialization.json.JsonObject(
                    element.map { (key, value) ->
                        key to if (key in SENSITIVE_FIELDS) {
                            kotlinx.serialization.json.JsonPrimitive("***")
                        } else {
                            maskSensitive(value)
                        }
                    }.toMap()
                )
            }
            else -> element
        }
    }

    /**
     * Values longer than 10 characters keep their first 8, so "Bearer abcdef123" becomes "Bearer
     * a****"; a value of 10 or fewer characters becomes only "****".
     */
    private fun mask(value: String): String =
        if (value.length > 10) "${value.take(8)}****" else "****"
}
