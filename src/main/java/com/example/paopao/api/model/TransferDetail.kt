/*
 * Holds one transfer record decoded from JSON with kotlinx.serialization, mapping snake_case keys
 * such as create_time to camelCase properties. Because every property has a default, a payload
 * missing any key still decodes, filling zero or an empty string instead of failing.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the group fields are nullable, so absent group keys decode to null while absent sender or
 * receiver keys decode to empty strings.
 */
@Serializable
data class TransferDetail(
    val id: Long = 0,
    val type: Int = 0,
    val amount: Long = 0,
    val remark: String = "",
    val status: Int = 0,
    @SerialName("create_time")   val createTime:   String = "",
    @SerialName("claim_time")    val claimTime:    String = "",
    @SerialName("expire_time")   val expireTime:   String = "",
    // 发送者
    @SerialName("sender_id")     val senderId:     String = "",
    @SerialName("sender_name")   val senderName:   String = "",
    @SerialName("sender_avatar") val senderAvatar: String = "",
    @SerialName("sender_no")     val senderNo:     String = "",
    // 接收者
    @SerialName("receiver_id")     val receiverId:     String = "",
    @SerialName("receiver_name")   val receiverName:   String = "",
    @SerialName("receiver_avatar") val receiverAvatar: String = "",
    @SerialName("receiver_no")     val receiverNo:     String = "",
    // 群聊信息
    @SerialName("group_id")        val groupId:        Long? = null,
    @SerialName("group_name")      val groupName:      String? = null,
    @SerialName("group_avatar")    val groupAvatar:    String? = null,
)
