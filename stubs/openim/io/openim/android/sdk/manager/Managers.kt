// Stand-in for the managers of the OpenIM Android SDK (OpenIMClient.conversationManager, messageManager, groupManager,
// friendshipManager, userInfoManager), which no registry serves. Only the members the app calls; argument order as the
// SDK's. Each does its work through the IM routes of stubs/server (see OpenIMClient.kt); messages are built locally.
package io.openim.android.sdk.manager

import android.graphics.BitmapFactory
import io.openim.android.sdk.ImCore
import io.openim.android.sdk.ImError
import io.openim.android.sdk.enums.ViewType
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.listener.OnGroupListener
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.listener.OnUserListener
import io.openim.android.sdk.models.AdvancedMessage
import io.openim.android.sdk.models.AtTextElem
import io.openim.android.sdk.models.AtUserInfo
import io.openim.android.sdk.models.CardElem
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.ConversationReq
import io.openim.android.sdk.models.CustomElem
import io.openim.android.sdk.models.FaceElem
import io.openim.android.sdk.models.FileElem
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.FriendshipInfo
import io.openim.android.sdk.models.GroupApplicationInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.LocationElem
import io.openim.android.sdk.models.MergeElem
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.OfflinePushInfo
import io.openim.android.sdk.models.PictureElem
import io.openim.android.sdk.models.PictureInfo
import io.openim.android.sdk.models.PublicUserInfo
import io.openim.android.sdk.models.QuoteElem
import io.openim.android.sdk.models.SearchParams
import io.openim.android.sdk.models.SearchResult
import io.openim.android.sdk.models.SetGroupMemberInfo
import io.openim.android.sdk.models.SoundElem
import io.openim.android.sdk.models.TextElem
import io.openim.android.sdk.models.UpdateFriendsReq
import io.openim.android.sdk.models.UserInfo
import io.openim.android.sdk.models.UserInfoReq
import io.openim.android.sdk.models.UsersOnlineStatus
import io.openim.android.sdk.models.VideoElem
import java.io.File
import java.util.UUID

class ConversationManager internal constructor() {
    fun getAllConversationList(base: OnBase<List<ConversationInfo>>) =
        ImCore.run(base) { ImCore.call<List<ConversationInfo>>("/im/conversation/all", emptyMap<String, Any>()) }

    fun getConversationListSplit(base: OnBase<List<ConversationInfo>>, offset: Long, count: Long) =
        ImCore.run(base) { ImCore.call<List<ConversationInfo>>("/im/conversation/split", mapOf("offset" to offset, "count" to count)) }

    fun getOneConversation(base: OnBase<ConversationInfo>, sourceID: String, sessionType: Int) =
        ImCore.run(base) { ImCore.call<ConversationInfo>("/im/conversation/one", mapOf("sourceID" to sourceID, "sessionType" to sessionType)) }

    fun getMultipleConversation(base: OnBase<List<ConversationInfo>>, conversationIDs: List<String>) =
        ImCore.run(base) { ImCore.call<List<ConversationInfo>>("/im/conversation/multiple", mapOf("conversationIDs" to conversationIDs)) }

    /** "si_" + the two user IDs sorted, or "sg_" + the group ID. */
    fun getConversationIDBySessionType(sourceID: String, sessionType: Int): String =
        if (sessionType == 1) "si_" + listOf(ImCore.userID.orEmpty(), sourceID).sorted().joinToString("_") else "sg_$sourceID"

    fun getTotalUnreadMsgCount(base: OnBase<String>) =
        ImCore.run(base) { ImCore.call<Int>("/im/conversation/totalUnread", emptyMap<String, Any>()).toString() }

    fun setConversationDraft(base: OnBase<String>, conversationID: String, draftText: String) =
        ImCore.run(base) { ImCore.call<String>("/im/conversation/draft", mapOf("conversationID" to conversationID, "draftText" to draftText)) }

    fun hideConversation(base: OnBase<String>, conversationID: String) =
        ImCore.run(base) { ImCore.call<String>("/im/conversation/hide", mapOf("conversationID" to conversationID)) }

    fun deleteConversationAndDeleteAllMsg(base: OnBase<String>, conversationID: String) =
        ImCore.run(base) { ImCore.call<String>("/im/conversation/delete", mapOf("conversationID" to conversationID)) }

    fun setConversation(base: OnBase<String>, conversationID: String, req: ConversationReq) =
        ImCore.run(base) { ImCore.call<String>("/im/conversation/set", mapOf("conversationID" to conversationID, "req" to req)) }
}

class MessageManager internal constructor() {

    private fun newMessage(contentType: Int, fill: Message.() -> Unit): Message = Message().apply {
        clientMsgID = UUID.randomUUID().toString().replace("-", "")
        createTime = System.currentTimeMillis()
        sendTime = createTime
        sendID = ImCore.userID.orEmpty()
        senderNickname = ImCore.selfInfo?.nickname.orEmpty()
        senderFaceUrl = ImCore.selfInfo?.faceURL.orEmpty()
        msgFrom = 100
        status = 1
        this.contentType = contentType
        fill()
    }

    private fun copy(message: Message): Message = ImCore.gson.fromJson(ImCore.gson.toJson(message), Message::class.java)

    private fun picture(path: String, url: String): PictureInfo = PictureInfo().apply {
        val file = File(path)
        uuid = UUID.randomUUID().toString()
        type = file.extension
        size = if (file.isFile) file.length() else 0
        runCatching {
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, opts)
            width = maxOf(opts.outWidth, 0)
            height = maxOf(opts.outHeight, 0)
        }
        this.url = url
    }

    fun createTextMessage(text: String): Message = newMessage(101) { textElem = TextElem().apply { content = text } }

    fun createTextAtMessage(text: String, atUserIDList: List<String>, atUserInfoList: List<AtUserInfo>, quoteMessage: Message?): Message =
        newMessage(106) {
            atTextElem = AtTextElem().apply {
                this.text = text
                atUserList = atUserIDList
                atUsersInfo = atUserInfoList
                this.quoteMessage = quoteMessage
            }
        }

    /**
     * All three pictures describe the original file with empty URLs, which fillFileUrls later sets
     * to the same file URL. The SDK gives the snapshot a URL of its own after upload.
     */
    fun createImageMessageFromFullPath(imagePath: String): Message = newMessage(102) {
        pictureElem = PictureElem().apply {
            sourcePath = imagePath
            sourcePicture = picture(imagePath, "")
            bigPicture = picture(imagePath, "")
            snapshotPicture = picture(imagePath, "")
        }
    }

    fun createImageMessageByURL(sourcePath: String, sourcePicture: PictureInfo, bigPicture: PictureInfo, snapshotPicture: PictureInfo): Message =
        newMessage(102) {
            pictureElem = PictureElem().apply {
                this.sourcePath = sourcePath
                this.sourcePicture = sourcePicture
                this.bigPicture = bigPicture
                this.snapshotPicture = snapshotPicture
            }
        }

    fun createSoundMessageFromFullPath(soundPath: String, duration: Long): Message = newMessage(103) {
        soundElem = SoundElem().apply {
            uuid = UUID.randomUUID().toString()
            this.soundPath = soundPath
            dataSize = File(soundPath).let { if (it.isFile) it.length() else 0 }
            this.duration = duration
        }
    }

    fun createSoundMessageByURL(soundElem: SoundElem): Message = newMessage(103) { this.soundElem = soundElem }

    fun createVideoMessageFromFullPath(videoPath: String, videoType: String, duration: Long, snapshotPath: String): Message =
        newMessage(104) {
            videoElem = VideoElem().apply {
                this.videoPath = videoPath
                videoUUID = UUID.randomUUID().toString()
                this.videoType = videoType
                videoSize = File(videoPath).let { if (it.isFile) it.length() else 0 }
                this.duration = duration
                this.snapshotPath = snapshotPath
                val snap = picture(snapshotPath, "")
                snapshotUUID = snap.uuid
                snapshotSize = snap.size
                snapshotWidth = snap.width
                snapshotHeight = snap.height
            }
        }

    fun createVideoMessageByURL(videoElem: VideoElem): Message = newMessage(104) { this.videoElem = videoElem }

    fun createFileMessageFromFullPath(filePath: String, fileName: String): Message = newMessage(105) {
        fileElem = FileElem().apply {
            this.filePath = filePath
            uuid = UUID.randomUUID().toString()
            this.fileName = fileName
            fileSize = File(filePath).let { if (it.isFile) it.length() else 0 }
        }
    }

    fun createFileMessageByURL(fileElem: FileElem): Message = newMessage(105) { this.fileElem = fileElem }

    fun createMergerMessage(messageList: List<Message>, title: String, summaryList: List<String>): Message = newMessage(107) {
        mergeElem = MergeElem().apply {
            this.title = title
            abstractList = summaryList
            multiMessage = messageList
        }
    }

    fun createForwardMessage(message: Message): Message = copy(message).apply {
        clientMsgID = UUID.randomUUID().toString().replace("-", "")
        serverMsgID = ""
        createTime = System.currentTimeMillis()
        sendTime = createTime
        sendID = ImCore.userID.orEmpty()
        senderNickname = ImCore.selfInfo?.nickname.orEmpty()
        senderFaceUrl = ImCore.selfInfo?.faceURL.orEmpty()
        recvID = ""
        groupID = ""
        seq = 0
        isRead = false
        status = 1
        attachedInfoElem = null
    }

    fun createLocationMessage(latitude: Double, longitude: Double, description: String): Message = newMessage(109) {
        locationElem = LocationElem().apply {
            this.latitude = latitude
            this.longitude = longitude
            this.description = description
        }
    }

    fun createQuoteMessage(text: String, message: Message): Message = newMessage(114) {
        quoteElem = QuoteElem().apply {
            this.text = text
            quoteMessage = message
        }
    }

    fun createCardMessage(cardElem: CardElem): Message = newMessage(108) { this.cardElem = cardElem }

    fun createCustomMessage(data: String, extension: String, description: String): Message = newMessage(110) {
        customElem = CustomElem().apply {
            this.data = data
            this.extension = extension
            this.description = description
        }
    }

    fun createFaceMessage(index: Int, data: String): Message = newMessage(115) {
        faceElem = FaceElem().apply {
            this.index = index
            this.data = data
        }
    }

    /** There is no object storage here: a file stays where it is and its URL is its file URL. */
    private fun fillFileUrls(message: Message) {
        message.pictureElem?.let { p ->
            val url = ImCore.fileUrl(p.sourcePath)
            listOfNotNull(p.sourcePicture, p.bigPicture, p.snapshotPicture).forEach { if (it.url.isEmpty()) it.url = url }
        }
        message.soundElem?.let { if (it.sourceUrl.isEmpty()) it.sourceUrl = ImCore.fileUrl(it.soundPath) }
        message.videoElem?.let {
            if (it.videoUrl.isEmpty()) it.videoUrl = ImCore.fileUrl(it.videoPath)
            if (it.snapshotUrl.isEmpty()) it.snapshotUrl = ImCore.fileUrl(it.snapshotPath)
        }
        message.fileElem?.let { if (it.sourceUrl.isEmpty()) it.sourceUrl = ImCore.fileUrl(it.filePath) }
    }

    /**
     * onProgress is called once, with 100, only after the server accepts, and onSuccess gets the
     * message the server answers rather than the one passed in. The SDK reports upload progress
     * while media is sent.
     */
    private fun send(callback: OnMsgSendCallback, message: Message, recvID: String?, groupID: String?, offlinePushInfo: OfflinePushInfo?, oss: Boolean) {
        ImCore.async<Message>({
            message.status = 3
            callback.onError(it.code, it.message)
        }, {
            callback.onProgress(100)
            callback.onSuccess(it)
        }) {
            if (oss) fillFileUrls(message)
            ImCore.call<Message>(
                "/im/msg/send",
                mapOf("message" to message, "recvID" to recvID.orEmpty(), "groupID" to groupID.orEmpty(), "offlinePushInfo" to offlinePushInfo),
            )
        }
    }

    fun sendMessage(callback: OnMsgSendCallback, message: Message, recvID: String?, groupID: String?, offlinePushInfo: OfflinePushInfo?) =
        send(callback, message, recvID, groupID, offlinePushInfo, oss = true)

    fun sendMessageNotOss(callback: OnMsgSendCallback, message: Message, recvID: String?, groupID: String?, offlinePushInfo: OfflinePushInfo?) =
        send(callback, message, recvID, groupID, offlinePushInfo, oss = false)

    fun revokeMessageV2(base: OnBase<String>, conversationID: String, clientMsgID: String) =
        ImCore.run(base) { ImCore.call<String>("/im/msg/revoke", mapOf("conversationID" to conversationID, "clientMsgID" to clientMsgID)) }

    fun deleteMessageFromLocalAndSvr(conversationID: String, clientMsgID: String, base: OnBase<String>) =
        ImCore.run(base) { ImCore.call<String>("/im/msg/delete", mapOf("conversationID" to conversationID, "clientMsgID" to clientMsgID)) }

    /**
     * Posts to the same route as deleteMessageFromLocalAndSvr, so the message is deleted on the
     * server too. In the SDK this removes it only from the database on the device.
     */
    fun deleteMessageFromLocalStorage(conversationID: String, clientMsgID: String, base: OnBase<String>) =
        ImCore.run(base) { ImCore.call<String>("/im/msg/delete", mapOf("conversationID" to conversationID, "clientMsgID" to clientMsgID)) }

    /**
     * Posts to the same route as deleteAllMsgFromLocalAndSvr, so the server's messages go too. In
     * the SDK only the device's copy is cleared.
     */
    fun deleteAllMsgFromLocal(base: OnBase<String>) =
        ImCore.run(base) { ImCore.call<String>("/im/msg/deleteAll", emptyMap<String, Any>()) }

    fun deleteAllMsgFromLocalAndSvr(base: OnBase<String>) =
        ImCore.run(base) { ImCore.call<String>("/im/msg/deleteAll", emptyMap<String, Any>()) }

    fun markMessageAsReadByConID(base: OnBase<String>, conversationID: String) =
        ImCore.run(base) { ImCore.call<String>("/im/conversation/markRead", mapOf("conversationID" to conversationID)) }

    fun clearConversationAndDeleteAllMsg(conversationID: String, base: OnBase<String>) =
        ImCore.run(base) { ImCore.call<String>("/im/conversation/clear", mapOf("conversationID" to conversationID)) }

    /** conversationID "" searches every conversation; pageIndex counts from 1 (0 is taken as 1). */
    fun searchLocalMessages(
        base: OnBase<SearchResult>,
        conversationID: String,
        keywordList: List<String>,
        keywordListMatchType: Int,
        senderUserIDList: List<String>,
        messageTypeList: List<Int>,
        searchTimePosition: Long,
        searchTimePeriod: Long,
        pageIndex: Int,
        count: Int,
    ) = ImCore.run(base) {
        // Searches the server's messages, not a database on the device as the SDK does.
        ImCore.call<SearchResult>(
            "/im/msg/search",
            mapOf(
                "conversationID" to conversationID, "keywordList" to keywordList, "keywordListMatchType" to keywordListMatchType,
                "senderUserIDList" to senderUserIDList, "messageTypeList" to messageTypeList,
                "searchTimePosition" to searchTimePosition, "searchTimePeriod" to searchTimePeriod,
                "pageIndex" to pageIndex, "count" to count,
            ),
        )
    }

    /** count messages older than startMsg (the newest when null), oldest first. */
    fun getAdvancedHistoryMessageList(base: OnBase<AdvancedMessage>, conversationID: String, startMsg: Message?, count: Int, viewType: ViewType) =
        history(base, conversationID, startMsg, count, reverse = false)

    /** count messages newer than startMsg, oldest first. */
    fun getAdvancedHistoryMessageListReverse(base: OnBase<AdvancedMessage>, conversationID: String, startMsg: Message?, count: Int, viewType: ViewType) =
        history(base, conversationID, startMsg, count, reverse = true)

    private fun history(base: OnBase<AdvancedMessage>, conversationID: String, startMsg: Message?, count: Int, reverse: Boolean) =
        ImCore.run(base) {
            ImCore.call<AdvancedMessage>(
                "/im/msg/history",
                mapOf("conversationID" to conversationID, "startClientMsgID" to startMsg?.clientMsgID.orEmpty(), "count" to count, "reverse" to reverse),
            )
        }

    fun findMessageList(base: OnBase<SearchResult>, searchParams: List<SearchParams>) =
        ImCore.run(base) { ImCore.call<SearchResult>("/im/msg/find", mapOf("params" to searchParams)) }

    /**
     * Stores the message on the server through /im/msg/insert, as insertGroupMessageToLocalStorage
     * does, rather than in the device's database as the SDK does.
     */
    fun insertSingleMessageToLocalStorage(base: OnBase<String>, message: Message, recvID: String, sendID: String) =
        ImCore.run(base) { ImCore.call<String>("/im/msg/insert", mapOf("message" to message, "recvID" to recvID, "sendID" to sendID, "groupID" to "")) }

    fun insertGroupMessageToLocalStorage(base: OnBase<String>, message: Message, groupID: String, sendID: String) =
        ImCore.run(base) { ImCore.call<String>("/im/msg/insert", mapOf("message" to message, "recvID" to "", "sendID" to sendID, "groupID" to groupID)) }

    /**
     * Sets localEx on the server. In the SDK this value stays in the device's database.
     */
    fun setMessageLocalEx(base: OnBase<String>, conversationID: String, clientMsgID: String, localEx: String) =
        ImCore.run(base) { ImCore.call<String>("/im/msg/localEx", mapOf("conversationID" to conversationID, "clientMsgID" to clientMsgID, "localEx" to localEx)) }
}

class GroupManager internal constructor() {
    fun setOnGroupListener(listener: OnGroupListener) { ImCore.groupListener = listener }

    fun createGroup(memberUserIDs: List<String>, adminUserIDs: List<String>, groupInfo: GroupInfo, ownerUserID: String, base: OnBase<GroupInfo>) =
        ImCore.run(base) {
            ImCore.call<GroupInfo>(
                "/im/group/create",
                mapOf("memberUserIDs" to memberUserIDs, "adminUserIDs" to adminUserIDs, "groupInfo" to groupInfo, "ownerUserID" to ownerUserID),
            )
        }

    fun joinGroup(base: OnBase<String>, groupID: String, reason: String, joinSource: Int) =
        ImCore.run(base) { ImCore.call<String>("/im/group/join", mapOf("groupID" to groupID, "reqMsg" to reason, "joinSource" to joinSource)) }

    fun inviteUserToGroup(base: OnBase<String>, groupID: String, userIDList: List<String>, reason: String) =
        ImCore.run(base) { ImCore.call<String>("/im/group/invite", mapOf("groupID" to groupID, "userIDs" to userIDList, "reason" to reason)) }

    fun dismissGroup(base: OnBase<String>, groupID: String) =
        ImCore.run(base) { ImCore.call<String>("/im/group/dismiss", mapOf("groupID" to groupID)) }

    fun quitGroup(base: OnBase<String>, groupID: String) =
        ImCore.run(base) { ImCore.call<String>("/im/group/quit", mapOf("groupID" to groupID)) }

    fun transferGroupOwner(base: OnBase<String>, groupID: String, userID: String) =
        ImCore.run(base) { ImCore.call<String>("/im/group/transfer", mapOf("groupID" to groupID, "userID" to userID)) }

    fun getJoinedGroupList(base: OnBase<List<GroupInfo>>) =
        ImCore.run(base) { ImCore.call<List<GroupInfo>>("/im/group/joined", mapOf("offset" to 0, "count" to 0)) }

    fun getJoinedGroupListPage(base: OnBase<List<GroupInfo>>, offset: Int, count: Int) =
        ImCore.run(base) { ImCore.call<List<GroupInfo>>("/im/group/joined", mapOf("offset" to offset, "count" to count)) }

    fun searchGroups(base: OnBase<List<GroupInfo>>, keywordList: List<String>, isSearchGroupID: Boolean, isSearchGroupName: Boolean) =
        ImCore.run(base) {
            ImCore.call<List<GroupInfo>>(
                "/im/group/search",
                mapOf("keywordList" to keywordList, "isSearchGroupID" to isSearchGroupID, "isSearchGroupName" to isSearchGroupName),
            )
        }

    fun getGroupsInfo(base: OnBase<List<GroupInfo>>, groupIDList: List<String>) =
        ImCore.run(base) { ImCore.call<List<GroupInfo>>("/im/group/info", mapOf("groupIDs" to groupIDList)) }

    fun setGroupInfo(groupInfo: GroupInfo, base: OnBase<String>) =
        ImCore.run(base) { ImCore.call<String>("/im/group/setInfo", mapOf("groupInfo" to groupInfo)) }

    fun isJoinGroup(groupID: String, base: OnBase<Boolean>) =
        ImCore.run(base) { ImCore.call<Boolean>("/im/group/isJoined", mapOf("groupID" to groupID)) }

    /** The IDs of the members among userIDs, or of all members when userIDs is empty. */
    fun getUsersInGroup(base: OnBase<List<String>>, groupID: String, userIDList: List<String>) =
        ImCore.run(base) { ImCore.call<List<String>>("/im/group/usersIn", mapOf("groupID" to groupID, "userIDs" to userIDList)) }

    fun getSendGroupApplicationList(base: OnBase<List<GroupApplicationInfo>>) =
        ImCore.run(base) { ImCore.call<List<GroupApplicationInfo>>("/im/group/applications", mapOf("sent" to true)) }

    fun getRecvGroupApplicationList(base: OnBase<List<GroupApplicationInfo>>) =
        ImCore.run(base) { ImCore.call<List<GroupApplicationInfo>>("/im/group/applications", mapOf("sent" to false)) }

    fun acceptGroupApplication(base: OnBase<String>, groupID: String, fromUserID: String, handleMsg: String) =
        ImCore.run(base) { ImCore.call<String>("/im/group/handleApplication", mapOf("groupID" to groupID, "userID" to fromUserID, "handleMsg" to handleMsg, "accept" to true)) }

    fun refuseGroupApplication(base: OnBase<String>, groupID: String, fromUserID: String, handleMsg: String) =
        ImCore.run(base) { ImCore.call<String>("/im/group/handleApplication", mapOf("groupID" to groupID, "userID" to fromUserID, "handleMsg" to handleMsg, "accept" to false)) }

    /** filter: 0 all, 1 owner, 2 admins, 3 ordinary members, 4 admins and ordinary members, 5 owner and admins. */
    fun getGroupMemberList(base: OnBase<List<GroupMembersInfo>>, groupID: String, filter: Int, offset: Int, count: Int) =
        ImCore.run(base) {
            ImCore.call<List<GroupMembersInfo>>("/im/group/members", mapOf("groupID" to groupID, "filter" to filter, "offset" to offset, "count" to count))
        }

    fun getGroupMembersInfo(base: OnBase<List<GroupMembersInfo>>, groupID: String, userIDList: List<String>) =
        ImCore.run(base) { ImCore.call<List<GroupMembersInfo>>("/im/group/members", mapOf("groupID" to groupID, "userIDs" to userIDList)) }

    fun searchGroupMembers(
        base: OnBase<List<GroupMembersInfo>>, groupID: String, keywordList: List<String>,
        isSearchUserID: Boolean, isSearchMemberNickname: Boolean, offset: Int, count: Int,
    ) = ImCore.run(base) {
        ImCore.call<List<GroupMembersInfo>>(
            "/im/group/members",
            mapOf(
                "groupID" to groupID, "keywordList" to keywordList, "isSearchUserID" to isSearchUserID,
                "isSearchMemberNickname" to isSearchMemberNickname, "offset" to offset, "count" to count,
            ),
        )
    }

    fun setGroupMemberInfo(info: SetGroupMemberInfo, base: OnBase<String>) =
        ImCore.run(base) { ImCore.call<String>("/im/group/setMemberInfo", mapOf("info" to info)) }

    fun getGroupMemberOwnerAndAdmin(base: OnBase<List<GroupMembersInfo>>, groupID: String) =
        ImCore.run(base) { ImCore.call<List<GroupMembersInfo>>("/im/group/members", mapOf("groupID" to groupID, "filter" to 5)) }

    fun getGroupMemberListByJoinTime(
        base: OnBase<List<GroupMembersInfo>>, groupID: String, offset: Int, count: Int,
        joinTimeBegin: Long, joinTimeEnd: Long, filterUserIDList: List<String>,
    ) = ImCore.run(base) {
        ImCore.call<List<GroupMembersInfo>>(
            "/im/group/members",
            mapOf(
                "groupID" to groupID, "offset" to offset, "count" to count, "joinTimeBegin" to joinTimeBegin,
                "joinTimeEnd" to joinTimeEnd, "excludeUserIDs" to filterUserIDList,
            ),
        )
    }

    fun kickGroupMember(base: OnBase<String>, groupID: String, userIDList: List<String>, reason: String) =
        ImCore.run(base) { ImCore.call<String>("/im/group/kick", mapOf("groupID" to groupID, "userIDs" to userIDList, "reason" to reason)) }

    fun changeGroupMemberMute(base: OnBase<String>, groupID: String, userID: String, seconds: Long) =
        ImCore.run(base) { ImCore.call<String>("/im/group/muteMember", mapOf("groupID" to groupID, "userID" to userID, "seconds" to seconds)) }

    fun changeGroupMute(base: OnBase<String>, groupID: String, isMute: Boolean) =
        ImCore.run(base) { ImCore.call<String>("/im/group/mute", mapOf("groupID" to groupID, "isMute" to isMute)) }
}

class FriendshipManager internal constructor() {
    fun setOnFriendshipListener(listener: OnFriendshipListener) { ImCore.friendshipListener = listener }

    fun addFriend(base: OnBase<String>, userID: String, reqMessage: String) =
        ImCore.run(base) { ImCore.call<String>("/im/friend/add", mapOf("userID" to userID, "reqMsg" to reqMessage)) }

    /** result 1: a friend. */
    fun checkFriend(base: OnBase<List<FriendshipInfo>>, userIDList: List<String>) =
        ImCore.run(base) { ImCore.call<List<FriendshipInfo>>("/im/friend/check", mapOf("userIDs" to userIDList)) }

    fun getFriendList(base: OnBase<List<UserInfo>>, filterBlack: Boolean) =
        ImCore.run(base) { ImCore.call<List<UserInfo>>("/im/friend/list", mapOf("filterBlack" to filterBlack, "offset" to 0, "count" to 0)) }

    fun getFriendListPage(base: OnBase<List<UserInfo>>, offset: Int, count: Int, filterBlack: Boolean) =
        ImCore.run(base) { ImCore.call<List<UserInfo>>("/im/friend/list", mapOf("filterBlack" to filterBlack, "offset" to offset, "count" to count)) }

    fun getFriendsInfo(base: OnBase<List<UserInfo>>, userIDList: List<String>) =
        ImCore.run(base) { ImCore.call<List<UserInfo>>("/im/friend/list", mapOf("userIDs" to userIDList, "offset" to 0, "count" to 0)) }

    fun searchFriends(base: OnBase<List<FriendInfo>>, keywordList: List<String>, isSearchUserID: Boolean, isSearchNickname: Boolean, isSearchRemark: Boolean) =
        ImCore.run(base) {
            ImCore.call<List<FriendInfo>>(
                "/im/friend/search",
                mapOf("keywordList" to keywordList, "isSearchUserID" to isSearchUserID, "isSearchNickname" to isSearchNickname, "isSearchRemark" to isSearchRemark),
            )
        }

    fun deleteFriend(base: OnBase<String>, friendUserID: String) =
        ImCore.run(base) { ImCore.call<String>("/im/friend/delete", mapOf("userID" to friendUserID)) }

    fun updateFriendsReq(base: OnBase<String>, req: UpdateFriendsReq) =
        ImCore.run(base) { ImCore.call<String>("/im/friend/update", mapOf("req" to req)) }

    fun getRecvFriendApplicationList(base: OnBase<List<FriendApplicationInfo>>) =
        ImCore.run(base) { ImCore.call<List<FriendApplicationInfo>>("/im/friend/applications", mapOf("sent" to false)) }

    fun getSendFriendApplicationList(base: OnBase<List<FriendApplicationInfo>>) =
        ImCore.run(base) { ImCore.call<List<FriendApplicationInfo>>("/im/friend/applications", mapOf("sent" to true)) }

    fun acceptFriendApplication(base: OnBase<String>, fromUserID: String, handleMsg: String) =
        ImCore.run(base) { ImCore.call<String>("/im/friend/handleApplication", mapOf("userID" to fromUserID, "handleMsg" to handleMsg, "accept" to true)) }

    fun refuseFriendApplication(base: OnBase<String>, fromUserID: String, handleMsg: String) =
        ImCore.run(base) { ImCore.call<String>("/im/friend/handleApplication", mapOf("userID" to fromUserID, "handleMsg" to handleMsg, "accept" to false)) }

    fun addBlacklist(base: OnBase<String>, userID: String) =
        ImCore.run(base) { ImCore.call<String>("/im/friend/black", mapOf("userID" to userID, "add" to true)) }

    fun removeBlacklist(base: OnBase<String>, userID: String) =
        ImCore.run(base) { ImCore.call<String>("/im/friend/black", mapOf("userID" to userID, "add" to false)) }
}

class UserInfoManager internal constructor() {
    fun setOnUserListener(listener: OnUserListener) { ImCore.userListener = listener }

    fun getSelfUserInfo(base: OnBase<UserInfo>) =
        ImCore.run(base) { ImCore.call<UserInfo>("/im/user/self", emptyMap<String, Any>()).also { ImCore.selfInfo = it } }

    fun setSelfInfo(base: OnBase<String>, req: UserInfoReq) =
        ImCore.run(base) { ImCore.call<String>("/im/user/setSelf", mapOf("req" to req)) }

    fun getUsersInfo(base: OnBase<List<PublicUserInfo>>, userIDs: List<String>) =
        ImCore.run(base) { ImCore.call<List<PublicUserInfo>>("/im/user/info", mapOf("userIDs" to userIDs)) }

    fun subscribeUsersOnlineStatus(base: OnBase<List<UsersOnlineStatus>>, userIDs: List<String>) =
        ImCore.run(base) { ImCore.call<List<UsersOnlineStatus>>("/im/user/subscribe", mapOf("userIDs" to userIDs, "subscribe" to true)) }

    fun unsubscribeOnlineUsersStatus(base: OnBase<String>, userIDs: List<String>) =
        ImCore.run(base) { ImCore.call<List<UsersOnlineStatus>>("/im/user/subscribe", mapOf("userIDs" to userIDs, "subscribe" to false)); "" }

    fun getSubscribeOnlineUsersStatus(base: OnBase<List<UsersOnlineStatus>>) =
        ImCore.run(base) { ImCore.call<List<UsersOnlineStatus>>("/im/user/subscribe", mapOf("userIDs" to emptyList<String>(), "subscribe" to true)) }
}
