/*
 * Fills GroupCallManager.groupMemberCache from the group's member list, which is fetched through
 * an OpenIM callback. On success each parsed member not yet cached becomes a GroupCallParticipant,
 * and then participant names are refreshed. Errors are only logged.
 */
package com.example.paopao.features.rtc

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMGroupManager
import com.example.paopao.openim.OpenIMGroupParser
import com.example.paopao.openim.OpenIMLoginCallback

// 从 OpenIM SDK 加载群成员缓存
internal fun loadGroupMemberCache(groupID: String) {
    try {
        // A single request starts at offset 0 with a count of 1000, so at most 1000 members are
        // loaded.
        OpenIMGroupManager.getGroupMemberList(
            groupID = groupID,
            filter = 0,
            offset = 0,
            count = 1000,
            callback = object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    val members = OpenIMGroupParser.parseGroupMemberList(data)
                    for (member in members) {
                        // Existing entries are left untouched, so this list never overwrites an
                        // already cached participant.
                        if (!GroupCallManager.groupMemberCache.containsKey(member.userID)) {
                            // A blank nickname falls back to the userID, so a member with an empty
                            // nickname is shown by its ID.
                            GroupCallManager.groupMemberCache[member.userID] = GroupCallParticipant(
                                userID = member.userID,
                                nickname = member.nickname.ifBlank { member.userID },
                                faceURL = member.faceURL
                            )
                        }
                    }
                    if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 群成员缓存已加载: ${members.size} 人")
                    GroupCallManager.refreshParticipantNames()
                }
                override fun onError(code: Int, error: String) {
                    if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 加载群成员缓存失败: $code $error")
                }
            }
        )
    } catch (e: Exception) {
        if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 加载群成员缓存异常: ${e.message}")
    }
}
