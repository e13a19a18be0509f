package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 转账记录条目
 *
 * 包含发送方和接收方信息
 *
 * @property id 转账ID
 * @property type 转账类型
 * @property amount 转账金额
 * @property remark 转账备注
 * @property status 转账状态
 * @property senderId 发送者ID
 * @property receiverId 接收者ID
 * @property groupId 群聊ID
 * @property createTime 创建时间
 * @property senderNickname 发送者昵称
 * @property senderAvatar 发送者头像
 * @property receiverNickname 接收者昵称
 * @property receiverAvatar 接收者头像
 */
@Serializable
data class TransferRecordItem(
    val id: Long = 0,
    val type: Int = 1,
    val amount: Double = 0.0,
    val remark: String = "",
    val status: Int = 0,
    @SerialName("sender_id")
    val senderId: Long = 0,
    @SerialName("receiver_id")
    val receiverId: Long = 0,
    @SerialName("group_id")
    val groupId: Long = 0,
    @SerialName("create_time")
    val createTime: String = "",
    @SerialName("sender_nickname")
    val senderNickname: String = "",
    @SerialName("sender_avatar")
    val senderAvatar: String = "",
    @SerialName("receiver_nickname")
    val receiverNickname: String = "",
    @SerialName("receiver_avatar")
    val receiverAvatar: String = ""
)
