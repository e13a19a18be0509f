/*
 * Declares ten group-event callbacks in four families: joined groups added or deleted, and members
 * added, deleted or changed. The others are join applications added, deleted, accepted or
 * rejected, and group info changed. None has a default body, so an implementer must override all
 * ten.
 */
package com.example.paopao.openim

/**
 * Group event callbacks, as OpenIMGroupManager.setGroupListener hands them on.
 */
interface OpenIMGroupListener {
    fun onJoinedGroupAdded(info: OpenIMGroupInfo)
    fun onJoinedGroupDeleted(info: OpenIMGroupInfo)
    fun onGroupMemberAdded(info: OpenIMGroupMembersInfo)
    fun onGroupMemberDeleted(info: OpenIMGroupMembersInfo)
    fun onGroupApplicationAdded(info: OpenIMGroupApplicationInfo)
    fun onGroupApplicationDeleted(info: OpenIMGroupApplicationInfo)
    fun onGroupApplicationAccepted(info: OpenIMGroupApplicationInfo)
    fun onGroupApplicationRejected(info: OpenIMGroupApplicationInfo)
    fun onGroupInfoChanged(info: OpenIMGroupInfo)
    fun onGroupMemberInfoChanged(info: OpenIMGroupMembersInfo)
}
