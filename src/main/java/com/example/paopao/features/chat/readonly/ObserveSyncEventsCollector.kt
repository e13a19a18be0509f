/*
 * Watches app events for the read-only chat model. Only a GroupSettingsSynced event for this
 * conversation's group makes it refresh the model's mute status. Every other event, and every
 * event in a non-group chat, is ignored.
 */
package com.example.paopao.features.chat.readonly

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent

import kotlinx.coroutines.flow.FlowCollector

private class ObserveSyncEventsCollector(private val model: ReadOnlyChatScreenModel) : FlowCollector<AppEvent> {
    override suspend fun emit(value: AppEvent) {
            if (value is AppEvent.GroupSettingsSynced) {
                if (model.isGroup) {
                    val currentGroupId = model.resolveGroupID(model.conversationID)
                    // Synced group IDs may carry an "sg_" prefix
                    val incomingGroupId = value.groupId.removePrefix("sg_")
                    // Stripping the prefix first lets both "sg_42" and "42" match a current group
                    // ID of "42".
                    if (incomingGroupId == currentGroupId) {
                        if (AppConfig.App.debug) {
                            println("🟢 [ReadOnlyChatSM] 收到 GroupSettingsSynced groupId=${value.groupId} → refreshMuteStatus")
                        }
                        model.refreshMuteStatus()
                    }
                }
            }
        }
    }
