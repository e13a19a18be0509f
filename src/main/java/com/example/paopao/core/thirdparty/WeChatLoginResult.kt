/*
 * WeChat login outcomes: Success with an auth code, Cancelled, or Error.
 */
package com.example.paopao.core.thirdparty

/** 微信登录返回结果 */
sealed class WeChatLoginResult {
    data class Success(val authCode: String) : WeChatLoginResult()
    data object Cancelled : WeChatLoginResult()
    data class Error(val message: String) : WeChatLoginResult()
}
