/*
 * Serializable call invitation from one inviter to a list of invitees; groupID defaults to empty
 * when not given.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class RtcInitiateCallRequest(
    val inviterID: String,
    val inviteeIDs: List<String>,
    val callType: String,
    val sessionType: Int,
    val groupID: String = "",
)
