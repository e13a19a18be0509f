/*
 * Routes each AppEvent into ConversationListScreenModel, either writing its state flows directly
 * or calling its handlers. Connection events switch the online flag and store lastConnectedAt,
 * which the KickedOffline branch reads to ignore kicks that arrive within 3 seconds of a connect.
 * Sync, kick, token and account events drive the initial-loading flag and full state resets.
 * Message and unread events schedule conversation fetches or reconciles on the model. Events with
 * no branch fall through to an empty else.
 */
package com.example.paopao.features.home.conversation

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.core.util.AppLogger
import com.example.paopao.core.util.currentTimeMillis
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集 appEvent 流并分发处理。
 */
internal class AppEventCollector(private val model: ConversationListScreenModel) : FlowCollector<AppEvent> {
    override suspend fun emit(event: AppEvent) {
        if (AppConfig.App.debug)
            AppLogger.d("[ConvScreenModel] 收到事件 event=${event::class.simpleName}")
        // GroupSettingsSynced and GroupInfoChanged share one handler keyed by group ID, and
        // Connecting and ConnectFailed only clear the online flag.
        when (event) {
            is AppEvent.ConversationChanged  -> model.handleConversationChanged(event.conversations)
            is AppEvent.NewConversation      -> model.handleNewConversation(event.conversations)
            is AppEvent.GroupSettingsSynced  -> model.handleGroupSettingsSynced(event.groupId)
            is AppEvent.GroupInfoChanged     -> model.handleGroupSettingsSynced(event.info.groupID)
            is AppEvent.FriendProfileRefreshed -> model.handleFriendProfileRefreshed(event.userId)
            is AppEvent.TotalUnreadChanged   -> {
                if (AppConfig.App.debug)
                    AppLogger.d("[ConvScreenModel] 收到 TotalUnreadChanged=${event.count}")
                // The new total is stored whatever follows, and shouldReconcileConversations then
                // decides from the count whether a reconcile is scheduled.
                model._totalUnread.value = event.count
                if (model.shouldReconcileConversations(event.count)) {
                    model.scheduleConversationReconcile("total_unread_changed")
                }
            }

            // 同步开始：不立即加载，等待同步完成
            is AppEvent.SyncStart -> {
                if (AppConfig.App.debug)
                    AppLogger.d("[ConvScreenModel] 收到 SyncStart 事件，等待同步完成")
                // 不 loadConversations，由后续 SyncFinish 后的 forceReload() 接管
            }

            is AppEvent.Connected -> {
                if (AppConfig.App.debug)
                    AppLogger.d("[ConvScreenModel] 收到 Connected 事件，尝试加载本地会话")
                // Stored so that a KickedOffline arriving shortly after this connect can be
                // treated as stale, as in the 3000 ms window below.
                model.lastConnectedAt = currentTimeMillis()
                model._isOnline.value = true
                // The list is loaded only when it is empty, so a reconnect does not replace a list
                // already shown, and a nonzero unread total still schedules a reconcile.
                if (model._conversations.value.isEmpty()) {
                    model.loadConversations()
                }
                if (model._totalUnread.value > 0) {
                    model.scheduleConversationReconcile("connected")
                }
            }

            is AppEvent.Connecting -> {
                model._isOnline.value = false
            }

            is AppEvent.ConnectFailed -> {
                model._isOnline.value = false
            }

            // 被踢下线 / TokenExpired：清空列表
            is AppEvent.KickedOffline -> {
                // Connected 后 3 秒内收到的 KickedOffline 视为旧 session 的 stale 踢下线，忽略
                val sinceConnected = currentTimeMillis() - model.lastConnectedAt
                // The lastConnectedAt > 0 check disables the window before any Connected event,
                // and the range rejects negative gaps. For example, a connect at 10000 and a kick
                // at 12500 give 2500, so the kick is ignored, while a kick at 13001 gives 3001 and
                // is handled. The return only ends handling of this event.
                if (model.lastConnectedAt > 0L && sinceConnected in 0..3000) {
                    if (AppConfig.App.debug)
                        AppLogger.w("[ConvScreenModel] 收到 KickedOffline 但距 Connected 仅 ${sinceConnected}ms，视为 stale 忽略")
                    return
                }

                if (AppConfig.App.debug)
                    AppLogger.w("[ConvScreenModel] 收到 KickedOffline，清空会话列表")
                model._isOnline.value = false   // 关闭在线状态
                // Unlike AccountChanged, this branch does not raise the initial-loading flag again
                // after the reset.
                model.resetAllState()
            }
            is AppEvent.TokenExpired -> {
                if (AppConfig.App.debug)
                    AppLogger.w("[ConvScreenModel] 收到 TokenExpired，清空会话列表")
                // No recent-connect check applies here, so every TokenExpired clears the online
                // flag and resets state.
                model._isOnline.value = false
                model.resetAllState()
            }

            // 同步完成：强制重新加载会话
            is AppEvent.SyncFinish -> {
                if (AppConfig.App.debug)
                    AppLogger.d("[ConvScreenModel] 收到 SyncFinish 事件，强制重新加载会话")
                // forceReload runs first and the loading flag is cleared afterwards, because
                // SyncStart deferred loading to this point; a reconcile follows only while unread
                // messages remain.
                model.forceReload()
                model._isInitialLoading.value = false
                if (model._totalUnread.value > 0) {
                    model.scheduleConversationReconcile("sync_finish")
                }
            }

            // 同步失败：不清空现有数据，保持 UI 不变
            is AppEvent.SyncFailed -> {
                if (AppConfig.App.debug)
                    AppLogger.w("[ConvScreenModel] 收到 SyncFailed 事件，保持当前列表")
                // Only the loading flag changes here, so the first-load indicator ends even though
                // no reload happens.
                model._isInitialLoading.value = false
            }

            is AppEvent.ProfileUpdated -> {
                model.loadSelfProfile()
            }

            // 账号变更：清空会话列表，重新拉取新账号信息
            is AppEvent.AccountChanged -> {
                if (AppConfig.App.debug)
                    AppLogger.d("[ConvScreenModel] 收到 AccountChanged，清空会话并重拉")
                model.resetAllState()
                // The flag is raised after resetAllState, so the emptied list shows as loading
                // until a later SyncFinish or SyncFailed clears it.
                model._isInitialLoading.value = true
                model.loadSelfProfile()
                model.activeRefresh()
            }

            // 自己的信息变更：昵称 / 头像非空时直接更新 selfUserName / selfFaceUrl
            is AppEvent.SelfInfoUpdated -> {
                val u = event.userInfo
                // Blank values are skipped, so an update carrying only one of the two fields keeps
                // the other.
                if (u.nickname.isNotBlank()) {
                    model._selfUserName.value = u.nickname
                }
                if (u.faceURL.isNotBlank()) {
                    model._selfFaceUrl.value = u.faceURL
                }
            }

            is AppEvent.UserStatusChanged -> {
                val myUid = OpenIMService.currentUserID()
                // Status changes for other users are ignored, and a blank current ID matches
                // nobody, so nothing changes.
                if (myUid.isNotBlank() && event.statusInfo.userID == myUid) {
                    // status 为 1 视为在线
                    val nowOnline = event.statusInfo.status == 1
                    model._isOnline.value = nowOnline
                }
            }

            is AppEvent.NewMessage -> {
                model.scheduleConversationFetchFromMessage(event.rawJson)
            }

            is AppEvent.OfflineNewMessages -> {
                model.scheduleConversationFetchFromOfflineMessages(event.rawJson)
            }

            // App 切回前台：刷新通知横条
            is AppEvent.AppForeground -> {
                model.refreshNotificationBanner()
            }

            else -> {}
        }
    }
}
