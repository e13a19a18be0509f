/*
 * Models a chat friend record that is decoded with kotlinx.serialization and also moved to and
 * from a flat key-value form. toDbMap writes each property under its Kotlin property name, with
 * the five Booleans stored as 1L or 0L. fromDbMap reads the same keys back from string values.
 * Missing or unparsable entries fall back to the same defaults the constructor declares.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking any key still decodes; is_system and
 * allow_receive_msg are read under those snake_case names through FlexibleBooleanSerializer.
 */
@Serializable
data class ChatFriend(
    val userId: String = "",
    val current: String = "",
    val groupId: String? = null,
    val portrait: String = "",
    val nickname: String = "",
    val userNo: String = "",
    val remark: String = "",
    val gender: String = "",
    val intro: String = "",
    val top: String = "N",
    val disturb: String = "N",
    val black: String = "N",
    val friendType: String = "",
    val friendSource: String = "",
    @SerialName("is_system")
    @Serializable(with = FlexibleBooleanSerializer::class)
    val isSystem: Boolean = false,
    @SerialName("allow_receive_msg")
    @Serializable(with = FlexibleBooleanSerializer::class)
    val allowReceiveMsg: Boolean = false,
    val vipLevel: Long = 0,
    val isVip: Boolean = false,
    val vipExpired: Boolean = false,
    val vipCurrentExp: Long = 0,
    val vipNextExp: Long = 0,
    val isPrettyNumber: Boolean = false,
    val riskLevel: String = ""
) {
    /**
     * Keys are the camelCase property names, not the JSON names, so the map holds "isSystem"
     * rather than "is_system"; a null groupId is kept as a null value instead of being dropped.
     */
    fun toDbMap(): Map<String, Any?> {
        return mapOf(
            "userId" to userId,
            "groupId" to groupId,
            "portrait" to portrait,
            "nickname" to nickname,
            "userNo" to userNo,
            "remark" to remark,
            "gender" to gender,
            "intro" to intro,
            "top" to top,
            "disturb" to disturb,
            "black" to black,
            "friendType" to friendType,
            "friendSource" to friendSource,
            "current" to current,
            "isSystem" to if (isSystem) 1L else 0L,
            "allowReceiveMsg" to if (allowReceiveMsg) 1L else 0L,
            "vipLevel" to vipLevel,
            "isVip" to if (isVip) 1L else 0L,
            "vipExpired" to if (vipExpired) 1L else 0L,
            "vipCurrentExp" to vipCurrentExp,
            "vipNextExp" to vipNextExp,
            "isPrettyNumber" to (if (isPrettyNumber) 1L else 0L),
            "riskLevel" to riskLevel
        )
    }

    companion object {
        /**
         * Each Boolean is true only when its value parses to exactly 1, so "1" gives true while
         * "0", "true" or a missing key give false. Numeric fields that fail toLongOrNull, such as
         * a vipLevel of "abc", become 0.
         */
        fun fromDbMap(map: Map<String, String>): ChatFriend {
            // Only nickname is passed through sanitize; groupId stays null when absent, while the
            // other strings default to "" or, for top, disturb and black, to "N".
            return ChatFriend(
                userId = map["userId"] ?: "",
                current = map["current"] ?: "",
                groupId = map["groupId"],
                portrait = map["portrait"] ?: "",
                nickname = map["nickname"]?.let { it.sanitize() } ?: "",
                userNo = map["userNo"] ?: "",
                remark = map["remark"] ?: "",
                gender = map["gender"] ?: "",
                intro = map["intro"] ?: "",
                top = map["top"] ?: "N",
                disturb = map["disturb"] ?: "N",
                black = map["black"] ?: "N",
                friendType = map["friendType"] ?: "",
                friendSource = map["friendSource"] ?: "",
                isSystem = (map["isSystem"]?.toLongOrNull() ?: 0L) == 1L,
                allowReceiveMsg = (map["allowReceiveMsg"]?.toLongOrNull() ?: 0L) == 1L,
                vipLevel = map["vipLevel"]?.toLongOrNull() ?: 0L,
                isVip = (map["isVip"]?.toLongOrNull() ?: 0L) == 1L,
                vipExpired = (map["vipExpired"]?.toLongOrNull() ?: 0L) == 1L,
                vipCurrentExp = map["vipCurrentExp"]?.toLongOrNull() ?: 0L,
                vipNextExp = map["vipNextExp"]?.toLongOrNull() ?: 0L,
                isPrettyNumber = (map["isPrettyNumber"]?.toLongOrNull() ?: 0L) == 1L,
                riskLevel = map["riskLevel"] ?: ""
            )
        }
    }
}
