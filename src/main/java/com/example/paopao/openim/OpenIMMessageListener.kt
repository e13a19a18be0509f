/*
 * Callbacks for message events. Every payload, lists included, arrives as a String for the
 * implementer to parse, and the extension callbacks also carry the affected message ID.
 */
package com.example.paopao.openim

/**
 * 消息监听回调接口
 */
interface OpenIMMessageListener {
    fun onRecvNewMessage(msg: String)
    fun onRecvOfflineNewMessages(list: String)
    fun onMsgDeleted(msg: String)
    fun onRecvC2CReadReceipt(list: String)
    fun onRecvGroupMessageReadReceipt(list: String)
    fun onRecvMessageRevokedV2(info: String)
    fun onRecvMessageExtensionsChanged(msgID: String, list: String)
    fun onRecvMessageExtensionsDeleted(msgID: String, list: String)
    fun onRecvMessageExtensionsAdded(msgID: String, list: String)
}
