package com.example.paopao.features.rtc

/**
 * 通话对端信息。
 */
data class RtcPeerInfo(
    val userID: String,
    val nickname: String,
    val faceURL: String,
)
