/*
 * Relays the SDK's friendship callbacks for blacklist, friend and friend-application changes onto
 * AppEventBus. Each payload goes out unchanged inside the matching AppEvent. Nothing is stored,
 * filtered or logged, so each SDK call produces exactly one event on the bus.
 */
package com.example.paopao.core.service

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.openim.OpenIMBlackInfo
import com.example.paopao.openim.OpenIMFriendApplicationInfo
import com.example.paopao.openim.OpenIMFriendInfo
import com.example.paopao.openim.OpenIMFriendshipListener

internal class OpenIMServiceFriendshipListener : OpenIMFriendshipListener {

    override fun onBlackAdded(blackInfo: OpenIMBlackInfo) {
        AppEventBus.post(AppEvent.BlackAdded(blackInfo))
    }

    override fun onBlackDeleted(blackInfo: OpenIMBlackInfo) {
        AppEventBus.post(AppEvent.BlackDeleted(blackInfo))
    }

    override fun onFriendAdded(friendInfo: OpenIMFriendInfo) {
        AppEventBus.post(AppEvent.FriendAdded(friendInfo))
    }

    override fun onFriendDeleted(friendInfo: OpenIMFriendInfo) {
        AppEventBus.post(AppEvent.FriendDeleted(friendInfo))
    }

    /**
     * Posted on every call without comparing against earlier info, so a subscriber may receive
     * changes that leave its view unchanged.
     */
    override fun onFriendInfoChanged(friendInfo: OpenIMFriendInfo) {
        AppEventBus.post(AppEvent.FriendInfoChanged(friendInfo))
    }

    override fun onFriendApplicationAdded(applicationInfo: OpenIMFriendApplicationInfo) {
        AppEventBus.post(AppEvent.FriendApplicationAdded(applicationInfo))
    }

    override fun onFriendApplicationDeleted(applicationInfo: OpenIMFriendApplicationInfo) {
        AppEventBus.post(AppEvent.FriendApplicationDeleted(applicationInfo))
    }

    /**
     * Only FriendApplicationAccepted is posted here. In this class, FriendAdded is posted only
     * when the SDK calls onFriendAdded separately.
     */
    override fun onFriendApplicationAccepted(applicationInfo: OpenIMFriendApplicationInfo) {
        AppEventBus.post(AppEvent.FriendApplicationAccepted(applicationInfo))
    }

    override fun onFriendApplicationRejected(applicationInfo: OpenIMFriendApplicationInfo) {
        AppEventBus.post(AppEvent.FriendApplicationRejected(applicationInfo))
    }
}
