/*
 * Sends one feedback submission at a time and exposes whether a request is in progress. submit
 * first rejects the call if a request is running or the content is shorter than five characters.
 * Otherwise it sets the flag and launches the FeedbackApi call in screenModelScope.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.FeedbackApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.ui.AppToast
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 问题反馈页 — 状态管理
 */
class FeedbackScreenModel : ScreenModel {

    companion object {
        private const val TAG = "FeedbackScreenModel"
    }

    /**
     * The flag is set synchronously before launch, so a second tap that arrives before the
     * coroutine starts is turned away by the guard in submit.
     */
    private val _submitting = MutableStateFlow(false)
    val submitting: StateFlow<Boolean> = _submitting.asStateFlow()

    fun submit(content: String, contact: String = "", type: String = "bug") {
        // Short content returns silently, with no toast or log.
        if (_submitting.value || content.length < 5) return

        _submitting.value = true
        screenModelScope.launch {
            try {
                val res = FeedbackApi.submit(
                    content = content,
                    contact = contact,
                    type = type
                )

                // A toast appears only for a non-null result. A null result ends without any
                // message.
                res?.let {
                    AppToast.show("反馈提交成功，感谢你的建议！")
                }
            } catch (e: Exception) {
                // 仅在调试模式下输出失败日志
                if (AppConfig.App.debug) {
                    println("\uD83D\uDFE1 [$TAG] " + "提交反馈失败: ${e.message}")
                }
            } finally {
                // Running in finally clears the flag after success, a null result or a caught
                // exception alike, which re-enables the button.
                _submitting.value = false
            }
        }
    }
}
