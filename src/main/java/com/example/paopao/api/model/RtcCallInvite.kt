/*
 * Holds a serializable call invitation; every field has a default, so decoding tolerates missing
 * keys.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class RtcCallInvite(
    val roomID: String = "",
    val inviterID: String = "",
    val callType: String = "",
    val sessionType: Int = 1,
    val groupID: String = "",
) {
    /**
     * Raw values become typed only on request, through each type's from function.
     */
    fun getParsedCallType(): CallType = CallType.from(callType)
    fun getParsedSessionType(): SessionType = SessionType.from(sessionType)
}
