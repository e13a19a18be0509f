/*
 * Identifies an invitee by user ID, nickname and avatar URL; performGroupCall sends only the IDs.
 */
package com.example.paopao.features.rtc

data class GroupCallParticipant(
    val userID: String,
    val nickname: String,
    val faceURL: String,
)
