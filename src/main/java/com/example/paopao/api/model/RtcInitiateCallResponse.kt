/*
 * Serializable call reply holding roomID, token and wsURL, each empty when missing from decoded
 * input.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class RtcInitiateCallResponse(
    val roomID: String = "",
    val token: String = "",
    val wsURL: String = "",
)
