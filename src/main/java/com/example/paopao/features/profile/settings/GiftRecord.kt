package com.example.paopao.features.profile.settings

/**
 * Visible only in this file; timestamp stays as text, not parsed.
 */
private data class GiftRecord(
    val id: Long,
    val userName: String,
    val userIcon: String,
    val giftName: String,
    val giftValue: Long,
    val timestamp: String,
    val isSent: Boolean
)
