/*
 * Describes one batch's outcome in a claim-all response, as listed in ClaimAllData.results.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON keys decode to empty strings, zero or false.
 */
@Serializable
data class ClaimAllResultItem(
    @SerialName("batch_id") val batchId: String = "",
    val status: String = "",
    val amount: Double = 0.0,
    val credited: Boolean = false,
    val message: String = ""
)
