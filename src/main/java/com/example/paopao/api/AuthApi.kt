/*
 * Wraps the server's authentication endpoints as suspend functions over ToolsRequest. Each call
 * builds a map body, sends it, and then either decodes the data object into AuthResponse (with a
 * default instance as fallback), reports the outcome through showToast, or reads one string field
 * through dataField. Passwords are MD5-hashed with ApiSigning before they are sent. Both logout
 * paths unbind the push alias, clear the message cache and web cookies, drop the stored auth_token
 * and post KickedOffline; only logout also calls the server.
 */
package com.example.paopao.api

import com.example.paopao.getPlatform
import com.example.paopao.api.model.AuthSendCodeData
import com.example.paopao.api.model.AuthResponse
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.network.ApiResponse
import com.example.paopao.core.network.ApiSigning
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.service.LogoutCleaner
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.openim.OpenIMMessageManager
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object AuthApi {
    /**
     * Every endpoint path is built by appending to this prefix, giving paths such as
     * "/auth/sendCode".
     */
    private const val PREFIX = "/auth"

    /**
     * The platform code is sent as platformId only by getImToken.
     */
    private fun getPlatformId(): Int = getPlatform().code

    data class SendCodeResponse(val success: Boolean, val verifyCode: String = "")

    // 发送验证码
    suspend fun sendCode(phone: String, type: String, email: String? = null): SendCodeResponse {
        /**
         * A null email stays in the map as a null value rather than being left out.
         */
        val body = mapOf("phone" to phone, "email" to email, "type" to type)
        val response = ToolsRequest.post("$PREFIX/sendCode", body)

        /**
         * A msg inside data is shown first; when data has no msg or is not an object, dataField
         * gives null and the top-level msg is shown.
         */
        response.dataField("msg")?.let { showToast(it) } ?: showToast(response.msg)

        val data = response.dataAs<AuthSendCodeData>()
        /**
         * When data is missing or has no code, code becomes empty, and the success check below
         * treats that as "200".
         */
        val code = data?.code ?: ""
        /**
         * For example, isSuccess true with code "" gives true, with code "200" gives true, and
         * with code "500" gives false.
         */
        return SendCodeResponse(
            success = (response.isSuccess && code.ifEmpty { "200" } == "200"),
            verifyCode = data?.verifyCode ?: ""
        )
    }

    // 密码登录
    suspend fun loginPass(phone: String, pass: String): AuthResponse {
        // The plain password never goes into the request body; registerByPhone and forgot hash it
        // the same way.
        val md5Pass = ApiSigning.md5(pass)
        val body = mapOf("phone" to phone, "password" to md5Pass)
        // A missing or unparsable data object yields a default AuthResponse instead of null.
        return ToolsRequest.post("$PREFIX/loginByPwd", body).dataAs<AuthResponse>() ?: AuthResponse()
    }

    // 验证码登录
    suspend fun loginCode(phone: String, code: String): AuthResponse {
        val body = mapOf("phone" to phone, "code" to code)
        return ToolsRequest.post("$PREFIX/loginByCode", body).dataAs<AuthResponse>() ?: AuthResponse()
    }

    // 注册
    suspend fun register(phone: String, email: String, code: String): AuthResponse {
        val body = mapOf("phone" to phone, "email" to email, "code" to code)
        return ToolsRequest.post("$PREFIX/register", body).dataAs<AuthResponse>() ?: AuthResponse()
    }

    // 手机号注册
    suspend fun registerByPhone(phone: String, code: String, pass: String): AuthResponse {
        val md5Pass = ApiSigning.md5(pass)
        val body = mapOf("phone" to phone, "code" to code, "password" to md5Pass)
        return ToolsRequest.post("$PREFIX/registerByPhone", body).dataAs<AuthResponse>() ?: AuthResponse()
    }

    // 忘记密码
    suspend fun forgot(phone: String, code: String, pass: String) {
        val md5Pass = ApiSigning.md5(pass)
        val body = mapOf("phone" to phone, "password" to md5Pass, "code" to code)
        val response = ToolsRequest.post("$PREFIX/forget", body)
        if (response.isSuccess) showToast("密码重置成功") else showToast(response.msg)
    }

    // 扫码登录确认
    suspend fun loginScan(token: String) {
        val body = mapOf("token" to token)
        val result = ToolsRequest.post("$PREFIX/confirmQrCode", body)
        println("扫码登录返回: $result")
        showToast("确认登录成功")
    }

    // 微信登录
    suspend fun loginByWechat(authCode: String): AuthResponse {
        val body = mapOf("authCode" to authCode)
        return ToolsRequest.post("$PREFIX/loginByWechat", body).dataAs<AuthResponse>() ?: AuthResponse()
    }

    // Apple 登录
    suspend fun loginByApple(authorizationCode: String, identityToken: String, userIdentifier: String): AuthResponse {
        val body = mapOf("authorizationCode" to authorizationCode, "identityToken" to identityToken, "userIdentifier" to userIdentifier)
        return ToolsRequest.post("$PREFIX/loginByApple", body).dataAs<AuthResponse>() ?: AuthResponse()
    }

    // 绑定手机
    suspend fun bindPhone(phone: String, code: String) {
        val body = mapOf("phone" to phone, "code" to code)
        // The response is not read, so callers get no result from this call.
        ToolsRequest.post("$PREFIX/bindPhone", body)
    }

    // 换取 Token
    suspend fun exchangeToken(tempToken: String): AuthResponse {
        val body = mapOf("tempToken" to tempToken)
        return ToolsRequest.post("$PREFIX/exchangeToken", body).dataAs<AuthResponse>() ?: AuthResponse()
    }

    // 修改手机号
    suspend fun changePhone(newPhone: String, code: String) {
        val body = mapOf("phone" to newPhone, "code" to code)
        val response = ToolsRequest.post("$PREFIX/changePhone", body)
        if (response.isSuccess) showToast("手机号修改成功") else showToast(response.msg)
    }

    // 获取 IM Token
    suspend fun getImToken(): String {
        // The platform id goes as a string query parameter, not in a body.
        val params = mapOf("platformId" to getPlatformId().toString())
        val response = ToolsRequest.get("$PREFIX/imToken", params)
        // An empty string comes back when data is not an object or has no token.
        return response.dataField("token") ?: ""
    }

    // 强制下线
    suspend fun forceLogout(platformId: Int = 0) {
        // A platformId of 0 means no target platform, so the request is sent with a null body; any
        // other value is sent under the key "platformID".
        val body = if (platformId != 0) mapOf("platformID" to platformId) else null
        ToolsRequest.post("$PREFIX/forceLogout", body, silent = true)
    }

    // 主动登出
    suspend fun logout() {
        // The server user id comes first, with the account id as fallback; if both are missing, an
        // empty string is passed to unbindPushAlias.
        var userId = AccountManager.currentServerUserId
        if (userId.isEmpty()) userId = AccountManager.currentAccountId ?: ""
        // Each local cleanup step sits inside runCatching, so one that throws does not stop the
        // steps after it.
        runCatching { LogoutCleaner.unbindPushAlias(userId) }
        // This request is not inside runCatching, so an exception here propagates and skips every
        // step that follows.
        ToolsRequest.get("$PREFIX/logout")
        runCatching { OpenIMMessageManager.clearMessageCache() }
        runCatching { LogoutCleaner.clearWebViewCookies() }
        // The token is removed before KickedOffline is posted, so it is already gone when the
        // event goes out.
        SettingsManager.remove("auth_token")
        AppEventBus.post(AppEvent.KickedOffline)
        showToast("已退出登录")
    }

    // 仅在本地清理登录状态，不请求服务器
    suspend fun forceLogout() {
        var userId = AccountManager.currentServerUserId
        if (userId.isEmpty()) userId = AccountManager.currentAccountId ?: ""
        runCatching { LogoutCleaner.unbindPushAlias(userId) }
        runCatching { OpenIMMessageManager.clearMessageCache() }
        runCatching { LogoutCleaner.clearWebViewCookies() }
        SettingsManager.remove("auth_token")
        AppEventBus.post(AppEvent.KickedOffline)
    }

    /**
     * The message is only printed with a tag; nothing is shown in the UI.
     */
    private fun showToast(msg: String) {
        println("[AuthApi Toast] $msg")
    }

    // 读取 data 对象中的字符串字段，data 不是对象时返回 null
    private fun ApiResponse.dataField(key: String): String? {
        // jsonObject throws when data is not a JSON object, and the catch turns that into a null
        // result.
        val data = try {
            dataElement().jsonObject
        } catch (e: Exception) {
            return null
        }
        // A missing key or a JSON null value gives null.
        return data[key]?.jsonPrimitive?.contentOrNull
    }
}
