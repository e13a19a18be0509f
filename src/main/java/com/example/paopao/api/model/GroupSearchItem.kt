/*
 * Holds one group search result as a kotlinx serializable value in which every property is a
 * string.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding fills any absent key; the last five default to "Y" or
 * "N".
 */
@Serializable
data class GroupSearchItem(
    val groupId: String = "",
    val groupNo: String = "",
    val groupName: String = "",
    val portrait: String = "",
    val notice: String = "",
    val memberSize: String = "",
    val memberTotal: String = "",
    val configAudit: String = "N",
    val privacyScan: String = "Y",
    val privacyNo: String = "Y",
    val privacyName: String = "Y",
    val isJoin: String = "N",
)
