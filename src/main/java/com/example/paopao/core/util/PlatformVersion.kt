/*
 * Runs the in-app update flow: it reads the installed version name, opens a store link, and
 * downloads an APK through the system DownloadManager. Completion is detected two ways: by the
 * download-complete broadcast, and by a poll on the main looper every 3 seconds. Both paths lead
 * to one install step, which checks the MD5 and hands the file to the system installer. If install
 * permission is missing, that step sends the user to the unknown-sources settings page instead.
 * All state sits in this singleton and is shared by the broadcast, the poll and the retry path.
 * bindActivity must run first, setExpectedMd5 before the download finishes, and
 * retryPendingInstall after the user returns from settings.
 */
package com.example.paopao.core.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.ui.AppToast

import java.io.File
import java.lang.ref.WeakReference

/**
 * PlatformVersion — 应用版本 & 商店跳转 & APK 下载安装 (Android)
 *
 * Activity 引用通过 bindActivity() 绑定（弱引用）。
 */
object PlatformVersion {

    /**
     * Held weakly so the singleton does not keep a destroyed Activity alive. Every method that
     * needs a Context gives up, or returns the "0.0.0" fallback, once this is unset or cleared.
     */
    private var activityRef: WeakReference<ComponentActivity>? = null
    /** 待安装的 APK 文件引用 */
    private var pendingApkFile: File? = null
    /** 当前下载任务 ID */
    private var downloadId: Long = -1L
    /** 防止重复触发安装 */
    private var installTriggered: Boolean = false
    /** 广播注册标记 */
    private var receiverRegistered: Boolean = false
    /** 期望 MD5（setExpectedMd5 注入，install 时校验，不一致则删除文件拒绝安装） */
    private var pendingMd5: String = ""
    /** polling 兜底 Handler */
    private val handler = Handler(Looper.getMainLooper())
    /** polling 兜底 Runnable（保存引用，重新开始轮询或收到广播时取消） */
    private var pollRunnable: Runnable? = null
    /** polling 计数器（每 3s 一次，600 次 = 30 分钟） */
    private var pollCount: Int = 0
    /**
     * The poll reposts every 3000 ms, so 600 polls cover 1800 s. The timeout log prints 600 * 3 /
     * 60 = 30 minutes.
     */
    private const val MAX_POLL: Int = 600

    /**
     * Replaces any earlier binding; only the latest Activity is used.
     */
    fun bindActivity(activity: ComponentActivity) {
        activityRef = WeakReference(activity)
    }

    /**
     * 获取当前应用版本名。
     * 通过 [activityRef] 弱引用获取 Activity 后从 PackageManager 读取。
     * Activity 未绑定或读取失败时降级返回 "0.0.0"。
     */
    fun getAppVersion(): String {
        val activity = activityRef?.get() ?: return "0.0.0"
        val ctx = activity.applicationContext ?: return "0.0.0"
        return try {
            val pm: PackageManager = ctx.packageManager
            // API 33+ needs the PackageInfoFlags overload; older levels fall back to the
            // deprecated int-flags overload.
            val pkgInfo = if (Build.VERSION.SDK_INT >= 33) {
                pm.getPackageInfo(ctx.packageName, PackageManager.PackageInfoFlags.of(0L))
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(ctx.packageName, 0)
            }
            // versionName may be null in PackageInfo, so null also maps to the fallback.
            pkgInfo.versionName ?: "0.0.0"
        } catch (e: Exception) {
            "0.0.0"
        }
    }

    /** 注入 APK MD5（install 时校验，不匹配则删除文件拒绝安装） */
    fun setExpectedMd5(md5: String) { pendingMd5 = md5 }

    // ═══════════════════════════════════════════════════════════
    // APK 广播接收器
    // ═══════════════════════════════════════════════════════════

    /** 下载完成广播接收器 */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The id defaults to -1 when the extra is absent. Only the most recently enqueued id
            // is accepted, so completions of earlier or unrelated downloads are ignored.
            val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) ?: -1L
            if (id != downloadId || id == -1L) return

            if (AppConfig.App.debug) println("🟢 [PlatformVersion] 广播收到下载完成信号")
            // Cancels the pending poll so it does not run again after this path has handled
            // completion.
            pollRunnable?.let { handler.removeCallbacks(it) }
            onDownloadComplete(context)
        }
    }

    /**
     * 通过系统 DownloadManager 下载 APK，下载完成由广播 + 轮询兜底检测后安装。
     *
     * @param silent true = 后台自动下载，不弹 Toast；false = 用户点了「立即更新」触发，弹 Toast
     */
    fun downloadAndInstall(url: String, version: String, silent: Boolean = false) {
        val activity = activityRef?.get() ?: return
        val ctx = activity.applicationContext
        // The version goes straight into the name; for example, version "1.2.3" gives
        // paopao_v1.2.3.apk.
        val fileName = "paopao_v$version.apk"

        // getExternalFilesDir returns null when external storage is unavailable; internal filesDir
        // is used then.
        val dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: ctx.filesDir
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, fileName)
        // Removes a leftover file of the same name, since onDownloadComplete treats an existing
        // file as the finished download.
        if (file.exists()) file.delete()
        pendingApkFile = file
        // Re-arms the one-shot install guard for this new download.
        installTriggered = false

        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setTitle("泡泡Max 更新")
            setDescription("正在下载 v$version ...")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationUri(Uri.fromFile(file))
            setAllowedOverMetered(true)
            setAllowedOverRoaming(false)
        }

        val dm = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Overwrites the previous id, so the receiver and the poll follow only this download from
        // now on.
        downloadId = dm.enqueue(request)

        if (AppConfig.App.debug) {
            println("🟢 [PlatformVersion] " + "已加入下载队列: v$version, id=$downloadId")
        }
        // 后台静默下载（silent=true）不弹 Toast，不干扰用户；手动触发（silent=false）才弹提示
        if (!silent) AppToast.show("开始后台下载 v$version")

        // Registered at most once per process, on the application context, so it outlives the
        // bound Activity.
        if (!receiverRegistered) {
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            // API 33+ requires an explicit export flag on registerReceiver; ContextCompat accepts
            // the same flag on older levels.
            if (Build.VERSION.SDK_INT >= 33) {
                ctx.registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                androidx.core.content.ContextCompat.registerReceiver(
                    ctx, downloadReceiver, filter, androidx.core.content.ContextCompat.RECEIVER_EXPORTED,
                )
            }
            receiverRegistered = true
        }

        // Polling 兜底：广播未送达时也能检测到下载完成
        startPolling(ctx, dm)
    }

    /** 跳转商店 */
    fun openAppStore(url: String) {
        val activity = activityRef?.get() ?: return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            // intentionally empty
        }
    }

    // ═══════════════════════════════════════════════════════════
    // Polling 兜底
    // ═══════════════════════════════════════════════════════════

    /** 启动下载完成轮询（每 3s 检查，最多 30 min） */
    private fun startPolling(ctx: Context, dm: DownloadManager) {
        // Cancels any earlier poll so only one loop runs, then restarts the count at zero.
        pollRunnable?.let { handler.removeCallbacks(it) }
        pollCount = 0
        val runnable = object : Runnable {
            override fun run() {
                // Ends the loop without reposting once either path has started the install.
                if (installTriggered) return
                // Pre-increment: the 601st run is the first past the limit, and it stops without
                // reposting.
                if (++pollCount > MAX_POLL) {
                    if (AppConfig.App.debug) println("🟡 [PlatformVersion] " + "轮询超时（${MAX_POLL * 3 / 60}分钟），停止检查")
                    return
                }
                val status = queryDownloadStatus(dm)
                // SUCCESSFUL installs and FAILED stops; both end the loop. Every other status
                // (pending, running, paused) schedules another check in 3 s.
                when (status) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        if (AppConfig.App.debug) println("🟢 [PlatformVersion] " + "轮询检测到下载完成（第${pollCount}次）")
                        onDownloadComplete(ctx)
                    }
                    DownloadManager.STATUS_FAILED -> {
                        if (AppConfig.App.debug) println("🟡 [PlatformVersion] " + "轮询检测到下载失败")
                    }
                    else -> handler.postDelayed(this, 3_000)
                }
            }
        }
        pollRunnable = runnable
        handler.postDelayed(runnable, 3_000)
    }

    /** 查询 DownloadManager 当前下载状态 */
    private fun queryDownloadStatus(dm: DownloadManager): Int {
        // -1 means nothing was enqueued. It is reported as FAILED so the poll stops.
        if (downloadId == -1L) return DownloadManager.STATUS_FAILED
        val query = DownloadManager.Query().setFilterById(downloadId)
        // A null cursor, or no row for the id (for example, a removed download), also counts as
        // FAILED.
        val cursor = dm.query(query) ?: return DownloadManager.STATUS_FAILED
        cursor.use {
            if (it.moveToFirst()) {
                val col = it.getColumnIndex(DownloadManager.COLUMN_STATUS)
                // getColumnIndex returns -1 when the column is absent.
                if (col >= 0) return it.getInt(col)
            }
        }
        return DownloadManager.STATUS_FAILED
    }

    // ═══════════════════════════════════════════════════════════
    // 下载完成 & 安装（广播 + Polling 共用）
    // ═══════════════════════════════════════════════════════════

    /**
     * 下载完成 —— 校验 MD5 后启动安装。
     *
     * 广播和 Polling 可能同时触发，installTriggered 保证只执行一次。
     */
    private fun onDownloadComplete(context: Context?) {
        if (installTriggered) return
        // The guard is set before any other check, so when broadcast and poll both arrive, the
        // second call returns at once, even if this one exits early below.
        installTriggered = true
        if (context == null) return

        val apk = pendingApkFile
        // If the file is missing, the flow ends here and the guard stays set.
        if (apk == null || !apk.exists()) {
            if (AppConfig.App.debug) println("🟡 [PlatformVersion] " + "下载完成但 APK 文件不存在")
            return
        }

        if (AppConfig.App.debug) println("🟢 [PlatformVersion] " + "APK 就绪: ${apk.name}, ${apk.length()} bytes")

        /* ── MD5 校验：不匹配则删除文件，拒绝安装 ── */
        if (pendingMd5.isNotEmpty()) {
            val actualMd5 = computeFileMd5(apk)
            // Case-insensitive, so an upper-case expected hash matches the lower-case output of
            // computeFileMd5. An empty result from a read failure never equals a non-empty
            // expected value.
            if (!actualMd5.equals(pendingMd5, ignoreCase = true)) {
                if (AppConfig.App.debug) println("🟡 [PlatformVersion] " + "MD5 不匹配: expected=$pendingMd5, actual=$actualMd5")
                // Once deleted, the file makes retryPendingInstall return early.
                apk.delete()
                return
            }
            if (AppConfig.App.debug) println("🟢 [PlatformVersion] " + "MD5 校验通过")
        }

        installApk(context, apk)
    }

    /**
     * 补装 pending APK（例如从安装权限设置页返回后调用）。
     *
     * 已获得安装权限时补装 pending APK，安装前同样校验 MD5。
     */
    fun retryPendingInstall() {
        // Skips when an install is already under way. installApk clears the guard when it has to
        // send the user to settings.
        if (installTriggered) return
        val apk = pendingApkFile ?: return
        if (!apk.exists()) return
        val activity = activityRef?.get() ?: return
        val ctx = activity.applicationContext ?: return
        if (!ctx.packageManager.canRequestPackageInstalls()) return

        if (AppConfig.App.debug) println("🟢 [PlatformVersion] " + "检测到安装权限已授权，补装: ${apk.name}")
        // Set before the MD5 check, so a failing check ends this APK's flow.
        installTriggered = true
        /* 补装 MD5 校验：与 onDownloadComplete 一致 */
        if (pendingMd5.isNotEmpty() && !computeFileMd5(apk).equals(pendingMd5, ignoreCase = true)) {
            if (AppConfig.App.debug) println("🟡 [PlatformVersion] " + "补装 MD5 不匹配")
            apk.delete()
            return
        }
        installApk(ctx, apk)
    }

    /**
     * 通过 ACTION_VIEW 调起系统安装器安装 APK。
     *
     * 缺少未知来源安装权限时先引导用户开启权限。
     */
    private fun installApk(context: Context?, apkFile: File) {
        context ?: return
        try {
            // From API 26 the app needs the unknown-sources grant. Clearing the guard and keeping
            // pendingApkFile leaves the way open for retryPendingInstall.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !context.packageManager.canRequestPackageInstalls()) {
                /* 重置 guard：pending APK 保留，授权后可由 retryPendingInstall 补装 */
                installTriggered = false
                if (AppConfig.App.debug) println("🟡 [PlatformVersion] " + "缺少安装权限，引导用户开启")
                try {
                    val intent = Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                        data = Uri.parse("package:${context.packageName}")
                        // NEW_TASK is needed because the context here may be the application
                        // context, not an Activity.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                    AppToast.show("请开启「允许安装未知应用」权限以完成更新")
                } catch (e: Exception) {
                    // 无法打开设置页，降级提示
                    if (AppConfig.App.debug) println("🟡 [PlatformVersion] " + "无法打开未知来源设置: ${e.message}")
                    AppToast.show("请在系统设置中手动开启安装权限")
                }
                return
            }

            // 优先使用 MediaStore Uri，失败时回退到 FileProvider
            val uri: Uri? = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) copyApkToMediaStore(context, apkFile) else null)
                ?: FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", apkFile)

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Lets the installer read the content Uri, which it could not open on its own.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // resolveActivity is null when no app handles the package-archive MIME type; nothing
            // is launched then.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                if (AppConfig.App.debug) println("🟢 [PlatformVersion] " + "已自动调起安装: ${apkFile.name}")
            } else {
                if (AppConfig.App.debug) println("🟡 [PlatformVersion] " + "没有可用的安装器")
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [PlatformVersion] " + "安装调起失败: ${e.message}")
        }
    }

    /**
     * 把 APK 从 App 私有目录复制到 MediaStore Downloads（用户可见的「下载」目录）。
     * 返回 MediaStore Uri；失败时返回 null。
     */
    private fun copyApkToMediaStore(ctx: Context, apkFile: File): Uri? = try {
        val values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, apkFile.name)
            put(MediaStore.Downloads.MIME_TYPE, "application/vnd.android.package-archive")
            put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }
        val resolver = ctx.contentResolver
        // IS_PENDING = 1 hides the entry from other apps while the bytes are written; resetting it
        // to 0 below publishes it.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return null
        // If no output stream can be opened, the inserted row is deleted and null is returned, so
        // installApk falls back to FileProvider.
        resolver.openOutputStream(uri)?.use { out ->
            java.io.FileInputStream(apkFile).use { input -> input.copyTo(out) }
        } ?: run { resolver.delete(uri, null, null); return null }
        values.clear()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
        if (AppConfig.App.debug) println("🟢 [PlatformVersion] " + "APK 已发布到 MediaStore: $uri")
        uri
    } catch (e: Exception) {
        if (AppConfig.App.debug) println("🟡 [PlatformVersion] " + "MediaStore 复制失败: ${e.message}")
        null
    }

    /** 计算文件 MD5 指纹（32 位十六进制，前导零不丢失）。读不到返空串 → 校验失败 → 不装 */
    private fun computeFileMd5(file: File): String {
        return try {
            val digest = java.security.MessageDigest.getInstance("MD5")
            file.inputStream().use { input ->
                val buf = ByteArray(8 * 1024)
                var n: Int
                // Reads in 8 KiB chunks so a large APK is never held in memory at once.
                while (input.read(buf).also { n = it } != -1) digest.update(buf, 0, n)
            }
            // Signum 1 keeps the digest positive. %032x left-pads with zeros, so a digest starting
            // with byte 0x0a formats as "0a…" rather than "a…".
            String.format("%032x", java.math.BigInteger(1, digest.digest()))
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [PlatformVersion] " + "MD5 计算失败: ${e.message}")
            ""
        }
    }

    /** 始终返回 false */
    fun isDownloading(): Boolean = false
}
