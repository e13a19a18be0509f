package com.example.paopao.features.chat

import com.example.paopao.features.chat.contactcard.ContactCardPayload
import com.example.paopao.features.chat.location.LocationPayload
import com.example.paopao.features.chat.quote.QuoteMessagePayload
import com.example.paopao.features.gift.GiftMessagePayload
import com.example.paopao.features.notification.BusinessNotificationPayload
import com.example.paopao.features.notification.GiftNotificationCardPayload
import com.example.paopao.features.notification.SystemBroadcastPayload
import com.example.paopao.features.redpacket.RedPacketPayload
import com.example.paopao.features.reward.RewardPayload
import com.example.paopao.features.transfer.TransferPayload

/**
 * 聊天消息列表项（仅 UI 层）
 */
data class MessageItemUI(
    val clientMsgID: String,
    val serverMsgID: String,
    val contentType: Int,
    val isSelf: Boolean,
    val text: String,
    val senderNickname: String,
    val senderFaceUrl: String,
    /** 发送者用户 ID */
    val senderUserID: String = "",
    /** 装饰气泡 ID */
    val senderBubbleId: String = "",
    /** 发送者是否开通会员（仅 UI 层） */
    val senderIsVip: Boolean = false,
    /** 发送者会员等级（仅 UI 层） */
    val senderVipLevel: Long = 0,
    /** 发送者是否靓号（仅 UI 层） */
    val senderIsPrettyNumber: Boolean = false,
    val sendTime: Long,
    val status: Int,
    val isRead: Boolean,
    val isGroup: Boolean = false,
    val giftInfo: GiftMessagePayload? = null,
    /** 礼物通知卡片数据 */
    val giftNotificationInfo: GiftNotificationCardPayload? = null,
    val businessNotificationInfo: BusinessNotificationPayload? = null,
    val pictureInfo: MessagePictureInfo? = null,
    val voiceInfo: MessageVoiceInfo? = null,
    val videoInfo: MessageVideoInfo? = null,
    val quoteInfo: QuoteMessagePayload? = null,
    val uploadProgress: Int = 0,
    val mergeRecordTitle: String = "",
    val mergeRecordItems: List<MergeRecordItem> = emptyList(),
    val redPacketInfo: RedPacketPayload? = null,
    val systemBroadcastInfo: SystemBroadcastPayload? = null,
    val redPacketClaimed: Boolean = false,
    val redPacketExhausted: Boolean = false,
    val redPacketExpired: Boolean = false,
    val redPacketRefunded: Boolean = false,
    val redPacketClaimAmount: Long = 0L,
    val transferInfo: TransferPayload? = null,
    val locationInfo: LocationPayload? = null,
    val contactCardInfo: ContactCardPayload? = null,
    /** 打赏消息数据 */
    val rewardInfo: RewardPayload? = null,
    /** 被@的用户 ID 列表 */
    val atUserList: List<String> = emptyList(),
    /** 被@的用户昵称列表 */
    val atUserNicknames: List<String> = emptyList(),
    /** 是否@了自己 */
    val isAtSelf: Boolean = false,
    /** RTC 通话消息数据 */
    val rtcCallData: String = ""
)
