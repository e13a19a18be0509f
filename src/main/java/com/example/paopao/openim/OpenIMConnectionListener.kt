package com.example.paopao.openim

/**
 * Listener interface for connection lifecycle events.
 */
interface OpenIMConnectionListener {
    fun onConnectSuccess()
    fun onConnecting()
    /**
     * Error code is a Long; narrowing it to Int could truncate values.
     */
    fun onConnectFailed(errCode: Long, errMsg: String)
    fun onKickedOffline()
    fun onUserTokenExpired()
}
