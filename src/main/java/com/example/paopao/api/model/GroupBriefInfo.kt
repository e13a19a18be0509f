/*
 * Serializable group summary; fields missing from the input decode to empty strings instead of
 * failing.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class GroupBriefInfo(
    val groupId: String = "",
    val groupName: String = "",
    val portrait: String = ""
)
