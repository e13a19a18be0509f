/*
 * Serializable reply holding an id and an integer status; fields missing from decoded input take
 * their declared defaults.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class RealNameSubmitResponse(
    val id: String = "",
    val status: Int = 0
)
