/*
 * Maps a phone number and its token to and from a database string map, reading absent keys back as
 * empty strings.
 */
package com.example.paopao.api.model

data class ChatPhone(
    val phone: String,
    val token: String = "",
) {
    fun toDbMap(): Map<String, Any?> = mapOf("phone" to phone, "token" to token)

    companion object {
        fun fromDbMap(map: Map<String, String>) = ChatPhone(
            phone = map["phone"].orEmpty(),
            token = map["token"].orEmpty(),
        )
    }
}
