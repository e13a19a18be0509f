/*
 * Holds one chat history record as strings; only msgId and current are required.
 */
package com.example.paopao.db

/**
 * Data class equality compares all seventeen fields, so two records sharing msgId can still
 * differ.
 */
data class Chat_his (
        val msgId : String,
        val syncId : String?,
        val chatId : String?,
        val current : String,
        val portrait : String?,
        val nickname : String?,
        val source : String?,
        val msgType : String?,
        val content : String?,
        val chatTalk : String?,
        val createTime : String?,
        val status : String?,
        val badger : String?,
        val requestId : String?,
        val readStatus : String?,
        val readTime : String?,
        val readUserIds : String?
){
}
