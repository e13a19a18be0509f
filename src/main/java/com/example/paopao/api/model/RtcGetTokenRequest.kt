/*
 * Serializable request naming a room and user for a token; userName can be omitted.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class RtcGetTokenRequest(
    val roomID: String,
    val userID: String,
    val userName: String = "",
)
