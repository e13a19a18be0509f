/*
 * Adapts the OpenIM Android SDK's group manager to a callback that carries either an error code
 * with a message or one nullable string. Each public method passes its arguments to
 * OpenIMClient.getInstance().groupManager and wraps the reply in an OnBase adapter. Errors become
 * the SDK code plus its message, or "Unknown error" when the message is null. Group lists from the
 * joined, paged, search and by-ID queries, and the paged member list, are mapped to the project's
 * OpenIM* models with null strings turned into empty ones, then encoded as a JSON array; several
 * other queries pass the list's toString() text instead. setGroupListener translates SDK push
 * events into the same models for an OpenIMGroupListener, and the shared Json configuration is the
 * object's only state.
 */
package com.example.paopao.openim

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnGroupListener
import io.openim.android.sdk.models.GroupApplicationInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.SetGroupMemberInfo
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * OpenIM 群组管理
 *
 * 提供群组相关的管理方法
 */
object OpenIMGroupManager {
    /**
     * Shared serializer for every JSON result. encodeDefaults makes a property whose value equals
     * its declared default still appear in the output instead of being dropped, so each object in
     * an array carries the same keys.
     */
    private val json = Json {
        encodeDefaults = true
        ignoreUnknownKeys = true
    }

    /**
     * Copies an SDK GroupInfo into the serializable model, turning each nullable string into ""
     * and copying numeric fields unchanged. For example, a group with groupName null and
     * memberCount 3 becomes groupName "" and memberCount 3.
     */
    private fun GroupInfo.toGroupInfo(): OpenIMGroupInfo {
        return OpenIMGroupInfo(
            groupID = this.groupID ?: "",
            groupName = this.groupName ?: "",
            faceURL = this.faceURL ?: "",
            introduction = this.introduction ?: "",
            notification = this.notification ?: "",
            createTime = this.createTime,
            memberCount = this.memberCount,
            groupType = this.groupType,
            ex = this.ex ?: "",
            ownerUserID = this.ownerUserID ?: "",
            status = this.status,
        )
    }

    /**
     * Maps every element through toGroupInfo and encodes the result as one JSON array, in the
     * input's order. Two groups give an array of two objects, and an empty list gives "[]".
     */
    private fun List<GroupInfo>.toGroupJson(): String {
        return json.encodeToString(map { it.toGroupInfo() })
    }

    /**
     * Member counterpart of toGroupInfo: nullable strings become "", and role level, join time,
     * join source and mute end time are copied as they are.
     */
    private fun GroupMembersInfo.toMemberInfo(): OpenIMGroupMembersInfo {
        return OpenIMGroupMembersInfo(
            groupID = this.groupID ?: "",
            userID = this.userID ?: "",
            nickname = this.nickname ?: "",
            faceURL = this.faceURL ?: "",
            roleLevel = this.roleLevel,
            joinTime = this.joinTime,
            joinSource = this.joinSource,
            operatorUserID = this.operatorUserID ?: "",
            muteEndTime = this.muteEndTime,
            ex = this.ex ?: "",
        )
    }

    /**
     * Encodes members through toMemberInfo into a JSON array. getGroupMemberList is the only
     * caller, and it passes an empty list when the SDK returns null, so the result is never null.
     */
    private fun List<GroupMembersInfo>.toMemberJson(): String {
        return json.encodeToString(map { it.toMemberInfo() })
    }

    // ==================== Listener ====================

    fun setGroupListener(listener: OpenIMGroupListener) {
        // Each call builds a new anonymous adapter that captures the given listener and hands it
        // to the SDK. Every override follows the same shape: a null payload is dropped without
        // notifying the listener, and otherwise a fresh model object is built from it. The
        // overrides do not all copy the same fields, so fields not passed here keep the model
        // constructor's defaults.
        OpenIMClient.getInstance().groupManager.setOnGroupListener(object : OnGroupListener {
            override fun onJoinedGroupAdded(groupInfo: GroupInfo?) {
                // The safe call with let means a null groupInfo from the SDK produces no callback
                // at all.
                groupInfo?.let {
                    // Copies eight fields but leaves ex, ownerUserID and status to
                    // OpenIMGroupInfo's defaults, unlike toGroupInfo and onGroupInfoChanged, which
                    // copy all eleven.
                    listener.onJoinedGroupAdded(
                        OpenIMGroupInfo(
                            groupID = it.groupID ?: "",
                            groupName = it.groupName ?: "",
                            faceURL = it.faceURL ?: "",
                            introduction = it.introduction ?: "",
                            notification = it.notification ?: "",
                            createTime = it.createTime,
                            memberCount = it.memberCount,
                            groupType = it.groupType,
                        )
                    )
                }
            }

            override fun onJoinedGroupDeleted(groupInfo: GroupInfo?) {
                groupInfo?.let {
                    // Only the ID, name and face URL are carried for a deleted group; every other
                    // field of the event is not passed on.
                    listener.onJoinedGroupDeleted(
                        OpenIMGroupInfo(
                            groupID = it.groupID ?: "",
                            groupName = it.groupName ?: "",
                            faceURL = it.faceURL ?: "",
                        )
                    )
                }
            }

            override fun onGroupMemberAdded(groupMemberInfo: GroupMembersInfo?) {
                groupMemberInfo?.let {
                    // Builds the full ten-field member model, matching what toMemberInfo produces.
                    listener.onGroupMemberAdded(
                        OpenIMGroupMembersInfo(
                            groupID = it.groupID ?: "",
                            userID = it.userID ?: "",
                            nickname = it.nickname ?: "",
                            faceURL = it.faceURL ?: "",
                            roleLevel = it.roleLevel,
                            joinTime = it.joinTime,
                            joinSource = it.joinSource,
                            operatorUserID = it.operatorUserID ?: "",
                            muteEndTime = it.muteEndTime,
                            ex = it.ex ?: "",
                        )
                    )
                }
            }

            override fun onGroupMemberDeleted(groupMemberInfo: GroupMembersInfo?) {
                groupMemberInfo?.let {
                    // Carries only group ID, user ID, nickname, face URL and role level; join
                    // details, operator, mute end time and ex are not copied for removed members.
                    listener.onGroupMemberDeleted(
                        OpenIMGroupMembersInfo(
                            groupID = it.groupID ?: "",
                            userID = it.userID ?: "",
                            nickname = it.nickname ?: "",
                            faceURL = it.faceURL ?: "",
                            roleLevel = it.roleLevel,
                        )
                    )
                }
            }

            override fun onGroupApplicationAdded(groupApplication: GroupApplicationInfo?) {
                groupApplication?.let {
                    // The application model's faceURL is filled from the SDK's userFaceURL, the
                    // applicant's avatar. A new application also carries its request message.
                    listener.onGroupApplicationAdded(
                        OpenIMGroupApplicationInfo(
                            groupID = it.groupID ?: "",
                            userID = it.userID ?: "",
                            nickname = it.nickname ?: "",
                            faceURL = it.userFaceURL ?: "",
                            reqMsg = it.reqMsg ?: "",
                        )
                    )
                }
            }

            override fun onGroupApplicationDeleted(groupApplication: GroupApplicationInfo?) {
                groupApplication?.let {
                    // Same mapping as onGroupApplicationAdded but without reqMsg.
                    listener.onGroupApplicationDeleted(
                        OpenIMGroupApplicationInfo(
                            groupID = it.groupID ?: "",
                            userID = it.userID ?: "",
                            nickname = it.nickname ?: "",
                            faceURL = it.userFaceURL ?: "",
                        )
                    )
                }
            }

            override fun onGroupApplicationAccepted(groupApplication: GroupApplicationInfo?) {
                groupApplication?.let {
                    // The only application event that carries the handling outcome. The SDK's
                    // handledMsg is stored as handleMsg, and handleResult and createTime are
                    // copied unchanged.
                    listener.onGroupApplicationAccepted(
                        OpenIMGroupApplicationInfo(
                            groupID = it.groupID ?: "",
                            userID = it.userID ?: "",
                            nickname = it.nickname ?: "",
                            faceURL = it.userFaceURL ?: "",
                            reqMsg = it.reqMsg ?: "",
                            handleResult = it.handleResult,
                            handleMsg = it.handledMsg ?: "",
                            createTime = it.createTime,
                        )
                    )
                }
            }

            override fun onGroupApplicationRejected(groupApplication: GroupApplicationInfo?) {
                groupApplication?.let {
                    // Carries just the four identity fields, so a listener receives neither the
                    // handle result nor the handling message for a rejection.
                    listener.onGroupApplicationRejected(
                        OpenIMGroupApplicationInfo(
                            groupID = it.groupID ?: "",
                            userID = it.userID ?: "",
                            nickname = it.nickname ?: "",
                            faceURL = it.userFaceURL ?: "",
                        )
                    )
                }
            }

            override fun onGroupInfoChanged(groupInfo: GroupInfo?) {
                groupInfo?.let {
                    // Full mapping with the same eleven fields as toGroupInfo, written out inline.
                    listener.onGroupInfoChanged(
                        OpenIMGroupInfo(
                            groupID = it.groupID ?: "",
                            groupName = it.groupName ?: "",
                            faceURL = it.faceURL ?: "",
                            introduction = it.introduction ?: "",
                            notification = it.notification ?: "",
                            createTime = it.createTime,
                            memberCount = it.memberCount,
                            groupType = it.groupType,
                            ex = it.ex ?: "",
                            ownerUserID = it.ownerUserID ?: "",
                            status = it.status,
                        )
                    )
                }
            }

            override fun onGroupMemberInfoChanged(groupMemberInfo: GroupMembersInfo?) {
                groupMemberInfo?.let {
                    // Same five-field subset as onGroupMemberDeleted. A listener that needs mute
                    // end time or ex after a change has to query the member again.
                    listener.onGroupMemberInfoChanged(
                        OpenIMGroupMembersInfo(
                            groupID = it.groupID ?: "",
                            userID = it.userID ?: "",
                            nickname = it.nickname ?: "",
                            faceURL = it.faceURL ?: "",
                            roleLevel = it.roleLevel,
                        )
                    )
                }
            }
        })
    }

    // ==================== Create / Join / Dismiss / Quit ====================

    fun createGroup(
        memberUserIDs: List<String>,
        adminUserIDs: List<String>,
        groupName: String,
        faceURL: String,
        groupType: Int,
        ownerUserID: String,
        callback: OpenIMLoginCallback
    ) {
        // Only name, face URL and type are set on the new group; introduction, notification and ex
        // are left as GroupInfo() constructs them.
        val groupInfo = GroupInfo()
        groupInfo.groupName = groupName
        groupInfo.faceURL = faceURL
        groupInfo.groupType = groupType
        // The SDK takes member IDs, admin IDs, the group template and the owner ID in that order,
        // with the callback last.
        OpenIMClient.getInstance().groupManager.createGroup(
            memberUserIDs,
            adminUserIDs,
            groupInfo,
            ownerUserID,
            object : OnBase<GroupInfo> {
                // This error mapping repeats in every adapter below: the SDK code passes through
                // untouched, and a null message becomes "Unknown error" so the callback always
                // receives a non-null string.
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: GroupInfo?) {
                    // Reports only the new group's ID; if the SDK succeeds with null data, the
                    // callback receives null.
                    callback.onSuccess(data?.groupID)
                }
            }
        )
    }

    fun joinGroup(
        groupID: String,
        reason: String,
        joinSource: Int,
        callback: OpenIMLoginCallback
    ) {
        // For this call the SDK takes the callback first and the arguments after it. Whatever
        // string the SDK returns is forwarded unchanged, null included.
        OpenIMClient.getInstance().groupManager.joinGroup(
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            },
            groupID,
            reason,
            joinSource
        )
    }

    fun inviteUserToGroup(
        groupID: String,
        userIDs: List<String>,
        reason: String,
        callback: OpenIMLoginCallback
    ) {
        // Invites every ID in userIDs to groupID with one reason text and forwards the SDK's
        // result string.
        OpenIMClient.getInstance().groupManager.inviteUserToGroup(
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            },
            groupID,
            userIDs,
            reason
        )
    }

    fun dismissGroup(groupID: String, callback: OpenIMLoginCallback) {
        // Dismisses the group by ID; the SDK reply string goes straight to the callback.
        OpenIMClient.getInstance().groupManager.dismissGroup(
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            },
            groupID
        )
    }

    fun quitGroup(groupID: String, callback: OpenIMLoginCallback) {
        // Leaves the group by ID, using the same pass-through success handling as dismissGroup.
        OpenIMClient.getInstance().groupManager.quitGroup(
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            },
            groupID
        )
    }

    // ==================== Owner / Query ====================

    fun transferGroupOwner(groupID: String, userID: String, callback: OpenIMLoginCallback) {
        // Forwards the group ID and the new owner's user ID in that order.
        OpenIMClient.getInstance().groupManager.transferGroupOwner(
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            },
            groupID,
            userID
        )
    }

    fun getJoinedGroupList(callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().groupManager.getJoinedGroupList(
            object : OnBase<List<GroupInfo>> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: List<GroupInfo>?) {
                    // When the SDK returns null data, "[]" is sent, so callers always get a JSON
                    // array string here.
                    callback.onSuccess(data?.toGroupJson() ?: "[]")
                }
            }
        )
    }

    /**
     * offset and count go to the SDK unchanged and are not checked here. The reply is encoded the
     * same way as the full joined list.
     */
    fun getJoinedGroupListPage(offset: Int, count: Int, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().groupManager.getJoinedGroupListPage(
            object : OnBase<List<GroupInfo>> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: List<GroupInfo>?) {
                    callback.onSuccess(data?.toGroupJson() ?: "[]")
                }
            },
            offset,
            count
        )
    }

    fun searchGroups(
        keywordList: List<String>,
        isSearchGroupID: Boolean,
        isSearchGroupName: Boolean,
        callback: OpenIMLoginCallback
    ) {
        // The two flags choose whether the keywords are matched against group IDs, group names or
        // both; results are encoded as a JSON array, and null becomes "[]".
        OpenIMClient.getInstance().groupManager.searchGroups(
            object : OnBase<List<GroupInfo>> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: List<GroupInfo>?) {
                    callback.onSuccess(data?.toGroupJson() ?: "[]")
                }
            },
            keywordList,
            isSearchGroupID,
            isSearchGroupName
        )
    }

    fun getSpecifiedGroupsInfo(groupIDs: List<String>, callback: OpenIMLoginCallback) {
        // Looks up groups by ID through the SDK's getGroupsInfo. The encoded array holds whatever
        // the SDK returns, in its order.
        OpenIMClient.getInstance().groupManager.getGroupsInfo(
            object : OnBase<List<GroupInfo>> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: List<GroupInfo>?) {
                    callback.onSuccess(data?.toGroupJson() ?: "[]")
                }
            },
            groupIDs
        )
    }

    // ==================== Group Info ====================

    fun setGroupInfo(
        groupID: String,
        groupName: String,
        faceURL: String,
        notification: String,
        introduction: String,
        ex: String,
        callback: OpenIMLoginCallback
    ) {
        // Every argument, empty strings included, is copied into the GroupInfo sent to the SDK, so
        // this call always supplies all five editable fields together.
        val groupInfo = GroupInfo()
        groupInfo.groupID = groupID
        groupInfo.groupName = groupName
        groupInfo.faceURL = faceURL
        groupInfo.notification = notification
        groupInfo.introduction = introduction
        groupInfo.ex = ex
        OpenIMClient.getInstance().groupManager.setGroupInfo(
            groupInfo,
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            }
        )
    }

    fun isJoinGroup(groupID: String, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().groupManager.isJoinGroup(
            groupID,
            object : OnBase<Boolean> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: Boolean?) {
                    // The Boolean reaches the callback as "true" or "false". A null result stays
                    // null instead of becoming "false".
                    callback.onSuccess(data?.toString())
                }
            }
        )
    }

    fun getUsersInGroup(groupID: String, callback: OpenIMLoginCallback) {
        // The empty list is passed as the SDK call's last argument after the group ID.
        OpenIMClient.getInstance().groupManager.getUsersInGroup(
            object : OnBase<List<String>> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: List<String>?) {
                    // Kotlin's List.toString is used here, not the JSON encoder; for IDs u1 and u2
                    // the callback receives "[u1, u2]" with no quotes. Null data gives null.
                    callback.onSuccess(data?.toString())
                }
            },
            groupID,
            emptyList()
        )
    }

    // ==================== Group Application ====================

    fun getGroupApplicationListAsApplicant(callback: OpenIMLoginCallback) {
        // Lists the applications the current user has sent, through the SDK's
        // getSendGroupApplicationList.
        OpenIMClient.getInstance().groupManager.getSendGroupApplicationList(
            object : OnBase<List<GroupApplicationInfo>> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: List<GroupApplicationInfo>?) {
                    // The result text is the list's toString(), which relies on how
                    // GroupApplicationInfo formats itself, not on the Json encoder.
                    callback.onSuccess(data?.toString())
                }
            }
        )
    }

    fun getGroupApplicationListAsRecipient(callback: OpenIMLoginCallback) {
        // Lists the applications the current user has received, through
        // getRecvGroupApplicationList, and returns them as toString() text in the same way.
        OpenIMClient.getInstance().groupManager.getRecvGroupApplicationList(
            object : OnBase<List<GroupApplicationInfo>> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: List<GroupApplicationInfo>?) {
                    callback.onSuccess(data?.toString())
                }
            }
        )
    }

    fun acceptGroupApplication(
        groupID: String,
        userID: String,
        handleMsg: String,
        callback: OpenIMLoginCallback
    ) {
        // Approves the application that userID made for groupID; handleMsg is sent along as the
        // handling note.
        OpenIMClient.getInstance().groupManager.acceptGroupApplication(
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            },
            groupID,
            userID,
            handleMsg
        )
    }

    fun refuseGroupApplication(
        groupID: String,
        userID: String,
        handleMsg: String,
        callback: OpenIMLoginCallback
    ) {
        // Mirror of acceptGroupApplication with the same argument order; the SDK rejects the
        // application instead.
        OpenIMClient.getInstance().groupManager.refuseGroupApplication(
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            },
            groupID,
            userID,
            handleMsg
        )
    }

    // ==================== Member Management ====================

    fun getGroupMemberList(
        groupID: String,
        filter: Int,
        offset: Int,
        count: Int,
        callback: OpenIMLoginCallback
    ) {
        OpenIMClient.getInstance().groupManager.getGroupMemberList(
            object : OnBase<List<GroupMembersInfo>> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: List<GroupMembersInfo>?) {
                    // Null data is replaced with an empty list before encoding, so a null reply
                    // becomes "[]" and never null. The filter, offset and count arguments are
                    // forwarded unchanged.
                    callback.onSuccess((data ?: emptyList()).toMemberJson())
                }
            },
            groupID,
            filter,
            offset,
            count
        )
    }

    fun getSpecifiedGroupMembersInfo(
        groupID: String,
        userIDs: List<String>,
        callback: OpenIMLoginCallback
    ) {
        OpenIMClient.getInstance().groupManager.getGroupMembersInfo(
            object : OnBase<List<GroupMembersInfo>> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: List<GroupMembersInfo>?) {
                    // Unlike getGroupMemberList, this returns the list's toString() text, or null
                    // when the SDK returns null.
                    callback.onSuccess(data?.toString())
                }
            },
            groupID,
            userIDs
        )
    }

    fun searchGroupMembers(
        groupID: String,
        keywordList: List<String>,
        isSearchUserID: Boolean,
        isSearchMemberNickname: Boolean,
        offset: Int,
        count: Int,
        callback: OpenIMLoginCallback
    ) {
        // The two flags choose whether keywords are matched against user IDs, member nicknames or
        // both. offset and count page the results, which come back as toString() text.
        OpenIMClient.getInstance().groupManager.searchGroupMembers(
            object : OnBase<List<GroupMembersInfo>> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: List<GroupMembersInfo>?) {
                    callback.onSuccess(data?.toString())
                }
            },
            groupID,
            keywordList,
            isSearchUserID,
            isSearchMemberNickname,
            offset,
            count
        )
    }

    fun setGroupMemberInfo(
        groupID: String,
        userID: String,
        nickname: String,
        faceURL: String,
        roleLevel: Int,
        ex: String,
        callback: OpenIMLoginCallback
    ) {
        // All six fields are set, so the update always includes the role level and ex along with
        // the nickname and face URL.
        val memberInfo = SetGroupMemberInfo()
        memberInfo.groupID = groupID
        memberInfo.userID = userID
        memberInfo.nickname = nickname
        memberInfo.faceURL = faceURL
        memberInfo.roleLevel = roleLevel
        memberInfo.ex = ex
        OpenIMClient.getInstance().groupManager.setGroupMemberInfo(
            memberInfo,
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            }
        )
    }

    fun setGroupMemberNickname(
        groupID: String,
        userID: String,
        groupNickname: String,
        callback: OpenIMLoginCallback
    ) {
        // Only group ID, user ID and nickname are set; the remaining SetGroupMemberInfo fields
        // stay as the constructor leaves them when the object goes to the same SDK update as
        // setGroupMemberInfo.
        val memberInfo = SetGroupMemberInfo()
        memberInfo.groupID = groupID
        memberInfo.userID = userID
        memberInfo.nickname = groupNickname
        OpenIMClient.getInstance().groupManager.setGroupMemberInfo(
            memberInfo,
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            }
        )
    }

    fun getGroupMemberOwnerAndAdmin(groupID: String, callback: OpenIMLoginCallback) {
        // Fetches the group's owner and admins and returns them as toString() text.
        OpenIMClient.getInstance().groupManager.getGroupMemberOwnerAndAdmin(
            object : OnBase<List<GroupMembersInfo>> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: List<GroupMembersInfo>?) {
                    callback.onSuccess(data?.toString())
                }
            },
            groupID
        )
    }

    fun getGroupMemberListByJoinTimeFilter(
        groupID: String,
        offset: Int,
        count: Int,
        joinTimeBegin: Long,
        joinTimeEnd: Long,
        filterUserIDList: List<String>,
        callback: OpenIMLoginCallback
    ) {
        // The join-time bounds and the user-ID filter list go to the SDK exactly as given, after
        // offset and count. The result is toString() text.
        OpenIMClient.getInstance().groupManager.getGroupMemberListByJoinTime(
            object : OnBase<List<GroupMembersInfo>> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: List<GroupMembersInfo>?) {
                    callback.onSuccess(data?.toString())
                }
            },
            groupID,
            offset,
            count,
            joinTimeBegin,
            joinTimeEnd,
            filterUserIDList
        )
    }

    // ==================== Kick / Mute ====================

    fun kickGroupMember(groupID: String, userIDs: List<String>, reason: String, callback: OpenIMLoginCallback) {
        // Removes every ID in userIDs from groupID with one shared reason and forwards the SDK's
        // result string.
        OpenIMClient.getInstance().groupManager.kickGroupMember(
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            },
            groupID,
            userIDs,
            reason
        )
    }

    fun changeGroupMemberMute(groupID: String, userID: String, seconds: Long, callback: OpenIMLoginCallback) {
        // seconds is forwarded as a Long without any check or unit conversion.
        OpenIMClient.getInstance().groupManager.changeGroupMemberMute(
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            },
            groupID,
            userID,
            seconds
        )
    }

    fun changeGroupMute(groupID: String, isMute: Boolean, callback: OpenIMLoginCallback) {
        // isMute applies to the whole group rather than to one member; the SDK's result string
        // goes straight to the callback.
        OpenIMClient.getInstance().groupManager.changeGroupMute(
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            },
            groupID,
            isMute
        )
    }
}
