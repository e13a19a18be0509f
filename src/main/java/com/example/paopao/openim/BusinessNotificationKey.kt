/*
 * String constants grouped in one object; as const val they are inlined at use sites and can serve
 * as when-branch labels or annotation arguments.
 */
package com.example.paopao.openim

object BusinessNotificationKey {
    const val FRIEND = "friend_notification"
    const val FOLLOW = "follow_notification"
    const val REWARD = "reward_notification"
    const val GIFT = "gift_notification"
    const val NEWS = "news_notification"
    const val RECHARGE = "recharge_notification"
    const val TRANSFER = "transfer_notification"
    const val RED_PACKET = "red_packet_notification"
    const val WITHDRAW = "withdraw_notification"
    /**
     * Unlike the nine values above, these two lack the _notification suffix, so any matching must
     * use the exact strings.
     */
    const val WITHDRAW_APPROVED = "withdraw_approved"
    const val WITHDRAW_REJECTED = "withdraw_rejected"
}
