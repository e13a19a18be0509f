package com.example.paopao.core.event

import com.example.paopao.openim.OpenIMBlackInfo
import com.example.paopao.openim.OpenIMConversationInfo
import com.example.paopao.openim.OpenIMFriendApplicationInfo
import com.example.paopao.openim.OpenIMFriendInfo
import com.example.paopao.openim.OpenIMGroupApplicationInfo
import com.example.paopao.openim.OpenIMGroupInfo
import com.example.paopao.openim.OpenIMGroupMembersInfo
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMUserInfo
import com.example.paopao.openim.OpenIMUserStatusInfo
import com.example.paopao.core.service.FriendshipChangeType
import com.example.paopao.core.service.GroupChangeType

/**
 * 全局事件定义：连接、账号、会话、好友、群组、消息及 RTC 等事件。
 */
sealed class AppEvent {

    // ===== 连接状态变化 =====

    /** 连接成功 */
    object Connected : AppEvent()

    /** 正在连接中 */
    object Connecting : AppEvent()

    /** Token 已过期 */
    object TokenExpired : AppEvent()

    /** 账号变更 */
    object AccountChanged : AppEvent()

    /** 当前用户被封禁 */
    object AccountBanned : AppEvent()

    /** 连接失败（含错误码与错误信息） */
    data class ConnectFailed(val code: Long, val error: String) : AppEvent()

    /** 连接状态变化（connecting / connected / kickedOffline / connectFailed） */
    data class ConnectionChanged(val reason: String) : AppEvent()

    /** WS 连接断开 */
    data class WsConnectionFailure(val reason: String) : AppEvent()

    /** WS 正在连接（连接恢复中） */
    data class WsConnecting(val status: String) : AppEvent()

    // ===== 会话/消息增量变化 =====

    /** 总未读消息数变化 */
    data class TotalUnreadChanged(val count: Int) : AppEvent()

    /** 会话列表新增 */
    data class NewConversation(val conversations: List<OpenIMConversationInfo>) : AppEvent()

    /** 会话列表变更 */
    data class ConversationChanged(val conversations: List<OpenIMConversationInfo>) : AppEvent()

    /** 会话数据重置（切换账号时清空会话列表） */
    object ConversationImReset : AppEvent()

    // ===== 好友关系变化 =====

    /** 新增好友 */
    data class FriendAdded(val info: OpenIMFriendInfo) : AppEvent()

    /** 删除好友 */
    data class FriendDeleted(val info: OpenIMFriendInfo) : AppEvent()

    /** 好友信息变化 */
    data class FriendInfoChanged(val info: OpenIMFriendInfo) : AppEvent()

    /** 新的好友申请 */
    data class FriendApplicationAdded(val info: OpenIMFriendApplicationInfo) : AppEvent()

    /** 好友申请被删除 */
    data class FriendApplicationDeleted(val info: OpenIMFriendApplicationInfo) : AppEvent()

    /** 好友申请被拒绝 */
    data class FriendApplicationRejected(val info: OpenIMFriendApplicationInfo) : AppEvent()

    /** 好友申请通过 */
    data class FriendApplicationAccepted(val info: OpenIMFriendApplicationInfo) : AppEvent()

    /** 黑名单新增 */
    data class BlackAdded(val info: OpenIMBlackInfo) : AppEvent()

    /** 黑名单删除 */
    data class BlackDeleted(val info: OpenIMBlackInfo) : AppEvent()

    /** 好友申请变化（新增/删除/通过/拒绝，原始 JSON） */
    data class FriendApplicationChanged(val rawJson: String) : AppEvent()

    /** 好友列表变化（含黑名单增删，原始 JSON） */
    data class FriendListChanged(val type: FriendshipChangeType, val friendJson: String) : AppEvent()

    // ===== 群组关系变化 =====

    /** 新加入群组 */
    data class JoinedGroupAdded(val info: OpenIMGroupInfo) : AppEvent()

    /** 已加入的群组被移除 */
    data class JoinedGroupDeleted(val info: OpenIMGroupInfo) : AppEvent()

    /** 群组信息变化 */
    data class GroupInfoChanged(val info: OpenIMGroupInfo) : AppEvent()

    /** 新增群成员 */
    data class GroupMemberAdded(val info: OpenIMGroupMembersInfo) : AppEvent()

    /** 删除群成员 */
    data class GroupMemberDeleted(val info: OpenIMGroupMembersInfo) : AppEvent()

    /** 群成员信息变化 */
    data class GroupMemberInfoChanged(val info: OpenIMGroupMembersInfo) : AppEvent()

    /** 群消息已读回执 */
    data class GroupReadReceipt(val rawJson: String) : AppEvent()

    /** 群申请被拒绝 */
    data class GroupApplicationRejected(val info: OpenIMGroupApplicationInfo) : AppEvent()

    /** 群申请通过 */
    data class GroupApplicationAccepted(val info: OpenIMGroupApplicationInfo) : AppEvent()

    /** 新增群申请 */
    data class GroupApplicationAdded(val info: OpenIMGroupApplicationInfo) : AppEvent()

    /** 群申请删除 */
    data class GroupApplicationDeleted(val info: OpenIMGroupApplicationInfo) : AppEvent()

    /** 已加入群列表变化（原始 JSON） */
    data class GroupListChanged(val type: GroupChangeType, val groupJson: String) : AppEvent()

    /** 群成员变化（原始 JSON） */
    data class GroupMemberChanged(val type: GroupChangeType, val memberJson: String) : AppEvent()

    // ===== 消息变化 =====

    /** 新消息收到 */
    data class NewMessage(val rawJson: String) : AppEvent()

    /** 新消息收到（已解析） */
    data class NewMessageReceived(val info: OpenIMMessageInfo) : AppEvent()

    /** 离线新消息（单条，原始 JSON） */
    data class OfflineNewMessage(val rawJson: String) : AppEvent()

    /** 消息已同步 */
    object MessagesSynced : AppEvent()

    /** 某会话的消息已更新 */
    data class ChatMessagesUpdated(val conversationID: String) : AppEvent()

    /** 聊天页已关闭 */
    data class ChatScreenExited(val conversationId: String) : AppEvent()

    /** 单聊已读回执（原始 JSON） */
    data class C2CReadReceipt(val rawJson: String) : AppEvent()

    /** 消息被删除 */
    data class MessageDeleted(val rawJson: String) : AppEvent()

    /** 消息被撤回 */
    data class MessageRevoked(val rawJson: String) : AppEvent()

    /** 离线新消息 */
    data class OfflineNewMessages(val rawJson: String) : AppEvent()

    /** 消息拓展变化 */
    data class MessageExtensionsChanged(val msgID: String, val rawJson: String) : AppEvent()

    /** 消息拓展删除 */
    data class MessageExtensionsDeleted(val msgID: String, val rawJson: String) : AppEvent()

    /** 消息拓展增加 */
    data class MessageExtensionsAdded(val msgID: String, val rawJson: String) : AppEvent()

    // ===== 用户状态变化 =====

    /** 用户信息变化（当前登录用户信息更新） */
    data class SelfInfoUpdated(val userInfo: OpenIMUserInfo) : AppEvent()

    /** 用户状态变化 */
    data class UserStatusChanged(val statusInfo: OpenIMUserStatusInfo) : AppEvent()

    /** 好友资料已刷新 */
    data class FriendProfileRefreshed(val userId: String) : AppEvent()

    /** 用户资料已更新 */
    object ProfileUpdated : AppEvent()

    /** 本人资料变更（头像/昵称/会员标识） */
    object SelfProfileChanged : AppEvent()

    /** 请求显示退出确认对话框 */
    object RequestExitConfirm : AppEvent()

    /** 聊天气泡变更 */
    data class BubbleChanged(val bubbleId: String) : AppEvent()

    // ===== 群功能补充 =====

    /** 群设置已同步 */
    data class GroupSettingsSynced(val groupId: String) : AppEvent()

    // ===== RTC 信令事件 =====

    /** 收到 RTC 通话邀请 */
    data class RtcCallInviteReceived(
        val roomID: String,
        val inviterID: String,
        val callType: String,
        val inviterName: String,
        val inviterFaceURL: String,
    ) : AppEvent()

    /** 对方已接听（通话建立）*/
    data class RtcCallAnswered(val roomID: String, val senderID: String = "") : AppEvent()

    /** 通话被挂断 */
    data class RtcCallHungUp(val roomID: String, val senderID: String = "", val groupID: String = "") : AppEvent()

    /** 对方已拒绝 */
    data class RtcCallRejected(val roomID: String, val senderID: String = "") : AppEvent()

    /** 通话结束 */
    data class RtcCallEnded(val roomID: String, val reason: String = "") : AppEvent()

    /** 收到群通话邀请 */
    data class RtcGroupCallInviteReceived(
        val roomID: String,
        val inviterID: String,
        val callType: String,
        val inviterName: String,
        val inviterFaceURL: String,
        val groupID: String,
        val groupName: String,
        val groupFaceURL: String = "",
        val inviteTimestamp: Long = 0L,
    ) : AppEvent()

    /**
     * 群通话活跃状态变化（是否进行中及参与人数）
     */
    data class RtcGroupCallActiveStateChanged(
        val groupID: String,
        val roomID: String,
        val callType: String,
        val isActive: Boolean,
        val participantCount: Int,
    ) : AppEvent()

    // ===== App 生命周期事件 =====

    /** App 从后台切回前台 */
    object AppForeground : AppEvent()

    /** 同步开始 */
    object SyncStart : AppEvent()

    /** 同步完成 */
    object SyncFinish : AppEvent()

    /** 同步失败 */
    object SyncFailed : AppEvent()

    /** 被踢下线 */
    object KickedOffline : AppEvent()
}
