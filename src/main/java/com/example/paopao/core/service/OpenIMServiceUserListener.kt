/*
 * Relays the SDK's user callbacks onto AppEventBus: updates to the current user's own info become
 * SelfInfoUpdated, and status changes become UserStatusChanged. Each payload is posted unchanged,
 * and nothing is stored here.
 */
package com.example.paopao.core.service

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.openim.OpenIMUserInfo
import com.example.paopao.openim.OpenIMUserListener
import com.example.paopao.openim.OpenIMUserStatusInfo

internal class OpenIMServiceUserListener : OpenIMUserListener {

    override fun onSelfInfoUpdated(userInfo: OpenIMUserInfo) {
        AppEventBus.post(AppEvent.SelfInfoUpdated(userInfo))
    }

    override fun onUserStatusChanged(statusInfo: OpenIMUserStatusInfo) {
        AppEventBus.post(AppEvent.UserStatusChanged(statusInfo))
    }
}
