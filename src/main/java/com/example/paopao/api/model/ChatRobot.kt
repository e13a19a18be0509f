/*
 * Maps a robot's profile to and from a database string map. top and disturb are kept as flag
 * strings that default to "N", and the other fields read back as empty strings when their keys are
 * absent.
 */
package com.example.paopao.api.model

/** 机器人 */
data class ChatRobot(
    val robotId: String,
    val nickname: String = "",
    val portrait: String = "",
    val menu: String = "",
    val top: String = "N",
    val disturb: String = "N",
) {
    fun toDbMap(): Map<String, Any?> = mapOf(
        "robotId" to robotId,
        "nickname" to nickname,
        "portrait" to portrait,
        "menu" to menu,
        "top" to top,
        "disturb" to disturb,
    )

    companion object {
        // Only a missing top or disturb key falls back to "N"; a stored empty string is kept as it
        // is.
        fun fromDbMap(map: Map<String, String>) = ChatRobot(
            robotId = map["robotId"].orEmpty(),
            nickname = map["nickname"]?.sanitize().orEmpty(),
            portrait = map["portrait"].orEmpty(),
            menu = map["menu"].orEmpty(),
            top = map["top"] ?: "N",
            disturb = map["disturb"] ?: "N",
        )
    }
}
