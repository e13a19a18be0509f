/*
 * Collects app events and reloads the group screen from cache when a settings-sync or info-change
 * event is for the group the model shows.
 */
package com.example.paopao.features.group.management

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

// 收到与当前群匹配的群设置同步或群资料变更事件时，重新从缓存加载。
internal class GroupSyncEventCollector(
    private val model: GroupManagementScreenModel
) : FlowCollector<AppEvent> {
    override suspend fun emit(value: AppEvent) {
        when (value) {
            is AppEvent.GroupSettingsSynced -> {
                // The "sg_" prefix is stripped before comparing, so "sg_123" and "123" both match
                // a model groupId of "123".
                if (value.groupId.removePrefix("sg_") == model.groupId) {
                    AppLogger.d("GroupManagement") { "收到 GroupSettingsSynced groupId=${value.groupId} → loadFromCache" }
                    model.loadFromCache()
                }
            }
            is AppEvent.GroupInfoChanged -> {
                // The same prefix rule applies to the IM group info id.
                if (value.info.groupID.removePrefix("sg_") == model.groupId) {
                    AppLogger.d("GroupManagement") { "收到 GroupInfoChanged groupId=${value.info.groupID} → loadFromCache" }
                    model.loadFromCache()
                }
            }
            else -> Unit
        }
    }
}
