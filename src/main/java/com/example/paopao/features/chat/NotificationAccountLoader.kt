/*
 * Loads the notification account details for uid. On a non-null result, it stores them in the
 * model and uses them to override the chat header's name, avatar and subtitle. A blank nickname or
 * avatar leaves the current value in place. A null result changes nothing. Failures are only
 * logged when debug is on.
 */
package com.example.paopao.features.chat

import com.example.paopao.api.AppConfigApi
import com.example.paopao.core.config.AppConfig

class NotificationAccountLoader(private val uid: String, private val model: ChatScreenModel) {
    suspend fun run() {
        try {
            val info = AppConfigApi.getNotificationAccount(uid, false)
            if (info != null) {
                model._notificationAccount.value = info
                if (AppConfig.App.debug) println("🟢 [ChatSM] " + "系统号详情加载成功: userID=${info.userID}, nickname=${info.nickname}, faceURL=${info.faceURL}, level=${info.appMangerLevel}")
                // 用系统号数据覆盖展示字段
                if (info.nickname.isNotBlank()) model._displayName.value = info.nickname
                // Skips the write when the avatar URL already equals the displayed one.
                if (info.faceURL.isNotBlank() && info.faceURL != model._displayFaceURL.value) {
                    model._displayFaceURL.value = info.faceURL
                }
                // 副标题：根据等级显示不同文案
                model._peerSubtitle.value = when (info.appMangerLevel) {
                    // Levels 3 and 4 get their own titles. Any other level, for example 1, falls
                    // back to the generic notification text.
                    3 -> "通知管理员"
                    4 -> "超级管理员"
                    else -> "系统通知"
                }
            } else {
                // A null result leaves the name, avatar and subtitle as they were.
                if (AppConfig.App.debug) println("🟡 [ChatSM] " + "系统号详情为空: $uid")
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] " + "系统号详情请求失败: ${e.message}")
        }
    }
}
