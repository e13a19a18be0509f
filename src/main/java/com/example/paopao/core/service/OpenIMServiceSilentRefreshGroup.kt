package com.example.paopao.core.service

import com.example.paopao.api.GroupApi
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.util.AppLogger

internal suspend fun OpenIMService.refreshGroup(groupId: String) {
    // getInfo always asks the server; a failure is only logged and swallowed, so callers
    // never see an exception.
    runCatching { GroupApi.getInfo(groupId) }
        .onFailure { e ->
            AppLogger.w("OpenIMService", "silentRefreshGroup 失败 groupId=$groupId msg=${e.message}")
        }
    // 无论成功与否，都广播 GroupSettingsSynced
    AppLogger.i("OpenIMService", "silentRefreshGroup 已完成 groupId=$groupId，广播 GroupSettingsSynced")
    com.example.paopao.core.event.AppEventBus.post(AppEvent.GroupSettingsSynced(groupId))
}
