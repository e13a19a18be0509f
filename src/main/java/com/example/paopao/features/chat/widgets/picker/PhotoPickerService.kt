/*
 * Binds to one ComponentActivity to register a still-photo launcher and a video-capture launcher,
 * and keeps a weak application context for MediaStore access. launchCamera and launchVideoCamera
 * suspend the caller by storing its continuation in a shared field. The matching launcher callback
 * takes that continuation, clears the field, writes the captured media into the cache directory
 * and resumes it with a result or null. bindActivity must run before the launch and load methods,
 * which otherwise return null or an empty list. loadPhotos and loadVideos page through MediaStore
 * newest-first by offset and limit, dropping rows whose file and URI are both unreadable.
 */
package com.example.paopao.features.chat.widgets.picker

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Android 单例：绑定 Activity 并注册拍照/录像 Launcher，查询 MediaStore 中的照片与视频。
 */
object PhotoPickerService {

    /**
     * The last bound activity; onDestroy compares against it so that destroying an older activity
     * does not clear launchers registered by a newer one.
     */
    private var activityRef: WeakReference<ComponentActivity>? = null
    /** 持有 application context，避免强引用 Activity。 */
    private var appContextRef: WeakReference<Context>? = null
    /**
     * Null until bindActivity runs, and set back to null when the bound activity is destroyed;
     * launchCamera then resumes with null straight away.
     */
    private var takePictureLauncher: ActivityResultLauncher<Void?>? = null
    /** 录像 launcher（在 bindActivity 中注册）。 */
    private var captureVideoLauncher: ActivityResultLauncher<Uri>? = null

    /** 拍摄视频时 MediaStore 写入 URI，launcher 回调时消费并清理。 */
    private var pendingVideoUri: Uri? = null
    /**
     * Continuation of the caller waiting in launchCamera; the result callback reads it and clears
     * it before resuming, so each continuation is resumed at most once.
     */
    private var pendingCameraCont: kotlinx.coroutines.CancellableContinuation<String?>? = null
    /**
     * Same handshake for launchVideoCamera; it is set and cleared together with pendingVideoUri.
     */
    private var pendingVideoCameraCont: kotlinx.coroutines.CancellableContinuation<VideoCaptureResult?>? = null

    /**
     * Null before bindActivity has run, or once the weak reference has been collected.
     */
    internal val appContext: Context?
        get() = appContextRef?.get()

    /** 绑定 Activity 并注册拍照、录像 launcher。 */
    fun bindActivity(activity: ComponentActivity) {
        // Each call replaces both references, so the most recently bound activity wins.
        activityRef = WeakReference(activity)
        appContextRef = WeakReference(activity.applicationContext)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Identity check: the launchers are cleared only if the destroyed activity is
                // still the bound one. If a newer activity was bound, its launchers survive.
                if (activityRef?.get() === activity) {
                    takePictureLauncher = null
                    captureVideoLauncher = null
                }
            }
        })
        // AndroidX requires launchers to be registered before the activity reaches STARTED, so
        // bindActivity has to be called early in the activity's life.
        takePictureLauncher = activity.registerForActivityResult(
            ActivityResultContracts.TakePicturePreview()
        ) { bitmap ->
            val cont = pendingCameraCont
            // The shared field is cleared before any resume, so a new launch started from the
            // resumed code is not wiped out afterwards.
            pendingCameraCont = null
            // A null bitmap means the capture was cancelled or returned nothing, and the waiting
            // caller gets null.
            if (bitmap == null) {
                if (cont?.isActive == true) cont.resume(null)
                return@registerForActivityResult
            }
            val app = appContextRef?.get()
            if (app == null) {
                if (cont?.isActive == true) cont.resume(null)
                return@registerForActivityResult
            }
            // The file name comes from the current time in milliseconds, under the app cache
            // directory.
            val outFile = File(app.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
            // Compression runs synchronously inside the result callback. Any IO or compression
            // exception is logged and turns into a null result.
            runCatching {
                FileOutputStream(outFile).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                }
                // Resume happens only after use has closed the stream, so the returned path names
                // a fully written JPEG.
                if (cont?.isActive == true) cont.resume(outFile.absolutePath)
            }.onFailure { e ->
                AppLogger.e("PhotoPicker", "save camera bitmap failed", e)
                if (cont?.isActive == true) cont.resume(null)
            }
        }
        // The camera writes into the URI that launchVideoCamera inserted; the callback gets only a
        // boolean saying whether the recording was saved.
        captureVideoLauncher = activity.registerForActivityResult(
            ActivityResultContracts.CaptureVideo()
        ) { saved ->
            val cont = pendingVideoCameraCont
            // Both pending values are read and then cleared before any branch, so a later launch
            // starts with empty fields.
            val uri = pendingVideoUri
            pendingVideoCameraCont = null
            pendingVideoUri = null

            // If saved is false or the Uri is missing, the result is treated as cancelled. The
            // inserted MediaStore row, if any, is removed on this path.
            if (!saved || uri == null) {
                // Deletion errors are swallowed because the caller gets null either way.
                if (uri != null) runCatching { appContextRef?.get()?.contentResolver?.delete(uri, null, null) }
                if (cont?.isActive == true) cont.resume(null)
                return@registerForActivityResult
            }
            // The context may have been collected between launch and result; the caller then gets
            // null.
            val app = appContextRef?.get()
            if (app == null) {
                if (cont?.isActive == true) cont.resume(null)
                return@registerForActivityResult
            }
            // The copy, thumbnail and metadata work runs on a new plain thread instead of the
            // callback's thread. Resuming a continuation from another thread is allowed, and the
            // coroutine continues on its own dispatcher.
            Thread {
            runCatching {
                // 将视频文件从 MediaStore 复制到缓存目录
                val videoCacheDir = File(app.cacheDir, "im_video").also {
                    // This is the same im_video folder that generateVideoSnapshot writes into.
                    if (!it.exists()) it.mkdirs()
                }
                // One timestamp ties the pair together: record_<t>.mp4 here and snapshot_<t>.jpg
                // from generateVideoSnapshot.
                val timestamp = System.currentTimeMillis()
                val videoFile = File(videoCacheDir, "record_${timestamp}.mp4")
                
                // 从 MediaStore 读取视频并写入缓存目录
                app.contentResolver.openInputStream(uri)?.use { input ->
                    videoFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
                
                // 生成缩略图
                val thumbnailPath = generateVideoSnapshot(app, videoFile.absolutePath, timestamp)
                
                // 获取视频时长
                val duration = getVideoDuration(videoFile.absolutePath)
                
                // 删除 MediaStore 中的临时文件
                try {
                    // Once the copy exists, the MediaStore row is removed, so the recording lives
                    // only in the app cache.
                    app.contentResolver.delete(uri, null, null)
                } catch (e: Exception) {
                    // 忽略删除失败
                }
                
                // If the caller was cancelled during the copy, the result is dropped, but the
                // cached files stay on disk.
                if (cont?.isActive == true) {
                    cont.resume(
                        VideoCaptureResult(
                            videoFile.absolutePath,
                            thumbnailPath,
                            duration
                        )
                    )
                }
            }.onFailure { e ->
                AppLogger.e("PhotoPicker", "save captured video failed", e)
                // 清理临时文件
                try {
                    // On any failure in the copy block, the MediaStore row is also removed and the
                    // caller gets null.
                    app.contentResolver.delete(uri, null, null)
                } catch (e: Exception) {
                    // 忽略
                }
                if (cont?.isActive == true) cont.resume(null)
            }
            }.start()
        }
    }

    /**
     * 最近照片列表，缺省 [limit]=60。
     */
    suspend fun loadRecentPhotos(limit: Int = 60): List<PhotoItem> =
        loadPhotos(offset = 0, limit = limit)

    /**
     * 增量加载照片：跳过前 [offset] 条、取接下来的 [limit] 条（按添加时间倒序）。
     */
    suspend fun loadPhotos(
        offset: Int,
        limit: Int,
    ): List<PhotoItem> {
        val cappedLimit = limit
        // A non-positive limit or a negative offset returns an empty list without querying.
        if (cappedLimit <= 0 || offset < 0) return emptyList()

        // Without a bound context there is no ContentResolver to query.
        val app = appContextRef?.get() ?: run {
            if (AppConfig.App.debug) {
                println("\ud83d\udfe1 [PhotoPicker] loadPhotos: appContext not bound")
            }
            return emptyList()
        }
        val resolver = app.contentResolver
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // DATA is requested only so that rows whose file has disappeared can be filtered out
        // below.
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA
        )
        // From Q onward, rows still being written (IS_PENDING = 1) are excluded.
        val selection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "${MediaStore.Images.Media.IS_PENDING} = 0"
        } else null

        val cursor: Cursor = runCatching {
            // From R onward, sort and paging go through structured query arguments. Older versions
            // append them to the sort string instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val queryBundle = Bundle().apply {
                    putStringArray(
                        ContentResolver.QUERY_ARG_SORT_COLUMNS,
                        arrayOf(MediaStore.Images.Media.DATE_ADDED),
                    )
                    putInt(
                        ContentResolver.QUERY_ARG_SORT_DIRECTION,
                        ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                    )
                    putInt(ContentResolver.QUERY_ARG_LIMIT, cappedLimit)
                    putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
                    if (selection != null) {
                        putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                    }
                }
                resolver.query(collection, projection, queryBundle, null)
            } else {
                // Example: limit 60 and offset 120 give "date_added DESC LIMIT 60 OFFSET 120",
                // which is rows 121 to 180 counted from the newest.
                val orderClause = "${MediaStore.Images.Media.DATE_ADDED} DESC LIMIT $cappedLimit OFFSET $offset"
                resolver.query(
                    collection,
                    projection,
                    selection,
                    null,
                    orderClause
                )
            }
        }.onFailure { e ->
            AppLogger.e("PhotoPicker", "query MediaStore images failed", e)
            // runCatching and onFailure are inline, so this return leaves loadPhotos itself with
            // an empty list.
            return emptyList()
        }.getOrNull() ?: run {
            // The provider can return a null cursor without throwing; that case also yields an
            // empty list.
            if (AppConfig.App.debug) {
                println("\ud83d\udfe1 [PhotoPicker] loadPhotos: cursor is null")
            }
            return emptyList()
        }

        return try {
            cursor.use { c ->
                val idCol = c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val dataCol = c.getColumnIndex(MediaStore.Images.Media.DATA)
                // The list is presized to the smaller of the row count and the limit. For example,
                // 200 rows with a limit of 60 gives 60, and 0 rows gives 0.
                val initialCap = if (c.count <= 0) 0 else minOf(c.count, cappedLimit)
                val result = ArrayList<PhotoItem>(initialCap)
                var agg = 0
                var skipped = 0
                // The agg check stops at limit items even if the provider returned more rows than
                // asked for.
                while (c.moveToNext() && agg < cappedLimit) {
                    val id = c.getLong(idCol)
                    val uri = ContentUris.withAppendedId(collection, id)
                    val data = if (dataCol >= 0) c.getString(dataCol) else null
                    // _DATA 指向的文件不存在且 URI 也无法打开时跳过。
                    if (data != null && !File(data).exists() && !contentUriAccessible(resolver, uri)) {
                        // Skipped rows were still consumed by the provider's OFFSET, so a page can
                        // be short. For example, limit 60 with 3 missing files yields 57 items,
                        // while the next page should still advance the offset by 60.
                        skipped++
                        continue
                    }
                    // Photo items carry only the content URI string; the other PhotoItem fields
                    // keep their defaults.
                    result.add(PhotoItem(uri.toString()))
                    agg++
                }
                if (AppConfig.App.debug) {
                    println("\ud83d\udfe2 [PhotoPicker] loadPhotos: offset=$offset, limit=$cappedLimit, taken=$agg, skipped=$skipped")
                }
                result
            }
        } catch (e: Throwable) {
            AppLogger.e("PhotoPicker", "query MediaStore images failed", e)
            emptyList()
        }
    }

    /** 尝试以只读方式打开 URI，判断内容是否可读。 */
    private fun contentUriAccessible(resolver: ContentResolver, uri: Uri): Boolean {
        return try {
            // Opening a read-only descriptor is the test; the descriptor is closed at once, and
            // any exception counts as not readable.
            val descriptor: ParcelFileDescriptor? = resolver.openFileDescriptor(uri, "r")
            descriptor?.close()
            descriptor != null
        } catch (e: Exception) {
            false
        }
    }

    /** 拍照入口：走 TakePicturePreview，返回缓存目录内 JPG 绝对路径；取消/失败返回 null。 */
    suspend fun launchCamera(): String? = suspendCancellableCoroutine { cont ->
        val launcher = takePictureLauncher
        // With no launcher registered, the caller gets null immediately instead of waiting
        // forever.
        if (launcher == null) {
            cont.resume(null)
            return@suspendCancellableCoroutine
        }
        // A call that is still waiting is resumed with null before being replaced, so only the
        // newest call gets the real result.
        pendingCameraCont?.let { if (it.isActive) it.resume(null) }
        pendingCameraCont = cont
        // The field is cleared only if it still holds this continuation. A result that arrives
        // later finds it null and is discarded.
        cont.invokeOnCancellation {
            if (pendingCameraCont === cont) pendingCameraCont = null
        }
        // launch can throw, for example when no app can handle the capture intent; the caller then
        // gets null.
        runCatching { launcher.launch(null) }
            .onFailure { e ->
                AppLogger.e("PhotoPicker", "launch camera failed", e)
                pendingCameraCont = null
                if (cont.isActive) cont.resume(null)
            }
    }

    /** 最近视频列表，缺省 [limit]=60。 */
    suspend fun loadRecentVideos(limit: Int = 60): List<PhotoItem> =
        loadVideos(offset = 0, limit = limit)

    /**
     * 增量加载视频：跳过前 [offset] 条、取接下来的 [limit] 条（按添加时间倒序）。
     */
    suspend fun loadVideos(offset: Int, limit: Int): List<PhotoItem> {
            val cappedLimit = limit
            // Same argument check as loadPhotos.
            if (cappedLimit <= 0 || offset < 0) return emptyList()

            val app = appContextRef?.get() ?: run {
                if (AppConfig.App.debug) {
                    println("\ud83d\udfe1 [PhotoPicker] loadVideos: appContext not bound")
                }
                return emptyList()
            }
            val resolver = app.contentResolver
            val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            // DURATION is required here, so a provider without that column throws, and the catch
            // below turns that into an empty list.
            val projection = arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA
            )
            // Excludes pending rows from Q onward, including rows inserted by launchVideoCamera
            // while a recording is in progress.
            val selection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                "${MediaStore.Video.Media.IS_PENDING} = 0"
            } else null

            val cursor: Cursor = runCatching {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val queryBundle = Bundle().apply {
                        putStringArray(
                            ContentResolver.QUERY_ARG_SORT_COLUMNS,
                            arrayOf(MediaStore.Video.Media.DATE_ADDED),
                        )
                        putInt(
                            ContentResolver.QUERY_ARG_SORT_DIRECTION,
                            ContentResolver.QUERY_SORT_DIRECTION_DESCENDING,
                        )
                        putInt(ContentResolver.QUERY_ARG_LIMIT, cappedLimit)
                        putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
                        if (selection != null) {
                            putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                        }
                    }
                    resolver.query(collection, projection, queryBundle, null)
                } else {
                    // Pre-R paging is the same string form as in loadPhotos, built with the video
                    // DATE_ADDED column.
                    val orderClause = "${MediaStore.Video.Media.DATE_ADDED} DESC LIMIT $cappedLimit OFFSET $offset"
                    resolver.query(
                        collection,
                        projection,
                        selection,
                        null,
                        orderClause
                    )
                }
            }.onFailure { e ->
                AppLogger.e("PhotoPicker", "query MediaStore videos failed", e)
                // Non-local return out of loadVideos, as in loadPhotos.
                return emptyList()
            }.getOrNull() ?: run {
                if (AppConfig.App.debug) {
                    println("\ud83d\udfe1 [PhotoPicker] loadVideos: cursor is null")
                }
                return emptyList()
            }

            return try {
                cursor.use { c ->
                    val idCol = c.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                    val durationCol = c.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                    val dataCol = c.getColumnIndex(MediaStore.Video.Media.DATA)
                    val initialCap = if (c.count <= 0) 0 else minOf(c.count, cappedLimit)
                    val list = ArrayList<PhotoItem>(initialCap)
                    var agg = 0
                    var skipped = 0
                    // Stops after limit items; skipped rows make a page shorter without changing
                    // how the offset should advance.
                    while (c.moveToNext() && agg < cappedLimit) {
                        val id = c.getLong(idCol)
                        val durationMs = c.getLong(durationCol)
                        val uri = ContentUris.withAppendedId(collection, id)
                        val data = if (dataCol >= 0) c.getString(dataCol) else null
                        if (data != null && !File(data).exists() && !contentUriAccessible(resolver, uri)) {
                            skipped++
                            continue
                        }
                        // Video items add MediaType.VIDEO and the MediaStore duration in
                        // milliseconds to the URI.
                        list.add(
                            PhotoItem(
                                uri.toString(),
                                MediaType.VIDEO,
                                durationMs
                            )
                        )
                        agg++
                    }
                    if (AppConfig.App.debug) {
                        println("\ud83d\udfe2 [PhotoPicker] loadVideos: offset=$offset, limit=$cappedLimit, taken=$agg, skipped=$skipped")
                    }
                    list
                }
            } catch (e: Throwable) {
                AppLogger.e("PhotoPicker", "query MediaStore videos failed", e)
                emptyList()
            }
        }

    /**
     * 录制一段视频：先通过 MediaStore 创建临时视频，再传入 CaptureVideo 让相机写入该 Uri。
     */
    suspend fun launchVideoCamera(): VideoCaptureResult? = suspendCancellableCoroutine { cont ->
        val launcher = captureVideoLauncher
        // The context is needed as well, because a MediaStore row must be inserted before the
        // camera can be launched.
        val app = appContextRef?.get()
        if (launcher == null || app == null) {
            cont.resume(null)
            return@suspendCancellableCoroutine
        }
        // As in launchCamera, an older waiting recording call is resumed with null before being
        // replaced.
        pendingVideoCameraCont?.let { if (it.isActive) it.resume(null) }
        pendingVideoCameraCont = cont
        cont.invokeOnCancellation {
            if (pendingVideoCameraCont === cont) {
                pendingVideoCameraCont = null
            }
        }
        runCatching {
            val values = ContentValues().apply {
                // Only the display name and MIME type are given; MediaStore fills in the other
                // columns of the new row.
                put(MediaStore.Video.Media.DISPLAY_NAME, "record_${System.currentTimeMillis()}.mp4")
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            }
            val uri = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            // Stored before launch so that the result callback can find the URI to copy from and
            // delete.
            pendingVideoUri = uri
            if (uri != null) {
                launcher.launch(uri)
            } else {
                // If the insert returned no URI there is nowhere for the camera to write, so both
                // fields are cleared and the caller gets null.
                pendingVideoCameraCont = null
                pendingVideoUri = null
                if (cont.isActive) cont.resume(null)
            }
        }.onFailure { e ->
            AppLogger.e("PhotoPicker", "launch video camera failed", e)
            // Any exception from the insert or the launch clears both pending fields and ends the
            // wait with null.
            pendingVideoCameraCont = null
            pendingVideoUri = null
            if (cont.isActive) cont.resume(null)
        }
    }

    /**
     * 生成视频快照，保存到缓存目录 im_video
     */
    private fun generateVideoSnapshot(context: Context, videoPath: String, timestamp: Long): String {
        // Same folder as the copied video, so both files sit together in the cache.
        val dir = File(context.cacheDir, "im_video").also {
            if (!it.exists()) it.mkdirs()
        }
        val snapshotFile = File(dir, "snapshot_${timestamp}.jpg")
        // Failures are only logged, and the path is returned whether or not a snapshot file was
        // written.
        runCatching {
            val retriever = MediaMetadataRetriever()
            val bitmap: Bitmap? = try {
                retriever.setDataSource(videoPath)
                retriever.getFrameAtTime()
            } finally {
                // Released in finally, so the retriever is freed even when setDataSource throws.
                retriever.release()
            }
            // If no frame could be read, no file is written, but the path below is still returned.
            bitmap?.let {
                java.io.FileOutputStream(snapshotFile).use { stream ->
                    it.compress(Bitmap.CompressFormat.JPEG, 85, stream)
                }
            }
        }.onFailure { e ->
            AppLogger.e("PhotoPicker", "generate video snapshot failed", e)
        }
        return snapshotFile.absolutePath
    }

    /**
     * 获取视频时长（毫秒）
     */
    private fun getVideoDuration(videoPath: String): Long {
        // Yields 0 when the metadata is missing, is not a number, or the retriever throws.
        return runCatching {
            val retriever = MediaMetadataRetriever()
            val duration = try {
                retriever.setDataSource(videoPath)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            } finally {
                retriever.release()
            }
            // The duration metadata is a string of milliseconds; for example, "15230" becomes
            // 15230L.
            duration?.toLongOrNull() ?: 0L
        }.getOrDefault(0L)
    }

    /**
     * Android 端已弃用，始终返回空列表（应改用 WxImagePickerHost）。
     */
    suspend fun pickFromGallery(maxSelectCount: Int = 9): List<PhotoItem> {
        // Logs only in debug builds; maxSelectCount appears nowhere but this log line.
        if (AppConfig.App.debug) {
            println("\ud83d\udfe1 [PhotoPicker] pickFromGallery on Android is deprecated; use WxImagePickerHost instead (maxSelectCount=$maxSelectCount)")
        }
        // Returns an empty list on every call.
        return emptyList()
    }

}
