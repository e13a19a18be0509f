/*
 * Serializable token reply; fields missing from decoded input fall back to empty strings.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class RtcGetTokenResponse(
    val token: String = "",
    val roomID: String = "",
    val wsURL: String = "",
)
