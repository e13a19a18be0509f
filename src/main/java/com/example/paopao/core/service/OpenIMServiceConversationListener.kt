/*
 * Forwards conversation and sync callbacks from the OpenIM SDK to the app-wide AppEventBus,
 * posting one AppEvent per callback, so other code subscribes to the bus instead of the SDK. The
 * three sync callbacks first assign OpenIMService._hasSyncFinished and then post the event, so the
 * flag is already updated when the event goes out. Debug lines are printed only when
 * AppConfig.App.debug is true, and they never change what is posted.
 */
package com.example.paopao.core.service

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.openim.OpenIMConversationInfo
import com.example.paopao.openim.OpenIMConversationListener

internal class OpenIMServiceConversationListener : OpenIMConversationListener {

    override fun onConversationChanged(list: List<OpenIMConversationInfo>) {
        // The list is posted as received, even when it is empty; only its size goes into the log.
        if (AppConfig.App.debug) println(
            "\uD83D\uDFE2 [OpenIMService] " +
                "\uD83D\uDD35 onConversationChanged \u5230\u8FBE Kotlin\uFF0Csize=${list.size}"
        )
        AppEventBus.post(AppEvent.ConversationChanged(list))
    }

    override fun onNewConversation(list: List<OpenIMConversationInfo>) {
        if (AppConfig.App.debug) println(
            "\uD83D\uDFE2 [OpenIMService] " +
                "\uD83D\uDD35 onNewConversation \u5230\u8FBE Kotlin\uFF0Csize=${list.size}"
        )
        AppEventBus.post(AppEvent.NewConversation(list))
    }

    override fun onSyncServerFailed() {
        // A failed sync counts as unfinished, the same as a fresh start, so only
        // onSyncServerFinish sets the flag to true.
        OpenIMService._hasSyncFinished = false
        if (AppConfig.App.debug) println(
            "\uD83D\uDFE1 [OpenIMService] " +
                "onSyncServerFailed loginStatus=${OpenIMService.loginStatus()} hasSyncFinished=${OpenIMService.hasSyncFinished}"
        )
        AppEventBus.post(AppEvent.SyncFailed)
    }

    override fun onSyncServerFinish() {
        // The flag is set before the log and the post, so a subscriber handling SyncFinish already
        // finds it true.
        OpenIMService._hasSyncFinished = true
        if (AppConfig.App.debug) println(
            "\uD83D\uDFE2 [OpenIMService] " +
                "onSyncServerFinish loginStatus=${OpenIMService.loginStatus()} hasSyncFinished=${OpenIMService.hasSyncFinished}"
        )
        AppEventBus.post(AppEvent.SyncFinish)
    }

    override fun onSyncServerStart() {
        OpenIMService._hasSyncFinished = false
        if (AppConfig.App.debug) println(
            "\uD83D\uDFE2 [OpenIMService] " +
                "onSyncServerStart loginStatus=${OpenIMService.loginStatus()} hasSyncFinished=${OpenIMService.hasSyncFinished}"
        )
        AppEventBus.post(AppEvent.SyncStart)
    }

    /**
     * The count is forwarded as the SDK reports it, with no clamping or comparison to the last
     * value.
     */
    override fun onTotalUnreadMessageCountChanged(count: Int) {
        if (AppConfig.App.debug) println(
            "\uD83D\uDFE2 [OpenIMService] " +
                "onTotalUnreadMessageCountChanged count=$count loginStatus=${OpenIMService.loginStatus()} hasSyncFinished=${OpenIMService.hasSyncFinished}"
        )
        AppEventBus.post(AppEvent.TotalUnreadChanged(count))
    }
}
