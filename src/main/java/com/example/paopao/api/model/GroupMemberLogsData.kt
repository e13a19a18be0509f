/*
 * Serializable member-log page; an absent total becomes zero and an absent list becomes empty.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class GroupMemberLogsData(
    val total: Int = 0,
    val list: List<GroupMemberLogItem> = emptyList()
)
