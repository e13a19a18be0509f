/*
 * Turns each installed bundle's route manifest into file URLs for named routes, and can load the
 * routes flagged for prefetch into an offscreen WebView. reload and reloadAll parse the manifest
 * under a mutex, swap in a new copy of the cache map, and bump a per-bundle counter that is
 * published through a StateFlow. resolveFileUrl, routeKeysOf, prefetchKeysOf and warmup read the
 * cache without the lock, so a bundle resolves nothing until a reload has filled its entry. warmup
 * chains prefetchKeysOf and resolveFileUrl, and only loads pages while the deep-prewarm flag is
 * set.
 */
package com.example.paopao.features.webview.bundle

import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.webview.prefetch.OffscreenWebViewPrewarmer
import com.example.paopao.features.webview.prefetch.PlatformFileSystem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject

/**
 * 远程 bundle 的"用户可访问入口"路由表 + 预热注册表。
 *
 * ### 背景
 * 一个远程 bundle 在安装目录下常含有多个 HTML 文件——例如 `control/index.html`、`prompt/index.html`。
 * 由 bundle 在 `prefetch.json` 里声明"哪几条路由可以直接开"，
 * 业务只需要按 routeKey 取文件 URL。
 *
 * ### prefetch.json 格式
 * 每个 bundle 目录下 `prefetch.json`：
 *
 * ```json
 * {
 *   "routes": {
 *     "control": { "path": "control/index.html", "prefetch": true },
 *     "prompt":  "prompt/index.html?lang=zh"
 *   }
 * }
 * ```
 *
 * - `routeKey`：路由的短名。
 * - 值为字符串时即入口路径（不预热）；为对象时 `path` 是相对 bundle 安装根目录的入口 HTML 路径，
 *   支持 query / hash 后缀，`prefetch` 标记是否参与 [warmup]。
 *
 * ### 生命周期
 * - [reload]：重读某 bundleId 的 prefetch.json，并递增该 bundle 的版本号。
 * - [warmup]：根据 [resolveFileUrl] 解析 `prefetch=true` 的路由；开启深度预热时把它们加载到离屏 WebView。
 * - [warmupAll]：为所有已缓存路由表的 bundle 依次调用 [warmup]。
 *
 * ### 错误容忍
 * prefetch.json 损坏 / 缺失 / 字段缺失均不抛异常，只得到空路由表。
 */
object BundleRouteRegistry {

    private const val TAG = "BundleRouteRegistry"
    /**
     * Read relative to the bundle's install directory, so each bundle has its own manifest.
     */
    private const val ROUTES_FILE = "prefetch.json"

    /** 全局开关：开启后 [warmup] 才会把就绪路由加载到离屏 WebView */
    @Volatile
    private var deepPrewarmEnabled: Boolean = false

    /**
     * Lenient parsing lets manifests written in non-strict JSON syntax still parse instead of
     * falling back to an empty route table.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * Serializes reload and reloadAll so their read-copy-write of cache and version ticks cannot
     * lose each other's updates; readers skip the lock and see whichever map was last assigned to
     * the volatile field.
     */
    private val mutex = Mutex()
    /** bundleId → routeKey → 路由条目（路径相对 bundle 根目录，可含 query / hash） */
    @Volatile
    private var cache: MutableMap<String, Map<String, RouteEntry>> = mutableMapOf()

    /**
     * Bundle 路由版本号——每次 [reload] 完成后递增；[reloadAll] 只为解析出路由的 bundle 递增。
     */
    private val _versionTicks = MutableStateFlow<Map<String, Long>>(emptyMap())

    /** 可订阅的版本号 Flow */
    val versionTicks: StateFlow<Map<String, Long>> = _versionTicks.asStateFlow()

    /** 读取某个 bundle 当前版本号（没装过返回 0） */
    fun versionTickOf(bundleId: String): Long = _versionTicks.value[bundleId] ?: 0L

    /**
     * Copies the map and assigns the copy so the StateFlow sees a new value; for example {a=2}
     * becomes {a=3} for "a", and an unseen "b" starts at 1. The copy-and-assign is not atomic, and
     * in this object it is only called while the mutex is held.
     */
    private fun bumpVersionTick(bundleId: String) {
        _versionTicks.value = _versionTicks.value.toMutableMap().apply {
            this[bundleId] = (this[bundleId] ?: 0L) + 1L
        }
    }

    /**
     * Only affects warmup calls made after this point; pages already prewarmed are left as they
     * are.
     */
    fun enableDeepPrewarm() {
        deepPrewarmEnabled = true
    }

    /** 关闭深度预热并重置离屏预热器 */
    fun disableDeepPrewarm() {
        deepPrewarmEnabled = false
        // Besides clearing the flag, this resets the prewarmer, so disabling also undoes earlier
        // prewarm work.
        OffscreenWebViewPrewarmer.reset()
    }

    /** routeKey 的展开 data，记录相对路径 + 是否走 enableDeepPrewarm 预热 */
    data class RouteEntry(val path: String, val prefetch: Boolean = false)

    /**
     * 把 routeKey 翻译为完整的 `file://` URL。
     *
     * @param bundleId 所在 bundle
     * @param routeKey 路由键
     * @return `file:///.../<install>/<relPath>`，bundle 未安装 / prefetch.json 没这项 / 文件不存在时返回 `null`。
     */
    fun resolveFileUrl(bundleId: String, routeKey: String): String? {
        /**
         * A bundle that has never been reloaded has no cache entry and returns null here, before
         * the store is consulted.
         */
        val routes = cache[bundleId] ?: return null
        val entry = routes[routeKey] ?: return null
        val bundle = WebBundleStore.get(bundleId) ?: return null
        val installDir = BundlePaths.absoluteFromRel(bundle.installedDir)
        // 去掉 query/hash 部分做文件存在性校验；真正拼进 URL 时保留 query/hash 原样
        val file = entry.path.substringBefore('?').substringBefore('#').trimStart('/')
        val absoluteFile = "$installDir/$file"
        if (!PlatformFileSystem.exists(absoluteFile)) {
            if (AppConfig.App.debug) {
                println("🟡 [BundleRouteRegistry] route file 不存在: bundle=$bundleId key=$routeKey path=$absoluteFile")
            }
            return null
        }
        /**
         * The suffix is cut from the untrimmed path at the length of its query-free part. For
         * "control/index.html?lang=zh" that length is 18, so the suffix is "?lang=zh". A leading
         * slash is stripped only from the file part, so the suffix is unaffected.
         */
        val suffix = entry.path.substring(entry.path.substringBefore('?').substringBefore('#').length)
        /**
         * A directory without a leading slash gets three slashes, so the URL still has an empty
         * host part followed by the path.
         */
        return (if (installDir.startsWith("/")) "file://$installDir" else "file:///$installDir")
            .let { base -> "$base/$file$suffix" }
    }

    /** 查询某 bundle 声明的所有 routeKey；bundle 未安装 / 未声明时返回空集合。 */
    fun routeKeysOf(bundleId: String): Set<String> = cache[bundleId]?.keys?.toSet() ?: emptySet()

    /**
     * 查询某 bundle 声明为 `prefetch: true` 的 routeKey 列表；
     * 供 [warmup] 决定预取哪些路由。
     */
    fun prefetchKeysOf(bundleId: String): List<String> {
        val routes = cache[bundleId] ?: return emptyList()
        // Keeps the order of the manifest's routes object, since both buildMap and filterValues
        // preserve insertion order.
        return routes.filterValues { it.prefetch }.keys.toList()
    }

    /**
     * 重读某个 bundle 的 prefetch.json。
     * 读取失败（文件不存在 / JSON 坏 / 字段缺）会记 warning 并把缓存清空，不抛异常。
     */
    suspend fun reload(bundleId: String) {
        mutex.withLock {
            // On any read failure readRoutes returns an empty map, which replaces the bundle's
            // previous routes rather than keeping them.
            cache = cache.toMutableMap().apply { this[bundleId] = readRoutes(bundleId) }
            // Bumps even when the new table is empty; reloadAll does not.
            bumpVersionTick(bundleId)
        }
    }

    /**
     * 重读所有已安装 bundle 的 prefetch.json。
     */
    suspend fun reloadAll() = mutex.withLock {
        // Only bundles currently in the store are re-read; cache entries for other bundles are
        // carried over unchanged because the copy starts from the existing cache.
        val bundles = WebBundleStore.snapshot().keys
        if (AppConfig.App.debug) println("🟢 [BundleRouteRegistry] reloadAll 开始，已安装 bundles=${bundles.toList()}")
        cache = cache.toMutableMap().apply { bundles.forEach { id -> this[id] = readRoutes(id) } }
        if (AppConfig.App.debug) {
            val summary = cache.mapValues { it.value.keys.toList() }
            println("🟢 [BundleRouteRegistry] reloadAll 完成: $summary")
        }
        // Bundles whose table came back empty keep their old tick, so observers are not notified
        // for them.
        bundles.forEach { id ->
            if (cache[id]?.isNotEmpty() == true) bumpVersionTick(id)
        }
    }

    /**
     * 依次把某 bundle 的所有预热路由文件载入离屏 WebView。
     * 某个文件失败不影响其他文件。
     */
    fun warmup(bundleId: String) {
        // Unlocked read: a concurrent reload may or may not be visible to this call.
        val declared = prefetchKeysOf(bundleId)
        if (declared.isEmpty()) {
            if (AppConfig.App.debug) println("🔵 [BundleRouteRegistry] warmup 跳过 bundle=$bundleId（无 prefetch=true 的路由）")
            return
        }
        val ready = mutableMapOf<String, String>()
        val missing = mutableListOf<String>()
        declared.forEach { key ->
            val url = resolveFileUrl(bundleId, key)
            if (url != null) ready[key] = url else missing += key
        }
        if (AppConfig.App.debug) {
            println(
                "🟢 [BundleRouteRegistry] warmup bundle=$bundleId " +
                    "本地就绪路由=${ready.keys.joinToString()}" +
                    (if (missing.isEmpty()) "" else "; 缺失=${missing.joinToString()}")
            )
        }
        // Resolution and logging above run even with deep prewarm off, so this method still checks
        // which files exist on disk.
        if (!deepPrewarmEnabled) return
        if (ready.isEmpty()) return

        // Fetched once and shared by every route of this bundle.
        val cacheDir = PlatformFileSystem.webCacheDir()
        ready.forEach { (key, url) ->
            if (AppConfig.App.debug) println("🟢 [BundleRouteRegistry] deep prewarm bundle=$bundleId key=$key url=$url")
            // Each route is wrapped separately, so an exception for one URL is logged and the
            // remaining routes are still prewarmed.
            runCatching {
                OffscreenWebViewPrewarmer.prewarm(url, cacheDir)
            }.onFailure { e ->
                if (AppConfig.App.debug) println("🟡 [BundleRouteRegistry] deep prewarm 异常 key=$key: ${e.message}")
            }
        }
    }

    /**
     * 遍历所有已缓存 bundle 的预热路由文件。
     */
    fun warmupAll() {
        // Includes bundles whose table is empty; warmup returns early for those.
        cache.keys.forEach { warmup(it) }
    }

    // ---- 内部 ----

    private fun readRoutes(bundleId: String): Map<String, RouteEntry> {
        // A bundle missing from the store yields an empty table, which reload then caches.
        val bundle = WebBundleStore.get(bundleId) ?: run {
            if (AppConfig.App.debug) println("🟡 [BundleRouteRegistry] readRoutes: bundle=$bundleId 在 store 中不存在")
            return emptyMap()
        }
        val installDir = BundlePaths.absoluteFromRel(bundle.installedDir)
        val jsonFile = "$installDir/$ROUTES_FILE"
        if (AppConfig.App.debug) {
            println("🟢 [BundleRouteRegistry] readRoutes: bundle=$bundleId dir=$installDir file=$jsonFile exists=${PlatformFileSystem.exists(jsonFile)}")
        }
        val text = PlatformFileSystem.readText(jsonFile)
        // Covers both a null result from readText and a file that holds only whitespace.
        if (text.isNullOrBlank()) {
            if (AppConfig.App.debug) println("🟡 [BundleRouteRegistry] $bundleId prefetch.json 不存在或为空，路径: $jsonFile")
            return emptyMap()
        }
        return runCatching {
            // If the root is not a JSON object, the jsonObject accessor throws; runCatching turns
            // that into an empty table, and a non-object "routes" value is handled the same way.
            val root = json.parseToJsonElement(text).jsonObject
            val routesObj = root["routes"]?.jsonObject
            if (routesObj == null) {
                if (AppConfig.App.debug) println("🟡 [BundleRouteRegistry] $bundleId prefetch.json 缺少 routes 字段")
                return@runCatching emptyMap<String, RouteEntry>()
            }
            val parsed = routesObj.parseRoutes()
            if (AppConfig.App.debug) println("🟢 [BundleRouteRegistry] $bundleId 解析到 ${parsed.size} 条路由: ${parsed.keys.toList()}")
            parsed
        }.onFailure { e ->
            if (AppConfig.App.debug) println("🟡 [BundleRouteRegistry] $bundleId prefetch.json 解析失败: ${e.message}")
        }.getOrDefault(emptyMap())
    }

    /**
     * Entries with unusable values are skipped without error, so one bad route does not drop the
     * others.
     */
    private fun JsonObject.parseRoutes(): Map<String, RouteEntry> = buildMap {
        entries.forEach { (key, element) ->
            when (element) {
                is JsonPrimitive -> {
                    // 字符串简写：{"key": "path?query"}
                    val path = element.takeIf { it.isString }?.content?.trim()
                    // Number, boolean and null primitives are ignored; string values are trimmed,
                    // and strings that end up empty are dropped.
                    if (!path.isNullOrEmpty()) put(key, RouteEntry(path))
                }
                is JsonObject -> {
                    // path must be a string primitive; a number or a nested object here drops the
                    // whole entry.
                    val path = element["path"]?.let { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content?.trim() }
                    if (path.isNullOrEmpty()) return@forEach
                    // A missing prefetch value, or one that is not a readable boolean, defaults to
                    // false, so the route is listed but not prewarmed.
                    val prefetch = element["prefetch"]?.let {
                        (it as? JsonPrimitive)?.booleanOrNull
                    } ?: false
                    put(key, RouteEntry(path, prefetch))
                }
                else -> {}
            }
        }
    }
}
