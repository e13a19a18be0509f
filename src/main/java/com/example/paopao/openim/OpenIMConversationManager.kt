package com.example.paopao.openim

import android.util.Log

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.listener._ConversationListener
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.ConversationReq

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import open_im_sdk.Open_im_sdk

object OpenIMConversationManager {

    /**
     * With encodeDefaults, fields holding default values are still written, so every key appears
     * in the output. With ignoreUnknownKeys, decoding with this instance skips keys the model
     * lacks.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * Every nullable string is mapped to "", so the JSON never carries null for these keys. Each
     * conversion also logs one line, with latestMsg cut to its first 200 characters.
     */
    private fun ConversationInfo.toOpenIM(): OpenIMConversationInfo {
        Log.d(
            "OpenIMConv",
            "\uD83D\uDFE2 [Android] cid=$conversationID unread=$unreadCount groupAtType=$groupAtType latestMsg=${latestMsg?.take(200)}"
        )
        return OpenIMConversationInfo(
            conversationID = conversationID ?: "",
            conversationType = conversationType,
            userID = userID ?: "",
            groupID = groupID ?: "",
            showName = showName ?: "",
            faceURL = faceURL ?: "",
            recvMsgOpt = recvMsgOpt,
            unreadCount = unreadCount,
            groupAtType = groupAtType,
            isPinned = isPinned,
            isPrivateChat = isPrivateChat,
            burnDuration = burnDuration,
            latestMsgSendTime = latestMsgSendTime,
            draftText = draftText ?: "",
            draftTextTime = draftTextTime,
            latestMsg = latestMsg ?: "",
            ex = ex ?: ""
        )
    }

    /**
     * An empty list encodes to "[]". A null list never reaches here; callers pass null straight
     * through.
     */
    private fun List<ConversationInfo>.toOpenIMList(): String =
        json.encodeToString(map { it.toOpenIM() })

    // region Conversation List

    fun getAllConversationList(callback: OpenIMLoginCallback) {
        val sdk = OpenIMClient.getInstance()
        sdk.conversationManager.getAllConversationList(object : OnBase<List<ConversationInfo>> {
            override fun onSuccess(data: List<ConversationInfo>?) {
                // When the SDK returns null data, the callback gets null rather than "[]".
                callback.onSuccess(data?.toOpenIMList())
            }
            override fun onError(code: Int, error: String?) {
                // A null error message is replaced so the callback always receives a non-null
                // string. The same rule holds in every onError below.
                callback.onError(code, error ?: "Unknown error")
            }
        })
    }

    fun getConversationListSplit(offset: Long, count: Long, callback: OpenIMLoginCallback) {
        val sdk = OpenIMClient.getInstance()
        sdk.conversationManager.getConversationListSplit(object : OnBase<List<ConversationInfo>> {
            override fun onSuccess(data: List<ConversationInfo>?) {
                callback.onSuccess(data?.toOpenIMList())
            }
            override fun onError(code: Int, error: String?) {
                callback.onError(code, error ?: "Unknown error")
            }
        }, offset, count)
    }

    fun getOneConversation(sourceID: String, sessionType: Int, callback: OpenIMLoginCallback) {
        val sdk = OpenIMClient.getInstance()
        sdk.conversationManager.getOneConversation(object : OnBase<ConversationInfo> {
            override fun onSuccess(data: ConversationInfo?) {
                // A missing conversation yields null, not an empty object.
                callback.onSuccess(data?.let { json.encodeToString(it.toOpenIM()) })
            }
            override fun onError(code: Int, error: String?) {
                callback.onError(code, error ?: "Unknown error")
            }
        }, sourceID, sessionType)
    }

    fun getMultipleConversation(conversationIDs: List<String>, callback: OpenIMLoginCallback) {
        val sdk = OpenIMClient.getInstance()
        sdk.conversationManager.getMultipleConversation(object : OnBase<List<ConversationInfo>> {
            override fun onSuccess(data: List<ConversationInfo>?) {
                callback.onSuccess(data?.toOpenIMList())
            }
            override fun onError(code: Int, error: String?) {
                callback.onError(code, error ?: "Unknown error")
            }
        }, conversationIDs)
    }

    /**
     * Synchronous, unlike the other methods: the ID comes back as a return value with no callback.
     */
    fun getConversationIDBySessionType(sourceID: String, sessionType: Int): String {
        val sdk = OpenIMClient.getInstance()
        return sdk.conversationManager.getConversationIDBySessionType(sourceID, sessionType)
    }

    // endregion

    // region Unread

    fun getTotalUnreadMsgCount(callback: OpenIMLoginCallback) {
        val sdk = OpenIMClient.getInstance()
        // The unread total arrives as a string and is passed on unparsed.
        sdk.conversationManager.getTotalUnreadMsgCount(object : OnBase<String> {
            override fun onSuccess(data: String?) {
                callback.onSuccess(data)
            }
            override fun onError(code: Int, error: String?) {
                callback.onError(code, error ?: "Unknown error")
            }
        })
    }

    fun markConversationMessageAsRead(conversationID: String, callback: OpenIMLoginCallback) {
        val sdk = OpenIMClient.getInstance()
        // Marking as read goes through the message manager, keyed by conversation ID.
        sdk.messageManager.markMessageAsReadByConID(object : OnBase<String> {
            override fun onSuccess(data: String?) {
                callback.onSuccess(data)
            }
            override fun onError(code: Int, error: String?) {
                callback.onError(code, error ?: "Unknown error")
            }
        }, conversationID)
    }

    // endregion

    // region Drafts & State

    fun setConversationDraft(conversationID: String, draftText: String, callback: OpenIMLoginCallback) {
        val sdk = OpenIMClient.getInstance()
        sdk.conversationManager.setConversationDraft(object : OnBase<String> {
            override fun onSuccess(data: String?) {
                callback.onSuccess(data)
            }
            override fun onError(code: Int, error: String?) {
                callback.onError(code, error ?: "Unknown error")
            }
        }, conversationID, draftText)
    }

    fun hideConversation(conversationID: String, callback: OpenIMLoginCallback) {
        val sdk = OpenIMClient.getInstance()
        sdk.conversationManager.hideConversation(object : OnBase<String> {
            override fun onSuccess(data: String?) {
                callback.onSuccess(data)
            }
            override fun onError(code: Int, error: String?) {
                callback.onError(code, error ?: "Unknown error")
            }
        }, conversationID)
    }

    // Deletes all messages locally and on the server
    fun hideAllConversation(callback: OpenIMLoginCallback) {
        val sdk = OpenIMClient.getInstance()
        sdk.messageManager.deleteAllMsgFromLocalAndSvr(object : OnBase<String> {
            override fun onSuccess(data: String?) {
                callback.onSuccess(data)
            }
            override fun onError(code: Int, error: String?) {
                callback.onError(code, error ?: "Unknown error")
            }
        })
    }

    // endregion

    // region Conversation Management

    fun deleteConversationAndDeleteAllMsg(conversationID: String, callback: OpenIMLoginCallback) {
        val sdk = OpenIMClient.getInstance()
        sdk.conversationManager.deleteConversationAndDeleteAllMsg(object : OnBase<String> {
            override fun onSuccess(data: String?) {
                callback.onSuccess(data)
            }
            override fun onError(code: Int, error: String?) {
                callback.onError(code, error ?: "Unknown error")
            }
        }, conversationID)
    }

    fun clearConversationAndDeleteAllMsg(conversationID: String, callback: OpenIMLoginCallback) {
        val sdk = OpenIMClient.getInstance()
        // In this SDK call the conversation ID comes before the callback, the reverse of
        // deleteConversationAndDeleteAllMsg.
        sdk.messageManager.clearConversationAndDeleteAllMsg(conversationID, object : OnBase<String> {
            override fun onSuccess(data: String?) {
                callback.onSuccess(data)
            }
            override fun onError(code: Int, error: String?) {
                callback.onError(code, error ?: "Unknown error")
            }
        })
    }

    // endregion

    // region Pin / Mute / Burn

    fun setConversation(
        conversationID: String,
        recvMsgOpt: Int,
        groupAtType: Int,
        burnDuration: Int,
        isPinned: Boolean,
        isPrivateChat: Boolean,
        ex: String,
        callback: OpenIMLoginCallback
    ) {
        val sdk = OpenIMClient.getInstance()
        // All six settings are assigned on every call, so one cannot be left out of the request.
        val req = ConversationReq().apply {
            this.recvMsgOpt = recvMsgOpt
            this.groupAtType = groupAtType
            this.burnDuration = burnDuration
            this.isPinned = isPinned
            this.isPrivateChat = isPrivateChat
            this.ex = ex
        }
        sdk.conversationManager.setConversation(object : OnBase<String> {
            override fun onSuccess(data: String?) {
                callback.onSuccess(data)
            }
            override fun onError(code: Int, error: String?) {
                callback.onError(code, error ?: "Unknown error")
            }
        }, conversationID, req)
    }

    // endregion

    // region Input State (not in Android SDK 3.8.1)

    fun changeInputStates(conversationID: String, focus: Boolean, callback: OpenIMLoginCallback) {
        // changeInputStates not available in Android SDK 3.8.1
        throw UnsupportedOperationException("changeInputStates not available in Android SDK 3.8.1")
    }

    /**
     * This throws on the caller's thread before any SDK call, and the callback is never invoked.
     * changeInputStates behaves the same way.
     */
    fun getInputStates(conversationID: String, userID: String, callback: OpenIMLoginCallback) {
        // getInputStates not available in Android SDK 3.8.1
        throw UnsupportedOperationException("getInputStates not available in Android SDK 3.8.1")
    }

    // endregion

    // region Listener

    private var conversationListenerBridge: _ConversationListener? = null

    fun setConversationListener(listener: OpenIMConversationListener) {
        conversationListenerBridge = _ConversationListener(object : OnConversationListener {
            // A null list from the SDK reaches the listener as an empty list, so listener code
            // never sees null.
            override fun onNewConversation(value: MutableList<ConversationInfo>?) {
                listener.onNewConversation(value?.map { it.toOpenIM() } ?: emptyList())
            }

            override fun onConversationChanged(value: MutableList<ConversationInfo>?) {
                listener.onConversationChanged(value?.map { it.toOpenIM() } ?: emptyList())
            }

            override fun onTotalUnreadMessageCountChanged(count: Int) {
                listener.onTotalUnreadMessageCountChanged(count)
            }

            // The reinstalled flag is dropped here and in the two sync callbacks below, so the
            // listener cannot tell a fresh install from a normal sync.
            override fun onSyncServerStart(reinstalled: Boolean) {
                listener.onSyncServerStart()
            }

            override fun onSyncServerFinish(reinstalled: Boolean) {
                listener.onSyncServerFinish()
            }

            override fun onSyncServerFailed(reinstalled: Boolean) {
                listener.onSyncServerFailed()
            }
        })
        // The bridge is kept in a field so it stays referenced after registration. Each call
        // builds a new bridge and overwrites the stored one.
        Open_im_sdk.setConversationListener(conversationListenerBridge!!)
    }

    // endregion
}
