/*
 * Wraps the OpenIM SDK's friendship calls behind a single object whose methods report back through
 * OpenIMLoginCallback. Each request passes an anonymous SDK callback that turns a null error
 * message into "Unknown error" and converts the SDK's model lists into this package's OpenIM*
 * types. Those lists are then encoded to JSON strings, or reported as "[]" when the SDK returns
 * null. setFriendListener does the same conversion for pushed events, handing typed objects to an
 * OpenIMFriendshipListener. getBlackList calls the native Open_im_sdk binding directly and re-maps
 * its raw JSON. The only state the methods share is the one Json configuration.
 */
package com.example.paopao.openim

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.models.BlacklistInfo
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.FriendshipInfo
import io.openim.android.sdk.models.UpdateFriendsReq
import io.openim.android.sdk.models.UserInfo
import io.openim.android.sdk.utils.ParamsUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import open_im_sdk.Open_im_sdk
import open_im_sdk_callback.Base

/**
 * OpenIM 好友关系管理器。
 * 封装好友、好友申请、黑名单相关接口。
 */
object OpenIMFriendshipManager {

    // ─────────────── Serialisation helpers ───────────────

    private val json = Json {
        // Default-valued properties are still written, so a consumer always sees every key of
        // OpenIMFriendInfo or OpenIMFriendApplicationInfo, even when a value was left at its
        // default.
        encodeDefaults = true
        // getBlackList needs this. Decoding into RawLocalBlack would otherwise throw on any key
        // the class does not declare, and that list request would end in onError(-1).
        ignoreUnknownKeys = true
    }

    /**
     * The remark comes from the user's own remark when it is non-empty, otherwise from the nested
     * friendInfo remark, otherwise "". For example, remark "" with friendInfo.remark "Bob" gives
     * "Bob". createTime is copied as is.
     */
    private fun UserInfo.toOpenIMFriendInfo(): OpenIMFriendInfo = OpenIMFriendInfo(
        userID = userID ?: "",
        nickname = nickname ?: "",
        faceURL = faceURL ?: "",
        remark = remark?.takeIf { it.isNotEmpty() } ?: friendInfo?.remark ?: "",
        ex = ex ?: "",
        createTime = createTime
    )

    /**
     * Same shape as the UserInfo mapping, but the remark is read directly with no nested fallback.
     * searchFriends uses this mapping because the SDK returns FriendInfo there.
     */
    private fun FriendInfo.toOpenIMFriendInfo(): OpenIMFriendInfo = OpenIMFriendInfo(
        userID = userID ?: "",
        nickname = nickname ?: "",
        faceURL = faceURL ?: "",
        remark = remark ?: "",
        ex = ex ?: "",
        createTime = createTime
    )

    /**
     * Maps each UserInfo in order, then encodes the result as a JSON array. An empty list encodes
     * as "[]".
     */
    private fun List<UserInfo>.toFriendJson(): String =
        json.encodeToString(this.map { it.toOpenIMFriendInfo() })

    /**
     * FriendInfo counterpart of toFriendJson, used only for searchFriends results.
     */
    private fun List<FriendInfo>.toFriendInfoJson(): String =
        json.encodeToString(this.map { it.toOpenIMFriendInfo() })

    /**
     * nickname and faceURL repeat fromNickname and fromFaceURL. reqMsg and reqMessage both carry
     * reqMsg. Callers may read either key and get the same value.
     */
    private fun FriendApplicationInfo.toOpenIMAppInfo(): OpenIMFriendApplicationInfo = OpenIMFriendApplicationInfo(
        fromUserID = fromUserID ?: "",
        toUserID = toUserID ?: "",
        fromNickname = fromNickname ?: "",
        fromFaceURL = fromFaceURL ?: "",
        toNickname = toNickname ?: "",
        toFaceURL = toFaceURL ?: "",
        nickname = fromNickname ?: "",
        faceURL = fromFaceURL ?: "",
        reqMsg = reqMsg ?: "",
        reqMessage = reqMsg ?: "",
        handleResult = handleResult,
        handleMsg = handleMsg ?: "",
        createTime = createTime
    )

    /**
     * Encodes friend-application lists for both the received and the sent queries.
     */
    private fun List<FriendApplicationInfo>.toAppJson(): String =
        json.encodeToString(this.map { it.toOpenIMAppInfo() })

    // ─────────────── Listener ───────────────

    /**
     * 注册好友关系监听器。
     */
    fun setFriendListener(listener: OpenIMFriendshipListener) {
        // Every event handler builds its listener object inline rather than through the mapping
        // helpers above. Friend events therefore carry only userID, nickname, faceURL and remark,
        // and ex and createTime take the constructor defaults.
        OpenIMClient.getInstance().friendshipManager.setOnFriendshipListener(object : OnFriendshipListener {
            override fun onBlacklistAdded(u: BlacklistInfo?) {
                // A null event is dropped without notifying the listener. The same guard opens
                // every handler below.
                if (u == null) return
                listener.onBlackAdded(
                    OpenIMBlackInfo(
                        userID = u.userID ?: "",
                        nickname = u.nickname ?: "",
                        faceURL = u.faceURL ?: "",
                        ex = u.ex ?: ""
                    )
                )
            }

            // Uses the same four-field mapping as onBlacklistAdded, so a removal event reaches the
            // listener with no createTime.
            override fun onBlacklistDeleted(u: BlacklistInfo?) {
                if (u == null) return
                listener.onBlackDeleted(
                    OpenIMBlackInfo(
                        userID = u.userID ?: "",
                        nickname = u.nickname ?: "",
                        faceURL = u.faceURL ?: "",
                        ex = u.ex ?: ""
                    )
                )
            }

            // Unlike toOpenIMFriendInfo, no friendInfo remark fallback applies here. A null remark
            // simply becomes "".
            override fun onFriendAdded(u: FriendInfo?) {
                if (u == null) return
                listener.onFriendAdded(
                    OpenIMFriendInfo(
                        userID = u.userID ?: "",
                        nickname = u.nickname ?: "",
                        faceURL = u.faceURL ?: "",
                        remark = u.remark ?: ""
                    )
                )
            }

            override fun onFriendDeleted(u: FriendInfo?) {
                if (u == null) return
                listener.onFriendDeleted(
                    OpenIMFriendInfo(
                        userID = u.userID ?: "",
                        nickname = u.nickname ?: "",
                        faceURL = u.faceURL ?: "",
                        remark = u.remark ?: ""
                    )
                )
            }

            // Delivers the changed friend with the same four fields as the added and deleted
            // events.
            override fun onFriendInfoChanged(u: FriendInfo?) {
                if (u == null) return
                listener.onFriendInfoChanged(
                    OpenIMFriendInfo(
                        userID = u.userID ?: "",
                        nickname = u.nickname ?: "",
                        faceURL = u.faceURL ?: "",
                        remark = u.remark ?: ""
                    )
                )
            }

            override fun onFriendApplicationAdded(u: FriendApplicationInfo?) {
                if (u == null) return
                // Only the added event carries reqMsg. The deleted, accepted and
                // rejected events leave it and the handle fields at their defaults.
                listener.onFriendApplicationAdded(
                    OpenIMFriendApplicationInfo(
                        fromUserID = u.fromUserID ?: "",
                        toUserID = u.toUserID ?: "",
                        fromNickname = u.fromNickname ?: "",
                        fromFaceURL = u.fromFaceURL ?: "",
                        reqMsg = u.reqMsg ?: ""
                    )
                )
            }

            override fun onFriendApplicationDeleted(u: FriendApplicationInfo?) {
                if (u == null) return
                listener.onFriendApplicationDeleted(
                    OpenIMFriendApplicationInfo(
                        fromUserID = u.fromUserID ?: "",
                        toUserID = u.toUserID ?: "",
                        fromNickname = u.fromNickname ?: "",
                        fromFaceURL = u.fromFaceURL ?: ""
                    )
                )
            }

            override fun onFriendApplicationAccepted(u: FriendApplicationInfo?) {
                if (u == null) return
                listener.onFriendApplicationAccepted(
                    OpenIMFriendApplicationInfo(
                        fromUserID = u.fromUserID ?: "",
                        toUserID = u.toUserID ?: "",
                        fromNickname = u.fromNickname ?: "",
                        fromFaceURL = u.fromFaceURL ?: ""
                    )
                )
            }

            override fun onFriendApplicationRejected(u: FriendApplicationInfo?) {
                if (u == null) return
                listener.onFriendApplicationRejected(
                    OpenIMFriendApplicationInfo(
                        fromUserID = u.fromUserID ?: "",
                        toUserID = u.toUserID ?: "",
                        fromNickname = u.fromNickname ?: "",
                        fromFaceURL = u.fromFaceURL ?: ""
                    )
                )
            }
        })
    }

    // ─────────────── Friend API ───────────────

    fun addFriend(userID: String, reqMessage: String, callback: OpenIMLoginCallback) {
        // The SDK takes the callback first and then userID and reqMessage. The success payload is
        // forwarded unchanged and may be null.
        OpenIMClient.getInstance().friendshipManager.addFriend(
            object : OnBase<String> {
                // A null SDK message becomes "Unknown error", so OpenIMLoginCallback.onError
                // always receives a non-null string. Every request method repeats this.
                override fun onError(code: Int, msg: String?) = callback.onError(code, msg ?: "Unknown error")
                override fun onSuccess(data: String?) = callback.onSuccess(data)
            }, userID, reqMessage
        )
    }

    /**
     * The SDK answers with a list of FriendshipInfo, one entry per queried ID.
     */
    fun checkFriend(userIDs: List<String>, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().friendshipManager.checkFriend(
            object : OnBase<List<FriendshipInfo>> {
                override fun onError(code: Int, msg: String?) = callback.onError(code, msg ?: "Unknown error")
                override fun onSuccess(data: List<FriendshipInfo>?) {
                    // This passes the list's toString() text rather than JSON. When data is null,
                    // the callback receives null instead of "[]".
                    callback.onSuccess(data?.toString())
                }
            }, userIDs
        )
    }

    fun getFriendList(filterBlack: Boolean, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().friendshipManager.getFriendList(
            object : OnBase<List<UserInfo>> {
                override fun onError(code: Int, msg: String?) = callback.onError(code, msg ?: "Unknown error")
                override fun onSuccess(data: List<UserInfo>?) {
                    // A null list is reported as "[]", so consumers of the list methods never get
                    // a null payload.
                    callback.onSuccess(data?.toFriendJson() ?: "[]")
                }
            }, filterBlack
        )
    }

    /**
     * Fetches only the listed IDs, and the results go through the same UserInfo-to-JSON path as
     * getFriendList.
     */
    fun getSpecifiedFriendsInfo(userIDs: List<String>, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().friendshipManager.getFriendsInfo(
            object : OnBase<List<UserInfo>> {
                override fun onError(code: Int, msg: String?) = callback.onError(code, msg ?: "Unknown error")
                override fun onSuccess(data: List<UserInfo>?) {
                    callback.onSuccess(data?.toFriendJson() ?: "[]")
                }
            }, userIDs
        )
    }

    fun searchFriends(
        keywordList: List<String>,
        isSearchUserID: Boolean,
        isSearchNickname: Boolean,
        isSearchRemark: Boolean,
        callback: OpenIMLoginCallback
    ) {
        // The keyword list and the three match flags are passed to the SDK unchanged.
        OpenIMClient.getInstance().friendshipManager.searchFriends(
            object : OnBase<List<FriendInfo>> {
                override fun onError(code: Int, msg: String?) = callback.onError(code, msg ?: "Unknown error")
                override fun onSuccess(data: List<FriendInfo>?) {
                    callback.onSuccess(data?.toFriendInfoJson() ?: "[]")
                }
            }, keywordList, isSearchUserID, isSearchNickname, isSearchRemark
        )
    }

    fun deleteFriend(userID: String, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().friendshipManager.deleteFriend(
            object : OnBase<String> {
                override fun onError(code: Int, msg: String?) = callback.onError(code, msg ?: "Unknown error")
                override fun onSuccess(data: String?) = callback.onSuccess(data)
            }, userID
        )
    }

    /**
     * offset and count are forwarded without range checks, so any paging bounds are whatever the
     * SDK enforces.
     */
    fun getFriendListPage(offset: Int, count: Int, filterBlack: Boolean, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().friendshipManager.getFriendListPage(
            object : OnBase<List<UserInfo>> {
                override fun onError(code: Int, msg: String?) = callback.onError(code, msg ?: "Unknown error")
                override fun onSuccess(data: List<UserInfo>?) {
                    callback.onSuccess(data?.toFriendJson() ?: "[]")
                }
            }, offset, count, filterBlack
        )
    }

    fun updateFriends(friendUserIDs: List<String>, remark: String, ex: String, callback: OpenIMLoginCallback) {
        // One request carries a single remark and ex for every ID in friendUserIDs.
        val req = UpdateFriendsReq()
        // The request field is an array, so the Kotlin list is copied into one. An empty list
        // yields an empty array.
        req.friendUserIDs = friendUserIDs.toTypedArray()
        req.remark = remark
        req.ex = ex
        OpenIMClient.getInstance().friendshipManager.updateFriendsReq(
            object : OnBase<String> {
                override fun onError(code: Int, msg: String?) = callback.onError(code, msg ?: "Unknown error")
                override fun onSuccess(data: String?) = callback.onSuccess(data)
            }, req
        )
    }

    // ─────────────── Friend Application API ───────────────

    fun getFriendApplicationListAsRecipient(callback: OpenIMLoginCallback) {
        // Fetches applications this account received, encoded through toAppJson with the
        // duplicated nickname and reqMessage keys.
        OpenIMClient.getInstance().friendshipManager.getRecvFriendApplicationList(
            object : OnBase<List<FriendApplicationInfo>> {
                override fun onError(code: Int, msg: String?) = callback.onError(code, msg ?: "Unknown error")
                override fun onSuccess(data: List<FriendApplicationInfo>?) {
                    callback.onSuccess(data?.toAppJson() ?: "[]")
                }
            }
        )
    }

    fun getFriendApplicationListAsApplicant(callback: OpenIMLoginCallback) {
        // Fetches applications this account sent, in the same JSON shape as the received list.
        OpenIMClient.getInstance().friendshipManager.getSendFriendApplicationList(
            object : OnBase<List<FriendApplicationInfo>> {
                override fun onError(code: Int, msg: String?) = callback.onError(code, msg ?: "Unknown error")
                override fun onSuccess(data: List<FriendApplicationInfo>?) {
                    callback.onSuccess(data?.toAppJson() ?: "[]")
                }
            }
        )
    }

    /**
     * userID and handleMsg go to the SDK as given, and the raw success string is forwarded.
     */
    fun acceptFriendApplication(userID: String, handleMsg: String, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().friendshipManager.acceptFriendApplication(
            object : OnBase<String> {
                override fun onError(code: Int, msg: String?) = callback.onError(code, msg ?: "Unknown error")
                override fun onSuccess(data: String?) = callback.onSuccess(data)
            }, userID, handleMsg
        )
    }

    /**
     * Mirrors acceptFriendApplication, with the same argument order and callback mapping.
     */
    fun refuseFriendApplication(userID: String, handleMsg: String, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().friendshipManager.refuseFriendApplication(
            object : OnBase<String> {
                override fun onError(code: Int, msg: String?) = callback.onError(code, msg ?: "Unknown error")
                override fun onSuccess(data: String?) = callback.onSuccess(data)
            }, userID, handleMsg
        )
    }

    // ─────────────── Blacklist API ───────────────

    fun addBlack(userID: String, callback: OpenIMLoginCallback) {
        // Adding to the blacklist uses the OpenIMClient wrapper, while reading the list goes
        // through the native binding.
        OpenIMClient.getInstance().friendshipManager.addBlacklist(
            object : OnBase<String> {
                override fun onError(code: Int, msg: String?) = callback.onError(code, msg ?: "Unknown error")
                override fun onSuccess(data: String?) = callback.onSuccess(data)
            }, userID
        )
    }

    /**
     * The native call hands back one JSON string rather than model objects. This method therefore
     * decodes it itself and re-encodes it in the OpenIMBlackInfo shape that other callers expect.
     */
    fun getBlackList(callback: OpenIMLoginCallback) {
        // Reads the raw blacklist JSON from the native SDK and maps it to OpenIMBlackInfo.
        Open_im_sdk.getBlackList(
            object : Base {
                override fun onError(code: Int, errMsg: String?) {
                    callback.onError(code, errMsg ?: "Unknown error")
                }
                override fun onSuccess(data: String?) {
                    // Null or blank data is reported as an empty array. Decoding an empty string
                    // would otherwise throw and surface as an error.
                    if (data.isNullOrBlank()) {
                        callback.onSuccess("[]")
                        return
                    }
                    try {
                        // Keys that are absent from an entry take the RawLocalBlack defaults, so a
                        // sparse entry still decodes.
                        val raw: List<RawLocalBlack> =
                            json.decodeFromString(ListSerializer(RawLocalBlack.serializer()), data)
                        // The arguments are positional: blockUserID is passed first, and
                        // ownerUserID, addSource, operatorUserID and attachedInfo are dropped.
                        val out = raw.map { OpenIMBlackInfo(it.blockUserID, it.nickname, it.faceURL, it.ex, it.createTime) }
                        callback.onSuccess(json.encodeToString(ListSerializer(OpenIMBlackInfo.serializer()), out))
                    } catch (e: Exception) {
                        // Any decode or encode failure is reported with code -1 and the exception
                        // message, or with "Parse error" when the message is null.
                        callback.onError(-1, e.message ?: "Parse error")
                    }
                }
            },
            ParamsUtil.buildOperationID()
        )
    }

    // Blacklist entry as it appears in the native SDK's JSON.
    @Serializable
    private data class RawLocalBlack(
        val ownerUserID: String = "",
        val blockUserID: String = "",
        val nickname: String = "",
        val faceURL: String = "",
        val createTime: Long = 0L,
        val addSource: Int = 0,
        val operatorUserID: String = "",
        val ex: String = "",
        val attachedInfo: String = ""
    )

    /**
     * Removes the user from the blacklist through the OpenIMClient wrapper and forwards the raw
     * success string.
     */
    fun removeBlack(userID: String, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().friendshipManager.removeBlacklist(
            object : OnBase<String> {
                override fun onError(code: Int, msg: String?) = callback.onError(code, msg ?: "Unknown error")
                override fun onSuccess(data: String?) = callback.onSuccess(data)
            }, userID
        )
    }
}
