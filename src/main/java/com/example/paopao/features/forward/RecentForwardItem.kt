/*
 * Describes one recent forward target: conversation identity, display name and image, and the
 * forward time.
 */
package com.example.paopao.features.forward

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization can encode and decode this class, and forwardTime falls back to 0 when
 * missing from the input.
 */
@Serializable
data class RecentForwardItem(
    val conversationID: String,
    val showName: String,
    val faceURL: String,
    val conversationType: Int,
    val userID: String,
    val groupID: String,
    val forwardTime: Long = 0L
)
