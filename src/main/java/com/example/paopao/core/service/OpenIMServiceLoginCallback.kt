/*
 * Receives the SDK login result and passes it to the onResult function given at construction.
 * Success puts OpenIMService into the same connected state that onConnectSuccess sets, posts
 * Connected, and then reports true. Failure changes no state and reports false with the code and
 * message.
 */
package com.example.paopao.core.service

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.time.TimeSource

internal class OpenIMServiceLoginCallback(
    private val onResult: (Boolean, String) -> Unit
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        OpenIMService._state = OpenIMService.State.CONNECTED
        OpenIMService._lastConnectedMark = TimeSource.Monotonic.markNow()
        OpenIMService._hasSyncFinished = false
        if (AppConfig.App.debug) {
            println("🟢 [OpenIMService] login 成功后进入已连接态 loginStatus=${OpenIMService.loginStatus()} hasSyncFinished=${OpenIMService.hasSyncFinished}")
        }
        AppEventBus.post(AppEvent.Connected)
        // onResult runs after Connected is posted, so event listeners see the new state first.
        onResult(true, "登录成功")
    }

    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) {
            println("🟡 [OpenIMService] login 失败 code=$code error=$error")
        }
        // Example: code 10102 with error "bad token" becomes "10102:bad token".
        onResult(false, "$code:$error")
    }
}
