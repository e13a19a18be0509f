/*
 * Apple login outcomes: Success with code, token and user identifier, Cancelled, or Error with a
 * message.
 */
package com.example.paopao.core.thirdparty

/** Apple 登录返回结果 */
sealed class AppleLoginResult {
    data class Success(
        val authorizationCode: String,
        val identityToken: String,
        val userIdentifier: String,
    ) : AppleLoginResult()
    data object Cancelled : AppleLoginResult()
    data class Error(val message: String) : AppleLoginResult()
}
