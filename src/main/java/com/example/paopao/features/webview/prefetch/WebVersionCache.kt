/*
 * Keeps an on-disk LRU cache of one HTML version per URL: each page's HTML sits in its own file,
 * and a JSON manifest maps a sanitized URL key to the page's version, relative path and write
 * time. The manifest is read from disk once into memory, and every change in put, evict or clear
 * rewrites it in full under the mutex. get, getHtml, getVersion and snapshot read the in-memory
 * manifest without the lock and without loading, so load must run first or they see an empty
 * cache.
 */
package com.example.paopao.features.webview.prefetch

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.currentTimeMillis
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * 本地 WebView 版本缓存管理器（LRU）。
 *
 * 容量可通过 [setCapacity] 设置（未设置时用 [DEFAULT_CAPACITY]）。
 */
object WebVersionCache {

    /** 默认缓存容量。 */
    const val DEFAULT_CAPACITY = 20

    private const val TAG = "WebVersionCache"
    private const val MANIFEST_FILE = "manifest.json"
    private const val PAGES_DIR = "pages"

    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    private val mutex = Mutex()
    private var manifest: CacheManifest = CacheManifest()
    private var loaded: Boolean = false
    private var capacity: Int = DEFAULT_CAPACITY

    /**
     * 设置缓存容量（最大条数），最小为 1。
     * 不调用则使用 [DEFAULT_CAPACITY]。
     */
    fun setCapacity(newCapacity: Int) {
        // A value of 0 or below becomes 1; the new limit is applied only on the next put, so a
        // lower value does not shrink the cache at once.
        capacity = newCapacity.coerceAtLeast(1)
    }

    // ========== 生命周期 ==========

    /** 加载 manifest 到内存（只加载一次）。 */
    suspend fun load() = mutex.withLock { loadLocked() }

    /** 在已持有 mutex 时加载 manifest（只加载一次）。 */
    private fun loadLocked() {
        if (loaded) return
        val manifestFile = manifestPath()
        val text = PlatformFileSystem.readText(manifestFile)
        // A missing, blank or unparsable manifest becomes an empty one, while HTML files already
        // on disk are left in place.
        manifest = if (text.isNullOrBlank()) CacheManifest()
        else {
            val r = runCatching { json.decodeFromString<CacheManifest>(text) }
            r.onFailure {
                if (AppConfig.App.debug) println("🟡 [$TAG] manifest 解析失败，重置: ${it.message}")
            }.getOrDefault(CacheManifest())
        }
        // Set even after a parse failure, so later calls do not retry reading the file.
        loaded = true
        if (AppConfig.App.debug) println("🟢 [$TAG] manifest 加载完成，共 ${manifest.entries.size} 条缓存")
    }

    // ========== 读写 ==========

    /** 查询 url 的缓存（不检查文件完整性）。 */
    fun get(url: String): CachedPage? {
        // Different URLs can map to the same key, for example "a/b" and "a.b" both give "a_b", so
        // the stored URL must match exactly.
        return manifest.entries[urlKey(url)]?.takeIf { it.url == url }
    }

    /**
     * 读取缓存的 HTML 内容。
     * 无缓存条目时返回 null。
     */
    fun getHtml(url: String): String? {
        val page = get(url) ?: return null
        val absPath = absoluteHtmlPath(page.htmlPath)
        // The entry is not checked against the file, so this can still return null when the HTML
        // file is gone.
        return PlatformFileSystem.readText(absPath)
    }

    /**
     * 查询 url 的缓存版本。
     */
    fun getVersion(url: String): String? {
        return get(url)?.version
    }

    /** 返回当前 manifest 快照。 */
    fun snapshot(): Map<String, CachedPage> = manifest.entries.toMap()

    /**
     * 写入/覆盖缓存。自动：
     * 1. 写 HTML 到 `pages/<sanitized-url>/v_<sanitized-version>.html`
     * 2. 删除旧版本文件（如果 url 已存在且 path 不同）
     * 3. 更新 manifest + 触发 LRU 淘汰
     */
    suspend fun put(url: String, version: String, html: String): CachedPage = mutex.withLock {
        loadLocked()
        val key = urlKey(url)
        val relPath = "${PAGES_DIR}/$key/v_${sanitizeVersion(version)}.html"
        val absPath = absoluteHtmlPath(relPath)

        // 删除旧版本文件（新版本可能在不同 path）
        val old = manifest.entries[key]
        // The same version gives the same path and the file is simply overwritten; only a changed
        // path needs the old file removed, and a failed delete is ignored.
        if (old != null && old.htmlPath != relPath) {
            runCatching { PlatformFileSystem.delete(absoluteHtmlPath(old.htmlPath)) }
        }

        // 写新版
        PlatformFileSystem.writeText(absPath, html)

        val page = CachedPage(
            url = url,
            version = version,
            htmlPath = relPath,
            updatedAt = currentMs(),
        )
        val newEntries = manifest.entries.toMutableMap()
        newEntries[key] = page
        // Evicts from the new map before it replaces the manifest; the new page has the latest
        // updatedAt, so it is normally not the one removed. Example: capacity 20 and 21 entries
        // gives an overflow of 1, so the single oldest entry is dropped.
        val evicted = evictIfOverCapacity(newEntries)
        manifest = manifest.copy(entries = newEntries)
        persistManifest()

        if (AppConfig.App.debug) {
            println("🟢 [$TAG] 缓存写入：$url @v$version (${html.length} bytes)")
            if (evicted.isNotEmpty()) {
                println("🟢 [$TAG] LRU 淘汰 ${evicted.size} 条：${evicted.map { it.url }}")
            }
        }
        page
    }

    /**
     * 删除单条缓存（HTML 文件 + manifest 条目）。
     */
    suspend fun evict(url: String) = mutex.withLock {
        val key = urlKey(url)
        // Before load the manifest is empty, so this returns without doing anything.
        val page = manifest.entries[key] ?: return@withLock
        runCatching { PlatformFileSystem.delete(absoluteHtmlPath(page.htmlPath)) }
        val newEntries = manifest.entries.toMutableMap()
        newEntries.remove(key)
        manifest = manifest.copy(entries = newEntries)
        persistManifest()
        if (AppConfig.App.debug) println("🟢 [$TAG] 缓存清除：$url")
    }

    /** 清空全部缓存。 */
    suspend fun clear() = mutex.withLock {
        // The whole pages directory goes in one delete; the manifest is reset and saved even if
        // that delete fails.
        runCatching { PlatformFileSystem.delete("${PlatformFileSystem.webCacheDir()}/$PAGES_DIR") }
        manifest = CacheManifest()
        persistManifest()
        if (AppConfig.App.debug) println("🟢 [$TAG] 缓存全部清除")
    }

    // ========== 内部辅助 ==========

    private fun manifestPath(): String = "${PlatformFileSystem.webCacheDir()}/$MANIFEST_FILE"

    /** manifest 里存相对路径，运行时拼成绝对路径。 */
    private fun absoluteHtmlPath(relativePath: String): String =
        "${PlatformFileSystem.webCacheDir()}/$relativePath"

    private fun persistManifest() {
        val text = json.encodeToString(manifest)
        PlatformFileSystem.writeText(manifestPath(), text)
    }

    /** LRU 淘汰：超容量时删最旧的 entry（含 HTML 文件）。 */
    private fun evictIfOverCapacity(entries: MutableMap<String, CachedPage>): List<CachedPage> {
        if (entries.size <= capacity) return emptyList()
        val overflow = entries.size - capacity
        // Oldest means smallest updatedAt, i.e. least recently written; reads do not update it.
        val sortedByOldest = entries.values.sortedBy { it.updatedAt }.take(overflow)
        for (page in sortedByOldest) {
            entries.remove(urlKey(page.url))
            runCatching { PlatformFileSystem.delete(absoluteHtmlPath(page.htmlPath)) }
        }
        return sortedByOldest
    }

    /** URL → 文件名安全的 key（非字母数字替换为 _，最多保留末尾 80 个字符）。 */
    private fun urlKey(url: String): String {
        val key = url.replace(Regex("[^A-Za-z0-9]"), "_")
        // Keeps the tail, so long URLs that differ only in their first characters share a key.
        return if (key.length > 80) key.takeLast(80) else key
    }

    /** 版本号 → 文件名安全字符串。 */
    private fun sanitizeVersion(version: String): String =
        version.replace(Regex("[^A-Za-z0-9._-]"), "_")

    private fun currentMs(): Long {
        return currentTimeMillis()
    }
}
