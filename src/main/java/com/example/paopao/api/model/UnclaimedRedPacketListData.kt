/*
 * Decoded list of unclaimed red packets with a total; absent keys become empty and zero.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class UnclaimedRedPacketListData(
    val list: List<UnclaimedRedPacket> = emptyList(),
    val total: Int = 0
)
