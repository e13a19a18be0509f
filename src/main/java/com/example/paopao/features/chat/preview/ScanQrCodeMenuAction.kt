/*
 * Menu action that decodes a QR code from the image at the URL. It shows or opens the result and
 * keeps isDecodingQr true until it finishes.
 */
package com.example.paopao.features.chat.preview

import androidx.compose.runtime.MutableState

import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.PlatformUrlLauncher
import com.example.paopao.features.qrscan.buildAlipayPaymentUrl
import com.example.paopao.features.qrscan.decodeQrFromUrl
import com.example.paopao.features.qrscan.isAlipayPaymentQr

internal suspend fun scanQrCodeMenuAction(
    currentUrl: String,
    isDecodingQr: MutableState<Boolean>,
) {
    isDecodingQr.value = true
    try {
        val rawContent = decodeQrFromUrl(currentUrl)
        // Null and whitespace-only content both give the not-found toast.
        if (rawContent.isNullOrBlank()) {
            AppToast.show("未识别到二维码")
        } else if (isAlipayPaymentQr(rawContent)) {
            PlatformUrlLauncher.openUrl(buildAlipayPaymentUrl(rawContent))
        } else {
            // Content that is not a payment code is shown as-is in the toast.
            AppToast.show("识别结果: $rawContent")
        }
    } catch (_: Exception) {
        AppToast.show("识别失败")
    } finally {
        // Clearing in finally keeps the flag from staying true after a failure.
        isDecodingQr.value = false
    }
}
