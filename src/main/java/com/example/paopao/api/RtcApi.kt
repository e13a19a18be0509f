/*
 * Wraps two backend RTC endpoints: starting a call and getting a room token. Each method posts a
 * field map through ToolsRequest.post and passes showError through. On success it reads the
 * response data as the matching model; on failure it logs the message and returns null, so callers
 * cannot tell failure from missing data.
 */
package com.example.paopao.api

import com.example.paopao.api.model.CallType
import com.example.paopao.api.model.RtcGetTokenResponse
import com.example.paopao.api.model.RtcInitiateCallResponse
import com.example.paopao.api.model.SessionType
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.ToolsRequest

/**
 * RTC 音视频 API
 */
object RtcApi {

    /**
     * Prepended to each endpoint path, so initiateCall posts to "/rtc/initiate_call".
     */
    private const val PREFIX = "/rtc"

    /**
     * 发起音视频呼叫
     *
     * @param inviterID    发起人 ID
     * @param inviteeIDs   被邀请人 ID 列表
     * @param callType     通话类型
     * @param sessionType  会话类型
     * @param groupID      群组 ID
     */
    suspend fun initiateCall(
        inviterID: String,
        inviteeIDs: List<String>,
        callType: CallType,
        sessionType: SessionType = SessionType.SINGLE,
        groupID:     String      = "",
        showError:   Boolean     = true
    ): RtcInitiateCallResponse? {
        // Enums are sent as their value fields. groupID is always sent and is empty unless given,
        // including for the default single session.
        val response = ToolsRequest.post(
            url      = "$PREFIX/initiate_call",
            data     = mapOf(
                "inviterID"   to inviterID,
                "inviteeIDs"  to inviteeIDs,
                "callType"    to callType.value,
                "sessionType" to sessionType.value,
                "groupID"     to groupID,
            ),
            showError = showError,
        )
        return if (response.isSuccess) {
            // The lambda reads roomID from the data, but it runs only when debug output is on, so
            // the extra dataOrNull call does not happen otherwise.
            printDebug("🟢") { "发起呼叫成功 roomID=${response.dataOrNull<RtcInitiateCallResponse>()?.roomID}" }
            response.dataOrNull<RtcInitiateCallResponse>()
        } else {
            printDebug("🟡") { "发起呼叫失败: ${response.msg}" }
            // The server message goes only to the debug log; callers get just null.
            null
        }
    }

    /**
     * 获取 RTC Token
     *
     * @param roomID   房间 ID
     * @param userID   用户 ID
     * @param userName 用户名称（可选）
     */
    suspend fun getToken(
        roomID:    String,
        userID:    String,
        userName:  String  = "",
        showError: Boolean = true
    ): RtcGetTokenResponse? {
        // userName is sent as an empty string when left out, not dropped from the map.
        val response = ToolsRequest.post(
            url      = "$PREFIX/get_token",
            data     = mapOf(
                "roomID"   to roomID,
                "userID"   to userID,
                "userName" to userName,
            ),
            showError = showError,
        )
        return if (response.isSuccess) {
            printDebug("🟢") { "获取 Token 成功 roomID=$roomID" }
            response.dataOrNull<RtcGetTokenResponse>()
        } else {
            printDebug("🟡") { "获取 Token 失败: ${response.msg}" }
            null
        }
    }

    // The message is only built when debug output is enabled
    private inline fun printDebug(icon: String, msg: () -> String) {
        if (AppConfig.App.debug) println("$icon [RtcApi] ${msg()}")
    }
}
