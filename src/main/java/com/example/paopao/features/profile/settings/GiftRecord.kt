package com.example.paopao.features.profile.settings

/**
 * Timestamp stays as text, not parsed.
 */
internal data class GiftRecord(
    val id: Long,
    val userName: String,
    val userIcon: String,
    val giftName: String,
    val giftValue: Long,
    val timestamp: String,
    val isSent: Boolean
)
