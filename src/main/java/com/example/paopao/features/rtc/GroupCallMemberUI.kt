/*
 * Holds each member's display state for the group call UI; by default a member is not self,
 * silent, unmuted, has the camera on and has video off.
 */
package com.example.paopao.features.rtc

data class GroupCallMemberUI(
    val userID: String,
    val nickname: String,
    val faceURL: String,
    val isSelf: Boolean = false,
    val isSpeaking: Boolean = false,
    val isMuted: Boolean = false,
    val isCameraOn: Boolean = true,
    val isVideoOn: Boolean = false,
)
