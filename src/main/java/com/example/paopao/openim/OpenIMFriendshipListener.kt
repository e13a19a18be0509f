/*
 * Declares the callbacks through which friendship events are delivered, covering friend
 * applications, the friend list and the blacklist, with each callback receiving the affected
 * record.
 */
package com.example.paopao.openim

/**
 * Implementers must override all nine methods, because none has a default body.
 */
interface OpenIMFriendshipListener {
    fun onFriendApplicationAdded(applicationInfo: OpenIMFriendApplicationInfo)
    fun onFriendApplicationDeleted(applicationInfo: OpenIMFriendApplicationInfo)
    fun onFriendApplicationAccepted(applicationInfo: OpenIMFriendApplicationInfo)
    fun onFriendApplicationRejected(applicationInfo: OpenIMFriendApplicationInfo)
    fun onFriendAdded(friendInfo: OpenIMFriendInfo)
    fun onFriendDeleted(friendInfo: OpenIMFriendInfo)
    fun onFriendInfoChanged(friendInfo: OpenIMFriendInfo)
    fun onBlackAdded(blackInfo: OpenIMBlackInfo)
    fun onBlackDeleted(blackInfo: OpenIMBlackInfo)
}
