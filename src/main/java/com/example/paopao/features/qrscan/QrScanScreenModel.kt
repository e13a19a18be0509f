/*
 * Holds the QR scan screen's state as read-only StateFlows, each backed by a private mutable flow,
 * and passes at most one non-blank result per scanning session to onScanCompleted. Camera frames
 * and gallery decodes both go through onScanResult, which closes the session, and resumeScanning
 * opens it again. Camera permission is read once at construction and updated after each request.
 * Gallery decoding runs in screenModelScope, with isGalleryLoading set for its whole duration.
 */
package com.example.paopao.features.qrscan

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import com.example.paopao.core.util.AppLogger

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// ============================================================================
// 扫码屏幕模型
// ============================================================================

class QrScanScreenModel(
    private val onScanCompleted: (result: String) -> Unit
) : ScreenModel {

    companion object {
        private const val TAG = "QrScanScreenModel"
    }

    // —— 扫码状态 —— //
    private val _isScanning = MutableStateFlow(true)
    val isScanning: StateFlow<Boolean> = _isScanning.asStateFlow()
    /**
     * A plain flag kept apart from isScanning, so stopScanning alone never reopens delivery; only
     * resumeScanning clears it.
     */
    private var resultConsumed = false

    // —— 闪光灯状态 —— //
    private val _flashOn = MutableStateFlow(false)
    val flashOn: StateFlow<Boolean> = _flashOn.asStateFlow()

    // —— 相机权限 —— //
    private val _isPermissionGranted = MutableStateFlow(false)
    val isPermissionGranted: StateFlow<Boolean> = _isPermissionGranted.asStateFlow()

    // —— 相册图片识别中 —— //
    private val _isGalleryLoading = MutableStateFlow(false)
    val isGalleryLoading: StateFlow<Boolean> = _isGalleryLoading.asStateFlow()

    /** 是否显示相册选择器 */
    private val _showGalleryPicker = MutableStateFlow(false)
    val showGalleryPicker: StateFlow<Boolean> = _showGalleryPicker.asStateFlow()

    init {
        // In this class the permission value is refreshed only here and by
        // requestCameraPermission.
        _isPermissionGranted.value = PermissionManager.isGranted(PermissionType.CAMERA)
    }

    // ========== 权限管理 ==========

    /** 请求相机权限 */
    fun requestCameraPermission() {
        screenModelScope.launch {
            val granted = PermissionManager.request(
                PermissionType.CAMERA,
                "需要使用相机以便扫描二维码"
            )
            // A denial writes false, replacing any earlier value.
            _isPermissionGranted.value = granted
            if (!granted) {
                AppLogger.w(TAG, "相机权限被拒绝")
            }
        }
    }

    /** 跳转系统设置 */
    fun openAppSettings() {
        PermissionManager.openAppSettings()
    }

    // ========== 扫码管理 ==========

    fun onScanResult(result: String) {
        // Suppose two frames decode "abc" in quick succession: the first sets both flags, so the
        // second returns here and the callback fires once.
        if (resultConsumed || !_isScanning.value) return
        // Blank input is dropped without closing the session, so scanning continues.
        if (result.isBlank()) return
        // The flags are set before the callback runs, so a result arriving during the callback is
        // ignored.
        resultConsumed = true
        _isScanning.value = false
        AppLogger.d(TAG, "扫描结果: $result")
        onScanCompleted(result)
    }

    fun resumeScanning() {
        // Both flags must be reset; resetting only isScanning would leave resultConsumed true and
        // block every later result.
        resultConsumed = false
        _isScanning.value = true
    }

    fun stopScanning() {
        // Leaves resultConsumed as it is; resumeScanning is still needed to accept results again.
        _isScanning.value = false
    }

    // ========== 闪光灯 ==========

    fun toggleFlash() {
        // The new value is stored in the flow and passed to setFlashlight, so the UI shows the
        // requested state.
        val next = !_flashOn.value
        _flashOn.value = next
        setFlashlight(next)
    }

    // ========== 相册识别 ==========

    /**
     * 请求显示相册选择器。
     * 识别中或已显示时不做处理。
     */
    fun openGalleryPicker() {
        if (_isGalleryLoading.value || _showGalleryPicker.value) return
        _showGalleryPicker.value = true
    }

    /** 关闭相册选择器 */
    fun closeGalleryPicker() {
        _showGalleryPicker.value = false
    }

    /**
     * 相册选图完成回调。
     * @param imagePath 选中的图片路径，为 null 时不做识别。
     */
    fun onGalleryImagePath(imagePath: String?) {
        // The picker closes even when nothing was picked (null), so a cancelled pick does not
        // leave it open.
        _showGalleryPicker.value = false
        if (imagePath == null) return

        screenModelScope.launch {
            _isGalleryLoading.value = true
            try {
                val result = decodeQrFromImage(imagePath)
                // Null or blank results only log a warning; a non-blank result can still be
                // dropped by onScanResult's guards.
                if (!result.isNullOrBlank()) {
                    onScanResult(result)
                } else {
                    AppLogger.w(TAG, "未从图片中识别到二维码")
                }
            } catch (e: Exception) {
                // Failures are logged, not rethrown, and the finally block still clears the
                // loading flag.
                AppLogger.e(TAG, "相册选图识别失败", e)
            } finally {
                _isGalleryLoading.value = false
            }
        }
    }

    /**
     * 从相册选图并解析二维码。
     * @deprecated 请使用 [openGalleryPicker] + [QrGalleryImagePicker] 组合替代。
     */
    @Deprecated("请使用 openGalleryPicker() + QrGalleryImagePicker 组合替代")
    fun pickImageAndDecode() {
        // Only the loading flag guards re-entry here, unlike openGalleryPicker, which also checks
        // the picker flag.
        if (_isGalleryLoading.value) return
        screenModelScope.launch {
            _isGalleryLoading.value = true
            try {
                val imagePath = pickImageFromGallery()
                // A null path skips decoding without logging.
                if (imagePath != null) {
                    val result = decodeQrFromImage(imagePath)
                    if (!result.isNullOrBlank()) {
                        onScanResult(result)
                    } else {
                        AppLogger.w(TAG, "未从图片中识别到二维码")
                    }
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "相册选图识别失败", e)
            } finally {
                _isGalleryLoading.value = false
            }
        }
    }
}
