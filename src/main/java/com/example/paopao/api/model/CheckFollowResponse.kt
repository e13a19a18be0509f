/*
 * Carries whether one user is followed, decoded from snake_case JSON keys; missing keys default to
 * empty and false.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckFollowResponse(
    @SerialName("user_id") val userId: String = "",
    @SerialName("is_followed") val isFollowed: Boolean = false,
)
