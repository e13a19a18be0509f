/*
 * Send callback for a transfer claim notification that handles the result silently. The transfer
 * ID and client message ID only label the debug log lines, progress updates are ignored, and
 * nothing is shown to the user.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMMessageSendCallback

/**
 * 转账领取通知的发送回调（静默处理结果，仅打印日志，不弹窗）。
 */
private class TransferClaimNotifyCallback(
    private val transferId: Long,
    private val clientMsgID: String,
) : OpenIMMessageSendCallback {
    override fun onSuccess(data: String?) {
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] broadcastTransferClaimNotify ✅ ok tfId=$transferId clientMsgID=$clientMsgID")
        }
    }
    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] broadcastTransferClaimNotify ❌ failed tfId=$transferId code=$code msg=$error")
        }
    }
    override fun onProgress(progress: Long) {}
}
