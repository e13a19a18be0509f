/*
 * Pairs the decoded black list entries with a separate total count; both fall back to empty or
 * zero when missing.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class BlackListResponse(
    val blacks: List<BlackInfoItem> = emptyList(),
    val total: Int = 0
)
