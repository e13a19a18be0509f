/*
 * Relays the SDK's group callbacks onto AppEventBus as matching AppEvents, one per call, with the
 * payload unchanged. The callbacks cover group applications, group info, members and joined
 * groups. Only onGroupInfoChanged does more: after posting, it asks
 * OpenIMService.silentRefreshGroup to refresh that group by its ID. No state is kept in this
 * class.
 */
package com.example.paopao.core.service

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.openim.OpenIMGroupApplicationInfo
import com.example.paopao.openim.OpenIMGroupInfo
import com.example.paopao.openim.OpenIMGroupListener
import com.example.paopao.openim.OpenIMGroupMembersInfo

internal class OpenIMServiceGroupListener : OpenIMGroupListener {

    override fun onGroupApplicationAccepted(info: OpenIMGroupApplicationInfo) {
        AppEventBus.post(AppEvent.GroupApplicationAccepted(info))
    }

    override fun onGroupApplicationAdded(info: OpenIMGroupApplicationInfo) {
        AppEventBus.post(AppEvent.GroupApplicationAdded(info))
    }

    override fun onGroupApplicationDeleted(info: OpenIMGroupApplicationInfo) {
        AppEventBus.post(AppEvent.GroupApplicationDeleted(info))
    }

    override fun onGroupApplicationRejected(info: OpenIMGroupApplicationInfo) {
        AppEventBus.post(AppEvent.GroupApplicationRejected(info))
    }

    override fun onGroupInfoChanged(info: OpenIMGroupInfo) {
        AppEventBus.post(AppEvent.GroupInfoChanged(info))
        // The event is posted first with the SDK's payload, and only then is the refresh requested
        // for info.groupID.
        OpenIMService.silentRefreshGroup(info.groupID)
    }

    override fun onGroupMemberAdded(info: OpenIMGroupMembersInfo) {
        AppEventBus.post(AppEvent.GroupMemberAdded(info))
    }

    override fun onGroupMemberDeleted(info: OpenIMGroupMembersInfo) {
        AppEventBus.post(AppEvent.GroupMemberDeleted(info))
    }

    /**
     * Member changes carry a single OpenIMGroupMembersInfo, and unlike group info changes they
     * start no refresh here.
     */
    override fun onGroupMemberInfoChanged(info: OpenIMGroupMembersInfo) {
        AppEventBus.post(AppEvent.GroupMemberInfoChanged(info))
    }

    /**
     * Joining and leaving a group arrive as separate callbacks with the group's info and are
     * posted as distinct events.
     */
    override fun onJoinedGroupAdded(info: OpenIMGroupInfo) {
        AppEventBus.post(AppEvent.JoinedGroupAdded(info))
    }

    override fun onJoinedGroupDeleted(info: OpenIMGroupInfo) {
        AppEventBus.post(AppEvent.JoinedGroupDeleted(info))
    }
}
