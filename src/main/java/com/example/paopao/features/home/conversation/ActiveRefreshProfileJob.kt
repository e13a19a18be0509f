/*
 * Calls MineApi.getInfo during a proactive refresh and ignores the result; any Exception is caught
 * and logged only in debug builds.
 */
package com.example.paopao.features.home.conversation

import com.example.paopao.api.MineApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger

/**
 * 主动刷新时拉取个人信息，失败只记日志。
 */
internal class ActiveRefreshProfileJob {
    suspend fun run() {
        try {
            MineApi.getInfo()
        } catch (e: Exception) {
            if (AppConfig.App.debug) AppLogger.w("[ConvScreenModel] 首屏拉取个人信息失败: ${e.message}")
        }
    }
}
