/*
 * Immutable holder for one group's fields; as a data class it compares field by field.
 */
package com.example.paopao.features.contacts.group

/**
 * The last three fields are optional and default to an empty string or false.
 */
data class GroupItemUI(
    val groupID: String,
    val groupName: String,
    val faceURL: String,
    val memberCount: Int,
    val section: String,
    val openimGroupId: String = "",
    val ownerIsVip: Boolean = false,
    val isPrettyNumber: Boolean = false,
)
