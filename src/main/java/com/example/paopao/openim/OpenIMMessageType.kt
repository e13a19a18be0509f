/*
 * Compile-time integer codes compared against a message's contentType, grouped into ordinary
 * content, notifications, signaling, system notices and custom types. Const vals are inlined where
 * they are used, so changing a value means recompiling every user. Code that compares codes must
 * allow for the shared values noted below.
 */
package com.example.paopao.openim

/**
 * OpenIM 消息类型常量
 */
object OpenIMMessageType {
    // 普通
    const val TEXT = 101
    const val PICTURE = 102
    const val VOICE = 103
    const val VIDEO = 104
    const val FILE = 105
    const val AT_TEXT = 106
    const val MERGER = 107
    const val CARD = 108
    const val LOCATION = 109
    const val CUSTOM = 110
    const val TYPING = 113
    const val QUOTE = 114
    const val FACE = 115
    const val ADVANCED_TEXT = 117
    const val MARKDOWN_TEXT = 118
    const val CUSTOM_MSG_NOT_TRIGGER_CONVERSATION = 119
    const val CUSTOM_MSG_ONLINE_ONLY = 120

    /**
     * The 200–211 range is split between this block and the custom block at the end, where 201,
     * 205, 206, 208, 209 and 211 live.
     */
    const val GROUP_SETTINGS_NOTICE = 200
    const val QUOTED_MESSAGE = 202
    const val MESSAGE_RECORD = 203
    const val GIFT_NOTIFICATION_CARD = 204

    const val CONTACT_CARD_MESSAGE = 207
    const val RTC_CALL_RECORD = 210

    // 通知
    const val NOTIFICATION = 1000
    const val SYSTEM_BROADCAST = 1002

    // 信令
    const val SIGNALING_CALL_ACCEPT = 1102
    const val SIGNALING_CALL_HANGUP = 1104
    /**
     * These are declared out of numeric order: 1101 invite, 1102 accept, 1103 reject, 1104 hangup.
     */
    const val SIGNALING_CALL_INVITE = 1101
    const val SIGNALING_CALL_REJECT = 1103

    // 系统 通知
    const val FRIEND_APP_APPROVED = 1201
    const val FRIEND_APP_REJECTED = 1202
    const val FRIEND_APPLICATION = 1203
    const val FRIEND_ADDED = 1204
    const val FRIEND_DELETED = 1205
    const val FRIEND_REMARK_SET = 1206
    const val BLACK_ADDED = 1207
    const val BLACK_DELETED = 1208
    const val FRIENDS_INFO_UPDATE = 1210
    const val FRIEND_INFO_UPDATED = 1209
    const val GROUP_APP_ACCEPTED = 1505
    const val GROUP_APP_REJECTED = 1506
    const val GROUP_OWNER_TRANSFERRED = 1507
    const val BLOCK_CHECK_TIP = 1099
    const val MEMBER_KICKED = 1508
    const val MEMBER_INVITED = 1509
    const val MEMBER_ENTER = 1510
    const val USER_INFO_UPDATED = 1303
    const val CONVERSATION_OPT_CHANGE = 1300
    const val MEMBER_QUIT = 1504
    const val GROUP_CREATED = 1501
    const val GROUP_INFO_SET = 1502
    const val JOIN_GROUP_APPLICATION = 1503
    const val GROUP_DISMISSED = 1511
    const val GROUP_MEMBER_MUTED = 1512
    const val GROUP_MEMBER_CANCEL_MUTED = 1513
    const val GROUP_MUTED = 1514
    const val GROUP_CANCEL_MUTED = 1515
    const val GROUP_MEMBER_INFO_SET = 1516
    const val GROUP_MEMBER_SET_TO_ADMIN = 1517
    const val GROUP_MEMBER_SET_TO_ORDINARY = 1518
    const val GROUP_ANNOUNCEMENT = 1519
    const val GROUP_NAME_CHANGED = 1520
    const val USER_STATUS_CHANGE = 1304
    const val USER_COMMAND_ADD = 1305
    const val USER_COMMAND_DELETE = 1306
    const val USER_COMMAND_UPDATE = 1307
    const val OA_NOTIFICATION = 1400
    const val PRIVATE_CHAT = 1701
    const val CLEAR_CONVERSATION = 1703
    /**
     * Same value as NOTIFICATION, so a when over contentType cannot tell these two names apart.
     */
    const val NOTIFICATION_BEGIN = 1000
    const val BUSINESS_NOTIFICATION = 2001
    const val REVOKE_NOTIFICATION = 2101
    const val DELETE_MSGS_NOTIFICATION = 2102
    const val GROUP_HAS_READ_RECEIPT = 2155
    /**
     * Shares 118 with MARKDOWN_TEXT; in a when over contentType, whichever of the two branches
     * comes first takes every message with this code.
     */
    const val REVOKE = 118
    const val HAS_READ_RECEIPT = 2200

    // 自定义
    const val GIFT_MESSAGE = 201
    const val RED_PACKET_MESSAGE = 205
    const val TRANSFER_MESSAGE = 206
    const val REWARD_MESSAGE = 209
    const val TRANSFER_CLAIM_NOTIFY = 211
    const val RED_PACKET_CLAIM_NOTIFY = 208
}
