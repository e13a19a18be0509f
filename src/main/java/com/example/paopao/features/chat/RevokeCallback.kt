/*
 * Resumes a suspended coroutine with Unit when an OpenIM revoke call reports back. Success and
 * failure are handled alike.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * OpenIM 撤回回调
 */
internal class RevokeCallback(
    private val cont: Continuation<Unit>
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        cont.resume(Unit)
    }

    /**
     * The failure is printed only in debug builds, and nothing about it reaches the caller.
     */
    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] revokeMessage 失败: $code $error")
        }
        cont.resume(Unit) // 失败也恢复
    }
}
