// Stand-in for the listener and callback types of the OpenIM Android SDK (io.openim.android.sdk.listener), which no
// registry serves. Only the members the app overrides. Callbacks are delivered on the main looper.
package io.openim.android.sdk.listener

import io.openim.android.sdk.models.BlacklistInfo
import io.openim.android.sdk.models.C2CReadReceiptInfo
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.GroupApplicationInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.GroupMessageReceipt
import io.openim.android.sdk.models.KeyValue
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.RevokedInfo
import io.openim.android.sdk.models.UserInfo
import io.openim.android.sdk.models.UsersOnlineStatus

interface OnBase<T> {
    fun onError(code: Int, error: String?)
    fun onSuccess(data: T?)
}

interface OnMsgSendCallback {
    fun onError(code: Int, error: String?)
    fun onProgress(progress: Long) {}
    fun onSuccess(message: Message?)
}

interface OnConnListener {
    fun onConnectFailed(code: Int, error: String?) {}
    fun onConnectSuccess() {}
    fun onConnecting() {}
    fun onKickedOffline() {}
    fun onUserTokenExpired() {}
}

/**
 * No callbacks are declared here, and uploadFile never reports to this listener. The SDK's
 * listener is told the stages and progress of an upload.
 */
interface OnPutFileListener

interface OnAdvanceMsgListener {
    fun onRecvNewMessage(msg: Message?) {}
    fun onRecvC2CReadReceipt(list: MutableList<out C2CReadReceiptInfo>?) {}
    fun onRecvGroupMessageReadReceipt(info: GroupMessageReceipt?) {}
    fun onRecvMessageRevokedV2(info: RevokedInfo?) {}
    fun onRecvMessageExtensionsChanged(msgID: String?, list: List<KeyValue>?) {}
    fun onRecvMessageExtensionsDeleted(msgID: String?, list: List<String>?) {}
    fun onRecvMessageExtensionsAdded(msgID: String?, list: List<KeyValue>?) {}
    fun onMsgDeleted(message: Message?) {}
    fun onRecvOfflineNewMessage(msg: List<Message>?) {}
}

/** The bridge the app hands to Open_im_sdk.setAdvancedMsgListener. */
class _AdvanceMsgListener(val listener: OnAdvanceMsgListener)

interface OnConversationListener {
    fun onConversationChanged(list: MutableList<ConversationInfo>?) {}
    fun onNewConversation(list: MutableList<ConversationInfo>?) {}
    fun onSyncServerFailed(reinstalled: Boolean) {}
    fun onSyncServerFinish(reinstalled: Boolean) {}
    fun onSyncServerStart(reinstalled: Boolean) {}
    fun onTotalUnreadMessageCountChanged(totalUnreadCount: Int) {}
}

/** The bridge the app hands to Open_im_sdk.setConversationListener. */
class _ConversationListener(val listener: OnConversationListener)

interface OnGroupListener {
    fun onGroupApplicationAccepted(info: GroupApplicationInfo?) {}
    fun onGroupApplicationAdded(info: GroupApplicationInfo?) {}
    fun onGroupApplicationDeleted(info: GroupApplicationInfo?) {}
    fun onGroupApplicationRejected(info: GroupApplicationInfo?) {}
    fun onGroupInfoChanged(info: GroupInfo?) {}
    fun onGroupMemberAdded(info: GroupMembersInfo?) {}
    fun onGroupMemberDeleted(info: GroupMembersInfo?) {}
    fun onGroupMemberInfoChanged(info: GroupMembersInfo?) {}
    fun onJoinedGroupAdded(info: GroupInfo?) {}
    fun onJoinedGroupDeleted(info: GroupInfo?) {}
}

interface OnFriendshipListener {
    fun onBlacklistAdded(u: BlacklistInfo?) {}
    fun onBlacklistDeleted(u: BlacklistInfo?) {}
    fun onFriendApplicationAccepted(u: FriendApplicationInfo?) {}
    fun onFriendApplicationAdded(u: FriendApplicationInfo?) {}
    fun onFriendApplicationDeleted(u: FriendApplicationInfo?) {}
    fun onFriendApplicationRejected(u: FriendApplicationInfo?) {}
    fun onFriendInfoChanged(u: FriendInfo?) {}
    fun onFriendAdded(u: FriendInfo?) {}
    fun onFriendDeleted(u: FriendInfo?) {}
}

interface OnUserListener {
    fun onSelfInfoUpdated(info: UserInfo?) {}
    fun onUserStatusChanged(status: UsersOnlineStatus?) {}
}
