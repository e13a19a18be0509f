/*
 * Serializable call-signal data: room, call type, inviter, action, duration, group and invite
 * time.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * Only roomID is required; absent fields decode to empty strings or zero.
 */
@Serializable
data class RtcSignalContent(
    val roomID: String,
    val callType: String = "",
    val inviterID: String = "",
    val action: String = "",
    val durationSec: Long = 0,
    val groupID: String = "",
    val inviteTimestamp: Long = 0,
)
