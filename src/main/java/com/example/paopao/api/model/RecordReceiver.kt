package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 记录接收者信息 */
@Serializable
data class RecordReceiver(
    @SerialName("user_id") val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val amount: Long = 0,
    @SerialName("is_best") val isBest: Boolean = false,
    @SerialName("is_worst") val isWorst: Boolean = false
)
