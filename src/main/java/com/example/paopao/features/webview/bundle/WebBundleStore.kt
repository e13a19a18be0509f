/*
 * Keeps an in-memory index of installed web bundles that mirrors a JSON manifest on disk, and
 * resolves each bundle's entry file to a path or a file URL. load fills the index from disk and
 * should run first. commitInstalled, uninstall and clear take the shared mutex and swap in a new
 * manifest; commitInstalled and uninstall then write it back through persist. The read methods
 * take no lock and read whichever manifest reference is current.
 */
package com.example.paopao.features.webview.bundle

import com.example.paopao.core.network.currentTimeMillis
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.webview.prefetch.PlatformFileSystem
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

/**
 * H5 bundle 版本落盘存储。
 *
 * 管理本地已安装的 h5 bundle：
 * - 索引文件：[BundlePaths.manifestFile]，记录每个 bundleId 当前的安装信息
 * - 安装目录：由 [InstalledBundle.installedDir] 记录的相对路径
 *
 * 并发：内存索引用 [Mutex] 串行化所有 mutate。
 */
internal object WebBundleStore {
    private const val TAG = "WebBundleStore"
    private val json =
        Json {
            // Unknown keys are skipped, so a manifest carrying fields this model lacks still
            // decodes instead of failing and being reset to empty in load.
            ignoreUnknownKeys = true
            encodeDefaults = true
            prettyPrint = false
        }

    private val mutex = Mutex()

    /**
     * Makes load do its disk work only once; clear sets it back to false so the next load rebuilds
     * the index.
     */
    private var loaded: Boolean = false

    private var manifest: BundleStoreManifest = BundleStoreManifest()

    /**
     * 从磁盘加载 manifest 索引。幂等，可反复调用。
     *
     * 副作用：
     * 1. 创建 bundle 根目录
     * 2. 读 manifest.json（空内容/解析失败都视为空索引）
     * 3. 清理残留 tmp 目录
     */
    suspend fun load() {
        mutex.withLock {
            // Returning inside withLock still releases the mutex, because withLock unlocks in a
            // finally block.
            if (loaded) return
            PlatformFileSystem.mkdirs(BundlePaths.root())

            val text = PlatformFileSystem.readText(BundlePaths.manifestFile())
            manifest =
                if (text.isNullOrBlank()) {
                    BundleStoreManifest()
                } else {
                    // A malformed manifest is logged and treated as empty rather than thrown, so
                    // every recorded entry is dropped from memory until the next persist
                    // overwrites the file.
                    runCatching {
                        json.decodeFromString(BundleStoreManifest.serializer(), text)
                    }.getOrElse { t ->
                        AppLogger.w(TAG, "manifest 解析失败，重置: ${t.message}")
                        BundleStoreManifest()
                    }
                }
            loaded = true
            AppLogger.i(TAG, "bundle manifest 加载完成，共 ${manifest.entries.size} 条")

            // 清理残留 tmp 目录
            runCatching { PlatformFileSystem.delete(BundlePaths.tmpRoot()) }
        }
    }

    /** 当前所有已安装 bundle 的快照（只读）。manifest 未 load 前返回空 Map。 */
    fun snapshot(): Map<String, InstalledBundle> = manifest.entries.toMap()

    /** 查某个 bundleId 的落盘记录。 */
    fun get(bundleId: String): InstalledBundle? = manifest.entries[bundleId]

    /** 查某个 bundleId 当前 version。未安装返回 null。 */
    fun getVersion(bundleId: String): String? = get(bundleId)?.version

    /**
     * 入口文件绝对路径。
     *
     * @return 文件存在返回绝对路径字符串；否则 null（未安装 / 文件被删 / 入口配错都走这）
     */
    fun getEntryPath(bundleId: String): String? {
        val info = get(bundleId) ?: return null
        val installDir = BundlePaths.absoluteFromRel(info.installedDir)
        val entryAbs = BundlePaths.entryFile(installDir, info.entry)
        // A manifest record alone is not enough: null is returned unless the entry file actually
        // exists on disk.
        return if (PlatformFileSystem.exists(entryAbs)) entryAbs else null
    }

    /**
     * 入口文件的 `file://` 协议字符串。null = 入口文件不可用。
     */
    fun getEntryFileUrl(bundleId: String): String? {
        val path = getEntryPath(bundleId) ?: return null
        val prefix = if (path.startsWith("/")) "file://" else "file:///"
        return "$prefix$path"
    }

    /**
     * 提交安装：把已解压好的 bundle 目录登记到 manifest，替换旧版本。
     *
     * 副作用：
     * 1. 如果该 bundleId 已有不同的旧版本目录，删掉
     * 2. manifest 更新 + 落盘
     */
    suspend fun commitInstalled(
        bundleId: String,
        version: String,
        installedRelDir: String,
        entry: String,
        sha256: String?,
        sizeBytes: Long,
    ): InstalledBundle {
        return mutex.withLock {
            val installed =
                InstalledBundle(
                    bundleId = bundleId,
                    version = version,
                    installedDir = installedRelDir,
                    entry = entry,
                    sha256 = sha256,
                    sizeBytes = sizeBytes,
                    installedAt = currentTimeMillis(),
                )

            // 删旧目录
            val oldInfo = manifest.entries[bundleId]
            // The old directory is removed only when the new install uses a different relative
            // path, so reinstalling into the same directory keeps its files. A failed delete is
            // only logged and does not stop the manifest update.
            if (oldInfo != null && oldInfo.installedDir != installedRelDir) {
                val oldAbs = BundlePaths.absoluteFromRel(oldInfo.installedDir)
                runCatching { PlatformFileSystem.delete(oldAbs) }
                    .onFailure {
                        AppLogger.w(TAG, "删除旧版本目录失败: ${it.message}")
                    }
            }

            // A fresh map is built and swapped in rather than edited in place, so get and
            // snapshot, which read without the lock, see either the old map or the new one.
            val newMap = manifest.entries.toMutableMap()
            newMap[bundleId] = installed
            manifest = manifest.copy(entries = newMap)
            persist()

            AppLogger.i(TAG, "bundle 安装完成 $bundleId @v$version -> $installedRelDir")
            installed
        }
    }

    /**
     * 卸载某个 bundleId：删目录 + 删索引。
     * 找不到也幂等返回。
     */
    suspend fun uninstall(bundleId: String) {
        mutex.withLock {
            val info = manifest.entries[bundleId] ?: return
            // Delete failures are ignored; the index entry is removed and persisted regardless.
            runCatching { PlatformFileSystem.delete(BundlePaths.bundleDir(bundleId)) }
            val newMap = manifest.entries.toMutableMap().apply { remove(bundleId) }
            manifest = manifest.copy(entries = newMap)
            persist()
            AppLogger.i(TAG, "bundle 卸载: $bundleId (was v${info.version})")
        }
    }

    /**
     * 清空所有 bundle。
     */
    suspend fun clear() {
        mutex.withLock {
            // Unlike uninstall, nothing is persisted here. Resetting loaded makes the next load
            // recreate the root directory and reread the manifest file.
            runCatching { PlatformFileSystem.delete(BundlePaths.root()) }
            manifest = BundleStoreManifest()
            loaded = false
            AppLogger.i(TAG, "所有 bundle 已清空")
        }
    }

    /** 落盘 manifest。**必须在 mutex 内调用**。 */
    private fun persist() {
        // The whole manifest is encoded and written each time, replacing the previous file
        // contents.
        val data = json.encodeToString(BundleStoreManifest.serializer(), manifest)
        PlatformFileSystem.writeText(BundlePaths.manifestFile(), data)
    }
}
