/*
 * Calls MineApi.getInfo and ignores what it returns; every Exception is caught, so a failed
 * refresh never reaches the coroutine running run and is logged only in debug builds.
 */
package com.example.paopao.features.home.conversation

import com.example.paopao.api.MineApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger

/**
 * 刷新个人信息子任务
 */
internal class RefreshProfileJob {
    // 刷新当前用户个人信息，失败只记日志
    suspend fun run() {
        try {
            MineApi.getInfo()
        } catch (e: Exception) {
            if (AppConfig.App.debug) AppLogger.w("[ConvScreenModel] 刷新个人信息失败: ${e.message}")
        }
    }
}
