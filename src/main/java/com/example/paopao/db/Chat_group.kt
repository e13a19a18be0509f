/*
 * Holds one group chat record as immutable data: the group's identity, its group-wide config
 * flags, and the member-side settings such as top, disturb, type and remark. It has no behaviour
 * of its own.
 */
package com.example.paopao.db

/**
 * Only groupId and current are non-null, so any other field may be absent. Flags are stored as
 * String, not Boolean, and maxMembers is the only numeric field. As a data class, equals and copy
 * use every property, so two records that differ in any one flag are unequal.
 */
data class Chat_group(
    val groupId: String,  // 群组ID
    val groupName: String?,  // 群名称
    val groupNo: String?,  // 群号
    val openimGroupId: String?,  // OpenIM 群ID
    val portrait: String?,  // 群头像
    val notice: String?,  // 群公告
    val noticeTop: String?,  // 公告置顶
    val configMember: String?,
    val configInvite: String?,
    val configSpeak: String?,  // 群内禁言
    val configTitle: String?,
    val configAudit: String?,  // 审核加群
    val configMedia: String?,  // 允许群聊媒体
    val configAssign: String?,
    val configNickname: String?,  // 允许群内使用昵称
    val configPacket: String?,  // 红包配置
    val configAmount: String?,
    val configScan: String?,  // 扫码进群设置
    val configReceive: String?,
    val privacyNo: String?,
    val privacyScan: String?,
    val privacyName: String?,
    val canViewBusinessCard: String?,  // 群内可查看业务名片
    val configPacketDelay: String?,  // 延迟发群红包
    val configPacketDelayMinutes: String?,  // 延迟时间
    val configReward: String?,  // 设置群悬赏
    val configRewardAmount: String?,  // 悬赏金额
    val configRewardUserNo: String?,  // 悬赏用户编号
    val configRecall: String?,  // 允许撤回设置
    val current: String,
    val memberTop: String?,
    val memberDisturb: String?,
    val memberType: String?,  // 群成员权限
    val memberSpeak: String?,
    val memberWhite: String?,  // 白名单
    val memberRemark: String?,  // 备注
    val memberSize: String?,  // 群成员数量
    val memberTotal: String?,  // 总群成员数
    val maxMembers: Long?,  // 群最大人数
    val ownerIsVip: String?,  // 群主vip
    val isPrettyNumber: String?,
    val isBanned: String?,
)
