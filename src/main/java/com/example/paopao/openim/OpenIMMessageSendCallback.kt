/*
 * Send result callback that also reports numeric progress alongside success and error.
 */
package com.example.paopao.openim

/**
 * 消息发送回调接口
 */
interface OpenIMMessageSendCallback {
    fun onSuccess(data: String?)
    fun onError(code: Int, error: String)
    fun onProgress(progress: Long)
}
