/*
 * Holds one chat message entry as strings; chatId and current are the only non-null fields.
 */
package com.example.paopao.db

data class Chat_msg(
    val chatId: String,
    val nickname: String?,
    val portrait: String?,
    val msgId: String?,
    val msgType: String?,
    val content: String?,
    val chatTalk: String?,
    val current: String,
    val createTime: String?,
    val source: String?,
    val groupId: String?
) {
}
