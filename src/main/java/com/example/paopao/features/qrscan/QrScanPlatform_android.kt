/*
 * Decodes QR codes with ZXing from two sources: a picked image file and live frames from the back
 * camera. Gallery picks are first copied into the cache directory so they can be decoded by path.
 * Both decode paths end in decodeQr, which binarizes a luminance source and returns the text or
 * null. The camera opened by QrCameraScannerView is kept in the file-level previewCamera, which
 * setFlashlight reads and which both teardown paths release and clear, so flash changes only take
 * effect while a preview is running. Frames are decoded on the single frameDecoder thread, and
 * results are posted back to the main thread.
 */
@file:Suppress("DEPRECATION")

package com.example.paopao.features.qrscan

import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.example.paopao.core.storage.FileStorage
import com.example.paopao.core.util.AppLogger
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "QrScanPlatform"

/** 正在预览的相机，供 [setFlashlight] 使用；预览结束时置空 */
private var previewCamera: Camera? = null

/** 预览帧在这一个后台线程上逐帧解码 */
private val frameDecoder = Executors.newSingleThreadExecutor()

/**
 * 从本地图片文件识别二维码内容；文件不可读或未识别到二维码时返回 null。
 */
fun decodeQrFromImage(imagePath: String): String? {
    // BitmapFactory.decodeFile returns null for a missing or undecodable file, and that becomes
    // the null result here.
    val bitmap = BitmapFactory.decodeFile(imagePath) ?: return null
    // The array holds one ARGB int per pixel, so a 100x80 image needs 8000 entries;
    // RGBLuminanceSource turns them into grey levels.
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    return decodeQr(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))
}

private fun decodeQr(source: LuminanceSource): String? = try {
    // The TRY_HARDER hint makes the reader spend more time searching each image, and QRCodeReader
    // looks for QR codes only.
    QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
} catch (_: ReaderException) {
    null
}

/** 打开或关闭预览中相机的闪光灯（常亮）；没有在预览时不做处理 */
fun setFlashlight(on: Boolean) {
    val camera = previewCamera ?: return
    // Any exception from applying the settings is logged as a warning and not thrown.
    runCatching {
        // camera.parameters hands back a settings object that only takes effect once it is
        // assigned back, hence the read-modify-write.
        camera.parameters = camera.parameters.apply {
            flashMode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        }
    }.onFailure { AppLogger.w(TAG, "闪光灯切换失败: ${it.message}") }
}

/**
 * 旧的相册选图入口：Android 上相册选图由 [QrGalleryImagePicker] 完成，这里不弹选择器，返回 null。
 */
@Deprecated("请使用 QrGalleryImagePicker")
suspend fun pickImageFromGallery(): String? = null

/**
 * 相机预览 + 二维码识别：后置相机预览到 TextureView，[isScanning] 为 true 时逐帧解码，
 * 识别到内容后在主线程回调 [onScanResult]。
 */
@Composable
fun QrCameraScannerView(
    modifier: Modifier = Modifier,
    isScanning: Boolean,
    onScanResult: (String) -> Unit,
) {
    // The camera callback is created once in the factory, so it reads these updated states to see
    // the current isScanning and onScanResult without rebuilding the view.
    val scanning by rememberUpdatedState(isScanning)
    val onResult by rememberUpdatedState(onScanResult)
    // Decoding runs on frameDecoder's thread, so the result is posted through this handler to
    // reach onResult on the main thread.
    val mainHandler = Handler(Looper.getMainLooper())
    // A frame is handed to the decoder only while the previous one is done.
    val decoding = AtomicBoolean(false)

    // Releases the camera when the composable leaves composition. The same steps run in
    // onSurfaceTextureDestroyed, and whichever runs second finds previewCamera null and does
    // nothing.
    DisposableEffect(Unit) {
        onDispose {
            previewCamera?.run {
                setPreviewCallback(null)
                stopPreview()
                release()
            }
            previewCamera = null
        }
    }

    AndroidView(
        modifier = modifier,
        factory = { context ->
            TextureView(context).apply {
                surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                        // Camera.open() without an id returns null when there is no back-facing
                        // camera, and runCatching turns a thrown exception into null, so both
                        // cases log a warning and show no preview.
                        val camera = runCatching { Camera.open() }.getOrNull()
                        if (camera == null) {
                            AppLogger.w(TAG, "无法打开相机")
                            return
                        }
                        previewCamera = camera
                        // Rotates only the on-screen preview; the byte frames given to the preview
                        // callback keep the sensor's orientation.
                        camera.setDisplayOrientation(90)
                        camera.setPreviewTexture(surface)
                        // A frame is skipped while scanning is false, when data is null, or while
                        // another frame is still decoding; compareAndSet lets only one frame at a
                        // time claim the decoder.
                        camera.setPreviewCallback { data, cam ->
                            if (!scanning || data == null || !decoding.compareAndSet(false, true)) return@setPreviewCallback
                            // The preview size is read here, on the callback's thread, and
                            // captured for the decoder task.
                            val size = cam.parameters.previewSize
                            frameDecoder.execute {
                                // The source reads the first width*height bytes of the frame as
                                // grey levels over the whole frame, for example 307200 bytes for a
                                // 640x480 preview.
                                val text = decodeQr(
                                    PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
                                )
                                // The flag is cleared before the result is posted, so later frames
                                // keep being decoded and the same code can be reported again until
                                // the caller turns isScanning off.
                                decoding.set(false)
                                if (!text.isNullOrBlank()) mainHandler.post { onResult(text) }
                            }
                        }
                        // The texture and the callback are attached before the preview starts.
                        camera.startPreview()
                    }

                    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

                    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                        previewCamera?.run {
                            setPreviewCallback(null)
                            stopPreview()
                            release()
                        }
                        previewCamera = null
                        // Returning true lets the TextureView release the SurfaceTexture itself.
                        return true
                    }

                    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
                }
            }
        },
    )
}

/**
 * 相册选图：[show] 为 true 时打开系统图片选择器，选中的图片复制到缓存目录后回调其路径；
 * 取消选择时回调 null。
 */
@Composable
fun QrGalleryImagePicker(
    show: Boolean,
    onDismiss: () -> Unit,
    onImagePathPicked: (String?) -> Unit,
) {
    val context = LocalContext.current
    // GetContent returns the chosen content Uri, or null when the picker closes without a choice;
    // null calls onDismiss and not onImagePathPicked.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri == null) {
            onDismiss()
            return@rememberLauncherForActivityResult
        }
        // The picked content is copied into the cache directory under a name built from a
        // millisecond timestamp, and any exception while copying yields a null path.
        val path = runCatching {
            val file = File(FileStorage.cacheDir, "qr_pick_${System.currentTimeMillis()}.jpg")
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            file.absolutePath
        }.getOrNull()
        onImagePathPicked(path)
    }
    // Keyed on show, so the picker opens when show turns true and opens again only after show has
    // gone false and back to true.
    LaunchedEffect(show) {
        if (show) launcher.launch("image/*")
    }
}
