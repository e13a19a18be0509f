/*
 * Wraps the OpenIM SDK's user-info manager in a stateless singleton, so app code works with its
 * own listener, data and callback types. Every call goes to
 * OpenIMClient.getInstance().userInfoManager. Each request method builds an anonymous OnBase
 * adapter that forwards to an OpenIMLoginCallback. Errors keep their code, and a missing message
 * becomes "Unknown error". Success data reaches the caller as text or null. Pushed self-info and
 * status changes arrive only through the listener registered by setUserListener, which maps SDK
 * models into OpenIMUserInfo and OpenIMUserStatusInfo.
 */
package com.example.paopao.openim

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnUserListener
import io.openim.android.sdk.models.PublicUserInfo
import io.openim.android.sdk.models.UserInfo
import io.openim.android.sdk.models.UserInfoReq
import io.openim.android.sdk.models.UsersOnlineStatus

/**
 * OpenIM 用户管理器
 */
object OpenIMUserManager {

    /**
     * 设置用户监听器
     */
    fun setUserListener(listener: OpenIMUserListener) {
        // Self-info and subscribed users' status changes are forwarded; a null update is dropped,
        // and null fields reach the listener as empty strings.
        OpenIMClient.getInstance().userInfoManager.setOnUserListener(object : OnUserListener {
            // globalRecvMsgOpt is copied as the SDK gives it, with no default applied, unlike the
            // string fields.
            override fun onSelfInfoUpdated(userInfo: UserInfo?) {
                userInfo?.let {
                    listener.onSelfInfoUpdated(
                        OpenIMUserInfo(
                            userID = it.userID ?: "",
                            nickname = it.nickname ?: "",
                            faceURL = it.faceURL ?: "",
                            ex = it.ex ?: "",
                            globalRecvMsgOpt = it.globalRecvMsgOpt
                        )
                    )
                }
            }

            // The numeric status passes through unchanged, and a missing platform list becomes an
            // empty list, so listeners can iterate without a null check.
            override fun onUserStatusChanged(status: UsersOnlineStatus?) {
                status?.let {
                    listener.onUserStatusChanged(
                        OpenIMUserStatusInfo(
                            userID = it.userID ?: "",
                            status = it.status,
                            platformIDs = it.platformIDs ?: emptyList()
                        )
                    )
                }
            }
        })
    }

    /**
     * 获取自己的用户信息
     */
    fun getSelfUserInfo(callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().userInfoManager.getSelfUserInfo(object : OnBase<UserInfo> {
            override fun onError(errCode: Int, errMsg: String?) {
                callback.onError(errCode, errMsg ?: "Unknown error")
            }

            override fun onSuccess(data: UserInfo?) {
                // The caller gets the SDK object's toString() text rather than a structured
                // UserInfo, so any parsing of fields has to happen on that string.
                callback.onSuccess(data?.toString())
            }
        })
    }

    /**
     * 设置自己的用户信息
     */
    fun setSelfInfo(userInfo: OpenIMUserInfo, callback: OpenIMLoginCallback) {
        // Every field is copied from userInfo, including empty strings, and nothing is filtered or
        // validated before the request is sent.
        val req = UserInfoReq().apply {
            userID = userInfo.userID
            nickname = userInfo.nickname
            faceURL = userInfo.faceURL
            ex = userInfo.ex
            globalRecvMsgOpt = userInfo.globalRecvMsgOpt
        }
        
        // This SDK call takes the callback first and the request second, and the userIDs methods
        // below follow the same callback-first order.
        OpenIMClient.getInstance().userInfoManager.setSelfInfo(object : OnBase<String> {
            override fun onError(errCode: Int, errMsg: String?) {
                callback.onError(errCode, errMsg ?: "Unknown error")
            }

            override fun onSuccess(data: String?) {
                callback.onSuccess(data)
            }
        }, req)
    }

    /**
     * 获取指定用户的公开信息
     */
    fun getUsersInfo(userIDs: List<String>, callback: OpenIMLoginCallback) {
        // userIDs is passed straight through, so an empty list is not rejected here. The profile
        // list comes back as its toString() text.
        OpenIMClient.getInstance().userInfoManager.getUsersInfo(object : OnBase<List<PublicUserInfo>> {
            override fun onError(errCode: Int, errMsg: String?) {
                callback.onError(errCode, errMsg ?: "Unknown error")
            }

            override fun onSuccess(data: List<PublicUserInfo>?) {
                callback.onSuccess(data?.toString())
            }
        }, userIDs)
    }

    /**
     * 订阅用户在线状态
     */
    fun subscribeUsersStatus(userIDs: List<String>, callback: OpenIMLoginCallback) {
        // The SDK returns a list of UsersOnlineStatus for the subscribed users. The callback
        // receives it only as text, so the listener is the structured path for status data.
        OpenIMClient.getInstance().userInfoManager.subscribeUsersOnlineStatus(object : OnBase<List<UsersOnlineStatus>> {
            override fun onError(errCode: Int, errMsg: String?) {
                callback.onError(errCode, errMsg ?: "Unknown error")
            }

            override fun onSuccess(data: List<UsersOnlineStatus>?) {
                callback.onSuccess(data?.toString())
            }
        }, userIDs)
    }

    /**
     * 取消订阅用户状态
     */
    fun unsubscribeUsersStatus(userIDs: List<String>, callback: OpenIMLoginCallback) {
        // The success value is the SDK's own String, passed on unchanged rather than converted.
        OpenIMClient.getInstance().userInfoManager.unsubscribeOnlineUsersStatus(object : OnBase<String> {
            override fun onError(errCode: Int, errMsg: String?) {
                callback.onError(errCode, errMsg ?: "Unknown error")
            }

            override fun onSuccess(data: String?) {
                callback.onSuccess(data)
            }
        }, userIDs)
    }

    /**
     * 获取已订阅的用户状态
     */
    fun getSubscribeUsersStatus(callback: OpenIMLoginCallback) {
        // Takes no IDs and reports statuses for the users currently subscribed, again as
        // toString() text.
        OpenIMClient.getInstance().userInfoManager.getSubscribeOnlineUsersStatus(object : OnBase<List<UsersOnlineStatus>> {
            override fun onError(errCode: Int, errMsg: String?) {
                callback.onError(errCode, errMsg ?: "Unknown error")
            }

            override fun onSuccess(data: List<UsersOnlineStatus>?) {
                callback.onSuccess(data?.toString())
            }
        })
    }
}
