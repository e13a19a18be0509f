/*
 * Carries the friendship and block status for one user ID, decoded from JSON.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys absent from the JSON decode to the defaults below.
 */
@Serializable
data class CheckFriendResponse(
    @SerialName("user_id")    val userId: String = "",
    @SerialName("is_friend")  val isFriend: Boolean = false,
    @SerialName("is_blocked") val isBlocked: Boolean = false
)
