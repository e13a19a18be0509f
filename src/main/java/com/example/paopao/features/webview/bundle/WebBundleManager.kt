/*
 * Keeps locally installed web bundles in line with a server manifest by downloading, unpacking,
 * checking and installing new versions in the background. Callers register configs keyed by
 * bundleId, then start or forceRefresh launches runOnce on a singleton scope. A round runs under
 * roundMutex: it snapshots the configs, sends local versions to BundleVersionApi, and fans each
 * manifest entry out to installOne under a semaphore capped at two. installOne stages files in
 * temporary paths and writes to WebBundleStore only after the move into the install directory
 * succeeds, while installingBundles reports which ids are in flight.
 */
package com.example.paopao.features.webview.bundle

import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.webview.prefetch.PlatformFileSystem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * 框架顶层入口 + 后台同步 worker。
 *
 * 单例 `object`。常用入口：
 * ```
 * WebBundleManager.register(...)   // 注册 bundle 配置
 * WebBundleManager.start()         // 触发一次同步
 * WebBundleManager.forceRefresh()  // 手动再同步
 * ```
 *
 * 内部并发模型：
 *  - [configMutex]：注册表写入串行
 *  - [installGate]：同一时刻最多 [MAX_CONCURRENT_INSTALL] 个 bundle 在装包
 *  - [_installingBundles]：装包中的 bundle 集合（[markInstalling] / [clearInstalling]）
 */
object WebBundleManager {

    private const val TAG = "WebBundleManager"
    private const val MAX_CONCURRENT_INSTALL = 2

    /** 单例 Scope；不主动取消。 */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** start() 防重入标记；本轮同步结束后复位。 */
    private var started = false

    /** 同一时刻最多 [MAX_CONCURRENT_INSTALL] 个 bundle 在装包中；超出排队。 */
    private val installGate = Semaphore(MAX_CONCURRENT_INSTALL)

    /** 注册表写入串行化。 */
    private val configMutex = Mutex()

    /** 同步轮次串行化，避免多轮同时操作同一 bundle 的临时与安装目录。 */
    private val roundMutex = Mutex()

    /** bundleId → [WebBundleConfig]。 */
    private val configs: MutableMap<String, WebBundleConfig> = LinkedHashMap()

    /** 当前正在装包 / 校验 / 注册的 bundle ID 集合；UI 想展示「加载中」可观察。 */
    private val _installingBundles = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Read-only view for observers; it holds ids only between markInstalling and clearInstalling
     * inside installOne.
     */
    val installingBundles: StateFlow<Set<String>> = _installingBundles.asStateFlow()

    private fun markInstalling(bundleId: String) {
        // update retries its read-modify-write until the compare-and-set succeeds, so two installs
        // adding or removing different ids at once never lose each other's change.
        _installingBundles.update { it + bundleId }
    }

    private fun clearInstalling(bundleId: String) {
        _installingBundles.update { it - bundleId }
    }

    // ─── 注册 ────────────────────────────────────────────────────────────────

    /**
     * 注册多个 bundle 配置，可重复调用（覆盖式）。
     */
    suspend fun register(items: List<WebBundleConfig>) {
        configMutex.withLock {
            // A later item with the same bundleId replaces an earlier one, so the last duplicate
            // in the list wins.
            items.forEach { cfg -> configs[cfg.bundleId] = cfg }
        }
    }

    /** 注册单个，可重复调用（覆盖式）。 */
    suspend fun register(config: WebBundleConfig) {
        configMutex.withLock { configs[config.bundleId] = config }
    }

    /** 已注册的全部配置快照。 */
    fun configs(): List<WebBundleConfig> = configs.values.toList()

    // ─── 同步入口 ─────────────────────────────────────────────────────────

    /**
     * 启动一次后台同步。不自动轮询。
     *
     * 同步进行中重复调用会被忽略；本轮结束（含异常）后可再次触发。
     */
    fun start() {
        // forceRefresh does not check this flag, so a forced round may queue behind a round
        // started here.
        if (started) {
            return
        }
        started = true
        // launch returns at once; started stays true until the launched round finishes.
        scope.launch {
            try {
                runOnce()
            } finally {
                started = false
            }
        }
    }

    /**
     * 手动触发一次同步。
     *
     * 与 [start] 的区别：[start] 走单例防重入；本方法直接执行，可被多次并发调用。
     */
    fun forceRefresh() {
        // No flag here, but roundMutex inside runOnce makes repeated calls run one round after
        // another rather than in parallel.
        scope.launch { runOnce() }
    }

    /**
     * 同步执行入口；suspend，返回每个 bundle 的结果。
     *
     * 单次执行流程：
     *  1. 读 [WebBundleStore] 缓存
     *  2. 调 [BundleVersionApi] 拿 manifest（为空视为「无更新」，本地继续用）
     *  3. 忽略服务端返回但未注册的 bundle
     *  4. 对其余 bundle：拿 [installGate] → [installOne]
     *  5. 汇总结果
     *
     * 在 [Dispatchers.Default] 上执行。
     */
    suspend fun runOnce(): List<BundleSyncResult> = withContext(Dispatchers.Default) { roundMutex.withLock {
        // 0) 同步前先确保内存缓存已加载
        WebBundleStore.load()
        // The copy is taken under the lock, so registrations made during the round only take
        // effect in the next round.
        val cfgs = configMutex.withLock { configs.values.toList() }

        if (cfgs.isEmpty()) {
            AppLogger.i(TAG, "未注册任何 bundle，跳过同步")
            // This non-local return works from inside withLock because withLock is inline, and the
            // lock is still released.
            return@withContext emptyList()
        }

        // 1) 拿服务端 manifest
        val localVersions = cfgs.map { c ->
            BundleManifestRequestItem(c.bundleId, WebBundleStore.getVersion(c.bundleId))
        }
        // Each registered bundle is sent with its stored version so the server can decide per
        // bundle whether an update is needed.
        val manifestResult = BundleVersionApi.fetchManifest(localVersions)

        if (manifestResult.isEmpty()) {
            AppLogger.i(TAG, "服务端无更新或接口未就绪")
            // Registered bundles with no stored record produce no result at all, so the returned
            // list can be shorter than cfgs or empty.
            return@withContext cfgs.mapNotNull { c ->
                WebBundleStore.get(c.bundleId)?.let { BundleSyncResult.UpToDate(it) }
            }
        }

        val cfgMap: Map<String, WebBundleConfig> = cfgs.associateBy(WebBundleConfig::bundleId)

        // 2) 并发安装（受 installGate 限流）
        val jobs = manifestResult.map { dto ->
            async {
                val cfg = cfgMap[dto.bundleId]
                if (cfg == null) {
                    // 服务端返回了未注册的 bundle，忽略
                    AppLogger.d(TAG, "服务端返回了未注册的 bundle ${dto.bundleId}，忽略")
                    // Unregistered ids are resolved without taking an installGate permit.
                    BundleSyncResult.Skipped(dto.bundleId, "未注册")
                } else {
                    // The permit is held for the whole of installOne, including its quick
                    // up-to-date checks.
                    installGate.withPermit { installOne(dto, cfg) }
                }
            }
        }

        // Results come back in manifest order, not registration order.
        val results = jobs.awaitAll()
        AppLogger.i(TAG, "本轮同步完成：${summary(results)}")
        results
    } }

    // ─── 单个 bundle 安装 ─────────────────────────────────────────────────

    /**
     * 在 [installGate] 保护下调用，串行 download → unzip → verify → atomic commit。
     *
     * 失败时返回 [BundleSyncResult.Failed]，清理临时解压目录、不动 store。
     */
    private suspend fun installOne(
        dto: BundleVersionDto,
        cfg: WebBundleConfig,
    ): BundleSyncResult = withContext(Dispatchers.Default) {
        val bundleId = dto.bundleId
        val latestVersion = dto.latestVersion
        val current = WebBundleStore.get(bundleId)

        // 跳过：服务端声明已是最新 + 本地版本==最新
        if (!dto.needUpdate && current != null && current.version == latestVersion) {
            AppLogger.d(TAG, "$bundleId 已是最新版 v$latestVersion")
            return@withContext BundleSyncResult.UpToDate(current)
        }
        // 跳过：本地已是该版本（需要更新标记可能误报，以本地为准）
        if (current != null && current.version == latestVersion) {
            AppLogger.d(TAG, "$bundleId 本地版本已等于服务端 v$latestVersion")
            return@withContext BundleSyncResult.UpToDate(current)
        }

        AppLogger.i(TAG, "开始安装 $bundleId : ${current?.version ?: "<none>"} → $latestVersion (${dto.url})")

        // Marking happens after the skip checks, so bundles that are already up to date never show
        // as installing; the finally below clears the id on every exit, including early Failed
        // returns and exceptions.
        markInstalling(bundleId)
        try {
            // 2.1) 下载到临时 zip
            val tmpZip = BundlePaths.tmpZip(bundleId, latestVersion)
            val downloadRes = BundleDownloader.download(dto.url, tmpZip, dto.sha256)
            if (downloadRes is BundleDownloader.DownloadResult.Failure) {
                return@withContext BundleSyncResult.Failed(
                    bundleId = bundleId,
                    stage = BundleSyncResult.Failed.Stage.DOWNLOAD,
                    error = downloadRes.cause,
                )
            }
            // The cast assumes every non-Failure result is Success; any other subtype would throw
            // ClassCastException.
            val sizeBytes = (downloadRes as BundleDownloader.DownloadResult.Success).sizeBytes

            // 2.2) 解压到临时目录
            val tmpUnzipDir = BundlePaths.tmpUnzipDir(bundleId, latestVersion)
            // 先确保目录不存在（清理残留）
            runCatching { PlatformFileSystem.delete(tmpUnzipDir) }
            PlatformFileSystem.mkdirs(tmpUnzipDir)

            val unzipRes = BundleUnzipper.unzip(tmpZip, tmpUnzipDir)
            // 解压后立即删除 zip 包释放空间
            runCatching { BundleFileOps.deleteIfExists(tmpZip) }
            if (unzipRes is UnzipResult.Failure) {
                runCatching { PlatformFileSystem.delete(tmpUnzipDir) }
                return@withContext BundleSyncResult.Failed(
                    bundleId = bundleId,
                    stage = BundleSyncResult.Failed.Stage.UNZIP,
                    error = unzipRes.cause,
                )
            }

            // 2.3) entry 自检（防止服务端打错包）
            val entryFile = (dto.entry?.takeIf { it.isNotBlank() } ?: cfg.entry)
                .trimStart('/')
            val entryPath = "$tmpUnzipDir/$entryFile"
            if (!PlatformFileSystem.exists(entryPath)) {
                runCatching { PlatformFileSystem.delete(tmpUnzipDir) }
                return@withContext BundleSyncResult.Failed(
                    bundleId = bundleId,
                    stage = BundleSyncResult.Failed.Stage.VERIFY,
                    error = IllegalStateException("entry not found: $entryFile"),
                )
            }

            // 2.4) 原子提交：临时目录 → 安装目录
            val finalDir = BundlePaths.installDir(bundleId, latestVersion)
            // 确保 bundle 父目录存在
            PlatformFileSystem.mkdirs(BundlePaths.bundleDir(bundleId))
            // 清掉安装目录的同名残留
            runCatching { PlatformFileSystem.delete(finalDir) }

            val moved = BundleFileOps.moveAtomically(tmpUnzipDir, finalDir)
            if (!moved) {
                runCatching { PlatformFileSystem.delete(tmpUnzipDir) }
                return@withContext BundleSyncResult.Failed(
                    bundleId = bundleId,
                    stage = BundleSyncResult.Failed.Stage.COMMIT,
                    error = RuntimeException("rename failed: $tmpUnzipDir -> $finalDir"),
                )
            }

            // 2.5) 更新 store
            val installed = WebBundleStore.commitInstalled(
                bundleId = bundleId,
                version = latestVersion,
                installedRelDir = BundlePaths.installRelDir(bundleId, latestVersion),
                entry = entryFile,
                sha256 = dto.sha256,
                sizeBytes = sizeBytes,
            )

            // 2.6) 重新加载路由并预热；失败不阻断 commit。
            runCatching { BundleRouteRegistry.reload(bundleId) }
            runCatching { BundleRouteRegistry.warmup(bundleId) }

            // fromVersion is null on a first install.
            BundleSyncResult.Installed(installed, fromVersion = current?.version)
        } finally {
            clearInstalling(bundleId)
        }
    }

    // ─── 汇总日志用 ───────────────────────────────────────────────────────

    private fun summary(results: List<BundleSyncResult>): String {
        // Each result type is counted separately: UpToDate is logged as upToDate and Skipped
        // (unregistered ids) as skipped.
        val installed = results.count { it is BundleSyncResult.Installed }
        val skipped = results.count { it is BundleSyncResult.UpToDate }
        val failed = results.count { it is BundleSyncResult.Failed }
        val ignored = results.count { it is BundleSyncResult.Skipped }
        return "installed=$installed, upToDate=$skipped, failed=$failed, skipped=$ignored"
    }
}
