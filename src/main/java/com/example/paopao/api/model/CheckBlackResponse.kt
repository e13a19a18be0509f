/*
 * Carries the block status between the current user and another user, decoded from snake_case JSON
 * keys.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode as unblocked, since every field has a default.
 */
@Serializable
data class CheckBlackResponse(
    @SerialName("user_id") val userId: String = "",
    /** 是否拉黑对方 */
    @SerialName("is_blocked_by_me") val isBlockedByMe: Boolean = false,
    /** 是否被对方拉黑 */
    @SerialName("is_blocked_by_peer") val isBlockedByPeer: Boolean = false,
    @SerialName("is_blocked") val isBlocked: Boolean = false,
    val status: String = "normal",
    val message: String = "正常",
)
