/*
 * Reports the result of sending a call signal, naming the content's action in each message. It
 * logs only when the debug flag is set and ignores send progress.
 */
package com.example.paopao.features.rtc

import com.example.paopao.api.model.RtcSignalContent
import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMMessageSendCallback

class SignalSendCallback(private val content: RtcSignalContent) : OpenIMMessageSendCallback {
    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 发送信令 ${content.action} 失败: $code $error")
    }
    override fun onSuccess(data: String?) {
        if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 发送信令 ${content.action} 成功")
    }
    override fun onProgress(progress: Long) {}
}
