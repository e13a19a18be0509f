/*
 * Forwards each AppEvent it collects to the matching handler on the ChatScreenModel. Read receipts
 * go to a single handler, with false for one-to-one and true for group. Connected is the only
 * event handled inline. If a conversation is open and its message list is empty, it re-enables
 * paging, loads history and marks all as read. Event types not listed are dropped.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig

// ============================================================
// 事件监听
// ============================================================

internal class ChatScreenModelEventCollector<T> internal constructor(val model: com.example.paopao.features.chat.ChatScreenModel) : kotlinx.coroutines.flow.FlowCollector<com.example.paopao.core.event.AppEvent> {

    /**
     * Runs once per event on the collecting coroutine, so each handler finishes before the next
     * event is taken.
     */
    override suspend fun emit(event: com.example.paopao.core.event.AppEvent) {
        when (event) {
            is com.example.paopao.core.event.AppEvent.NewMessage -> model.handleNewMessage(event.rawJson)
            is com.example.paopao.core.event.AppEvent.MessageRevoked -> model.handleMessageRevoked(event.rawJson)
            is com.example.paopao.core.event.AppEvent.MessageDeleted -> model.handleMessageDeleted(event.rawJson)
            is com.example.paopao.core.event.AppEvent.C2CReadReceipt -> model.handleReadReceipt(event.rawJson, false)
            is com.example.paopao.core.event.AppEvent.GroupReadReceipt -> model.handleReadReceipt(event.rawJson, true)
            is com.example.paopao.core.event.AppEvent.GroupSettingsSynced -> model.handleGroupSettingsSynced(event.groupId)
            is com.example.paopao.core.event.AppEvent.GroupInfoChanged -> model.handleGroupInfoChanged(event.info)
            is com.example.paopao.core.event.AppEvent.GroupMemberInfoChanged -> model.handleGroupMemberInfoChanged(event.info)
            is com.example.paopao.core.event.AppEvent.FriendProfileRefreshed -> model.handleFriendProfileRefreshed(event.userId)
            is com.example.paopao.core.event.AppEvent.Connected -> {
                // 连接成功且消息列表为空时加载历史消息
                if (model.conversationID.isNotEmpty() && model._messages.value.isEmpty()) {
                    if (AppConfig.App.debug) {
                        println("🟢 [ChatSM] Connected 事件到达，消息列表为空，触发 loadHistory")
                    }
                    // Set before loadHistory so the load starts with paging enabled, whatever
                    // value an earlier load left here.
                    model._hasMoreHistory.value = true
                    model.loadHistory(true)
                    model.markAllAsRead()
                }
            }
            is com.example.paopao.core.event.AppEvent.RtcGroupCallActiveStateChanged -> {
                // Unlike the other branches, this passes the whole event rather than one of its
                // fields.
                model.handleGroupCallActiveState(event)
            }
            else -> {}
        }
    }
}
