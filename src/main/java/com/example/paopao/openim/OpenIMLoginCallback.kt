/*
 * Login result callback: optional data on success, otherwise an error code and message.
 */
package com.example.paopao.openim

/**
 * 登录回调接口
 */
interface OpenIMLoginCallback {
    fun onSuccess(data: String?)
    fun onError(code: Int, error: String)
}
