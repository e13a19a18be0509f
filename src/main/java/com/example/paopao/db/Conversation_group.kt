/*
 * Immutable group row; only groupId and current are required non-null.
 */
package com.example.paopao.db

data class Conversation_group(
    val groupId: String,
    val groupName: String?,
    val sortOrder: Long?,
    val createTime: String?,
    val current: String
)
