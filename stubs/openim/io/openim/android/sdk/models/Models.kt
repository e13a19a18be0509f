// Stand-in for the model classes of the OpenIM Android SDK (io.openim.android.sdk.models), which no registry serves.
// Only the classes and fields the app uses. Field names are the JSON keys: the app serialises these objects with Gson
// and reads them by key, and the SDK stand-in exchanges them as JSON with the IM routes of stubs/server.
// toString() gives the object's JSON, so a List's toString() is a JSON array.
package io.openim.android.sdk.models

import com.google.gson.Gson

abstract class JsonModel {
    override fun toString(): String = gson.toJson(this)
    private companion object { val gson = Gson() }
}

class InitConfig(var apiUrl: String, var wsUrl: String, var dataDir: String) {
    var logLevel: Int = 6
    var isLogStandardOutput: Boolean = false
    var logFilePath: String = ""
}

class PutArgs(var filePath: String) {
    var putID: String = ""
    var name: String = ""
    var contentType: String = ""
    var cuase: String = ""
}

class Message : JsonModel() {
    var clientMsgID: String = ""
    var serverMsgID: String = ""
    var createTime: Long = 0
    var sendTime: Long = 0
    var sessionType: Int = 0
    var sendID: String = ""
    var recvID: String = ""
    var msgFrom: Int = 100
    var contentType: Int = 0
    var senderPlatformID: Int = 0
    var senderNickname: String = ""
    var senderFaceUrl: String = ""
    var groupID: String = ""
    var content: String = ""
    var seq: Long = 0
    var isRead: Boolean = false
    var status: Int = 1
    var offlinePush: OfflinePushInfo? = null
    var attachedInfoElem: AttachedInfoElem? = null
    var ex: String = ""
    var localEx: String = ""
    var textElem: TextElem? = null
    var customElem: CustomElem? = null
    var notificationElem: NotificationElem? = null
    var pictureElem: PictureElem? = null
    var soundElem: SoundElem? = null
    var videoElem: VideoElem? = null
    var fileElem: FileElem? = null
    var atTextElem: AtTextElem? = null
    var mergeElem: MergeElem? = null
    var locationElem: LocationElem? = null
    var quoteElem: QuoteElem? = null
    var cardElem: CardElem? = null
    var faceElem: FaceElem? = null
}

class AttachedInfoElem : JsonModel() {
    var hasReadTime: Long = 0
    var isPrivateChat: Boolean = false
    var burnDuration: Long = 0
}

class TextElem : JsonModel() { var content: String = "" }
class CustomElem : JsonModel() { var data: String = ""; var extension: String = ""; var description: String = "" }
class NotificationElem : JsonModel() { var detail: String = "" }

class PictureInfo : JsonModel() {
    var uuid: String = ""
    var type: String = ""
    var size: Long = 0
    var width: Int = 0
    var height: Int = 0
    var url: String = ""
}

class PictureElem : JsonModel() {
    var sourcePath: String = ""
    var sourcePicture: PictureInfo? = null
    var bigPicture: PictureInfo? = null
    var snapshotPicture: PictureInfo? = null
}

class SoundElem : JsonModel() {
    var uuid: String = ""
    var soundPath: String = ""
    var sourceUrl: String = ""
    var dataSize: Long = 0
    var duration: Long = 0
}

class VideoElem : JsonModel() {
    var videoPath: String = ""
    var videoUUID: String = ""
    var videoUrl: String = ""
    var videoType: String = ""
    var videoSize: Long = 0
    var duration: Long = 0
    var snapshotPath: String = ""
    var snapshotUUID: String = ""
    var snapshotSize: Long = 0
    var snapshotUrl: String = ""
    var snapshotWidth: Int = 0
    var snapshotHeight: Int = 0
}

class FileElem : JsonModel() {
    var filePath: String = ""
    var uuid: String = ""
    var sourceUrl: String = ""
    var fileName: String = ""
    var fileSize: Long = 0
}

class AtUserInfo : JsonModel() { var atUserID: String = ""; var groupNickname: String = "" }

class AtTextElem : JsonModel() {
    var text: String = ""
    var atUserList: List<String> = emptyList()
    var atUsersInfo: List<AtUserInfo> = emptyList()
    var quoteMessage: Message? = null
    var isAtSelf: Boolean = false
}

class MergeElem : JsonModel() {
    var title: String = ""
    var abstractList: List<String> = emptyList()
    var multiMessage: List<Message> = emptyList()
}

class LocationElem : JsonModel() { var description: String = ""; var longitude: Double = 0.0; var latitude: Double = 0.0 }
class QuoteElem : JsonModel() { var text: String = ""; var quoteMessage: Message? = null }
class CardElem : JsonModel() { var userID: String = ""; var nickname: String = ""; var faceURL: String = "" }
class FaceElem : JsonModel() { var index: Int = 0; var data: String = "" }

class OfflinePushInfo : JsonModel() { var title: String = ""; var desc: String = ""; var ex: String = "" }

class SearchParams : JsonModel() { var conversationID: String = ""; var clientMsgIDList: List<String> = emptyList() }

class SearchResultItem : JsonModel() {
    var conversationID: String = ""
    var conversationType: Int = 0
    var showName: String = ""
    var faceURL: String = ""
    var messageCount: Int = 0
    var messageList: List<Message>? = null
}

class SearchResult : JsonModel() {
    var totalCount: Int = 0
    var searchResultItems: List<SearchResultItem>? = null
    var findResultItems: List<SearchResultItem>? = null
}

class AdvancedMessage : JsonModel() {
    var messageList: List<Message>? = null
    var isEnd: Boolean = false
    var lastMinSeq: Long = 0
}

class C2CReadReceiptInfo : JsonModel() {
    var userID: String = ""
    var groupID: String = ""
    var msgIDList: List<String> = emptyList()
    var readTime: Long = 0
    var sessionType: Int = 0
    var conversationID: String = ""
}

class GroupMessageReceipt : JsonModel() {
    var conversationID: String = ""
    var groupID: String = ""
    var userID: String = ""
    var msgIDList: List<String> = emptyList()
    var readTime: Long = 0
    var sessionType: Int = 0
}

class RevokedInfo : JsonModel() {
    var revokerID: String = ""
    var revokerRole: Int = 0
    var clientMsgID: String = ""
    var revokerNickname: String = ""
    var revokeTime: Long = 0
    var sourceMessageSendTime: Long = 0
    var sourceMessageSendID: String = ""
    var sourceMessageSenderNickname: String = ""
    var sessionType: Int = 0
    var seq: Long = 0
    var ex: String = ""
}

class KeyValue : JsonModel() { var typeKey: String = ""; var value: String = ""; var latestUpdateTime: Long = 0 }

class ConversationInfo : JsonModel() {
    var conversationID: String = ""
    var conversationType: Int = 0
    var userID: String = ""
    var groupID: String = ""
    var showName: String = ""
    var faceURL: String = ""
    var recvMsgOpt: Int = 0
    var unreadCount: Long = 0
    var groupAtType: Int = 0
    var latestMsg: String = ""
    var latestMsgSendTime: Long = 0
    var draftText: String = ""
    var draftTextTime: Long = 0
    var isPinned: Boolean = false
    var isPrivateChat: Boolean = false
    var burnDuration: Int = 0
    var ex: String = ""
}

/** Fields left null are not changed. */
class ConversationReq : JsonModel() {
    var recvMsgOpt: Int? = null
    var groupAtType: Int? = null
    var burnDuration: Int? = null
    var isPinned: Boolean? = null
    var isPrivateChat: Boolean? = null
    var ex: String? = null
}

class GroupInfo : JsonModel() {
    var groupID: String = ""
    var groupName: String = ""
    var notification: String = ""
    var introduction: String = ""
    var faceURL: String = ""
    var ownerUserID: String = ""
    var createTime: Long = 0
    var memberCount: Int = 0
    var status: Int = 0
    var creatorUserID: String = ""
    var groupType: Int = 2
    var needVerification: Int = 0
    var ex: String = ""
}

class GroupMembersInfo : JsonModel() {
    var groupID: String = ""
    var userID: String = ""
    var nickname: String = ""
    var faceURL: String = ""
    var roleLevel: Int = 20
    var joinTime: Long = 0
    var joinSource: Int = 0
    var inviterUserID: String = ""
    var operatorUserID: String = ""
    var muteEndTime: Long = 0
    var ex: String = ""
}

/** Fields left null are not changed. */
class SetGroupMemberInfo : JsonModel() {
    var groupID: String = ""
    var userID: String = ""
    var nickname: String? = null
    var faceURL: String? = null
    var roleLevel: Int? = null
    var ex: String? = null
}

class GroupApplicationInfo : JsonModel() {
    var groupID: String = ""
    var groupName: String = ""
    var groupFaceURL: String = ""
    var ownerUserID: String = ""
    var userID: String = ""
    var nickname: String = ""
    var userFaceURL: String = ""
    var reqMsg: String = ""
    var reqTime: Long = 0
    var joinSource: Int = 0
    var handleResult: Int = 0
    var handledMsg: String = ""
    var handleUserID: String = ""
    var handledTime: Long = 0
    var createTime: Long = 0
}

class FriendInfo : JsonModel() {
    var ownerUserID: String = ""
    var userID: String = ""
    var nickname: String = ""
    var faceURL: String = ""
    var remark: String = ""
    var addSource: Int = 0
    var createTime: Long = 0
    var ex: String = ""
}

class UserInfo : JsonModel() {
    var userID: String = ""
    var nickname: String = ""
    var faceURL: String = ""
    var remark: String? = null
    var friendInfo: FriendInfo? = null
    var globalRecvMsgOpt: Int = 0
    var createTime: Long = 0
    var ex: String = ""
}

class PublicUserInfo : JsonModel() {
    var userID: String = ""
    var nickname: String = ""
    var faceURL: String = ""
    var ex: String = ""
    var createTime: Long = 0
}

/** Fields left null are not changed. */
class UserInfoReq : JsonModel() {
    var userID: String? = null
    var nickname: String? = null
    var faceURL: String? = null
    var ex: String? = null
    var globalRecvMsgOpt: Int? = null
}

class FriendApplicationInfo : JsonModel() {
    var fromUserID: String = ""
    var fromNickname: String = ""
    var fromFaceURL: String = ""
    var toUserID: String = ""
    var toNickname: String = ""
    var toFaceURL: String = ""
    var handleResult: Int = 0
    var reqMsg: String = ""
    var createTime: Long = 0
    var handlerUserID: String = ""
    var handleMsg: String = ""
    var handleTime: Long = 0
}

class FriendshipInfo : JsonModel() { var userID: String = ""; var result: Int = 0 }

class BlacklistInfo : JsonModel() {
    var ownerUserID: String = ""
    var userID: String = ""
    var nickname: String = ""
    var faceURL: String = ""
    var createTime: Long = 0
    var ex: String = ""
}

class UpdateFriendsReq : JsonModel() {
    var friendUserIDs: Array<String> = emptyArray()
    var remark: String? = null
    var ex: String? = null
}

class UsersOnlineStatus : JsonModel() {
    var userID: String = ""
    var status: Int = 0
    var platformIDs: List<Int> = emptyList()
}
