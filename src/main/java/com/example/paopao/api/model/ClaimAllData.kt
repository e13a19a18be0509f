/*
 * Holds the response data of a claim-all request for one group: scan and success counts, a total
 * amount and per-item results.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent JSON keys decode to zero or an empty list.
 */
@Serializable
data class ClaimAllData(
    @SerialName("group_id") val groupId: Long = 0,
    @SerialName("member_type") val memberType: Int = 0,
    @SerialName("scanned_count") val scannedCount: Int = 0,
    @SerialName("success_count") val successCount: Int = 0,
    @SerialName("total_amount") val totalAmount: Double = 0.0,
    val results: List<ClaimAllResultItem> = emptyList()
)
