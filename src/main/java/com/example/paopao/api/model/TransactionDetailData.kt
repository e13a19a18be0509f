/*
 * Holds one transaction's detail as decoded by kotlinx.serialization, with fields for the other
 * party, the red packet and any receivers. Keys written in snake_case map to the camelCase
 * properties through SerialName.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to an empty string, 0 or null rather than
 * failing. Only type, groupId, groupName, packetType, credited and receivers are nullable, so only
 * those can tell an absent value apart from zero, false or empty.
 */
@Serializable
/**
 * 交易明细，含对方信息与红包信息。
 */
data class TransactionDetailData(
    val id: String = "",
    val kind: String = "",
    val type: Int? = null,
    val amount: Long = 0,
    val remark: String = "",
    val status: Int = 0,
    @SerialName("create_time") val createTime: String = "",
    @SerialName("counterparty_id") val counterpartyId: String = "",
    @SerialName("counterparty_name") val counterpartyName: String = "",
    @SerialName("counterparty_avatar") val counterpartyAvatar: String = "",
    @SerialName("counterparty_no") val counterpartyNo: String = "",
    @SerialName("group_id") val groupId: Long? = null,
    @SerialName("group_name") val groupName: String? = null,
    @SerialName("packet_type") val packetType: Int? = null,
    @SerialName("total_amount") val totalAmount: Long = 0,
    val count: Int = 0,
    @SerialName("received_count") val receivedCount: Int = 0,
    val blessing: String = "",
    @SerialName("sender_id") val senderId: String = "",
    @SerialName("sender_name") val senderName: String = "",
    @SerialName("sender_avatar") val senderAvatar: String = "",
    @SerialName("sender_no") val senderNo: String = "",
    @SerialName("my_amount") val myAmount: Long = 0,
    val credited: Boolean? = null,
    @SerialName("credit_time") val creditTime: String = "",
    val receivers: List<RecordReceiver>? = null,
)
