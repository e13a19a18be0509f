/*
 * Asks OpenIM for up to 1000 members of group gid, and GroupMembersLoginCallback writes them into
 * the model.
 */
package com.example.paopao.features.chat

import com.example.paopao.openim.OpenIMGroupManager

class GroupMembersLoader(private val gid: String, private val model: ChatScreenModel) {
    fun run() {
        OpenIMGroupManager.getGroupMemberList(gid, 0, 0, 1000, GroupMembersLoginCallback(model = model))
    }
}
