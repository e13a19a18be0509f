/*
 * Holds one transaction entry decoded from JSON with kotlinx.serialization, where @SerialName maps
 * each snake_case key to a camelCase property.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode to 0, an empty string or null
 * instead of failing; only the group fields and transactionDetail can be null.
 */
@Serializable
data class TransactionRecord(
    val id: Long = 0,
    @SerialName("user_id") val userId: Long = 0,
    @SerialName("related_user_id") val relatedUserId: Long = 0,
    val amount: Long = 0,
    @SerialName("action_type") val actionType: Int = 0,
    @SerialName("transaction_type") val transactionType: String = "",
    val remark: String = "",
    @SerialName("out_trade_no") val outTradeNo: String = "",
    @SerialName("create_time") val createTime: String = "",
    @SerialName("related_user_name") val relatedUserName: String = "",
    @SerialName("related_user_no") val relatedUserNo: String = "",
    @SerialName("related_user_avatar") val relatedUserAvatar: String = "",
    @SerialName("group_id") val groupId: Long? = null,
    @SerialName("group_name") val groupName: String? = null,
    @SerialName("balance_after") val balanceAfter: Long = 0,
    @SerialName("transaction_detail") val transactionDetail: TransactionDetailData? = null
)
