// Stands in for the app's own HTTP API server (AppConfig.Api.baseUrl), which can't be had: one JDK HttpServer on
// 127.0.0.1 that checks the app's signed headers and tokens and answers in the app's envelope from in-memory state.
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ApiError(val code: Int, message: String) : RuntimeException(message)

/** A handler may return Page(rows, total) to answer {"code":200,"msg":"success","rows":[...],"total":N}. */
class Page(val rows: List<Any?>, val total: Long)

/** A handler result sent as it is: no envelope (web pages, images, other protocols). */
class Raw(val bytes: ByteArray, val contentType: String = "application/json; charset=utf-8", val status: Int = 200) {
    constructor(text: String, contentType: String) : this(text.toByteArray(), contentType)
}

interface ToJson { fun toJson(): JsonObject }

/** An uploaded file of a multipart body. */
class Upload(val fileName: String, val contentType: String, val bytes: ByteArray)

fun toJson(v: Any?): JsonElement = when (v) {
    null, Unit -> JsonNull
    is JsonElement -> v
    is ToJson -> v.toJson()
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { (k, x) -> k.toString() to toJson(x) })
    is Iterable<*> -> JsonArray(v.map { toJson(it) })
    is Array<*> -> JsonArray(v.map { toJson(it) })
    else -> JsonPrimitive(v.toString())
}

fun md5Hex(s: String): String = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

fun hmacMd5Hex(key: String, data: String): String {
    val mac = Mac.getInstance("HmacMD5")
    mac.init(SecretKeySpec(key.toByteArray(), "HmacMD5"))
    return mac.doFinal(data.toByteArray()).joinToString("") { "%02x".format(it) }
}

class Call(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val body: JsonObject,
    val headers: Map<String, String>,
    val bytes: ByteArray,
    val files: Map<String, Upload>,
    private val store: Store,
) {
    /** The caller's token as sent in Authorization ("Bearer " dropped), or null. */
    val token: String? get() = headers["authorization"]?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }

    /** The caller's user id from the Authorization token; ApiError(401) when absent/bad, ApiError(423) when banned. */
    val userId: String by lazy {
        val uid = token?.let { store.tokens[it] } ?: throw ApiError(401, "not logged in")
        if (store.users[uid]?.banned == true) throw ApiError(423, "account banned")
        uid
    }

    fun str(name: String): String? {
        val v = body[name]
        if (v != null && v !is JsonNull) return if (v is JsonPrimitive) v.content else v.toString()
        return query[name]
    }
    fun int(name: String): Int? = str(name)?.trim()?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() }
    fun long(name: String): Long? = str(name)?.trim()?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() }
    fun double(name: String): Double? = str(name)?.trim()?.toDoubleOrNull()
    fun bool(name: String): Boolean? = (body[name] as? JsonPrimitive)?.booleanOrNull
        ?: str(name)?.trim()?.lowercase()?.let { when (it) { "true", "1" -> true; "false", "0" -> false; else -> null } }
    fun need(name: String): String = str(name)?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "$name required")
    /** A body field that is a JSON array or object, or null. */
    fun json(name: String): JsonElement? = body[name]?.takeIf { it !is JsonNull }
    /** A body field that is a JSON array of strings (or a comma-separated string), empty when absent. */
    fun list(name: String): List<String> = when (val v = body[name]) {
        is JsonArray -> v.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
        else -> str(name)?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
    }
    /** pageNum (from 1) and pageSize, as ToolsRequest.page sends them. */
    val pageNum: Int get() = (int("pageNum") ?: 1).coerceAtLeast(1)
    val pageSize: Int get() = (int("pageSize") ?: 10).coerceAtLeast(1)
    /** One page of [all] by pageNum/pageSize. */
    fun <T> page(all: List<T>): Page = Page(all.drop((pageNum - 1) * pageSize).take(pageSize), all.size.toLong())
}

class StubServer(val appId: String = "paopao-local", val appSecret: String = "paopao-local-secret", requestedPort: Int = 0) {
    val store = Store()
    /** When false, the sign headers are not checked (for hand-made requests). */
    var checkSign = true

    private class Route(val method: String, val path: String, val auth: Boolean, val signed: Boolean, val envelope: Boolean, val handler: (Call) -> Any?)
    private val routes = mutableListOf<Route>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0)

    val port: Int get() = http.address.port
    val url: String get() = "http://127.0.0.1:$port"

    init {
        authRoutes(); mineRoutes(); friendRoutes(); groupRoutes(); miscRoutes(); moneyRoutes(); imRoutes()
        http.createContext("/") { ex -> handle(ex) }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
    }

    fun start(): StubServer { http.start(); return this }
    fun stop() { http.stop(0) }

    /** Registers a handler. path is exact ("/wallet/balance"); a path ending in "/" + "**" matches the prefix. */
    fun route(method: String, path: String, auth: Boolean = true, handler: (Call) -> Any?) {
        routes += Route(method.uppercase(), path, auth, signed = true, envelope = true, handler = handler)
    }

    /** Registers an unsigned handler without the app envelope: it returns Raw, or a value sent as plain JSON. */
    fun rawRoute(method: String, path: String, handler: (Call) -> Any?) {
        routes += Route(method.uppercase(), path, auth = false, signed = false, envelope = false, handler = handler)
    }

    private fun matches(r: Route, method: String, path: String): Boolean =
        (r.method == "*" || r.method == method) &&
            (if (r.path.endsWith("/**")) path.startsWith(r.path.dropLast(2)) || path == r.path.dropLast(3) else r.path == path)

    private fun handle(ex: HttpExchange) {
        try {
            val method = ex.requestMethod.uppercase()
            val path = ex.requestURI.rawPath.let { URLDecoder.decode(it, "UTF-8") }
            val route = routes.firstOrNull { matches(it, method, path) && !it.path.endsWith("/**") }
                ?: routes.filter { matches(it, method, path) }.maxByOrNull { it.path.length }
            val rawQuery = ex.requestURI.rawQuery
            val queryPairs = parsePairs(rawQuery)
            val headers = ex.requestHeaders.entries.associate { (k, v) -> k.lowercase() to (v.firstOrNull() ?: "") }
            val bytes = ex.requestBody.readBytes()
            if (route == null) {
                if (method == "OPTIONS") return send(ex, 204, ByteArray(0), "text/plain")
                println("[stub-server] no route: $method $path")
                return send(ex, 200, envelope(404, "no route: $method $path", null), JSON_TYPE)
            }
            val files = mutableMapOf<String, Upload>()
            val body = parseBody(headers["content-type"] ?: "", bytes, files)
            val call = Call(method, path, queryPairs.toMap(), body, headers, bytes, files, store)
            val result = try {
                if (route.signed && checkSign) checkSign(path, queryPairs, headers)
                if (route.auth) call.userId
                // The app's own routes run one at a time, so each sees and leaves a whole state.
                Result.success(if (route.envelope) synchronized(store) { route.handler(call) } else route.handler(call))
            } catch (e: ApiError) {
                Result.failure(e)
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure(ApiError(500, e.message ?: e.toString()))
            }
            if (!route.envelope) {
                val v = result.getOrElse { e -> val a = e as ApiError; return send(ex, if (a.code in 400..599) a.code else 500, envelope(a.code, a.message ?: "", null), JSON_TYPE) }
                return if (v is Raw) send(ex, v.status, v.bytes, v.contentType)
                else send(ex, 200, toJson(v).toString().toByteArray(), JSON_TYPE)
            }
            val out = result.fold(
                onSuccess = { v ->
                    when (v) {
                        is Raw -> return send(ex, v.status, v.bytes, v.contentType)
                        is Page -> JsonObject(mapOf("code" to JsonPrimitive(200), "msg" to JsonPrimitive("success"),
                            "rows" to toJson(v.rows), "total" to JsonPrimitive(v.total))).toString().toByteArray()
                        else -> envelope(200, "success", v)
                    }
                },
                onFailure = { e -> envelope((e as ApiError).code, e.message ?: "", null) },
            )
            send(ex, 200, out, JSON_TYPE)
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { send(ex, 500, envelope(500, e.toString(), null), JSON_TYPE) }
        } finally {
            ex.close()
        }
    }

    /** The app signs its own path plus the query in the order it sent it, undecoded: HmacMD5(secret, MD5(appId + path + timestamp)). */
    private fun checkSign(path: String, query: List<Pair<String, String>>, headers: Map<String, String>) {
        val sign = headers["sign"] ?: throw ApiError(401, "bad sign")
        val ts = headers["timestamp"] ?: throw ApiError(401, "bad sign")
        if (headers["appid"] != appId) throw ApiError(401, "bad sign")
        val candidates = buildList {
            if (query.isEmpty()) add(path)
            else {
                add(path + "?" + query.joinToString("&") { "${it.first}=${it.second}" })
                add(path + "?" + query.sortedBy { it.first }.joinToString("&") { "${it.first}=${it.second}" })
            }
        }
        if (candidates.none { hmacMd5Hex(appSecret, md5Hex(appId + it + ts)).equals(sign, ignoreCase = true) }) throw ApiError(401, "bad sign")
    }

    private fun envelope(code: Int, msg: String, data: Any?): ByteArray =
        JsonObject(mapOf("code" to JsonPrimitive(code), "msg" to JsonPrimitive(msg), "data" to toJson(data))).toString().toByteArray()

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.set("Content-Type", type)
        ex.responseHeaders.set("Access-Control-Allow-Origin", "*")
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun parsePairs(raw: String?): List<Pair<String, String>> =
        raw?.split('&')?.filter { it.isNotEmpty() }?.map {
            val i = it.indexOf('=')
            val k = if (i < 0) it else it.substring(0, i)
            val v = if (i < 0) "" else it.substring(i + 1)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        } ?: emptyList()

    private fun parseBody(type: String, bytes: ByteArray, files: MutableMap<String, Upload>): JsonObject {
        if (bytes.isEmpty()) return JsonObject(emptyMap())
        return when {
            type.startsWith("multipart/", ignoreCase = true) -> parseMultipart(type, bytes, files)
            type.contains("x-www-form-urlencoded", ignoreCase = true) ->
                JsonObject(parsePairs(String(bytes)).associate { it.first to JsonPrimitive(it.second) })
            else -> runCatching { Json.parseToJsonElement(String(bytes)) as? JsonObject }.getOrNull() ?: JsonObject(emptyMap())
        }
    }

    private fun parseMultipart(type: String, bytes: ByteArray, files: MutableMap<String, Upload>): JsonObject {
        val boundary = type.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return JsonObject(emptyMap())
        val text = String(bytes, Charsets.ISO_8859_1)  // byte-for-byte, so file parts keep their bytes
        val fields = mutableMapOf<String, JsonElement>()
        for (part in text.split("--$boundary").drop(1)) {
            if (part.startsWith("--")) break
            val headEnd = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: continue
            val head = part.substring(0, headEnd)
            val content = part.substring(headEnd + 4).removeSuffix("\r\n")
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) } ?: ""
            val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: "file"
            val fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            val partType = head.lines().firstOrNull { it.startsWith("Content-Type", ignoreCase = true) }?.substringAfter(':')?.trim()
            if (fileName != null) files[name] = Upload(fileName, partType ?: "application/octet-stream", content.toByteArray(Charsets.ISO_8859_1))
            else fields[name] = JsonPrimitive(String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
        }
        return JsonObject(fields)
    }

    companion object {
        private const val JSON_TYPE = "application/json; charset=utf-8"

        /** Starts the server; port: args[0], else the system property paopao.server.port, else 18080. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toIntOrNull() ?: System.getProperty("paopao.server.port")?.toIntOrNull() ?: 18080
            val server = StubServer(requestedPort = port).start()
            println("[stub-server] listening on ${server.url} (appId=${server.appId})")
            Thread.currentThread().join()
        }
    }
}
