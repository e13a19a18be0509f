package com.example.paopao.features.redpacket

/** 领取结果 */
enum class RedPacketClaimResult { CLAIMED, EXHAUSTED, EXPIRED, REFUNDED }
