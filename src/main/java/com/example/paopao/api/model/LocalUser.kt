/*
 * Carries one user's profile, contact, identity, privacy, VIP-level and risk values as a single
 * immutable record that kotlinx.serialization can encode and decode.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * The plugin generates a serializer from this annotation. Because every property has a default,
 * decoding input that lacks a key fills it with an empty string, 0 or false. By default, Json also
 * skips values equal to those defaults when encoding.
 */
@Serializable
data class LocalUser(
    val userId: String = "",
    val phone: String = "",
    val nickname: String = "",
    val portrait: String = "",
    val gender: String = "",
    val intro: String = "",
    val birthday: String = "",
    val province: String = "",
    val city: String = "",
    val userNo: String = "",
    val email: String = "",
    val auth: String = "",
    val authLabel: String = "",
    val authReason: String = "",
    val name: String = "",
    val idCard: String = "",
    val privacyNo: String = "",
    val privacyPhone: String = "",
    val privacyScan: String = "",
    val privacyCard: String = "",
    val privacyGroup: String = "",
    val bubbleId: String = "",
    val vipLevel: Long = 0,
    val isVip: Boolean = false,
    val vipExpired: Boolean = false,
    val vipCurrentExp: Long = 0,
    val vipNextExp: Long = 0,
    val isPrettyNumber: Boolean = false,
    val riskLevel: String = ""
)
