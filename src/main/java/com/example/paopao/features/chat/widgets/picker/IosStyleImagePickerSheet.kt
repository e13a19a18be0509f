/*
 * Shows the image picker sheet by delegating to WxImagePickerHost with the camera shown and video
 * allowed. Visibility, the selection limit and the confirm label are passed through, and the host
 * reports the chosen PhotoItem list back through onConfirm.
 */
package com.example.paopao.features.chat.widgets.picker

import androidx.compose.runtime.Composable
import com.example.paopao.features.chat.widgets.wxpicker.WxImagePickerHost
import com.example.paopao.features.chat.widgets.wxpicker.WxPickerConfig

/**
 * iOS 风格图片选择器 Sheet 入口。
 * 内部转换为微信风格选择器。
 */
@Composable
fun IosStyleImagePickerSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onCameraClick: () -> Unit,
    onVideoCameraClick: () -> Unit,
    onConfirm: (List<PhotoItem>) -> Unit,
    confirmText: String = "发送",
    maxSelectCount: Int = 9
) {
    WxImagePickerHost(
        visible = visible,
        config = WxPickerConfig(
            maxSelectCount = maxSelectCount,
            showCamera = true,
            allowVideo = true,
            confirmText = confirmText
        ),
        onDismiss = onDismiss,
        onConfirm = onConfirm
    )
}
