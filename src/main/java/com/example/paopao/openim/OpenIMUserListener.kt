package com.example.paopao.openim

/**
 * Listener for user info and status changes.
 */
interface OpenIMUserListener {
    /**
     * OpenIMUserInfo fields are non-null and default to empty strings and 0.
     */
    fun onSelfInfoUpdated(userInfo: OpenIMUserInfo)
    fun onUserStatusChanged(statusInfo: OpenIMUserStatusInfo)
}
