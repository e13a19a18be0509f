/*
 * Submits a report about a user or a group and tracks whether one is in progress. submit raises
 * the submitting flag, then in screenModelScope calls the InformApi method matching the
 * ReportTarget subtype, shows a success or failure toast, and lowers the flag afterward.
 * informTypeOptions lists the seven selectable report types by key and label.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.api.InformApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.ui.AppToast

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** 默认举报类型选项 */
val informTypeOptions = listOf(
    InformTypeOption(1, "色情低俗"),
    InformTypeOption(2, "赌博诈骗"),
    InformTypeOption(3, "暴力血腥"),
    InformTypeOption(4, "政治敏感"),
    InformTypeOption(5, "违规营销"),
    InformTypeOption(6, "侵权投诉"),
    InformTypeOption(7, "其他违规")
)

/**
 * 举报 ScreenModel，管理提交状态与 API 调用
 */
class InformScreenModel(
    private val reportTarget: ReportTarget
) : ScreenModel {

    private val _submitting = MutableStateFlow(false)
    val submitting: StateFlow<Boolean> = _submitting.asStateFlow()

    override fun onDispose() {
        super.onDispose()
    }

    fun submit(informType: Int, content: String, images: List<String> = emptyList()) {
        // A call made while a submission is pending returns at once, so double taps send only one
        // request.
        if (_submitting.value) return
        _submitting.value = true
        screenModelScope.launch {
            try {
                // An exception from either call skips the success toast and goes to the catch
                // branch.
                when (reportTarget) {
                    is ReportTarget.User -> InformApi.reportUser(reportTarget.targetId, informType, content, images)
                    is ReportTarget.Group -> InformApi.reportGroup(reportTarget.groupId, informType, content, images)
                }
                AppToast.show("举报已提交，我们将尽快处理")
            } catch (e: Exception) {
                // 仅在调试模式下输出日志
                if (AppConfig.App.debug) {
                    println("🟡 [$TAG] 提交举报失败: ${e.message}")
                }
                AppToast.show("提交失败，请稍后重试")
            } finally {
                // Runs on success and failure alike, so submit can be called again afterward.
                _submitting.value = false
            }
        }
    }

    companion object {
        private const val TAG = "InformScreenModel"
    }
}
