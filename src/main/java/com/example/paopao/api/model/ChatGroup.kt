/*
 * Holds one group chat's settings, privacy switches and the current member's state, mostly as
 * string fields, and is marked @Serializable so kotlinx.serialization can read and write it. The
 * class can also be flattened into a key-value map for local storage and rebuilt from one. toDbMap
 * writes every field under a key equal to its property name. It keeps strings as they are, keeps
 * maxMembers as a Long and writes the three booleans as "1" or "0". fromDbMap in the companion
 * reads the same keys back from a map whose values are all strings, so maxMembers has to be stored
 * as text before it can be restored. Because the keys are written out by hand in both methods,
 * adding or renaming a field means editing the constructor, toDbMap and fromDbMap together, or the
 * value is dropped or reset to its default on the way back.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * 群聊会话数据模型
 */
@Serializable
data class ChatGroup(
    val groupId: String = "",
    val current: String = "",
    val groupName: String = "",
    val groupNo: String = "",
    val openimGroupId: String = "",
    val portrait: String = "",
    val notice: String = "",
    val noticeTop: String = "",
    // 群隐私配置
    val privacyNo: String = "",
    val privacyScan: String = "",
    val privacyName: String = "",
    val canViewBusinessCard: String = "",
    // 群配置
    val configMember: String = "",
    val configInvite: String = "",
    val configSpeak: String = "",
    val configTitle: String = "",
    val configAudit: String = "",
    val configMedia: String = "",
    val configAssign: String = "",
    val configNickname: String = "",
    val configPacket: String = "",
    val configAmount: String = "",
    val configScan: String = "",
    val configReceive: String = "",
    val configPacketDelay: String = "N",
    val configPacketDelayMinutes: String = "",
    val configReward: String = "N",
    val configRewardAmount: String = "",
    val configRewardUserNo: String = "",
    val configRecall: String = "0",
    // 成员状态
    val memberTop: String = "",
    val memberDisturb: String = "",
    val memberType: String = "",
    val memberSpeak: String = "",
    val memberWhite: String = "",
    val memberRemark: String = "",
    val memberSize: String = "",
    val memberTotal: String = "",
    // 其他
    val maxMembers: Long = 0L,
    val ownerIsVip: Boolean = false,
    val isPrettyNumber: Boolean = false,
    val isBanned: Boolean = false
) {
    /** 转为 DB 存储用的 map */
    fun toDbMap(): Map<String, Any> = mapOf(
        "groupId" to groupId,
        "groupName" to groupName,
        "groupNo" to groupNo,
        "openimGroupId" to openimGroupId,
        "portrait" to portrait,
        "notice" to notice,
        "noticeTop" to noticeTop,
        "configMember" to configMember,
        "configInvite" to configInvite,
        "configSpeak" to configSpeak,
        "configTitle" to configTitle,
        "configAudit" to configAudit,
        "configMedia" to configMedia,
        "configAssign" to configAssign,
        "configNickname" to configNickname,
        "configPacket" to configPacket,
        "configAmount" to configAmount,
        "configScan" to configScan,
        "configReceive" to configReceive,
        "privacyNo" to privacyNo,
        "privacyScan" to privacyScan,
        "privacyName" to privacyName,
        "canViewBusinessCard" to canViewBusinessCard,
        "configPacketDelay" to configPacketDelay,
        "configPacketDelayMinutes" to configPacketDelayMinutes,
        "configReward" to configReward,
        "configRewardAmount" to configRewardAmount,
        "configRewardUserNo" to configRewardUserNo,
        "configRecall" to configRecall,
        "current" to current,
        "memberTop" to memberTop,
        "memberDisturb" to memberDisturb,
        "memberType" to memberType,
        "memberSpeak" to memberSpeak,
        "memberWhite" to memberWhite,
        "memberRemark" to memberRemark,
        "memberSize" to memberSize,
        "memberTotal" to memberTotal,
        "maxMembers" to maxMembers,
        "ownerIsVip" to if (ownerIsVip) "1" else "0",
        "isPrettyNumber" to if (isPrettyNumber) "1" else "0",
        "isBanned" to if (isBanned) "1" else "0",
    )

    /**
     * fromDbMap turns missing keys into the same defaults the constructor uses: empty strings, "N"
     * for configPacketDelay and configReward, and "0" for configRecall. The elvis fallback
     * replaces only a missing key, so a stored empty string for configRecall comes back as ""
     * rather than "0". maxMembers falls back to 0 when absent or unparsable; for example "abc"
     * gives 0L while "500" gives 500L. Each boolean is true only for the exact text "1", so "true"
     * or "Y" reads as false, which matches the "1"/"0" encoding that toDbMap writes.
     */
    companion object {
        /** 从 DB map 恢复 */
        fun fromDbMap(map: Map<String, String>): ChatGroup = ChatGroup(
            groupId = map["groupId"].orEmpty(),
            groupName = map["groupName"].orEmpty(),
            groupNo = map["groupNo"].orEmpty(),
            openimGroupId = map["openimGroupId"].orEmpty(),
            portrait = map["portrait"].orEmpty(),
            notice = map["notice"].orEmpty(),
            noticeTop = map["noticeTop"].orEmpty(),
            configMember = map["configMember"].orEmpty(),
            configInvite = map["configInvite"].orEmpty(),
            configSpeak = map["configSpeak"].orEmpty(),
            configTitle = map["configTitle"].orEmpty(),
            configAudit = map["configAudit"].orEmpty(),
            configMedia = map["configMedia"].orEmpty(),
            configAssign = map["configAssign"].orEmpty(),
            configNickname = map["configNickname"].orEmpty(),
            configPacket = map["configPacket"].orEmpty(),
            configAmount = map["configAmount"].orEmpty(),
            configScan = map["configScan"].orEmpty(),
            configReceive = map["configReceive"].orEmpty(),
            privacyNo = map["privacyNo"].orEmpty(),
            privacyScan = map["privacyScan"].orEmpty(),
            privacyName = map["privacyName"].orEmpty(),
            canViewBusinessCard = map["canViewBusinessCard"].orEmpty(),
            configPacketDelay = map["configPacketDelay"] ?: "N",
            configPacketDelayMinutes = map["configPacketDelayMinutes"].orEmpty(),
            configReward = map["configReward"] ?: "N",
            configRewardAmount = map["configRewardAmount"].orEmpty(),
            configRewardUserNo = map["configRewardUserNo"].orEmpty(),
            configRecall = map["configRecall"] ?: "0",
            current = map["current"].orEmpty(),
            memberTop = map["memberTop"].orEmpty(),
            memberDisturb = map["memberDisturb"].orEmpty(),
            memberType = map["memberType"].orEmpty(),
            memberSpeak = map["memberSpeak"].orEmpty(),
            memberWhite = map["memberWhite"].orEmpty(),
            memberRemark = map["memberRemark"].orEmpty(),
            memberSize = map["memberSize"].orEmpty(),
            memberTotal = map["memberTotal"].orEmpty(),
            maxMembers = map["maxMembers"]?.toLongOrNull() ?: 0L,
            ownerIsVip = map["ownerIsVip"] == "1",
            isPrettyNumber = map["isPrettyNumber"] == "1",
            isBanned = map["isBanned"] == "1",
        )
    }
}
