/*
 * Send callback for a red packet claim notification that handles the result silently. The red
 * packet ID and client message ID serve only to tag the debug log lines, progress is ignored, and
 * the user sees nothing on success or failure.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMMessageSendCallback

/**
 * 红包领取通知的发送回调。静默处理结果，仅打印日志，不弹窗。
 */
private class RedPacketClaimNotifyCallback(
    private val redPacketId: Long,
    private val clientMsgID: String,
) : OpenIMMessageSendCallback {
    override fun onSuccess(data: String?) {
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] broadcastRedPacketClaimNotify ✅ ok rpId=$redPacketId clientMsgID=$clientMsgID")
        }
    }
    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] broadcastRedPacketClaimNotify ❌ failed rpId=$redPacketId code=$code msg=$error")
        }
    }
    override fun onProgress(progress: Long) {}
}
